/*
 * Reads feature switches from two global holders, DhbApplication.configData for the client side
 * and MHomeActivity.managerSystemInfo for the manager side, and turns their string flags into
 * booleans, an enum or config sections. Apart from showSmallUnitPrice, the boolean checks compare
 * against the literal "T", so any other value, null included, reads as off. The section getters
 * return null while a holder or section is unset, except clientCompanyFeature, which returns an
 * empty object. The class also drives the visitor flow: showVisitor asks for confirmation, and
 * go2Login picks how to reach the login screen from the calling context.
 */
package com.rs.dhb.config;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rs.dhb.R;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.login.activity.LoginActivity;
import com.rsung.dhbplugin.common.PreferenceUtils;

import rs.dhb.manager.util.DialogFactory;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.view.DHBDialog;

/**
 * @Note 配置信息
 */

public class ConfigHelper {

    /**
     * 是否显示小单位价格，默认不显示
     */
    public static boolean showSmallUnitPrice() {
        // Unlike the other flags, any non-null value other than "F" shows the price; only a
        // missing config, goods section or value falls back to hidden.
        if (DhbApplication.configData != null && DhbApplication.configData.getGoods_set() != null && DhbApplication.configData.getGoods_set().getSmall_units_price() != null) {
            return !"F".equals(DhbApplication.configData.getGoods_set().getSmall_units_price());
        } else {
            return false;
        }
    }

    /**
     * 显示游客提示对话框
     */
    public static void showVisitor(final Context context) {
        // The positive button goes through go2Login with this same context before dismissing, so
        // the kind of context passed in decides which login path runs.
        DHBDialog dialog = DialogFactory.createTitledDialog(context,
                new DHBDialog.ButtonListener() {
                    @Override
                    public void onPositiveClick(DHBDialog dialog, View v, Object tag) {
                        go2Login(context);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(DHBDialog dialog, View v, Object tag) {
                        dialog.dismiss();
                    }
                }, context.getString(R.string.visitor_tips), context.getString(R.string.queding), context.getString(R.string.quxiao));
        dialog.show();
    }

    /**
     * 是否是游客登录
     */
    public static boolean isVisitor() {
        // The guest flag is read from preferences with the application context, so any caller can
        // use it; only the exact value "T" marks a visitor.
        String is_guest = PreferenceUtils.getString(DhbApplication.appContext, "is_guest");
        return "T".equals(is_guest);
    }

    /**
     * 跳转登录
     */
    public static void go2Login(Context context) {
        // From either home screen the login screen is started and then that home screen is closed:
        // HomeActivity through its own closeActivity, MHomeActivity through a plain finish.
        if (context instanceof HomeActivity) {
            context.startActivity(new Intent(context, LoginActivity.class));
            ((HomeActivity) context).closeActivity();
        } else if (context instanceof MHomeActivity) {
            context.startActivity(new Intent(context, LoginActivity.class));
            ((MHomeActivity) context).finish();
        } else {
            // Any other context starts HomeActivity with the boolean extra "login" set to true
            // instead of opening LoginActivity directly.
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra("login", true);
            context.startActivity(intent);
        }
    }

    /**
     * Result of getUserGoodsSplitPermission; Portion covers every permission string other than
     * "-1" and "all".
     */
    public static enum PERMISSION_GOODS_SPLIT {
        All, None, Portion
    }

    /**
     * 客户通用配置
     */
    public static APPConfigResult.APPOpenSet clientOpenSet() {
        // Like the other client getters, this guards both the global holder and the section and
        // returns null if either is missing, so callers must null-check the result.
        if (DhbApplication.configData != null && DhbApplication.configData.getOpen_set() != null) {
            return DhbApplication.configData.getOpen_set();
        }
        return null;
    }

    /**
     * 客户商品配置
     */
    public static APPConfigResult.APPGoodsSet clientGoodsSet() {
        if (DhbApplication.configData != null && DhbApplication.configData.getGoods_set() != null) {
            return DhbApplication.configData.getGoods_set();
        }
        return null;
    }

    /**
     * 客户订单配置
     */
    public static APPConfigResult.APPOrderSet clientOrderSet() {
        if (DhbApplication.configData != null && DhbApplication.configData.getOrder_set() != null) {
            return DhbApplication.configData.getOrder_set();
        }
        return null;
    }

    /**
     * 客户库存配置
     */
    public static APPConfigResult.APPInventorySet clientInventorySet() {
        if (DhbApplication.configData != null && DhbApplication.configData.getInventory_set() != null) {
            return DhbApplication.configData.getInventory_set();
        }
        return null;
    }

    /**
     * 客户IM配置
     */
    public static APPConfigResult.IMSet clientImSet() {
        if (DhbApplication.configData != null && DhbApplication.configData.getIm_set() != null) {
            return DhbApplication.configData.getIm_set();
        }
        return null;
    }

    /**
     * 客户APP Set
     */
    public static APPConfigResult.AppSet clientAppSet() {
        if (DhbApplication.configData != null && DhbApplication.configData.getApp_set() != null) {
            return DhbApplication.configData.getApp_set();
        }
        return null;
    }

    /**
     * 客户公司配置
     */
    public static APPConfigResult.CompanyFeature clientCompanyFeature() {
        if (DhbApplication.configData != null && DhbApplication.configData.getCompany_feature() != null) {
            return DhbApplication.configData.getCompany_feature();
        }
        // Unlike its siblings this returns a fresh empty CompanyFeature when config is missing,
        // which lets getNewClientRebate call a getter on it without a null check.
        return new APPConfigResult.CompanyFeature();
    }

    /**
     * 管理端公司配置
     */
    public static ManagerSystemInfoResult.CompanyFeature companyFeature() {
        // Manager-side getters read the static MHomeActivity.managerSystemInfo, so they return
        // null until that holder is set.
        if (MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getCompany_feature() != null) {
            return MHomeActivity.managerSystemInfo.getCompany_feature();
        }
        return null;
    }

    /**
     * 是否开启邀请新客户返利
     */
    public static boolean getNewClientRebate() {
        // clientCompanyFeature never returns null, so no guard is needed; the result is true only
        // for "T".
        return "T".equals(clientCompanyFeature().getEnabled_client_invite_new_client_rebate());
    }

    /**
     * 客户配置数据
     */
    public static APPConfigResult.APPConfigData clientConfigData() {
        if (DhbApplication.configData != null) {
            return DhbApplication.configData;
        }
        return null;
    }

    /**
     * 是否开启返利充值
     */
    public static boolean getClientRebate() {
        // Rebate recharge reads as off unless the config and its client_rebate section both exist
        // and finance_rebate_recharge is "T".
        if (clientConfigData() != null && clientConfigData().getClient_rebate() != null) {
            return "T".equals(clientConfigData().getClient_rebate().getFinance_rebate_recharge());
        } else {
            return false;
        }
    }

    /**
     * 是否开启积分支付
     */
    public static boolean openIntegral() {
        if (clientCompanyFeature() != null) {
            return "T".equals(clientCompanyFeature().getOrder_integral_pay());
        } else {
            return false;
        }
    }

    /**
     * 是否开启返利支付
     */
    public static boolean openRebate() {
        if (clientCompanyFeature() != null) {
            return "T".equals(clientCompanyFeature().getOrder_rebate_pay());
        } else {
            return false;
        }
    }

    /**
     * 管理端库存配置
     */
    public static ManagerSystemInfoResult.InventorySet mInventorySet() {
        if (MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getInventory_set() != null) {
            return MHomeActivity.managerSystemInfo.getInventory_set();
        }
        return null;
    }

    /**
     * 管理端订单配置
     */
    public static ManagerSystemInfoResult.OrderSet mOrderSet() {
        if (MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getOrder_set() != null) {
            return MHomeActivity.managerSystemInfo.getOrder_set();
        }
        return null;
    }

    /**
     * 是否开启库存控制
     */
    public static boolean mInventoryControl() {
        // Without the manager inventory section, stock control reads as off.
        ManagerSystemInfoResult.InventorySet inventorySet = mInventorySet();
        if (inventorySet == null) {
            return false;
        }
        return "T".equals(inventorySet.getInventory_control());
    }

    /**
     * 商品是否允许拆分
     */
    public static boolean needOrderSplit() {
        // Split types count as disabled when the manager company feature is missing.
        ManagerSystemInfoResult.CompanyFeature companyFeature = companyFeature();
        if (companyFeature == null) {
            return false;
        }
        return "T".equals(companyFeature.getIs_enabled_split_type());
    }

    /**
     * 用户是否有商品拆分权限
     */
    public static PERMISSION_GOODS_SPLIT getUserGoodsSplitPermission() {
        ManagerSystemInfoResult.ManagerSystemInfo managerInfo = MHomeActivity.managerSystemInfo;
        if (managerInfo != null) {
            // "-1" maps to None and "all" to All; any other string gives Portion, and
            // getUserGoodsSplitArray returns that same raw string.
            if (managerInfo.getSplit_type_permission().equals("-1")) {
                return PERMISSION_GOODS_SPLIT.None;
            } else if (managerInfo.getSplit_type_permission().equals("all")) {
                return PERMISSION_GOODS_SPLIT.All;
            } else {
                return PERMISSION_GOODS_SPLIT.Portion;
            }
        }
        // With no manager info loaded, the user is treated as having full split permission, while
        // needOrderSplit defaults to false in the same situation.
        return PERMISSION_GOODS_SPLIT.All;
    }

    /**
     * 用户商品拆分权限包含的可访问数组
     */
    public static String getUserGoodsSplitArray() {
        // Returns the raw permission string; if managerSystemInfo is null, the resulting exception
        // is caught, printed and an empty string is returned.
        try {
            return MHomeActivity.managerSystemInfo.getSplit_type_permission();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 是否要及时上下架特权，未获取到配置时默认需要
     */
    public static boolean needOptionPutAway() {
        ManagerSystemInfoResult.OrderSet orderSet = mOrderSet();
        if (orderSet == null) {
            // Only a loaded order section can turn this off, by holding any value other than "T".
            return true;
        }
        return "T".equals(orderSet.getOrder_app_putaway());
    }

    /**
     * 客户订单配置
     */
    public static APPConfigResult.APPOrderSet getClientOrderSet() {
        // Same result as clientOrderSet: null when the config or its order section is absent.
        APPConfigResult.APPConfigData data = clientConfigData();
        return data == null ? null : data.getOrder_set();
    }

    /**
     * 是否需要普通发票
     */
    public static boolean isInvoice() {
        APPConfigResult.APPOrderSet orderSet = getClientOrderSet();
        if (orderSet == null) {
            return false;
        }
        return "T".equals(orderSet.getPlain_invoice());
    }

    /**
     * 是否需要增值税发票
     */
    public static boolean isTaxInvoice() {
        APPConfigResult.APPOrderSet orderSet = getClientOrderSet();
        if (orderSet == null) {
            return false;
        }
        return "T".equals(orderSet.getAdded_tax_invoice());
    }

    /**
     * 是否需要发票
     */
    public static boolean showInvoice() {
        // True if either invoice type is enabled; both checks give false when client order
        // settings are missing.
        return isTaxInvoice() || isInvoice();
    }

}
