package com.rs.dhb.network.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.me.activity.MeFragment;
import com.rs.dhb.utils.BitmapSaveUtils;
import com.rs.dhb.view.MessageDialog;
import com.rsung.dhbplugin.common.AppConfig;
import com.rsung.dhbplugin.common.PreferenceUtils;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.home.activity.MHomeActivity;

/**
 * All request helpers are static and share currentContext and the static LoadingDialog, so
 * overlapping requests from different screens affect each other: every reply handler calls
 * LoadingDialog.hideLoading, whichever request showed the dialog.
 */
public class HttpRequestUtils {

    /**
     * Integer codes published for other classes; the reply handling in this class matches the
     * server's "code" field against string literals such as "100", "200" and "119", never against
     * these fields, so editing a value here does not change how any reply below is dispatched.
     */
    public static final int CODE_406 = 406;
    public static final int CODE_407 = 407;
    public static final int CODE_408 = 408;
    public static final int CODE_409 = 409;
    public static final int CODE_410 = 410;
    public static final int CODE_412 = 412;
    public static final int CODE_415 = 415;
    public static final int CODE_416 = 416;
    public static final int CODE_417 = 417;
    public static final int CODE_450 = 450;
    public static final int CODE_420 = 420;
    public static final int CODE_421 = 421;
    public static final int CODE_422 = 422;
    public static final int CODE_423 = 423;
    public static final int CODE_424 = 424;
    public static final int CODE_425 = 425;
    public static final int CODE_426 = 426;
    public static final int CODE_411 = 411;
    /**
     * Each field ending in _ALT holds the same number as the field without that suffix (412 here,
     * and likewise 501, 510, 515, 504, 505, 550, 555, 560, 561, 520, 103, 901, 902, 1030, 1031 and
     * 405), so two such names can never serve as separate case labels in one switch.
     */
    public static final int CODE_412_ALT = 412;
    public static final int CODE_413 = 413;
    public static final int CODE_427 = 427;
    public static final int CODE_428 = 428;
    public static final int CODE_429 = 429;
    public static final int CODE_500 = 500;
    public static final int CODE_501 = 501;
    public static final int CODE_502 = 502;
    public static final int CODE_521 = 521;
    public static final int CODE_515 = 515;
    public static final int CODE_505 = 505;
    public static final int CODE_501_ALT = 501;
    public static final int CODE_504 = 504;
    public static final int CODE_506 = 506;
    public static final int CODE_507 = 507;
    public static final int CODE_508 = 508;
    public static final int CODE_509 = 509;
    public static final int CODE_510 = 510;
    public static final int CODE_575 = 575;
    public static final int CODE_580 = 580;
    public static final int CODE_585 = 585;
    public static final int CODE_588 = 588;
    public static final int CODE_589 = 589;
    public static final int CODE_590 = 590;
    public static final int CODE_591 = 591;
    public static final int CODE_510_ALT = 510;
    public static final int CODE_511 = 511;
    public static final int CODE_512 = 512;
    public static final int CODE_513 = 513;
    public static final int CODE_520 = 520;
    public static final int CODE_514 = 514;
    public static final int CODE_515_ALT = 515;
    public static final int CODE_600 = 600;
    public static final int CODE_601 = 601;
    public static final int CODE_602 = 602;
    public static final int CODE_549 = 549;
    public static final int CODE_550 = 550;
    public static final int CODE_551 = 551;
    public static final int CODE_552 = 552;
    public static final int CODE_553 = 553;
    public static final int CODE_554 = 554;
    public static final int CODE_555 = 555;
    public static final int CODE_556 = 556;
    public static final int CODE_557 = 557;
    public static final int CODE_558 = 558;
    public static final int CODE_559 = 559;
    public static final int CODE_560 = 560;
    public static final int CODE_561 = 561;
    public static final int CODE_562 = 562;
    public static final int CODE_563 = 563;
    public static final int CODE_503 = 503;
    public static final int CODE_504_ALT = 504;
    public static final int CODE_505_ALT = 505;
    public static final int CODE_550_ALT = 550;
    public static final int CODE_555_ALT = 555;
    public static final int CODE_560_ALT = 560;
    public static final int CODE_561_ALT = 561;
    public static final int CODE_520_ALT = 520;
    public static final int CODE_519 = 519;
    public static final int CODE_518 = 518;
    public static final int CODE_516 = 516;
    public static final int CODE_414 = 414;
    public static final int CODE_802 = 802;
    public static final int CODE_803 = 803;
    public static final int CODE_810 = 810;
    public static final int CODE_811 = 811;
    public static final int CODE_812 = 812;
    public static final int CODE_813 = 813;
    public static final int CODE_900 = 900;
    public static final int CODE_901 = 901;
    public static final int CODE_902 = 902;
    public static final int CODE_9021 = 9021;
    public static final int CODE_903 = 903;
    public static final int CODE_904 = 904;
    public static final int CODE_905 = 905;
    public static final int CODE_906 = 906;
    public static final int CODE_907 = 907;
    public static final int CODE_908 = 908;
    public static final int CODE_100 = 100;
    public static final int CODE_101 = 101;
    public static final int CODE_102 = 102;
    public static final int CODE_103 = 103;
    public static final int CODE_103_ALT = 103;
    public static final int CODE_104 = 104;
    public static final int CODE_105 = 105;
    public static final int CODE_901_ALT = 901;
    public static final int CODE_902_ALT = 902;
    public static final int CODE_1001 = 1001;
    public static final int CODE_603 = 603;
    public static final int CODE_604 = 604;
    public static final int CODE_605 = 605;
    public static final int CODE_606 = 606;
    public static final int CODE_607 = 607;
    public static final int CODE_608 = 608;
    public static final int CODE_609 = 609;
    public static final int CODE_610 = 610;
    public static final int CODE_611 = 611;
    public static final int CODE_612 = 612;
    public static final int CODE_620 = 620;
    public static final int CODE_621 = 621;
    public static final int CODE_700 = 700;
    public static final int CODE_701 = 701;
    public static final int CODE_702 = 702;
    public static final int CODE_703 = 703;
    public static final int CODE_704 = 704;
    public static final int CODE_705 = 705;
    public static final int CODE_706 = 706;
    public static final int CODE_707 = 707;
    public static final int CODE_708 = 708;
    public static final int CODE_709 = 709;
    public static final int CODE_710 = 710;
    public static final int CODE_711 = 711;
    public static final int CODE_800 = 800;
    public static final int CODE_801 = 801;
    public static final int CODE_419 = 419;
    public static final int CODE_1019 = 1019;
    public static final int CODE_1024 = 1024;
    public static final int CODE_1025 = 1025;
    public static final int CODE_1026 = 1026;
    public static final int CODE_1027 = 1027;
    public static final int CODE_1028 = 1028;
    public static final int CODE_1030 = 1030;
    public static final int CODE_1031 = 1031;
    public static final int CODE_1040 = 1040;
    public static final int CODE_1041 = 1041;
    public static final int CODE_1042 = 1042;
    public static final int CODE_1043 = 1043;
    public static final int CODE_1044 = 1044;
    public static final int CODE_1045 = 1045;
    public static final int CODE_1046 = 1046;
    public static final int CODE_1047 = 1047;
    public static final int CODE_1048 = 1048;
    public static final int CODE_1049 = 1049;
    public static final int CODE_1050 = 1050;
    public static final int CODE_1051 = 1051;
    public static final int CODE_1052 = 1052;
    public static final int CODE_1053 = 1053;
    public static final int CODE_1054 = 1054;
    public static final int CODE_1055 = 1055;
    public static final int CODE_1056 = 1056;
    public static final int CODE_1058 = 1058;
    public static final int CODE_1002 = 1002;
    public static final int CODE_1003 = 1003;
    public static final int CODE_1004 = 1004;
    public static final int CODE_1005 = 1005;
    public static final int CODE_1006 = 1006;
    public static final int CODE_1007 = 1007;
    public static final int CODE_1008 = 1008;
    public static final int CODE_1009 = 1009;
    public static final int CODE_1010 = 1010;
    public static final int CODE_1030_ALT = 1030;
    public static final int CODE_1031_ALT = 1031;
    public static final int CODE_1032 = 1032;
    public static final int CODE_1033 = 1033;
    public static final int CODE_1034 = 1034;
    public static final int CODE_1035 = 1035;
    public static final int CODE_1011 = 1011;
    public static final int CODE_1100 = 1100;
    public static final int CODE_1090 = 1090;
    public static final int CODE_1091 = 1091;
    public static final int CODE_1012 = 1012;
    public static final int CODE_1020 = 1020;
    public static final int CODE_1013 = 1013;
    public static final int CODE_1015 = 1015;
    public static final int CODE_1016 = 1016;
    public static final int CODE_1017 = 1017;
    public static final int CODE_1018 = 1018;
    public static final int CODE_448 = 448;
    public static final int CODE_1057 = 1057;
    public static final int CODE_1029 = 1029;
    public static final int CODE_1038 = 1038;

    public static final int CODE_0 = 0;

    public static final int CODE_1 = 1;

    public static final int CODE_2 = 2;

    public static final int CODE_10000 = 10000;

    public static final int CODE_652 = 652;

    public static final int CODE_650 = 650;

    public static final int CODE_2000 = 2000;

    public static final int CODE_2001 = 2001;

    public static final int CODE_2002 = 2002;

    public static final int CODE_2003 = 2003;

    public static final int CODE_2004 = 2004;

    public static final int CODE_2005 = 2005;

    public static final int CODE_2006 = 2006;

    public static final int CODE_2007 = 2007;

    public static final int CODE_2008 = 2008;

    public static final int CODE_2009 = 2009;

    public static final int CODE_2010 = 2010;

    public static final int CODE_2011 = 2011;

    public static final int CODE_2012 = 2012;

    public static final int CODE_2013 = 2013;

    public static final int CODE_2014 = 2014;

    public static final int CODE_2015 = 2015;

    public static final int CODE_2016 = 2016;

    public static final int CODE_2017 = 2017;

    public static final int CODE_2018 = 2018;

    public static final int CODE_2019 = 2019;

    public static final int CODE_2101 = 2101;

    public static final int CODE_2102 = 2102;

    public static final int CODE_2020 = 2020;

    public static final int CODE_2021 = 2021;

    public static final int CODE_2022 = 2022;

    public static final int CODE_2023 = 2023;

    public static final int CODE_2030 = 2030;

    public static final int CODE_2031 = 2031;

    public static final int CODE_2024 = 2024;

    public static final int CODE_2025 = 2025;

    public static final int CODE_2026 = 2026;

    public static final int CODE_2027 = 2027;

    public static final int CODE_3000 = 3000;

    public static final int CODE_3001 = 3001;

    public static final int CODE_3002 = 3002;

    public static final int CODE_2028 = 2028;

    public static final int CODE_2029 = 2029;

    public static final int CODE_2032 = 2032;


    public static final String SUCCESS_TEXT = "SUCCESS";


    /**
     * Intent extra key, always set to true, on the intent that reopens HomeActivity or
     * MHomeActivity when a session code arrives for a caller that is neither of those activities.
     */
    private static final String LOGIN_TAG = "login";

    /**
     * Overwritten by every request method except the bitmap loaders just before its call is built,
     * so it refers to the Context of the most recently started request, not necessarily to the one
     * whose reply is being handled; showMessage is its only reader in this class.
     */
    private static Context currentContext;

    public static final int CODE_300 = 300;

    public static final int CODE_301 = 301;

    public static final int CODE_302 = 302;

    public static final int CODE_303 = 303;

    public static final int CODE_399 = 399;

    public static final int CODE_400 = 400;

    public static final int CODE_401 = 401;

    public static final int CODE_402 = 402;

    public static final int CODE_403 = 403;

    public static final int CODE_404 = 404;

    public static final int CODE_405 = 405;
    public static final int CODE_466 = 466;
    public static final int CODE_465 = 465;
    public static final int CODE_456 = 456;
    public static final int CODE_455 = 455;
    public static final int CODE_458 = 458;
    public static final int CODE_459 = 459;
    public static final int CODE_460 = 460;
    public static final int CODE_461 = 461;
    public static final int CODE_462 = 462;
    public static final int CODE_463 = 463;
    public static final int CODE_405_ALT = 405;

    /**
     * Instance method reading the static currentContext: an Activity gets a MessageDialog showing
     * both title and message, any other Context gets only a toast of the title, and a null context
     * shows nothing. Because it is not static it can only run on an instance of this class.
     */
    private void showMessage(String title, String message) {
        if (currentContext != null) {
            if (currentContext instanceof Activity) {
                MessageDialog dialog = new MessageDialog(currentContext, R.style.Translucent_NoTitle, title, message);
                dialog.show();
            } else {
                ToastUtils.showToast(currentContext, title);
            }

        }
    }

//判断请求多久时间
    private static void logRequestTime(boolean isRequest, String url) {
        // Timing lines are written only when AppUtils.debugFlag is set; otherwise the method
        // returns before any formatting work is done.
        if (!AppUtils.debugFlag) {
            return;
        }

        new Date().getTime();
        // The pattern writes the time of day as six digits with no separators, so a request sent
        // at 09:30:05 is logged with 093005 after the date part.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HHmmss");
        String requestStartTime = simpleDateFormat.format(new Date());
        // The log tag embeds the URL with "<rqs" for the send and "<rsp" for the reply, so
        // filtering on one URL pairs the two timestamps and their difference gives the round trip
        // at one-second resolution.
        if (isRequest) {
            Log.i("time>" + url + "<rqs", requestStartTime);

        } else {
            Log.i("time>" + url + "<rsp", requestStartTime);
        }

    }

    /**
     * Writes AppConfig.VERSION into the JSON object held under "val", mutating and returning the
     * caller's own map. Example: val {"id":5} becomes {"id":5,"version":VERSION}; a missing or
     * empty val becomes {"version":VERSION}. The map itself must not be null, since get is called
     * on it first.
     */
    private static Map<String, String> addVersionParam(Map<String, String> param) {
        String vailsStr = param.get("val");
        try {
            if (!StringUtil.isNullOrEmpty(vailsStr)) {
                // A val that is not JSON object text throws JSONException here; the catch below
                // then returns the map with val unchanged, so that request goes out without a
                // version field.
                JSONObject jsonObj = new JSONObject(vailsStr);
                jsonObj.put("version", AppConfig.VERSION);
                param.put("val", jsonObj.toString());
            } else {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("version", AppConfig.VERSION);
                param.put("val", jsonObj.toString());
            }
            return param;
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return param;
    }

    /**
     * Counterpart of addVersionParam for Object-valued maps: val is serialized with JsonUtils, the
     * version is added, the resulting JSON text is stored back into the caller's params map, and
     * only then is every entry copied as toString() into a fresh String map.
     */
    private static Map<String, String> toStringParams(Map<String, Object> params) {
        Map<String, String> map = new HashMap<>();

        Object s = params.get("val");

        try {
            if (s != null) {
                // JsonUtils.serialize must produce JSON object text; an array or scalar throws
                // JSONException, and the catch returns the still-empty map, so the POST built from
                // it carries no form fields at all.
                JSONObject jsonObject = new JSONObject(JsonUtils.serialize(s));
                jsonObject.put("version", AppConfig.VERSION);
                params.put("val", jsonObject.toString());
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("version", AppConfig.VERSION);
                params.put("val", jsonObject.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return map;
        }

        // toString() is called on each value, so every entry in params must be non-null; a null
        // value throws NullPointerException before any request is built.
        for (String item : params.keySet()) {
            map.put(item, params.get(item).toString());
        }
        return map;
    }

    /**
     * POST for a fragment with an explicit callback: it shows the loading dialog, sends the form,
     * and on reply does nothing but hide the dialog if the fragment has been detached. The
     * five-code table applies, and codes outside it only toast the server message without reaching
     * networkCallback.
     */
    public static void postFormFragment(final Fragment fragment, final NetworkCallback networkCallback, String url, int what, Map<String, String> params) {
        // The dialog needs a live Context, so a fragment with none skips it; fragment itself must
        // still be non-null, because getActivity() is called on it further down without a check.
        if (fragment != null && fragment.getContext() != null) {
            LoadingDialog.showLoading(fragment.getContext(), fragment.getContext().getString(R.string.jiazaizhong_kh6));
        }


        // params is changed in place, so after this call the caller's map holds the JSON val
        // including the version.
        Map<String, String> param = addVersionParam(params);


        final String reqURL = url;
        // Each map entry becomes one form field, in the map's iteration order.
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(reqURL);
        for (String e : param.keySet()) {
            postFormBuilder.addParams(e, param.get(e));
        }

        // Set before execute so the shared field points at this fragment's activity while the call
        // is in flight.
        currentContext = fragment.getActivity();


        logRequestTime(true, reqURL);
        final int currentRequestWhat = what;
        // Tagging with the hosting activity lets OkHttpUtils cancel this call together with the
        // other calls made from that activity by the same tag.
        postFormBuilder.tag(fragment.getActivity()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (e != null) {
                    e.printStackTrace();
                }

                LoadingDialog.hideLoading();
                // Chooses the toast text: wangluowei_vs2 when isNetworkAvailable reports no active
                // network, jiazaishi_mo3 otherwise; the callback is informed in both cases.
                if (!isNetworkAvailable(fragment.getActivity())) {
                    ToastUtils.showToast(fragment.getActivity(), AppUtils.appContext.getString(R.string.wangluowei_vs2));
                } else {
                    ToastUtils.showToast(fragment.getActivity(), AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                }

                // networkFailure receives the OkHttp Call on transport errors but the exception
                // message String on parse failures below, so an implementation sees two kinds of
                // second argument for the same what.
                networkCallback.networkFailure(currentRequestWhat, call);
            }

            @Override
            public void onResponse(String response, int id) {
                logRequestTime(false, reqURL);
                Logger.d(response);

                // A response that arrives after the fragment is detached is dropped here with no
                // callback at all, so the caller never hears about it. The loading dialog is
                // hidden before returning, so it does not stay on screen.
                if (fragment.isDetached()) {
                    LoadingDialog.hideLoading();
                    return;
                }


                try {
                    // Hidden first inside the try so that a reply which then fails to parse still
                    // removes the dialog before the JSONException reaches the catch.
                    LoadingDialog.hideLoading();
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws when "code" or "message" is absent, which routes the reply
                    // to networkFailure with the exception text instead of any branch below.
                    String code = jsonObject.getString("code");
                    final String msg = jsonObject.getString("message");

                    int i;
                    // Maps the code text to a small index so the second switch can group cases; an
                    // unlisted code such as "300" gets -1 and lands in the default branch.
                    switch (code) {
                        case "100":
                            i = 0;
                            break;
                        case "400":
                            i = 1;
                            break;
                        case "402":
                            i = 2;
                            break;
                        case "200":
                            i = 3;
                            break;
                        case "119":
                            i = 4;
                            break;
                        default:
                            i = -1;
                            break;
                    }
                    switch (i) {

                        case 0:
                        case 1:
                        case 2:
                            // 400、402 只回传状态码，其余回传整个响应
                            if (!code.equals("400") && !code.equals("402")) {
                                networkCallback.networkSuccess(currentRequestWhat, response);
                            } else {
                                networkCallback.networkSuccess(currentRequestWhat, code);
                            }
                            break;
                        // Session codes "200" and "119": the server message is toasted first, then
                        // stored keys are cleared and the user is moved to another screen chosen
                        // by the type of the host activity.
                        case 3:
                        case 4:
                            ToastUtils.showToast(fragment.getActivity(), msg);
                            // Hosts of type HomeActivity or MHomeActivity both clear the two
                            // preferences and AppUtils.channelCode and deviceToken, open
                            // LoginActivity and finish themselves, so back navigation does not
                            // return to the old screen.
                            if (fragment.getActivity() instanceof HomeActivity) {

                                PreferenceUtils.put(fragment.getActivity(), "p_skey", null);
                                PreferenceUtils.put(fragment.getActivity(), "p_mskey", null);
                                AppUtils.channelCode = null;
                                AppUtils.deviceToken = null;
                                Intent intent = new Intent(fragment.getContext(), LoginActivity.class);
                                fragment.getActivity().startActivity(intent);
                                fragment.getActivity().finish();
                            } else if (fragment.getActivity() instanceof MHomeActivity) {
                                PreferenceUtils.put(fragment.getActivity(), "p_skey", null);
                                PreferenceUtils.put(fragment.getActivity(), "p_mskey", null);
                                AppUtils.channelCode = null;
                                AppUtils.deviceToken = null;
                                Intent intent = new Intent(fragment.getContext(), LoginActivity.class);
                                fragment.getActivity().startActivity(intent);
                                fragment.getActivity().finish();
                            } else {
                                // Any other host clears only the two preferences at first;
                                // channelCode is tested before deviceToken. Example: channelCode
                                // "x" with deviceToken "y" opens HomeActivity; channelCode null
                                // with deviceToken "y" opens MHomeActivity; both null opens
                                // nothing and leaves the current screen in place.
                                PreferenceUtils.put(fragment.getActivity(), "p_skey", null);
                                PreferenceUtils.put(fragment.getActivity(), "p_mskey", null);

                                // The new home screen is started on top of the current activity,
                                // which is not finished, and the login extra tells it to handle
                                // the session reset.
                                if (fragment.getContext() != null && AppUtils.channelCode != null) {
                                    AppUtils.channelCode = null;
                                    AppUtils.deviceToken = null;
                                    Intent intent = new Intent(fragment.getContext(), HomeActivity.class);
                                    intent.putExtra(LOGIN_TAG, true);
                                    fragment.getActivity().startActivity(intent);
                                } else if (fragment.getContext() != null && AppUtils.deviceToken != null) {
                                    AppUtils.channelCode = null;
                                    AppUtils.deviceToken = null;
                                    Intent intent = new Intent(fragment.getContext(), MHomeActivity.class);
                                    intent.putExtra(LOGIN_TAG, true);
                                    fragment.getActivity().startActivity(intent);
                                }

                            }


                            break;
                        default:
                            // Codes outside the table stop at this toast; no callback method runs
                            // for them.
                            ToastUtils.showToast(fragment.getActivity(), msg);
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached for malformed JSON or a missing "code" or "message"; the dialog was
                    // already hidden above.
                    networkCallback.networkFailure(currentRequestWhat, e.getMessage());
                }
            }

        });
    }

    /**
     * Same dispatch as postFormFragment but bound to an Activity, which is used for the tag, the
     * toasts and navigation. No loading dialog is shown here, only hidden, so callers wanting one
     * show it before calling.
     */
    public static void postFormActivity(final Activity activity, final NetworkCallback networkCallback, String url, int what, Map<String, String> params) {
        // The caller's map receives the version field in place, as in the other post variants.
        Map<String, String> param = addVersionParam(params);


        final String reqURL = url;
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(reqURL);
        for (String e : param.keySet()) {
            postFormBuilder.addParams(e, param.get(e));
        }

        // The activity becomes the shared currentContext until the next request replaces it.
        currentContext = activity;


        logRequestTime(true, reqURL);
        final int currentRequestWhat = what;
        postFormBuilder.tag(activity).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (e != null) {
                    e.printStackTrace();
                }

                LoadingDialog.hideLoading();
                // isNetworkAvailable takes the activity directly; a null activity makes it return
                // false, which selects the offline text.
                if (!isNetworkAvailable(activity)) {
                    ToastUtils.showToast(activity, AppUtils.appContext.getString(R.string.wangluowei_vs2));
                } else {
                    ToastUtils.showToast(activity, AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                }

                networkCallback.networkFailure(currentRequestWhat, call);
            }

            @Override
            public void onResponse(String response, int id) {
                logRequestTime(false, reqURL);

                Logger.d(response);


                // A reply arriving while the activity is finishing returns here, before
                // hideLoading and before any callback or navigation.
                if (activity.isFinishing()) {
                    return;
                }


                try {
                    LoadingDialog.hideLoading();
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    final String msg = jsonObject.getString("message");

                    int i;
                    switch (code) {
                        case "100":
                            i = 0;
                            break;
                        case "400":
                            i = 1;
                            break;
                        case "402":
                            i = 2;
                            break;
                        case "200":
                            i = 3;
                            break;
                        case "119":
                            i = 4;
                            break;
                        default:
                            i = -1;
                            break;
                    }
                    switch (i) {
                        case 0:
                        case 1:
                        case 2:
                            // A "100" reply hands the whole body to networkSuccess, while "400"
                            // and "402" hand only the code text, for example networkSuccess(what,
                            // "402"), so the callback must tell the two shapes apart.
                            if (!code.equals("400") && !code.equals("402")) {
                                networkCallback.networkSuccess(currentRequestWhat, response);
                            } else {
                                networkCallback.networkSuccess(currentRequestWhat, code);
                            }
                            break;
                        case 3:
                        case 4:

                            ToastUtils.showToast(activity, msg);
                            // The host type decides the route: both home activities go to
                            // LoginActivity and close, any other activity reopens a home screen
                            // with the login extra.
                            if (activity instanceof HomeActivity) {
                                PreferenceUtils.put(activity, "p_skey", null);
                                PreferenceUtils.put(activity, "p_mskey", null);
                                AppUtils.channelCode = null;
                                AppUtils.deviceToken = null;

                                Intent intent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(intent);

                                activity.finish();

                            } else if (activity instanceof MHomeActivity) {

                                PreferenceUtils.put(activity, "p_skey", null);
                                PreferenceUtils.put(activity, "p_mskey", null);
                                AppUtils.channelCode = null;
                                AppUtils.deviceToken = null;

                                Intent intent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(intent);

                                activity.finish();
                            } else {
                                PreferenceUtils.put(activity, "p_skey", null);
                                PreferenceUtils.put(activity, "p_mskey", null);

                                // activity is already dereferenced above, so the choice rests on
                                // which AppUtils field is set, with channelCode taking priority
                                // over deviceToken.
                                if (activity != null && AppUtils.channelCode != null) {
                                    AppUtils.channelCode = null;
                                    AppUtils.deviceToken = null;
                                    Intent intent = new Intent(activity, HomeActivity.class);
                                    intent.putExtra(LOGIN_TAG, true);
                                    activity.startActivity(intent);
                                } else if (activity != null && AppUtils.deviceToken != null) {
                                    AppUtils.channelCode = null;
                                    AppUtils.deviceToken = null;
                                    Intent intent = new Intent(activity, MHomeActivity.class);
                                    intent.putExtra(LOGIN_TAG, true);
                                    activity.startActivity(intent);
                                }

                            }
                            break;
                        default:
                            // Unlisted codes only show the message; networkCallback is not called.
                            ToastUtils.showToast(activity, msg);

                            break;
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures pass the exception message, not the Call, to networkFailure.
                    networkCallback.networkFailure(currentRequestWhat, e.getMessage());
                }

            }

        });

    }

    /**
     * Variant for any Context with an Object-valued map: values go through toStringParams, so a
     * non-String val is serialized to JSON first. The finishing check applies only when context is
     * an Activity; any other context has its reply handled without a liveness check.
     */
    public static void postContext(final Context context, final NetworkCallback networkCallback, String url, int what, Map<String, Object> params) {
        // If toStringParams hits a JSONException it returns an empty map, and the POST below then
        // carries no fields.
        Map<String, String> param = toStringParams(params);

        final String reqURL = url;
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(reqURL);
        for (String e : param.keySet()) {
            postFormBuilder.addParams(e, param.get(e));
        }

        // The context is kept in the shared field even when it is not an Activity, in which case
        // showMessage falls back to a toast.
        currentContext = context;


        logRequestTime(true, reqURL);

        final int currentRequestWhat = what;
        // The call is tagged with the context whatever its type, unlike the Simple, Checked,
        // PassThrough and MapParams variants, which tag only Activity contexts.
        postFormBuilder.tag(context).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (e != null) {
                    e.printStackTrace();
                }

                LoadingDialog.hideLoading();
                // The captured context is used for the toast even if it is not an Activity; a null
                // context makes isNetworkAvailable return false and selects the offline text.
                if (!isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.wangluowei_vs2));
                } else {
                    ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                }

                networkCallback.networkFailure(currentRequestWhat, call);
            }

            @Override
            public void onResponse(String response, int id) {
                logRequestTime(false, reqURL);

                Logger.d(response);

                // Only an Activity can be finishing, so other contexts skip this guard entirely.
                if (context instanceof Activity) {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }

                }

                try {
                    // Hiding precedes parsing so the dialog goes away on every reply that passes
                    // the guard above.
                    LoadingDialog.hideLoading();
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    final String msg = jsonObject.getString("message");

                    int i;
                    switch (code) {
                        case "100":
                            i = 0;
                            break;
                        case "400":
                            i = 1;
                            break;
                        case "402":
                            i = 2;
                            break;
                        case "200":
                            i = 3;
                            break;
                        case "119":
                            i = 4;
                            break;
                        default:
                            i = -1;
                            break;
                    }
                    switch (i) {


                        case 0:
                        case 1:
                        case 2:

                            if (!code.equals("400") && !code.equals("402")) {
                                networkCallback.networkSuccess(currentRequestWhat, response);
                            } else {
                                networkCallback.networkSuccess(currentRequestWhat, code);
                            }
                            break;
                        case 3:
                        case 4:

                            ToastUtils.showToast(context, msg);
                            // The instanceof tests let the later casts to HomeActivity or
                            // MHomeActivity call finish() on the right type after LoginActivity
                            // has been started.
                            if (context instanceof HomeActivity) {

                                PreferenceUtils.put(context, "p_skey", null);
                                PreferenceUtils.put(context, "p_mskey", null);
                                AppUtils.channelCode = null;
                                AppUtils.deviceToken = null;

                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);

                                ((HomeActivity) context).finish();
                            } else if (context instanceof MHomeActivity) {
                                PreferenceUtils.put(context, "p_skey", null);
                                PreferenceUtils.put(context, "p_mskey", null);
                                AppUtils.channelCode = null;
                                AppUtils.deviceToken = null;


                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);

                                ((MHomeActivity) context).finish();
                            } else {
                                PreferenceUtils.put(context, "p_skey", null);
                                PreferenceUtils.put(context, "p_mskey", null);

                                // For a context that is neither home activity, channelCode is
                                // tested first; if both AppUtils fields are null, only the
                                // preferences are cleared and no screen is opened.
                                if (context != null && AppUtils.channelCode != null) {
                                    AppUtils.channelCode = null;
                                    AppUtils.deviceToken = null;

                                    Intent intent = new Intent(context, HomeActivity.class);
                                    intent.putExtra(LOGIN_TAG, true);
                                    context.startActivity(intent);
                                } else if (context != null && AppUtils.deviceToken != null) {
                                    AppUtils.channelCode = null;
                                    AppUtils.deviceToken = null;
                                    Intent intent = new Intent(context, MHomeActivity.class);
                                    intent.putExtra(LOGIN_TAG, true);
                                    context.startActivity(intent);
                                }

                            }


                            break;
                        default:

                            // Unlisted codes are shown to the user only, with no callback.
                            ToastUtils.showToast(context, msg);


                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // As in the other variants, a JSON problem becomes networkFailure with the
                    // exception message.
                    networkCallback.networkFailure(currentRequestWhat, e.getMessage());
                }

            }

        });
    }

    /**
     * Fragment variant whose callback is the fragment itself; the cast below throws
     * ClassCastException for a fragment that does not implement NetworkCallback. Unlike
     * postFormFragment it shows no dialog, checks visibility rather than detachment, and reports
     * unlisted codes through networkFailure as well as a toast.
     */
    public static void postFragment(final Fragment fragment, String url, int what, Map<String, String> params) {
        // Version merging happens before the cast, so the caller's map is already changed if the
        // cast then fails.
        Map<String, String> param = addVersionParam(params);

        // The callback is resolved once here and captured by the anonymous StringCallback below.
        final NetworkCallback networkCallback = (NetworkCallback) fragment;

        final String reqURL = url;
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(reqURL);
        for (String e : param.keySet()) {
            postFormBuilder.addParams(e, param.get(e));
        }

        // getActivity() may be null for a fragment not attached to an activity; the same value is
        // used as tag and toast context.
        currentContext = fragment.getActivity();

        logRequestTime(true, reqURL);

        final int currentRequestWhat = what;
        postFormBuilder.tag(fragment.getActivity()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (e != null) {
                    e.printStackTrace();
                }

                LoadingDialog.hideLoading();
                if (!isNetworkAvailable(fragment.getActivity())) {
                    ToastUtils.showToast(fragment.getActivity(), AppUtils.appContext.getString(R.string.wangluowei_vs2));
                } else {
                    ToastUtils.showToast(fragment.getActivity(), AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                }

                networkCallback.networkFailure(currentRequestWhat, call);
            }

            @Override
            public void onResponse(String response, int id) {
                logRequestTime(false, reqURL);


                // android.util.Log writes the raw body under tag "TAG" regardless of
                // AppUtils.debugFlag, in addition to the Logger output.
                Log.i("TAG", "--->>>response:" + response);
                Logger.d(response);


                // 不可见时只有 MeFragment 继续处理响应
                if (!fragment.isVisible()) {
                    // hideLoading runs before the MeFragment test, so the dialog is removed even
                    // for a reply that is then dropped.
                    LoadingDialog.hideLoading();
                    if (!(fragment instanceof MeFragment)) {
                        return;
                    }
                }

                try {
                    LoadingDialog.hideLoading();
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    final String msg = jsonObject.getString("message");

                    int i;
                    switch (code) {
                        case "100":
                            i = 0;
                            break;
                        case "400":
                            i = 1;
                            break;
                        case "402":
                            i = 2;
                            break;
                        case "200":
                            i = 3;
                            break;
                        case "119":
                            i = 4;
                            break;
                        default:
                            i = -1;
                            break;
                    }
                    switch (i) {
                        case 0:
                        case 1:
                        case 2:
                            // "100" passes the whole body; "400" and "402" pass only their code
                            // text to networkSuccess.
                            if (!code.equals("400") && !code.equals("402")) {
                                networkCallback.networkSuccess(currentRequestWhat, response);
                            } else {
                                networkCallback.networkSuccess(currentRequestWhat, code);
                            }
                            break;
                        case 3:
                        case 4:

                            ToastUtils.showToast(fragment.getActivity(), msg);
                            // Route chosen by the hosting activity's type, as in postFormFragment:
                            // home activities go to LoginActivity and finish, anything else
                            // reopens a home screen with the login extra.
                            if (fragment.getActivity() instanceof HomeActivity) {

                                PreferenceUtils.put(fragment.getActivity(), "p_skey", null);
                                PreferenceUtils.put(fragment.getActivity(), "p_mskey", null);
                                AppUtils.channelCode = null;
                                AppUtils.deviceToken = null;

                                Intent intent = new Intent(fragment.getContext(), LoginActivity.class);
                                fragment.getActivity().startActivity(intent);

                                fragment.getActivity().finish();
                            } else if (fragment.getActivity() instanceof MHomeActivity) {
                                PreferenceUtils.put(fragment.getActivity(), "p_skey", null);
                                PreferenceUtils.put(fragment.getActivity(), "p_mskey", null);
                                AppUtils.channelCode = null;
                                AppUtils.deviceToken = null;

                                Intent intent = new Intent(fragment.getContext(), LoginActivity.class);
                                fragment.getActivity().startActivity(intent);

                                fragment.getActivity().finish();
                            } else {
                                PreferenceUtils.put(fragment.getActivity(), "p_skey", null);
                                PreferenceUtils.put(fragment.getActivity(), "p_mskey", null);

                                // channelCode is checked before deviceToken, and both are nulled
                                // whichever branch runs; if neither is set, nothing is started.
                                if (fragment.getContext() != null && AppUtils.channelCode != null) {
                                    AppUtils.channelCode = null;
                                    AppUtils.deviceToken = null;

                                    Intent intent = new Intent(fragment.getContext(), HomeActivity.class);
                                    intent.putExtra(LOGIN_TAG, true);
                                    fragment.getActivity().startActivity(intent);
                                } else if (fragment.getContext() != null && AppUtils.deviceToken != null) {
                                    AppUtils.channelCode = null;
                                    AppUtils.deviceToken = null;

                                    Intent intent = new Intent(fragment.getContext(), MHomeActivity.class);
                                    intent.putExtra(LOGIN_TAG, true);
                                    fragment.getActivity().startActivity(intent);
                                }

                            }

                            break;
                        default:
                            // Here an unlisted code is reported both ways: networkFailure receives
                            // the server message text, and the same text is toasted.
                            networkCallback.networkFailure(currentRequestWhat, msg);

                            ToastUtils.showToast(fragment.getActivity(), msg);
                            break;
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply without "code" or "message" lands here because getString is used.
                    networkCallback.networkFailure(currentRequestWhat, e.getMessage());
                }

            }

        });

    }


    /**
     * Context variant whose callback is the context itself, with a narrower code table: only
     * "100", "200" and "119" are recognised, so "400" and "402" fall to the default branch and
     * only toast. "message" is read with optString, so a reply without it gives an empty toast
     * text instead of a parse failure.
     */
    public static void postContextSimple(final Context context, String url, int what, Map<String, String> params) {
        Map<String, String> param = addVersionParam(params);

        // A context that does not implement NetworkCallback throws ClassCastException here, after
        // the caller's map already holds the version field.
        NetworkCallback networkCallback = (NetworkCallback) context;

        // Logs the form map after the version has been merged into val.
        Logger.d(param.toString());
        boolean activity;

        // The flag decides both whether the call is tagged and whether the finishing check runs;
        // non-Activity contexts are sent untagged.
        if (context instanceof Activity) {
            activity = true;
        } else {
            activity = false;
        }
        // Final copies so the anonymous callback below can capture these values.
        final NetworkCallback networkCallback2 = networkCallback;
        final boolean activity2 = activity;
        final String reqURL = url;
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(reqURL);
        for (String e : param.keySet()) {
            postFormBuilder.addParams(e, param.get(e));
        }

        currentContext = context;
        if (activity2) {
            postFormBuilder.tag((Activity) context);
        }
        logRequestTime(true, reqURL);
        final int currentRequestWhat = what;
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (e != null) {
                    e.printStackTrace();
                }

                LoadingDialog.hideLoading();
                // isNetworkAvailable selects the offline text when no active network is reported,
                // the general load-failure text otherwise.
                if (!isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.wangluowei_vs2));
                } else {
                    ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                }
                networkCallback2.networkFailure(currentRequestWhat, call);
            }

            @Override
            public void onResponse(String response, int id) {
                logRequestTime(false, reqURL);
                Logger.d(response);

                // && short-circuits, so the cast to Activity runs only when activity2 is true.
                if (activity2 && ((Activity) context).isFinishing()) {
                    return;
                }


                try {
                    LoadingDialog.hideLoading();
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // optString returns an empty string for a missing key, so only a missing
                    // "code" can still throw JSONException here.
                    final String msg = jsonObject.optString("message");

                    int i;
                    switch (code) {
                        case "100":
                            i = 0;
                            break;
                        case "200":
                            i = 1;
                            break;
                        case "119":
                            i = 2;
                            break;
                        default:
                            i = -1;
                            break;
                    }
                    switch (i) {
                        case 0:
                            // Only "100" reaches networkSuccess, always with the full body.
                            networkCallback2.networkSuccess(currentRequestWhat, response);
                            break;
                        case 1:
                        case 2:

                            ToastUtils.showToast(context, msg);
                            if (context instanceof HomeActivity) {
                                PreferenceUtils.put(context, "p_skey", null);
                                PreferenceUtils.put(context, "p_mskey", null);
                                AppUtils.channelCode = null;
                                AppUtils.deviceToken = null;

                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                ((HomeActivity) context).finish();
                            } else if (context instanceof MHomeActivity) {
                                PreferenceUtils.put(context, "p_skey", null);
                                PreferenceUtils.put(context, "p_mskey", null);
                                AppUtils.channelCode = null;
                                AppUtils.deviceToken = null;
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                ((MHomeActivity) context).finish();
                            } else {
                                PreferenceUtils.put(context, "p_skey", null);
                                PreferenceUtils.put(context, "p_mskey", null);

                                // No null check on context here, unlike postContext; channelCode
                                // still wins over deviceToken when both are set, and neither set
                                // means no screen is opened.
                                if (AppUtils.channelCode != null) {
                                    AppUtils.channelCode = null;
                                    AppUtils.deviceToken = null;
                                    Intent intent = new Intent(context, HomeActivity.class);
                                    intent.putExtra(LOGIN_TAG, true);
                                    context.startActivity(intent);
                                } else if (AppUtils.deviceToken != null) {
                                    AppUtils.channelCode = null;
                                    AppUtils.deviceToken = null;

                                    Intent intent = new Intent(context, MHomeActivity.class);
                                    intent.putExtra(LOGIN_TAG, true);
                                    context.startActivity(intent);
                                }

                            }


                            break;
                        default:

                            // Unlisted codes, "400" and "402" among them, end at this toast with
                            // no callback.
                            ToastUtils.showToast(context, msg);


                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only a missing "code" or malformed JSON reaches this failure path, since
                    // "message" is optional here.
                    networkCallback2.networkFailure(currentRequestWhat, e.getMessage());
                }

            }

        });

    }


    /**
     * Same as postContextSimple except for the default branch, which also calls networkFailure
     * with the message, so codes outside the three-code table reach the callback as failures.
     */
    public static void postContextChecked(final Context context, String url, int what, Map<String, String> params) {
        Map<String, String> param = addVersionParam(params);

        // The cast runs after addVersionParam, so the caller's map is modified even if this
        // throws.
        final NetworkCallback networkCallback = (NetworkCallback) context;


        Logger.d(param.toString());
        boolean activity;

        if (context instanceof Activity) {
            activity = true;
        } else {
            activity = false;
        }
        // Captured flag controls both the tag and the finishing check, as in postContextSimple.
        final boolean activity2 = activity;
        final String reqURL = url;
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(reqURL);
        for (String e : param.keySet()) {
            postFormBuilder.addParams(e, param.get(e));
        }

        currentContext = context;

        if (activity2) {
            postFormBuilder.tag((Activity) context);
        }
        logRequestTime(true, reqURL);

        final int currentRequestWhat = what;
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (e != null) {
                    e.printStackTrace();
                }

                LoadingDialog.hideLoading();
                if (!isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.wangluowei_vs2));
                } else {
                    ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                }

                networkCallback.networkFailure(currentRequestWhat, call);
            }

            @Override
            public void onResponse(String response, int id) {

                logRequestTime(false, reqURL);
                Logger.d(response);

                // A finishing Activity drops the reply before hideLoading and before any callback.
                if (activity2 && ((Activity) context).isFinishing()) {
                    return;
                }


                try {
                    LoadingDialog.hideLoading();
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    final String msg = jsonObject.optString("message");

                    int i;
                    switch (code) {
                        case "100":
                            i = 0;
                            break;
                        case "200":
                            i = 1;
                            break;
                        case "119":
                            i = 2;
                            break;
                        default:
                            i = -1;
                            break;
                    }
                    switch (i) {
                        case 0:
                            // The full body is passed for "100"; no other code reaches
                            // networkSuccess in this variant.
                            networkCallback.networkSuccess(currentRequestWhat, response);
                            break;
                        case 1:
                        case 2:

                            ToastUtils.showToast(context, msg);
                            if (context instanceof HomeActivity) {
                                PreferenceUtils.put(context, "p_skey", null);
                                PreferenceUtils.put(context, "p_mskey", null);
                                AppUtils.channelCode = null;
                                AppUtils.deviceToken = null;

                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                ((HomeActivity) context).finish();
                            } else if (context instanceof MHomeActivity) {
                                PreferenceUtils.put(context, "p_skey", null);
                                PreferenceUtils.put(context, "p_mskey", null);
                                AppUtils.channelCode = null;
                                AppUtils.deviceToken = null;
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                ((MHomeActivity) context).finish();
                            } else {
                                PreferenceUtils.put(context, "p_skey", null);
                                PreferenceUtils.put(context, "p_mskey", null);

                                // channelCode is tested before deviceToken; both are nulled in
                                // either branch.
                                if (AppUtils.channelCode != null) {
                                    AppUtils.channelCode = null;
                                    AppUtils.deviceToken = null;
                                    Intent intent = new Intent(context, HomeActivity.class);
                                    intent.putExtra(LOGIN_TAG, true);
                                    context.startActivity(intent);
                                } else if (AppUtils.deviceToken != null) {
                                    AppUtils.channelCode = null;
                                    AppUtils.deviceToken = null;

                                    Intent intent = new Intent(context, MHomeActivity.class);
                                    intent.putExtra(LOGIN_TAG, true);
                                    context.startActivity(intent);
                                }

                            }


                            break;
                        default:
                            // msg comes from optString and can be empty, so networkFailure may
                            // receive "" for a reply without a message.
                            networkCallback.networkFailure(currentRequestWhat, msg);

                            ToastUtils.showToast(context, msg);


                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON or a missing "code" arrives here with the exception message.
                    networkCallback.networkFailure(currentRequestWhat, e.getMessage());
                }

            }

        });

    }


    /**
     * Same request path as postContextSimple, but unlisted codes are also passed to networkSuccess
     * with the full body, so the callback must read "code" itself to tell "100" from codes such as
     * "400".
     */
    public static void postContextPassThrough(final Context context, String url, int what, Map<String, String> params) {
        // The cast runs before the params are touched, so a context without NetworkCallback throws
        // before the caller's map receives the version field.
        final NetworkCallback networkCallback = (NetworkCallback) context;

        Map<String, String> param = addVersionParam(params);


        Logger.d(param.toString());
        boolean activity;

        if (context instanceof Activity) {
            activity = true;
        } else {
            activity = false;
        }
        // Captured copy of the Activity test used for tagging and for the finishing guard.
        final boolean activity2 = activity;
        final String reqURL = url;
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(reqURL);
        for (String e : param.keySet()) {
            postFormBuilder.addParams(e, param.get(e));
        }

        currentContext = context;

        if (activity2) {
            postFormBuilder.tag((Activity) context);
        }
        logRequestTime(true, reqURL);

        final int currentRequestWhat = what;
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (e != null) {
                    e.printStackTrace();
                }

                LoadingDialog.hideLoading();
                if (!isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.wangluowei_vs2));
                } else {
                    ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                }

                networkCallback.networkFailure(currentRequestWhat, call);
            }

            @Override
            public void onResponse(String response, int id) {

                logRequestTime(false, reqURL);
                Logger.d(response);

                // The finishing guard applies only to Activity contexts, and returns before
                // hideLoading.
                if (activity2 && ((Activity) context).isFinishing()) {
                    return;
                }


                try {
                    LoadingDialog.hideLoading();
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    final String msg = jsonObject.optString("message");

                    int i;
                    switch (code) {
                        case "100":
                            i = 0;
                            break;
                        case "200":
                            i = 1;
                            break;
                        case "119":
                            i = 2;
                            break;
                        default:
                            i = -1;
                            break;
                    }
                    switch (i) {
                        case 0:
                            // Both this branch and the default pass the full body, so
                            // networkSuccess alone does not show whether the code was "100".
                            networkCallback.networkSuccess(currentRequestWhat, response);
                            break;
                        case 1:
                        case 2:

                            ToastUtils.showToast(context, msg);
                            if (context instanceof HomeActivity) {
                                PreferenceUtils.put(context, "p_skey", null);
                                PreferenceUtils.put(context, "p_mskey", null);
                                AppUtils.channelCode = null;
                                AppUtils.deviceToken = null;

                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                ((HomeActivity) context).finish();
                            } else if (context instanceof MHomeActivity) {
                                PreferenceUtils.put(context, "p_skey", null);
                                PreferenceUtils.put(context, "p_mskey", null);
                                AppUtils.channelCode = null;
                                AppUtils.deviceToken = null;
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                ((MHomeActivity) context).finish();
                            } else {
                                PreferenceUtils.put(context, "p_skey", null);
                                PreferenceUtils.put(context, "p_mskey", null);

                                // channelCode takes priority over deviceToken; if neither is set,
                                // only the preferences are cleared.
                                if (AppUtils.channelCode != null) {
                                    AppUtils.channelCode = null;
                                    AppUtils.deviceToken = null;
                                    Intent intent = new Intent(context, HomeActivity.class);
                                    intent.putExtra(LOGIN_TAG, true);
                                    context.startActivity(intent);
                                } else if (AppUtils.deviceToken != null) {
                                    AppUtils.channelCode = null;
                                    AppUtils.deviceToken = null;

                                    Intent intent = new Intent(context, MHomeActivity.class);
                                    intent.putExtra(LOGIN_TAG, true);
                                    context.startActivity(intent);
                                }

                            }


                            break;
                        default:
                            // 其他状态码也把整个响应交给回调
                            networkCallback.networkSuccess(currentRequestWhat, response);
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only JSON that cannot be parsed or lacks "code" reaches networkFailure in
                    // this variant.
                    networkCallback.networkFailure(currentRequestWhat, e.getMessage());
                }

            }

        });

    }


    /**
     * Context variant with an explicit callback and the full five-code table, but with no
     * finishing check and no clearing of stored keys or AppUtils fields on session codes: "200"
     * and "119" only toast and navigate.
     */
    public static void postMapParams(final Context context, final NetworkCallback networkCallback, String url, int what, Map<String, String> params) {
        // Logged under the "params" tag before addVersionParam, so the log shows val without the
        // version field.
        Logger.t("params").d(params.toString());
        Map<String, String> param = addVersionParam(params);


        boolean activity;

        if (context instanceof Activity) {
            activity = true;

        } else {
            activity = false;
        }
        // The flag here only decides whether the call is tagged; the reply is not guarded by it.
        final boolean activity2 = activity;
        final String reqURL = url;
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(reqURL);
        for (String e : param.keySet()) {
            postFormBuilder.addParams(e, param.get(e));
        }

        currentContext = context;
        if (activity2) {
            postFormBuilder.tag((Activity) context);
        }
        logRequestTime(true, reqURL);

        final int currentRequestWhat = what;
        // With no isFinishing test, the reply is processed and may start activities even while the
        // caller is closing.
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (e != null) {
                    e.printStackTrace();
                }

                LoadingDialog.hideLoading();
                if (!isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.wangluowei_vs2));
                } else {
                    ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                }

                networkCallback.networkFailure(currentRequestWhat, call);
            }

            @Override
            public void onResponse(String response, int id) {
                logRequestTime(false, reqURL);
                Logger.d(response);


                try {
                    LoadingDialog.hideLoading();
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    final String msg = jsonObject.getString("message");

                    int i;
                    switch (code) {
                        case "100":
                            i = 0;
                            break;
                        case "400":
                            i = 1;
                            break;
                        case "402":
                            i = 2;
                            break;
                        case "200":
                            i = 3;
                            break;
                        case "119":
                            i = 4;
                            break;
                        default:
                            i = -1;
                            break;
                    }
                    switch (i) {
                        case 0:
                        case 1:
                        case 2:
                            // "100" gives the full body, "400" and "402" only their code text.
                            if (!code.equals("400") && !code.equals("402")) {
                                networkCallback.networkSuccess(currentRequestWhat, response);
                            } else {
                                networkCallback.networkSuccess(currentRequestWhat, code);
                            }
                            break;
                        case 3:
                        case 4:

                            ToastUtils.showToast(context, msg);
                            // Home activities open LoginActivity and finish; the preferences and
                            // AppUtils fields are left as they are.
                            if (context instanceof HomeActivity) {

                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                ((HomeActivity) context).finish();
                            } else if (context instanceof MHomeActivity) {
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                ((MHomeActivity) context).finish();
                            } else {
                                // Any other context always opens HomeActivity with the login
                                // extra, whatever AppUtils.channelCode or deviceToken hold.
                                Intent intent = new Intent(context, HomeActivity.class);
                                intent.putExtra(LOGIN_TAG, true);
                                context.startActivity(intent);
                            }

                            break;
                        default:
                            // Unlisted codes go to networkFailure with the server message and are
                            // also toasted.
                            networkCallback.networkFailure(currentRequestWhat, msg);

                            ToastUtils.showToast(context, msg);


                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Missing "code" or "message" or malformed JSON end up here, since getString
                    // is used for both.
                    networkCallback.networkFailure(currentRequestWhat, e.getMessage());
                }

            }

        });

    }


    /**
     * Plain GET with no version parameter and no code parsing: every body delivered to onResponse
     * goes straight to networkSuccess. context must implement NetworkCallback, otherwise the cast
     * throws before the request is built.
     */
    public static void getRequest(final Context context, String url, int what) {
        final NetworkCallback networkCallback = (NetworkCallback) context;

        GetBuilder getBuilder = OkHttpUtils.get().url(url);

        final String reqURL = url;

        currentContext = context;
        // Only Activity contexts are used as tags; other contexts are sent untagged.
        if (context instanceof Activity) {

            getBuilder.tag((Activity) context);
        }
        logRequestTime(true, reqURL);
        final int currentRequestWhat = what;
        getBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (e != null) {
                    e.printStackTrace();
                }

                LoadingDialog.hideLoading();
                if (!isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.wangluowei_vs2));
                } else {
                    ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                }
                // Failures pass the Call to networkFailure, as in the post variants.
                networkCallback.networkFailure(currentRequestWhat, call);
            }

            @Override
            public void onResponse(String response, int id) {
                logRequestTime(false, reqURL);
                Logger.d(response.toString());

                // The success path neither hides the loading dialog nor checks whether an Activity
                // is finishing; only the error path hides the dialog.
                networkCallback.networkSuccess(currentRequestWhat, response);
            }

        });

    }


    /**
     * Returns 0 when mobile data is connected or connecting, else 1 when Wi-Fi is, else 2; a null
     * context or missing ConnectivityManager also gives 2. Mobile is tested first, so a device
     * with both links up reports 0.
     */
    public static int getNetworkType(final Context context) {
        if (context == null) {
            return 2;
        }
        Object serviceName = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager connec = null;
        if (serviceName != null) {
            connec = (ConnectivityManager) serviceName;
        } else {
            return 2;
        }

        NetworkInfo.State mobile = null;
        if (connec != null) {
            // getNetworkInfo returns null for a network type the device does not support, hence
            // the null test before getState.
            NetworkInfo networkInfoM = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfoM != null)
                mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        } else {
            return 2;
        }
        // CONNECTING counts as up, so a link still being established is reported the same as a
        // working one.
        if (mobile != null && (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING)) {
            // mobile
            return 0;
        } else {
            NetworkInfo.State wifi = null;
            NetworkInfo networkInfoW = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfoW != null) {
                wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            }
            // Wi-Fi is only consulted when mobile is absent or neither connected nor connecting.
            if (wifi != null && (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)) {
                // wifi
                return 1;
            } else {
                //none
                return 2;
            }
        }
    }


    /**
     * Looks only at the active network: true when one exists and reports isAvailable, false for a
     * null context, a missing ConnectivityManager or no active network. Being static synchronized,
     * concurrent callers take turns on the class lock.
     */
    public synchronized static boolean isNetworkAvailable(Context context) {
        if(context==null)
            return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo net = cm.getActiveNetworkInfo();
            // A non-null active network that reports not available still yields false.
            return net != null && net.isAvailable();
        }
        return false;
    }


    /**
     * Downloads url as a Bitmap and puts it into imageView; on failure onError does nothing, so
     * the view keeps whatever image it already had.
     */
    public static void loadImageView(final String url,final ImageView imageView) {
        OkHttpUtils.get()//
                .url(url)
                .build()//
                .execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(Bitmap bitmap, int id) {
                        // The decoded bitmap is set as is, with no scaling, caching or size check.
                        imageView.setImageBitmap(bitmap);
                    }
                });
    }


    public static void loadDraweeView(final String url,final SimpleDraweeView draweeView) {
        OkHttpUtils.get()//
                .url(url)
                .build()//
                .execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(Bitmap bitmap, int id) {
                    }
                });
    }


    /**
     * Shared GET for raw bitmaps: the caller's callback receives both outcomes, with no version
     * parameter, tag, logging or loading dialog added.
     */
    public static void loadBitmap(String url, BitmapCallback callback) {
        OkHttpUtils.get()//
                .url(url)
                .build()//
                .execute(callback);
    }


    /**
     * Fetches url through loadBitmap and writes it to path via BitmapSaveUtils; on a failed
     * download nothing is written and nothing is reported to the caller.
     */
    public static void downloadBitmap(String url, final String path) {
        loadBitmap(url, new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Bitmap bitmap, int id) {
                // JPEG is used whatever format the source image had.
                BitmapSaveUtils.saveBitmap(bitmap,path, Bitmap.CompressFormat.JPEG);
            }
        });
    }
}
