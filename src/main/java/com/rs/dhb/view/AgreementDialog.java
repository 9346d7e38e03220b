/*
 * Shows a modal agreement prompt that the user can leave only through its buttons. The message has
 * three bracketed titles turned into clickable spans. Tapping a title builds a web address from it
 * and hands it to an external viewer. Each button reports its choice through the ResultCallback
 * given to the constructor, as BUTTON_OK or BUTTON_CANCEL, and then dismisses the dialog. The
 * owner may call applyWindowStyle to set the window animation.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.config.C;

public class AgreementDialog extends Dialog {
    TextView messageView;
    Button cancelButton;
    Button okButton;

    /**
     * Gets the button code as its first argument and the string "ok" as its second.
     */
    private ResultCallback callback;

    public AgreementDialog(Context context, int themeResId, ResultCallback callback) {
        super(context, themeResId);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with the next call, this blocks the back key and outside taps from closing the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.right_alert_dialog);
        TextView alert_title = this.findViewById(R.id.alert_title);
        messageView = this.findViewById(R.id.alert_msg);
        cancelButton =  this.findViewById(R.id.alert_btn_cancel);
        okButton =  this.findViewById(R.id.alert_btn_ok);
        LinearLayout contentLayout = (LinearLayout)findViewById(R.id.content_layout);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.callBack(com.rs.dhb.view.AgreementDialog.BUTTON_CANCEL, "ok");
                }

                dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callBack(com.rs.dhb.view.AgreementDialog.BUTTON_OK, "ok");
                dismiss();
            }
        });

        // Must run after the views are looked up, because it appends to messageView.
        loadAgreementText();
    }

    private void loadAgreementText(){
        String text = "      请你务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于：\n" +
                "      为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在“设置”中查看、变更、删 除个人信息并管理你的授权。\n" +
                "      你可阅读《用户协议》、《隐私政策》和 《权限使用规则》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。";

        // Each 《...》 title becomes a clickable link; the span covers the brackets, the title excludes them
        int titleStartIndex = text.indexOf("《");
        // The +1 makes the end exclusive so the span includes the closing bracket. For example, if
        // 《 is at i and 》 at j, the span covers [i, j+1) and the title is substring(i+1, j),
        // without brackets.
        int titleEndIndex = text.indexOf("》") + 1;

        String userText = text.substring(titleStartIndex + 1, titleEndIndex - 1);

        // Each search starts past the previous match, so the second and third bracket pairs are
        // found in order.
        int secondStart = text.indexOf("《", titleStartIndex + 1);
        int secondEnd = text.indexOf("》", titleEndIndex + 1) + 1;

        String privateText = text.substring(secondStart + 1, secondEnd - 1);

        int thirdStart = text.indexOf("《", secondStart + 1);
        int thirdEnd = text.indexOf("》", secondEnd + 1) + 1;

        String permissionText = text.substring(thirdStart + 1, thirdEnd - 1);

        SpannableString spanSt = new SpannableString(text);

        spanSt.setSpan(new AgreementSpan(userText), titleStartIndex, titleEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanSt.setSpan(new AgreementSpan(privateText), secondStart, secondEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanSt.setSpan(new AgreementSpan(permissionText), thirdStart, thirdEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Uses append rather than setText, so any text the layout already holds stays ahead of the
        // agreement.
        messageView.append(spanSt);

        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan onClick
        // methods.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void openAgreement(String title){
        // debugFlag picks a fixed debug host; otherwise the configured C.H5Url base is used.
        String protocol = com.rs.dhb.base.app.AppUtils.debugFlag?"http://mobile.example":C.H5Url;
        String url = protocol + "/private/user-privacy-agreement.html?company_id=" + C.getCurrentCompanyId() + "&type=";

        String type = "agreement";
        // Titles are matched exactly. Any title other than the second and third, including the
        // first, keeps "agreement", so 隐私政策 gives "&type=privacy".
        if(title.equals("隐私政策")){
            type = "privacy";
        }
        else if(title.equals("权限使用规则")){
            type = "permission";
        }

        url += type;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)) ;
        // Required when starting an activity from a context that may not be an Activity;
        // startActivity throws if no app can handle the VIEW intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
        getContext().startActivity(intent) ;
    }

    public void applyWindowStyle(int anim) {
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(17);
        // anim is a style resource id, and the read attributes are written back afterward.
        window.setWindowAnimations(anim);
        window.setAttributes(layoutParams);
    }

    private class AgreementSpan extends ClickableSpan{
        String title;
        public AgreementSpan(String title){
            this.title = title;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Keeps the theme link color but drops the underline.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            openAgreement(title);
        }
    }


    /**
     * Passed as the first callback argument so the owner can tell which button was pressed.
     */
    public static final int BUTTON_OK = 1;
    public static final int BUTTON_CANCEL = 2;
}
