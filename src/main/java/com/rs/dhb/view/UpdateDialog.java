/*
 * Shows an app-update prompt built from a string map with the keys version, size, content and
 * force, which either constructor reads once. onCreate inflates the layout, binds the views
 * through ButterKnife and then calls bindContent, so the view fields are null until then. The
 * cancel and OK buttons share one listener. Both store the version in preferences when the host is
 * HomeActivity and then dismiss, and OK first notifies the callback. A force value of exactly "T"
 * hides the cancel button, and neither back nor an outside touch closes the dialog.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.home.activity.HomeActivity;
import com.rsung.dhbplugin.common.PreferenceUtils;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.Map;

public class UpdateDialog extends Dialog {
    @BindView(R.id.update_version)
    TextView versionV;
    @BindView(R.id.update_pkg_size)
    TextView sizeV;
    @BindView(R.id.update_content)
    TextView contentV;
    @BindView(R.id.update_btn_cancel)
    Button cancelV;
    @BindView(R.id.update_btn_ok)
    Button okV;
    private ResultCallback callback;
    private String version;
    private String size;
    private String content;
    /**
     * Only the exact value "T" turns on forced mode in onCreate; any other value, null included,
     * leaves the cancel button as bindContent set it.
     */
    private String force;
    private Context context;


    /**
     * A missing key leaves the matching field null; the map itself is read directly, so it must
     * not be null.
     */
    public UpdateDialog(Context context, ResultCallback callback, Map<String, String> updateInfo) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.version = updateInfo.get("version");
        this.size = updateInfo.get("size");
        this.content = updateInfo.get("content");
        this.force = updateInfo.get("force");
    }

    public UpdateDialog(Context context, int themeResId, ResultCallback callback,
                        Map<String, String> updateInfo) {
        super(context, themeResId);
        this.callback = callback;
        this.context = context;
        this.version = updateInfo.get("version");
        this.size = updateInfo.get("size");
        this.content = updateInfo.get("content");
        this.force = updateInfo.get("force");
    }

    private void bindContent() {
        cancelV.setOnClickListener(new UpdateClickListener());
        okV.setOnClickListener(new UpdateClickListener());
        // With null or empty content nothing else is bound: the version and size texts stay unset.
        if (StringUtil.isNullOrEmpty(this.content)) {
            return;
        }
        versionV.setText(version);
        sizeV.setText(size);
        contentV.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Each '|' in the content becomes a line break, so "a|b" shows as two lines, and the
        // scrolling movement method lets long notes scroll inside the text view.
        contentV.setText(content.replace("|", "\n"));
        // This visibility choice runs before the force check in onCreate, which can still hide the
        // cancel button afterwards.
        if (StringUtil.isNullOrEmpty(version) || "F".equals(version)) {
            cancelV.setVisibility(View.GONE);
        } else {
            cancelV.setVisibility(View.VISIBLE);
            okV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Whatever the flag, the cancel button ends up hidden; the flag only sets whether it is
     * enabled.
     */
    private void applyForceUpdate(boolean forced) {
        cancelV.setEnabled(!forced);
        cancelV.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);// 返回键不能被取消
        setCanceledOnTouchOutside(false);// 点击外部不能被取消
        setContentView(R.layout.dialog_update);
        ButterKnife.bind(this);
        bindContent();
        //强制更新
        if (!StringUtil.isNullOrEmpty(this.force) && "T".equals(this.force)) {
            applyForceUpdate(true);
        }
    }

    private class UpdateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.update_btn_cancel://取消
                    // Both paths store the version under "newversion" through PreferenceUtils, so
                    // a cancelled and an accepted update leave the same stored value; hosts other
                    // than HomeActivity store nothing.
                    if (context instanceof HomeActivity) {
                        PreferenceUtils.saveString(context, "newversion", version);
                    }
                    dismiss();
                    break;
                case R.id.update_btn_ok://更新
                    callback.callBack(0, null);
                    if (context instanceof HomeActivity) {
                        PreferenceUtils.saveString(context, "newversion", version);
                    }
                    dismiss();
                    break;
            }
        }
    }

    /**
     * Centers the window, sets the given animation style resource and writes the attributes back.
     */
    public void setWindowAnimation(int animations) {
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = null;
        if (window != null) {
            layoutParams = window.getAttributes();
        }

        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(animations);
        window.setAttributes(layoutParams);
    }
}
