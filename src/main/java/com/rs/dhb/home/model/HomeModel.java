/*
 * Issues the home screen's server requests on behalf of one fragment. Each public method builds a
 * JSON val holding the skey from AppUtils.channelCode plus that call's own parameters, wraps it
 * with the names c and a, and posts the form to C.BaseUrl through
 * HttpRequestUtils.postFormFragment. All requests share the fragment and NetworkCallback given to
 * the constructor, and each call passes its own distinct integer alongside them. The methods keep
 * no other state and need no set order, except that openPush binds a device only after the push
 * service hands back an id.
 */
package com.rs.dhb.home.model;

import android.os.RemoteException;
import android.support.v4.app.Fragment;

import com.rs.dhb.PushCallback;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.push.PushManager;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class HomeModel {

    private NetworkCallback mCallBack;
    private Fragment mFragment ;

    /**
     * Both references are kept for the object's lifetime; no method checks them for null, and
     * loadVersion and openPush dereference the fragment directly.
     */
    public HomeModel(Fragment mFragment, NetworkCallback mCallBack) {
        this.mCallBack = mCallBack;
        this.mFragment=mFragment;
    }

    public void logout() {
        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        // AppUtils.channelCode is read at call time, so a request made before login sends whatever skey
        // holds then.
        map.put("skey", AppUtils.channelCode);
        // In the outer form, c and a name the server-side target (here DingHuo and outLogin) and
        // val carries the inner map serialized as one JSON string; every method below repeats this
        // shape.
        Map<String,String> maps=new HashMap<>();
        maps.put("c","DingHuo");
        maps.put("a","outLogin");
        maps.put("val", JsonUtils.toJson(map));
        HttpRequestUtils.postFormFragment(mFragment,mCallBack, url, 902, maps);
    }

    /**
     * 请求首页Top轮播图数据
     */

    public void loadHomeTopData() {
        String url = C.BaseUrl;
       Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.channelCode);
        Map<String,String> maps=new HashMap<>();
        maps.put("c","DingHuo");
        maps.put("a","getIndexPageTop");
        maps.put("val", JsonUtils.toJson(map));
        HttpRequestUtils.postFormFragment(mFragment,mCallBack, url,2021, maps);
    }


    public void loadMultiOptions(String goodsHomeId) {
        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.channelCode);
        // The goods id is put into the map as given, so a null argument goes into the map as a
        // null value.
        map.put("goods_id",goodsHomeId);
        Map<String,String> maps=new HashMap<>();
        maps.put("c","DingHuo");
        maps.put("a","goodsMultiOptions");
        maps.put("val", JsonUtils.toJson(map));
        HttpRequestUtils.postFormFragment(mFragment,mCallBack, url,404 , maps);
    }
    /**
     * 获取系统设置
     */
    public void loadSystemSet() {
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.channelCode);
        Map<String,String> maps=new HashMap<>();
        maps.put("c","DingHuo");
        maps.put("a","systemSet");
        maps.put("val", JsonUtils.toJson(map));
        HttpRequestUtils.postFormFragment(mFragment,mCallBack, C.BaseUrl,100, maps);
    }

    /**
     * 检测版本更新
     */
    public void loadVersion() {
        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.channelCode);
        map.put("device_type", C.getDeviceType());
        // On a support Fragment, getContext() returns null while the fragment is not attached, so
        // the version lookup depends on the fragment having a host when loadVersion runs.
        map.put("current_version", AppUtils.getVersionName(mFragment.getContext()));
        map.put("app_type", C.getAppType());
        Map<String,String> maps=new HashMap<>();
        maps.put("c","DingHuo");
        maps.put("a","getUpgradeInfo");
        maps.put("val", JsonUtils.toJson(map));
        HttpRequestUtils.postFormFragment(mFragment,mCallBack, url,608, maps);
    }
    public void openPush() {
        // Without an activity the method returns without requesting an id or binding anything.
        if (mFragment.getActivity() != null) {
            PushManager.requestDeviceId(mFragment.getActivity(), new PushCallback.Stub() {

                @Override
                public void basicTypes(int anInt, long aLong, boolean aBoolean,
                                       float aFloat, double aDouble, String aString)
                        throws RemoteException {
                }

                @Override
                public void callback(String id) throws RemoteException {
                    // Both guards must pass before binding: an empty id or an empty channelCode
                    // ends the callback with no request, because the skey sent with bindDevice is
                    // read here, when the id arrives, not when openPush was called.
                    if (StringUtil.isNullOrEmpty(id)) {
                        return;
                    }
                    if (StringUtil.isNullOrEmpty(AppUtils.channelCode)) {
                        return;
                    }
                    String url = C.BaseUrl;
                    Map<String, String> map = new HashMap<>();
                    map.put("skey", AppUtils.channelCode);
                    map.put("device_only", id);
                    Map<String,String> maps=new HashMap<>();
                    maps.put("c","DingHuo");
                    maps.put("a","bindDevice");
                    maps.put("val", JsonUtils.toJson(map));
                    HttpRequestUtils.postFormFragment(mFragment,mCallBack, url, 423, maps);
                }

            });
        }
    }

    /**
     * 请求首页优惠券
     */

    public void loadDiscounts() {
        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.channelCode);
        Map<String,String> maps=new HashMap<>();
        // This request targets the Coupon controller, unlike the DingHuo calls around it.
        maps.put("c","Coupon");
        maps.put("a","couponHome");
        maps.put("val", JsonUtils.toJson(map));
        HttpRequestUtils.postFormFragment(mFragment,mCallBack, url,2010, maps);
    }

    /**
     * 请求首页PromotionList
     */

    public void loadHomeMidData() {
        String url = C.BaseUrl;
      Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.channelCode);
        Map<String,String> maps=new HashMap<>();
        maps.put("c","DingHuo");
        maps.put("a","getIndexPageMiddle");
        maps.put("val", JsonUtils.toJson(map));
        HttpRequestUtils.postFormFragment(mFragment,mCallBack, url,2020, maps);
    }


    /**
     * 请求首页Bottom，Recommend列表
     */

    public void loadHomeBottomData(String topById, int nextPage) {
        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.channelCode);
        map.put("topic_id", topById);
        // step is always sent as 20 and only page varies; for example, loadHomeBottomData("7", 2)
        // sends topic_id 7, step 20 and page 2, each as a string inside val.
        map.put("step", "20");
        map.put("page", String.valueOf(nextPage));
        Map<String,String> maps=new HashMap<>();
        maps.put("c","DingHuo");
        maps.put("a","getIndexTopicGoods");
        maps.put("val", JsonUtils.toJson(map));
        HttpRequestUtils.postFormFragment(mFragment,mCallBack, url,2022, maps);
    }


    public void loadPromotion(String goodsHomeId) {
        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.channelCode);
        map.put("goods_id", goodsHomeId);
        Map<String,String> maps=new HashMap<>();
        // Sent to the Promotion controller with the goods id, with 466 as the integer passed.
        maps.put("c","Promotion");
        maps.put("a","goodsPromotion");
        maps.put("val", JsonUtils.toJson(map));
        HttpRequestUtils.postFormFragment(mFragment,mCallBack, url,466, maps);
    }

}
