/*
 * Sets up the whole process when Android creates the application. onCreate first publishes the
 * application context into its own statics and into AppUtils and App, because later initializers
 * and static helpers read it from there. It then initializes, in order, the Sugar ORM store,
 * WeChat IDs, Fresco, the shared OkHttp client and the NIM instant-messaging SDK. Umeng share and
 * push follow unless a build check excludes them, then Bugly crash reporting, ARouter, the
 * per-process WebView data directory, the X5 web engine and the toast helper. The instance also
 * holds a WeChat access token that other code reaches through the static instance.
 */
package com.rs.dhb.base.app;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.orm.SugarContext;
import com.rs.dhb.R;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ImagePipelineConfigFactory;
import com.rs.dhb.config.ShareConfig;
import com.rs.dhb.location.LocationProvider;
import com.rs.dhb.message.activity.MessageActivity;
import com.rs.dhb.push.PushManager;
import com.rs.dhb.redpack.WxAccessToken;
import com.rs.dhb.utils.AppMonitor;
import com.rs.dhb.utils.CommonUtils;
import com.rs.dhb.utils.ImageUtils;
import com.rsung.dhbplugin.common.PreferenceUtils;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class DhbApplication extends Application {
    public static Context appContext;
    public static DhbApplication instance;
    //用户微信配置信息
    public static String wxAppId = "";
    /**
     * Both WeChat fields stay empty strings until initWxConfig runs inside onCreate.
     */
    public static String wxAppSecret = "";
    /**
     * Not set in this class; while it is null, AppUtils.hasIssFeature returns false.
     */
    public static APPConfigResult.APPConfigData configData;
    /**
     * Per-instance token, reachable from elsewhere via the static instance and its getter and
     * setter.
     */
    private WxAccessToken wxAccessToken;
    /**
     * Returns null if called before onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        registerActivityLifecycleCallbacks(callback);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // These assignments come before every init call, because the later steps use getAppContext
        // and code that reads AppUtils.appContext.
        appContext = this;
        instance = this;
        AppUtils.appContext = appContext;
        App.appContext = appContext;
        if (!AppUtils.debugFlag) {
            // The monitor is started only in non-debug builds.
            AppMonitor.getInstance().init(appContext);
        }

        // Sugar ORM must be initialized before any model is read or saved; onTerminate releases
        // it.
        SugarContext.init(appContext);

        //初始化微信设置
        initWxConfig();
        initFresco();

        initHttpClient();

        initNim();

        if (!C.needExtraDeal("143368")) {
            //该定制版本不初始化友盟分享与推送
            initSocialConfig();
        }

        initBugly();

        initArouter();

        setWebViewDataSuffix();

        initX5Environment();

        initPlugin();
    }

    private void initPlugin() {
        ToastUtils.init(getAppContext());
    }

    private void initX5Environment() {
        QbSdk.initX5Environment(getAppContext(), null);
    }

    private void setWebViewDataSuffix() {
        // From API 28 a WebView data directory cannot be shared by several processes. Every
        // process whose name differs from the hard-coded one gets its own suffix, while that named
        // process keeps the default directory.
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = CommonUtils.getProcessName();
            if (!"com.rs.xmfcy.com".equals(processName))
                WebView.setDataDirectorySuffix(processName);
        }
    }

    private void initFresco() {
        Fresco.initialize(appContext, ImagePipelineConfigFactory.getImagePipelineConfig(appContext));
    }

    private void initBugly() {
        // debugFlag both marks this device as a development device and is passed as Bugly's debug
        // switch.
        CrashReport.setIsDevelopmentDevice(appContext, AppUtils.debugFlag);

        Bugly.init(appContext, appContext.getString(R.string.bugly_app_id), AppUtils.debugFlag);
        String packageName = appContext.getPackageName();
        String processName = CommonUtils.getProcessName();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext);
        strategy.setAppVersion("3.16.1501");
        strategy.setAppPackageName("com.rs.xmfcy.com");
        // Crash upload is enabled for the main process, or when the process name cannot be read. A
        // process named "<package>:push" does not equal the package name, so it does not upload.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        CrashReport.initCrashReport(appContext, appContext.getString(R.string.bugly_app_id), AppUtils.debugFlag, strategy);
    }

    private void initWxConfig() {
        wxAppId = ShareConfig.getWXAppID();
        wxAppSecret = ShareConfig.getWXAppSecret();
    }

    private void initSocialConfig() {
        // QQ Zone is configured only when a QQ app ID exists; WeChat is always configured.
        if (!TextUtils.isEmpty(ShareConfig.getQQAppID())) {
            PlatformConfig.setQQZone(ShareConfig.getQQAppID(), ShareConfig.getQQAppSecret());
        }
        PlatformConfig.setWeixin(ShareConfig.getWXAppID(), ShareConfig.getWXAppSecret());
        Class<?> umConfigureClass;
        try {
            // Reflection only logs each declared field of UMConfigure with its type at error
            // level; a missing class is printed and setup continues.
            umConfigureClass = Class.forName("com.umeng.commonsdk.UMConfigure");
            Field[] fis = umConfigureClass.getDeclaredFields();
            for (Field f : fis) {
                Log.e("xxxxxx", "ff=" + f.getName() + "   " + f.getType().getName());
            }
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        }

        // Umeng is initialized before PushManager, so push init and register run after it.
        UMConfigure.init(appContext, appContext.getString(R.string.aapikey), "DHB_NEW_SDK", UMConfigure.DEVICE_TYPE_PHONE, appContext.getString(R.string.umengsecret));
        PushManager.init(appContext);
        PushManager.register(appContext);
    }

    private void initNim() {
        // The SDK is initialized in every process, while the UI kit is set up only in the main
        // process.
        NIMClient.init(appContext, buildLoginInfo(), buildNimOptions());
        if (NIMUtil.isMainProcess(appContext)) {
            initNimUiKit();
        }
    }

    private LoginInfo buildLoginInfo() {
        String account = PreferenceUtils.getString(appContext, "IM_account");
        String token = PreferenceUtils.getString(appContext, "IM_password");
        // Both stored values must be present; otherwise null login info is passed to
        // NIMClient.init.
        if (account != null && token != null) {
            LoginInfo info = new LoginInfo(account, token);
            return info;
        } else {
            return null;
        }
    }

    private void initNimUiKit() {
        // 初始化
        NimUIKit.init(appContext);

        // 设置地理位置提供者
        NimUIKit.setLocationProvider(new LocationProvider());
    }

    private SDKOptions buildNimOptions() {
        SDKOptions options = new SDKOptions();

        // 状态栏新消息通知配置
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = MessageActivity.class; // 点击通知栏跳转到该Activity
        config.notificationSmallIconId = R.drawable.ic_launcher; // 通知栏小图标
        config.ledARGB = Color.GREEN; // 通知灯光的颜色
        config.ledOnMs = 1000; // 通知灯光点亮的时长
        config.ledOffMs = 1500; // 通知灯光熄灭的时长
        config.ring = true; // 是否启用提示音
        config.vibrate = true; // 是否启用震动
        options.statusBarNotificationConfig = config;

        // 配置保存图片，文件，log等数据的目录
        String sdkPath = ImageUtils.getCacheDirPath(appContext) + "/nim";
        // NIM's images, files and logs are kept in a "nim" folder under the app's image cache
        // directory.
        options.sdkStorageRootPath = sdkPath;
        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;
        // 配置附件缩略图的尺寸大小
        options.thumbnailSize = 360;

        // 配置用户信息提供者
        options.userInfoProvider = new UserInfoProvider() {
            // Each callback returns null, so this provider supplies no user info, notifier display
            // name or avatar.
            @Override
            public UserInfo getUserInfo(String account) {
                return null;
            }

            @Override
            public String getDisplayNameForMessageNotifier(String account, String sessionId,
                                                           SessionTypeEnum sessionType) {
                return null;
            }

            @Override
            public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId) {
                return null;
            }
        };
        return options;
    }

    private void initHttpClient() {
        // Connect and read timeouts are 60000 ms, or 60 seconds; the write timeout keeps the
        // builder default.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60000L, TimeUnit.MILLISECONDS)
                .readTimeout(60000L, TimeUnit.MILLISECONDS)
                .build();

        OkHttpUtils.initClient(okHttpClient);
    }

    public WxAccessToken getWxAccessToken() {
        return wxAccessToken;
    }

    public void setWxAccessToken(WxAccessToken wxAccessToken) {
        this.wxAccessToken = wxAccessToken;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated environments, so this release does not run on
        // real devices.
        SugarContext.terminate();
    }

    private void initArouter() {
        // 调试模式下开启ARouter日志，方便调试
        if (AppUtils.debugFlag) {
            com.alibaba.android.arouter.launcher.ARouter.openLog();
            com.alibaba.android.arouter.launcher.ARouter.openDebug();
        }

        // The generated routes are loaded before ARouter.init, and the debug switches above are
        // also set before init.
        rs.dhb.manager.util.RouteHelper.loadGeneratedRoutes();
        com.alibaba.android.arouter.launcher.ARouter.init(this);
    }
}
