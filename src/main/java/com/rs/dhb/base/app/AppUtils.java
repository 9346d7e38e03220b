/*
 * Holds process-wide static state and small static helpers that the rest of the app reads and
 * writes directly. The state covers login, push and device info, screen size, the current and top
 * activities, location and address data. DhbApplication.onCreate stores the application context in
 * appContext, which getStringSafe falls back on when it is given no context. The helpers launch
 * activities with paired enter and exit animations, read package metadata and the signing
 * certificate digest, and check company feature switches. The feature checks read configuration
 * objects held statically by DhbApplication and MHomeActivity.
 */
package com.rs.dhb.base.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.amap.api.services.core.PoiItem;
import com.rs.dhb.R;
import com.rs.dhb.me.bean.AddressModel;
import com.rsung.dhbplugin.utils.DisplayUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

import rs.dhb.manager.home.activity.MHomeActivity;

public class AppUtils {
    public static String loginName;//用户的登录账号
    /**
     * token
     */
    public static String userToken;
    public static String channelCode;
    /**
     * 是否登录
     */
    public static boolean loggedInFlag = false;
    /**
     * 是否打开了网络
     */
    public static boolean networkFlag = false;
    /**
     * 是否输出调试log
     */
    public static boolean debugFlag = false;
    /**
     * 屏幕宽度
     */
    public static int screenWidth;
    /**
     * 屏幕高度
     */
    public static int screenHeight;

    /**
     * 应用程序Context
     */
    public static Context appContext;
    /**
     * 当前显示的Activity
     */
    public static Activity currentActivity;
    /**
     * 栈顶的页面
     */
    public static Activity topActivity;
    public static boolean foregroundFlag = false;

    public static String deviceToken;
    public static int requestCode;
    /**
     * 定位城市信息
     */
    public static String cityName;
    public static PoiItem poiItem = null;
    /**
     * 用户地址信息
     */
    public static List<AddressModel> addressList;

    /**
     * 最后收到的推送消息
     */
    public static String lastMessage;

    /**
     * 向右侧滑进入
     * @param intent
     * @param activity
     */
    public static void startActivityWithSlideRight(Intent intent, Activity activity) {
        // Start first, then override: overridePendingTransition applies to the transition that was
        // just requested, so calling it before startActivity would not animate this launch.
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }
    /**
     * 向左侧滑进入
     * @param intent
     * @param activity
     */
    public static void startActivityWithSlideLeft(Intent intent, Activity activity) {
        activity.startActivity(intent);
        // Enter and exit animations are the same as in the slide-right helper.
        activity.overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }
    /**
     * 向上滑动进入
     * @param intent
     * @param activity
     */
    public static void startActivityWithSlideUp(Intent intent, Activity activity) {
        activity.startActivity(intent);
        // Pairs the entering screen sliding in from below with the old screen leaving upward.
        activity.overridePendingTransition(R.anim.in_from_down,
                R.anim.out_to_up);
    }
    /**
     * 仅支持从右向左滑动进入
     * @param intent
     * @param activity
     * @param requestCode
     */
    public static void startActivityForResultWithSlide(Intent intent, Activity activity, int requestCode){
        // The request code comes back to this activity's onActivityResult; the animation is the
        // same right-to-left pair.
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }
    /**
     * 仅支持从右向左滑动进入
     * @param intent
     * @param fragment
     * @param requestCode
     */
    public static void startFragmentForResultWithSlide(Intent intent, Fragment fragment, int requestCode){
        // A null fragment makes the whole call do nothing, so no launch and no animation take
        // place.
        if (fragment != null){
            fragment.startActivityForResult(intent, requestCode);
            // The result goes to the fragment's own onActivityResult, but the transition is set on
            // its host activity, because only an Activity can override transitions.
            fragment.getActivity().overridePendingTransition(R.anim.in_from_right,
                    R.anim.out_to_left);
        }
    }

    public static void initScreenSize(WindowManager manager) {
        // Index 0 holds the width and index 1 the height; the casts truncate, so 1080.0f becomes
        // 1080.
        float[] sizes = DisplayUtils.getScreenSize(manager);
        screenWidth = (int) sizes[0];
        screenHeight = (int) sizes[1];
    }

    public static String getVersionName(Context context) {
        String versionName = null;
        // Any exception, including a package lookup failure, is printed and yields a null name.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static int getVersionCode(Context context) {
        int versionCode = 0;
        // On failure the result stays 0, so callers cannot tell a failed lookup from a real code
        // of 0.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionTag() {
        // debugFlag only picks the prefix: true gives "g3.16.1501" and false gives "vd3.16.1501".
        return AppUtils.debugFlag ? "g" + "3.16.1501" : "vd" + "3.16.1501";
    }

    /***
     * 判断版本
     *
     * @return
     */
    public static boolean isKitKatOrAbove() {
        // KITKAT is API level 19.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }


    public static int getActivityResultCode() {
        return 401;
    }

    public static boolean isValidUsername(String username) {
        // The regex allows 6 to 18 letters, digits or underscores, but the length checks then cap
        // it at 16. "user_01" (7 chars) passes, while a 17-character name matches the regex and
        // still fails. A null username throws NullPointerException.
        return username.matches("^[a-zA-Z0-9_]{6,18}$") && username.length() > 5 && username.length() < 17;
    }

    /***
     * 获取状态栏的高度
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the system has no dimen with this name, so the method then
        // returns 0 instead of throwing.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取SHA1签名信息
     *
     * @param context
     * @return
     */
    public static String getSignatureSha1(Context context) {
        try {
            // Only the first certificate in signatures is hashed.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = packageInfo.signatures[0].toByteArray();
            byte[] publicKey = MessageDigest.getInstance("SHA1").digest(cert);
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF turns the signed byte into 0..255, so -1 becomes "FF". A
                // single digit gets a leading zero, so byte 10 gives "A" and is padded to "0A". A
                // 20-byte SHA-1 therefore becomes 40 uppercase hex characters.
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
            }


            return hexString.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only after one of the two caught exceptions; callers get null.
        return null;
    }

    /**
     * 获取包名
     *
     * @param context
     * @return
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 获取字符串资源
     *
     * @param context 当Context为null时，使用默认的Context
     * @param resId
     * @return
     */
    public static String getStringSafe(Context context, int resId) {
        // Fallback order is the given context, then the application context, then an empty string.
        if (context != null) {//验证context是否为null
            return context.getString(resId);
        } else if (appContext == null) {//如果传递的context是null，并且默认的Context也是null，那么就只能退出了
            return "";
        } else {//使用默认的Context
            return appContext.getString(resId);
        }
    }

    public static boolean hasIssFeature() {
        // True only when the config is loaded, the feature object exists and its iss value is
        // exactly "T"; any null along the chain gives false.
        if (DhbApplication.configData != null
                && DhbApplication.configData.getCompany_feature() != null
                && "T".equals(DhbApplication.configData.getCompany_feature().getIss())) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean hasHomeIssFeature() {
        // Same check as hasIssFeature, but against the manager-side system info held by
        // MHomeActivity.
        if (MHomeActivity.managerSystemInfo != null
                && MHomeActivity.managerSystemInfo.getCompany_feature() != null
                && "T".equals(MHomeActivity.managerSystemInfo.getCompany_feature().getIss())) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean hasCollaboratorFeature() {
        // Reads the iss_collaborator switch instead of iss, with the same null handling.
        if (MHomeActivity.managerSystemInfo != null
                && MHomeActivity.managerSystemInfo.getCompany_feature() != null
                && "T".equals(MHomeActivity.managerSystemInfo.getCompany_feature().getIss_collaborator())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shared bitmap slot, null by default.
     */
    public static Bitmap logoBitmap = null;
}
