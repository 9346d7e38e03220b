/*
 * Builds DHBDialog instances through DHBDialog.Builder for common layouts: a server-described
 * notice dialog, message dialogs with buttons, and dialogs with a custom view, a Spanned title or
 * a custom layout resource. The notice path picks button texts and a phone number from the bean's
 * button list and colours the parameter part of the message. Several factories compare the current
 * process name with a fixed name and use the lower of their two dialog type numbers when it
 * matches. The thin wrappers delegate to createTitledDialog or createStyledDialog with null texts.
 */
package rs.dhb.manager.util;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.utils.CommonUtils;

import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.view.DHBDialog;

/**
 * Dialog工厂
 * <p>
 * 例如:<br/>
 * <strong>使用方法一</strong>
 * <pre><code>
 * DHBDialog dialog = new DHBDialog.Builder().setTitle("dialog title")
 *  .setButtonListener(listener).setRightButtonText("next action").setLeftButtonText("button label")
 *  .build(context);
 * </code></pre>
 *
 * <p><strong>使用方法二</strong>
 * <pre><code>
 * DHBDialog dialog = createActionDialog(context,listener,"dialog message");
 * </code></pre>
 */
public class DialogFactory {

    /**
     * Button and dialog type strings compared against the server bean.
     */
    private static final String TYPE_TELEPHONE = "telephone";
    private static final String TYPE_INDEX = "index";
    private static final String TYPE_EXPIRE = "expire";

    /**
     * 根据系统公告的类型创建dialog,目前只处理"expire"类型
     */
    public static DHBDialog buildDialog(ManagerSystemInfoResult.DialogBean dialogBean, Context context) {
        // A missing bean or type yields null, so callers must check before showing.
        if (dialogBean == null || dialogBean.getDialog_type() == null) {
            return null;
        }
        String dialogType = dialogBean.getDialog_type();

        int index = -1;

        // Only the expire type maps to a case; any other type leaves index at -1 and falls through
        // to null.
        if (TextUtils.equals(TYPE_EXPIRE, dialogType)) {
            index = 0;
        }
        switch (index) {
            case 0:
                return buildBeanDialog(dialogBean, context);
        }

        return null;
    }

    private static DHBDialog buildBeanDialog(ManagerSystemInfoResult.DialogBean dialogBean, Context context) {

        // These stay null when no button of the matching type exists, and the builder receives
        // them as null.
        String dialNumber = null, leftButton = null, buttonResult = null;

        for (int i = 0; i < dialogBean.getButton().size(); i++) {

            // A later button of the same type overwrites an earlier one, and types other than
            // telephone and index are skipped.
            String type = dialogBean.getButton().get(i).getType();

            int buttonIndex = -1;

            if (TextUtils.equals(TYPE_TELEPHONE, type)) {
                buttonIndex = 0;
            } else if (TextUtils.equals(TYPE_INDEX, type)) {
                buttonIndex = 1;
            }

            switch (buttonIndex) {
                case 0:
                    // For a telephone button, its value becomes the builder's telephone and its
                    // name becomes the right button text.
                    buttonResult = dialogBean.getButton().get(i).getValue();
                    dialNumber = dialogBean.getButton().get(i).getName();
                    break;
                case 1:
                    // An index button supplies only the left button text.
                    leftButton = dialogBean.getButton().get(i).getName();
                    break;
            }

        }

        // 高亮显示弹框内容中的参数部分
        String content = dialogBean.getMessage().getContent();
        String highLightedContent = dialogBean.getMessage().getParams();
        // Colouring is applied only when the params text is found after the first character. With
        // content "expires in 3 days" and params "3", index1 is 11 and the span covers 11 to 12.
        int index1 = content.indexOf(highLightedContent);
        SpannableString spannedContent = new SpannableString(content);
        if (index1 > 0) {
            spannedContent.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7652")), index1, index1 + highLightedContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return new DHBDialog.Builder()
                .setTitle(dialogBean.getMessage().getTitle()).setMessage(spannedContent)
                .setLeftButtonText(leftButton).setTelephone(buttonResult)
                .setRightButtonText(dialNumber).build(context);

    }

    /**
     * 创建带两个按钮文字的dialog
     */
    public static DHBDialog createTitledDialog(Context context, DHBDialog.ButtonListener buttonListener, String title, String msgContent, String positiveText) {
        // The type is 200 by default and 100 in the matching process. Texts map as title to
        // message, msgContent to right button and positiveText to left button.
        int dialogType = 200;
        if ("com.rs.xmfcy.com".equals(CommonUtils.getProcessName())) {
            dialogType = 100;
        }
        return new DHBDialog.Builder().setMessage(title).setRightButtonText(msgContent).setLeftButtonText(positiveText).setDialogType(dialogType)
                .setAnimationStyle(R.style.dialog_up_anim).setButtonListener(buttonListener).build(context);
    }

    /**
     * 创建只带消息内容的默认dialog
     */
    public static DHBDialog createSimpleDialog(Context context, DHBDialog.ButtonListener buttonListener, String msgContent) {
        // The message goes through the title parameter, so it becomes the dialog message and both
        // buttons get null text.
        return createTitledDialog(context, buttonListener, msgContent, null, null);
    }

    /**
     * 创建默认带标题，自定义contentView
     */
    public static DHBDialog createDialogWithView(Context context, DHBDialog.ButtonListener buttonListener, String title, ViewGroup contentView) {
        // Uses a fixed type of 100 and null button texts, with the caller's view as content.
        DHBDialog dhbDialog = new DHBDialog.Builder()
                .setTitle(title).setContentView(contentView).setRightButtonText(null).setLeftButtonText(null).setDialogType(100)
                .setAnimationStyle(R.style.dialog_up_anim).setButtonListener(buttonListener).build(context);

        return dhbDialog;
    }

    /**
     * 创建无点击监听的提示信息Dialog
     */

    public static DHBDialog createMessageDialog(Context context, String message) {
        // Passes a null listener, so this factory attaches no click handling.
        return createSimpleDialog(context, null, message);
    }

    /**
     * 创建一个带有'我知道了'按钮的dialog
     */
    public static DHBDialog createActionDialog(Context context, DHBDialog.ButtonListener listener, String message) {
        // Same process check as createTitledDialog, with 201 and 101. The single right button text
        // comes from a string resource through the application context.
        int dialogType = 201;
        if ("com.rs.xmfcy.com".equals(CommonUtils.getProcessName())) {
            dialogType = 101;
        }
        return new DHBDialog.Builder()
                .setMessage(message).setDialogType(dialogType)
                .setAnimationStyle(R.style.dialog_up_anim).setRightButtonText(AppUtils.appContext.getString(R.string.wozhidaole_awj))
                .setButtonListener(listener)
                .build(context);

    }

    /**
     * 创建一个拥有Spanned对象的dialog
     */
    public static DHBDialog createSpannedDialog(Context context, DHBDialog.ButtonListener listener, Spanned spanned) {
        // The Spanned becomes the title; no message or button text is set.
        return new DHBDialog.Builder()
                .setTitle(spanned).setDialogType(100)
                .setAnimationStyle(R.style.dialog_up_anim).setButtonListener(listener)
                .build(context);
    }

    /**
     * 创建设定自定义资源的dialog
     */
    public static DHBDialog createStyledDialog(Context context, DHBDialog.ButtonListener buttonListener, String title, String content, String positiveText, @LayoutRes int style) {
        // Parameters map as title to right button, content to left button and positiveText to
        // dialog title, with the layout resource passed to setResource.
        int dialogType = 200;
        if ("com.rs.xmfcy.com".equals(CommonUtils.getProcessName())) {
            dialogType = 100;
        }
        return (new DHBDialog.Builder().setRightButtonText(title)).setLeftButtonText(content).setDialogType(dialogType).setTitle(positiveText)
                .setAnimationStyle(R.style.dialog_up_anim).setButtonListener(buttonListener)
                .setResource(style).build(context);
    }

    /**
     * 创建带"知道了"按钮的dialog
     */
    public static DHBDialog createAcknowledgeDialog(Context context, String title, String message,
                                                    DHBDialog.ButtonListener onButtonClickListener) {
        // Types 202 and 102 follow the same process check; the right button text is fixed.
        int dialogType = 202;
        if ("com.rs.xmfcy.com".equals(CommonUtils.getProcessName())) {
            dialogType = 102;
        }
        return new DHBDialog.Builder().setRightButtonText("知道了").setDialogType(dialogType)
                .setTitle(title).setAnimationStyle(R.style.dialog_up_anim).setButtonListener(onButtonClickListener)
                .setMessage(message).setGravity(3)
                .build(context);
    }
    /**
     * 创建设定自定义资源的dialog
     */
    public static DHBDialog createResourceDialog(Context context, DHBDialog.ButtonListener buttonListener, @LayoutRes int style) {
        // All three texts are null; createStyledDialog still sets the layout, listener, type and
        // animation.
        return createStyledDialog(context,buttonListener,null,null,null,style);
    }

    /**
     * 创建设定自定义资源的dialog,并设置标题
     */
    public static DHBDialog createMessageResDialog(Context context, DHBDialog.ButtonListener buttonListener, String positiveText, @LayoutRes int style) {
        // positiveText becomes the dialog title; both button texts stay null.
        return createStyledDialog(context,buttonListener,null,null,positiveText,style);
    }
}
