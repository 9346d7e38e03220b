/*
 * Helps navigate by ARouter path. It normalizes paths, turns query strings into a Map or Bundle,
 * and registers generated route tables. navigate first refuses some paths based on
 * MHomeActivity.managerSystemInfo or AppUtils.lastMessage, showing a toast. It then rewrites
 * several paths to a shared fragment container keyed by a hash, adds URL and title extras for the
 * commission page, and navigates from the application context.
 */
package rs.dhb.manager.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.rsung.dhbplugin.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.home.activity.MHomeActivity;

public class RouteHelper {

    /**
     * Eagerly created single instance; the constructor is private, so getInstance is the only way
     * to obtain one.
     */
    private static final RouteHelper INSTANCE = new RouteHelper();

    private RouteHelper() {

    }

    public static RouteHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 检测path 是否是 /开头
     * @param path path
     * @return 返回处理后的路径
     */
    public static String ensureLeadingSlash(String path) {
        // "m/home" becomes "/m/home"; null, empty or already-slashed paths come back unchanged.
        if (!TextUtils.isEmpty(path) && !path.startsWith("/")) {
            return "/" + path;
        }

        return path;
    }

    /**
     * 解析get 参数到Map
     * @param query 参数==  name=guy&age=15
     * @return Map
     */
    public static Map<String, String> parseQueryToMap(String query) {
        // A null or empty query returns null rather than an empty map.
        if (TextUtils.isEmpty(query)) {
            return null;
        }

        final String[] params = query.split("&");
        Map<String, String> map = new HashMap<>();
        for (final String param : params) {
            // Values split on "=", so "a=b=c" stores only "b". A pair with no "=" or an empty
            // value stores "". Duplicate names keep the last value.
            String[] ps = param.split("=");
            map.put(ps[0], ps.length > 1 ? ps[1] : "");
        }

        return map;
    }

    /**
     * 解析get 参数到Bundle
     * @param query 参数==  name=guy&age=15
     * @return Bundle
     */
    public static Bundle parseQueryToBundle(String query) {
        // Same splitting rules as parseQueryToMap, with each value stored as a string in the
        // Bundle.
        if (TextUtils.isEmpty(query)) {
            return null;
        }

        final String[] params = query.split("&");
        Bundle b = new Bundle();
        for (final String param : params) {
            String[] ps = param.split("=");
            b.putString(ps[0], ps.length > 1 ? ps[1] : "");
        }

        return b;
    }


    /**
     * Hands ARouter the route tables that arouter-compiler generates (ARouter's own, module "arouterapi", and this
     * app's, module "app") before ARouter.init. init looks for them by scanning the APK's dex files, which a JVM host
     * such as Robolectric has none of; on a device init finds the same tables again.
     */
    public static void loadGeneratedRoutes() {
        // Each module's root class is loaded by name, and loadInto fills a map of group name to
        // group class. Each group is then instantiated and registered. A failure in one module is
        // printed and the next module is still tried.
        for (String module : new String[]{"arouterapi", "app"}) {
            try {
                Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
                ((IRouteRoot) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$" + module).newInstance()).loadInto(groups);
                for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                    LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().newInstance());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void navigate(String path, Bundle bundle) {
        Context context = DhbApplication.appContext;
        // These checks run only when managerSystemInfo and the relevant section exist; when they
        // are null the path is not blocked. Valet ordering is allowed if either order or returns
        // rights is "T".
        if ("/m/order/valet".equals(path) && MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getOrder_set() != null) {
            if ("T".equals(MHomeActivity.managerSystemInfo.getOrder_set().getOrder_rights()) || "T".equals(MHomeActivity.managerSystemInfo.getOrder_set().getReturns_rights())) {
            } else {
                ToastUtils.show(context, context.getString(R.string.zanwugai_w2q));
                return;
            }
        } else if ("/m/client/add".equals(path) && MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getClient_manager() != null) {
            // Only an explicit "F" blocks adding clients; any other value, including null, lets it
            // through.
            if ("F".equals(MHomeActivity.managerSystemInfo.getClient_manager().getAdd_client())) {
                ToastUtils.show(context, "抱歉，您未开通该权限，无法操作！");
                return;
            }
        } else if ("/m/staff/commission".equals(path) && MHomeActivity.managerSystemInfo != null) {
            // Anything but "T", including null, blocks the commission page.
            if (!"T".equals(MHomeActivity.managerSystemInfo.getIs_salesman())) {
                ToastUtils.show(context, "抱歉，您未开通该权限，无法操作！");
                return;
            }
        } else if ("/m/union/managment".equals(path)) {
            // This check does not depend on managerSystemInfo; any lastMessage other than the
            // expected string blocks the route.
            if (!"coll_affiliate".equals(AppUtils.lastMessage)) {
                ToastUtils.show(context, "抱歉，您未开通该权限，无法操作！");
                return;
            }
        }

        // A Bundle is always supplied so the rewrites below can add extras.
        if (bundle == null) bundle = new Bundle();

        // These three paths open the shared container path, which receives the original path's
        // String.hashCode as fragmentid.
        if ("/m/data/boardash".equals(path)) {
            path = "/m/fragment/container";
            bundle.putInt("fragmentid", "/m/data/boardash".hashCode());
        } else if ("/m/order/stock".equals(path)) {
            path = "/m/fragment/container";
            bundle.putInt("fragmentid", "/m/order/stock".hashCode());
        } else if ("/m/suggestion/fadeback".equals(path)) {
            path = "/m/fragment/container";
            bundle.putInt("fragmentid", "/m/suggestion/fadeback".hashCode());
        } else if ("/m/staff/commission".equals(path)) {
            String url;
            // The first URL is used when BaseUrl equals either of the two configured bases,
            // otherwise the second. The device token is appended after skey=, and the path itself
            // is not rewritten.
            if (C.BaseUrl.equals(C.getBaseTestHttps()) || C.BaseUrl.equals(C.getBase())) {
                url = "https://app-prod.example/salesmen/index.html?skey=";
            } else {
                url = "http://app-test.example/salesmen/index.html?skey=";
            }

            bundle.putString("url", url + AppUtils.deviceToken);
            bundle.putString("title", AppUtils.appContext.getString(R.string.my_commission));
        }
        // Navigation starts from the application context, not from any particular activity.
        ARouter.getInstance().build(path).with(bundle).navigation(context);
    }




}
