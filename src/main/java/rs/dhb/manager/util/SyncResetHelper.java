/*
 * Resets local sync state. It clears local cart data through CartHelper, nulls the shared sync
 * time preferences, and nulls the current user's last sync time.
 */
package rs.dhb.manager.util;

import android.content.Context;

import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.common.PreferenceUtils;

import data.dhb.CartHelper;

/**
 * 清空同步信息
 *
 */
public class SyncResetHelper {

    public static void clearSyncData(Context context, boolean isReadCart){
        CartHelper.clearLocalData();
        //清空商品同步时间
        PreferenceUtils.putValue(context,"synBaseGoods",null);
        //清空价格体系同步时间
        PreferenceUtils.putValue(context,"synBaseGoodsPrice",null);
        //清空客户同步时间
        PreferenceUtils.putValue(context,"synBaseClient",null);
        //清空常用地址同步时间
        PreferenceUtils.putValue(context,"synCommonAddress",null);

        // The per-user key has no separator, so login u1 gives "u1lastest_synchronized_time"; with
        // no login name this step is skipped.
        String loginName = PreferenceUtils.getValue(context, "login_name");

        if (!StringUtil.isNullOrEmpty(loginName)) {
            PreferenceUtils.putValue(context, loginName + "lastest_synchronized_time", null);
        }

        // Only when isReadCart is set is the device check flag also cleared.
        if (isReadCart) {
            //清空设备检测
            PreferenceUtils.putValue(context, "device_is_checked", null);
        }


    }
}
