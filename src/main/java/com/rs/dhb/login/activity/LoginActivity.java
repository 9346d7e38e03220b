package com.rs.dhb.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rsung.dhbplugin.common.PreferenceUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.toast.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.home.activity.MHomeActivity;

/**
 * 登录: the launcher. Signs in with account and password (c=Login a=login) and keeps the session
 * key as the screens read it: a customer's in pref "p_skey" and AppUtils.channelCode, a
 * salesperson's in pref "p_mskey" and AppUtils.deviceToken; then opens that side's home. A stored
 * key skips the form, except a guest's (a guest comes here to sign in with an account).
 */
public class LoginActivity extends DHBActivity implements NetworkCallback, View.OnClickListener {

    private static final int LOGIN = 901;

    private EditText nameV;
    private EditText passwordV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only "T" counts as a guest; any other value, or none, lets a stored key skip the form.
        if (!"T".equals(PreferenceUtils.getString(this, "is_guest")) && openStoredSession()) {
            return;
        }
        setContentView(R.layout.activity_login);
        nameV = (EditText) findViewById(R.id.login_name);
        passwordV = (EditText) findViewById(R.id.login_password);
        Button loginBtn = (Button) findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);
    }

    /** With a stored key, fills the session from it and opens its home; false when none is stored. */
    private boolean openStoredSession() {
        String skey = PreferenceUtils.getString(this, "p_skey");
        String mskey = PreferenceUtils.getString(this, "p_mskey");
        if (StringUtil.isNullOrEmpty(skey) && StringUtil.isNullOrEmpty(mskey)) {
            return false;
        }
        // Only the login name is restored here; loggedInFlag is set only by a fresh sign-in.
        AppUtils.loginName = PreferenceUtils.getString(this, "login_name");
        // The customer key wins when both are stored: the salesperson side is taken only when
        // p_skey is empty.
        boolean manager = StringUtil.isNullOrEmpty(skey);
        if (manager) {
            AppUtils.deviceToken = mskey;
        } else {
            AppUtils.channelCode = skey;
        }
        openHome(manager);
        return true;
    }

    @Override
    public void onClick(View v) {
        String name = nameV.getText().toString().trim();
        // The password is sent as typed, without trimming, while the name is trimmed.
        String password = passwordV.getText().toString();
        if (!AppUtils.isValidUsername(name)) {
            ToastUtils.show(this, getString(R.string.zhanghaogeshi_b7n));
            return;
        }
        Map<String, String> val = new HashMap<>();
        val.put("login_name", name);
        val.put("password", password);
        Map<String, String> params = new HashMap<>();
        params.put("c", "Login");
        params.put("a", "login");
        params.put("val", JsonUtils.toJson(val));
        // The answer comes back in networkSuccess under LOGIN, which lets it ignore answers to
        // other requests.
        HttpRequestUtils.postFormActivity(this, this, C.BaseUrl, LOGIN, params);
    }

    @Override
    public void networkSuccess(int what, Object result) {
        if (what != LOGIN) {
            return;
        }
        JSONObject data;
        try {
            // An answer without a data object shows the load-failed toast and keeps the form for
            // another try.
            data = new JSONObject(result.toString()).getJSONObject("data");
        } catch (JSONException e) {
            ToastUtils.show(this, getString(R.string.jiazaishi_mo3));
            return;
        }
        String skey = data.optString("skey");
        // Any side other than "manager", or none at all, signs in as a customer.
        boolean manager = "manager".equals(data.optString("side"));
        // Both keys are written on every sign-in, with the other side's set to null, so
        // openStoredSession later finds only one side.
        PreferenceUtils.put(this, "p_skey", manager ? null : skey);
        PreferenceUtils.put(this, "p_mskey", manager ? skey : null);
        AppUtils.channelCode = manager ? null : skey;
        AppUtils.deviceToken = manager ? skey : null;
        AppUtils.loggedInFlag = true;
        AppUtils.loginName = data.optString("login_name");
        PreferenceUtils.put(this, "login_name", AppUtils.loginName);
        // A missing is_guest is stored as "F", so the next launch reuses the key.
        PreferenceUtils.put(this, "is_guest", data.optString("is_guest", "F"));
        openHome(manager);
    }

    @Override
    public void networkFailure(int what, Object error) {
        // HttpRequestUtils has already shown why; the form stays for another try.
    }

    private void openHome(boolean manager) {
        startActivity(new Intent(this, manager ? MHomeActivity.class : HomeActivity.class));
        // Finishing removes the login screen from the back stack, so back from home does not
        // return to it.
        finish();
    }
}
