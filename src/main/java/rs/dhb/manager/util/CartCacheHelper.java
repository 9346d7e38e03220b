/*
 * Keeps a per-user, per-client copy of the in-memory sales cart (MHomeActivity.cartGoodsMap) in
 * preferences and offers to restore it. saveCartDataAsync serializes the map under a key built
 * from login_name and chosen_client_id. promptCartRecovery reads that key back, and its dialog
 * either reinstates the map or discards it. clearLocalState empties the in-memory cart and cart
 * item table, optionally the stored copy, and then the chosen client. The key is rebuilt on every
 * call, so each stored-copy operation works only while both preferences are set.
 */
package rs.dhb.manager.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.common.PreferenceUtils;

import java.io.IOException;
import java.util.Map;

import data.dhb.CartHelper;
import rs.dhb.manager.home.activity.HomeBrandPermission;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.view.DHBDialog;

/**
 * 购物车数据缓存工具类
 * <p/>
 * 按登录账号和所选客户缓存购物车数据，并在再次进入时提示恢复。
 */
public class CartCacheHelper {

    /**
     * 清空当前app状态
     */
    public static void clearLocalState(final Context context, boolean isReadCart) {

        // Both branches empty the in-memory cart; only isReadCart also deletes the stored copy.
        if (isReadCart) {
            clearSessionData();
            clearCartData(context);
        } else {
            clearSessionData();
        }

        // This runs last because removing the stored copy rebuilds its key from chosen_client_id.
        // Clearing the client first would make that key null and leave the stored cart in place.
        clearChosenClient(context);

    }

    private static void clearChosenClient(Context context) {
        PreferenceUtils.putString(context, "chosen_client_id", (String) null);
    }

    private static void clearCartData(final Context context) {
        removeCartData(context);
    }

    private static void clearSessionData() {
        //清空mhomeactivity中的销售车
        MHomeActivity.cartGoodsMap.clear();
        CartHelper.clearCartItemTable();
    }

    public static void promptCartRecovery(final Activity activity) {
        // With no user or client chosen there is no key to read, so nothing is offered.
        String key = getCartDataKey(activity);
        if (StringUtil.isNullOrEmpty(key)) {
            return;
        }
        final String jsonString = PreferenceUtils.getString(activity, key);
        if (StringUtil.isNullOrEmpty(jsonString)) {
            return;
        }
        try {
            final Map map = (Map) StringUtil.deserialize(jsonString);
            // A null or empty map means there is nothing to restore, so no dialog is shown.
            if (map == null || map.size() <= 0) {
                return;
            }

            DialogFactory.createSimpleDialog(activity,new DHBDialog.ButtonListener() {
                // Accepting replaces the whole in-memory cart with one built from the stored map.
                // It then deletes the stored copy so the same cart is not offered again, and
                // records a restore marker in preferences.
                @Override
                public void onPositiveClick(DHBDialog dialog, View ui,Object tg) {
                    //恢复销售车数据
                    MHomeActivity.cartGoodsMap = HomeBrandPermission.fromMap(map);
                    //既然已经恢复，就将它移除
                    removeCartData(activity);
                    //状态还原标志
                    PreferenceUtils.putString(activity, "crash_recover_data_from", "ClientId");

                    dialog.dismiss();
                }

                // Declining empties the in-memory cart and cart table as well as deleting the
                // stored copy.
                @Override
                public void onNegativeClick(DHBDialog dialog, View ui,Object tg) {
                    //拒绝恢复
                    clearSessionData();
                    clearCartData(activity);

                    dialog.dismiss();
                }
            },"检测到有未完成的订单，是否同步？").show();
        } catch (Exception e) {
            // Any failure in deserializing or building the dialog is printed and swallowed, so no
            // prompt appears.
            e.printStackTrace();
        }
    }

    /**
     * 保存当前购物车数据
     * <p/>
     * 异步方式
     */
    public static void saveCartDataAsync(Context context) {

        // Saving happens only while order mode is on; otherwise any stored copy is left as it is.
        if (!MOrderValetActivity.isOrderMode) {
            return;
        }

        // The key is computed once on the calling thread. The background write therefore goes to
        // the user and client chosen when the save was requested, even if they change before it
        // runs.
        final String key = getCartDataKey(context);
        if (StringUtil.isNullOrEmpty(key)) {
            return;
        }

        final Context ctx = context;

        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                String s;
                try {
                    // Serializes the shared map on the worker thread. On an IOException it prints
                    // the error and writes nothing, so any earlier copy remains.
                    s = StringUtil.serialize(MHomeActivity.cartGoodsMap);
                    if (!StringUtil.isNullOrEmpty(key)) {
                        PreferenceUtils.putString(ctx, key, s);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    /**
     * 移除购物车缓存数据
     */
    private static void removeCartData(Context context) {
        String key = getCartDataKey(context);
        if (StringUtil.isNullOrEmpty(key)) {
            return;
        }

        // Writing null under the key drops the stored copy; with no key nothing is written.
        PreferenceUtils.putString(context, key, (String) null);
    }

    /**
     * 获取当前登录账号与所选客户对应的购物车缓存key
     */
    private static String getCartDataKey(Context context) {
        String usrname = PreferenceUtils.getString(context, "login_name");
        String usrid = PreferenceUtils.getString(context, "chosen_client_id");
        // Both values must be non-empty. For login u1 and client 42 the key is
        // "u1_42_str_cart_data", so each user and client pair has its own slot.
        if (!StringUtil.isNullOrEmpty(usrname) && !StringUtil.isNullOrEmpty(usrid)) {
            return usrname + "_" + usrid + "_str_cart_data";
        } else {
            return null;
        }
    }
}
