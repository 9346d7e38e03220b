/*
 * A tap on an order's packet shows a loading dialog and posts DingHuo receiveAfterPayRed for that
 * order number under request id 414. The activity that issues the request receives the answer.
 */
package com.rs.dhb.redpack;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/** Opens an order's red packet: asks the server (414), whose answer the activity (the callback) shows. */
public class RedPackOpenListener implements View.OnClickListener {
    private final Activity activity;
    private final String orderNum;
    private final ImageView image;

    public RedPackOpenListener(Activity activity, String orderNum, ImageView image) {
        this.activity = activity;
        this.orderNum = orderNum;
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        LoadingDialog.show(activity, "");
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.channelCode);
        params.put("orders_num", orderNum);
        // Same request shape as the app's other calls: controller in "c", action in "a", and the
        // parameters as one JSON string in "val".
        Map<String, String> map = new HashMap<>();
        map.put("c", "DingHuo");
        map.put("a", "receiveAfterPayRed");
        map.put("val", JsonUtils.toJson(params));
        HttpRequestUtils.postContextChecked(activity, C.BaseUrl, 414, map);
    }
}
