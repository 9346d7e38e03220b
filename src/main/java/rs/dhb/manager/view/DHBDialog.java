/*
 * Builds a modal two-button dialog whose title, message, button texts and tags, icon, button style
 * and custom content are gathered by the nested Builder. Builder.build copies that state into a
 * new dialog, fills in default title and button strings, and may set a window animation. Nothing
 * touches the views until onCreate, which inflates the layout, binds the views and then runs
 * bindContent to push the stored state into them. Button clicks go to a ButtonListener when one is
 * set; otherwise the buttons dismiss the dialog, and confirm may first open the dialer.
 */
package rs.dhb.manager.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.support.v7.app.AppCompatDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;

/**
 * Not cancelable by the back key or by an outside touch, so it closes only through its buttons or
 * a dismiss call.
 */
public class DHBDialog extends AppCompatDialog {
    /**
     * Values passed to Builder.setDialogType and matched in applyButtonStyle; they must stay
     * distinct because they are switch case labels.
     */
    public static final int STYLE_GRAY_CONFIRM = 0x65;
    public static final int STYLE_ORANGE_CONFIRM = 100;
    public static final int STYLE_BLUE_CONFIRM = 200;
    public static final int STYLE_GRAY_BLUE_CONFIRM = 201;

    public static final int STYLE_BLUE_BOTTOM = 0xca;
    public static final int STYLE_HIDDEN_CONFIRM = 0xcb;


    public static final int STYLE_ORANGE_BOTTOM = 0x66;
    public static final int STYLE_DISABLED_CONFIRM = 0x67;

    private
    String titleText;
    private
    SpannableString titleSpannable;
    private
    String contentText;
    private
    SpannableString contentSpannable;
    private
    Spanned contentSpanned;
    private
    String confirmText;
    private
    String confirmTag, cancelTag;
    private
    String cancelText;
    /**
     * Stays at -1 when no custom layout is given; build always overwrites it, and overwrites
     * titleIconRes with the Builder's -1 default when no icon is set.
     */
    private
    int titleIconRes, customLayoutRes = -1;
    private
    ViewGroup customView;

    /**
     * These views are bound only in onCreate, so any use of them before the dialog is created
     * finds null.
     */
    @BindView(R.id.dialog_tb_content)
    ViewGroup contentLayout;
    @BindView(R.id.dialog_tb_title)
    TextView title;
    @BindView(R.id.dialog_tb_content_tv)
    TextView content;
    @BindView(R.id.dialog_tb_cancel)
    Button cancelBtn;
    @BindView(R.id.dialog_tb_confirm)
    Button confirmBtn;
    private
    ButtonListener buttonListener;
    /**
     * A style of 0 matches no case in applyButtonStyle, leaving the buttons as the layout draws
     * them; a gravity of 0 means centered content.
     */
    private
    int style, gravity;
    private
    String telephone;

    /**
     * The constructors are private, so Builder.build is the only way to get an instance.
     */
    private DHBDialog(Context context) {
        this(context, R.style.MyDialog);
    }

    private DHBDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Returns the first child of the content area, which after onCreate is the custom layout or
     * view if one was given, otherwise the layout's own first child.
     */
    public View getContentView() {
        return contentLayout.getChildAt(0);
    }

    /**
     * Inflates against contentLayout without attaching, so the container's layout params apply,
     * then replaces the default message view.
     */
    private void inflateCustomLayout(@LayoutRes int res) {
        View view = getLayoutInflater().inflate(res, contentLayout, false);
        contentLayout.removeAllViews();
        contentLayout.addView(view);
    }

    private void setCustomView(View view) {
        contentLayout.removeAllViews();
        contentLayout.addView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_dhb);
        // Must run after setContentView so the annotated fields find their views; bindContent
        // depends on it.
        ButterKnife.bind(this);

        bindContent();
    }

    private void bindContent() {
        // A spannable title takes precedence over plain text, and build supplies a default string
        // when no plain title is set.
        title.setText(titleSpannable != null ? titleSpannable : titleText);

        // An icon id of -1 means no icon; otherwise the drawable sits above the title text.
        title.setCompoundDrawablesWithIntrinsicBounds(null, titleIconRes == -1 ? null : getContext().getResources().getDrawable(titleIconRes), null, null);

        // Precedence is SpannableString, then String, then Spanned; for example, setting both a
        // String and a Spanned shows the String.
        content.setText(contentSpannable != null ? contentSpannable : contentText != null ? contentText : contentSpanned);

        // default is centered
        content.setGravity(gravity == 0 ? Gravity.CENTER : gravity);

        // Button texts are never null here because build substitutes default strings for missing
        // ones.
        cancelBtn.setText(cancelText);
        cancelBtn.setTag(cancelTag);
        confirmBtn.setText(confirmText);
        confirmBtn.setTag(confirmTag);
        applyButtonStyle();

        // Runs last so custom content replaces the message view that was just filled in.
        applyCustomContent();
    }

    private void applyCustomContent() {

        // A layout resource wins over a supplied view when both are set.
        if (customLayoutRes != -1) {

            inflateCustomLayout(customLayoutRes);

        } else if (customView != null) {

            setCustomView(customView);
        }
    }

    private void applyButtonStyle() {

        switch (style) {
            // This case and STYLE_HIDDEN_CONFIRM do the same thing: confirm is hidden and cancel
            // disabled, so neither button closes the dialog and it can only be dismissed from
            // code.
            case STYLE_DISABLED_CONFIRM:
                confirmBtn.setVisibility(View.GONE);
                cancelBtn.setEnabled(false);
                break;
            case STYLE_ORANGE_CONFIRM:
                // Styles that hide the cancel button use a bottom-rounded background for confirm,
                // while those that keep both buttons round only the right-bottom corner.
                confirmBtn.setBackgroundDrawable(getContext().getResources().
                        getDrawable(R.drawable.button_gradient_right_bottom_round_bg_orange));
                break;
            case STYLE_ORANGE_BOTTOM:
                confirmBtn.setBackgroundDrawable(getContext().getResources().
                        getDrawable(R.drawable.button_gradient_bottom_round_bg_orange));
                cancelBtn.setVisibility(View.GONE);
                break;
            case STYLE_HIDDEN_CONFIRM:
                confirmBtn.setVisibility(View.GONE);
                cancelBtn.setEnabled(false);
                break;
            case STYLE_BLUE_CONFIRM:
                confirmBtn.setBackgroundDrawable(getContext().getResources().
                        getDrawable(R.drawable.bg_right_bottom_corner));
                break;
            case STYLE_GRAY_BLUE_CONFIRM:
                confirmBtn.setBackgroundDrawable(getContext().getResources().
                        getDrawable(R.drawable.bg_bottom_gray_corner));
                confirmBtn.setTextColor(getContext().getResources().getColor(R.color.bg_m_home_bg1));
                cancelBtn.setVisibility(View.GONE);
                break;
            case STYLE_GRAY_CONFIRM:
                confirmBtn.setBackgroundDrawable(getContext().getResources().
                        getDrawable(R.drawable.bg_bottom_gray_corner));
                confirmBtn.setTextColor(getContext().getResources().getColor(R.color.orange2));
                cancelBtn.setVisibility(View.GONE);
                break;
            case STYLE_BLUE_BOTTOM:
                confirmBtn.setBackgroundDrawable(getContext().getResources().
                        getDrawable(R.drawable.button_bottom_round_bg_blue));
                cancelBtn.setVisibility(View.GONE);
                break;
        }
    }

    @OnClick({R.id.dialog_tb_cancel, R.id.dialog_tb_confirm})
    public void onClick(View v) {
        // The view's tag is the confirm or cancel tag set in bindContent, handed to the listener
        // unchanged.
        switch (v.getId()) {
            case R.id.dialog_tb_confirm:
                // With a listener set, dismissing is left to the listener; the dialog stays open
                // unless it calls dismiss.
                if (buttonListener != null) {
                    buttonListener.onPositiveClick(DHBDialog.this, v, v.getTag());
                } else {
                    if (telephone != null) {
                        // Opens the dialer with the number filled in rather than placing a call; a
                        // null telephone skips this and just dismisses.
                        getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone)));
                    }
                    dismiss();
                }
                break;
            case R.id.dialog_tb_cancel:
                if (buttonListener != null) {
                    buttonListener.onNegativeClick(DHBDialog.this, v, v.getTag());
                } else {
                    dismiss();
                }
                break;
        }
    }

    /**
     * Called from build before the dialog is shown, so the animation applies to its first
     * appearance; it also forces the window to the center.
     */
    private void applyWindowAnimation(int windowAnimation) {
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(windowAnimation);
        window.setAttributes(wl);
    }

    public void setButtonListener(ButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    /**
     * Both callbacks receive the dialog so the implementer can dismiss it, plus the clicked view
     * and its tag.
     */
    public interface ButtonListener {
        void onPositiveClick(DHBDialog dialog, View view, Object tag);

        void onNegativeClick(DHBDialog dialog, View view, Object tag);
    }

    public static class Builder {
        private
        ViewGroup customView;
        private
        String titleText;
        private
        SpannableString titleSpannable;
        private
        String contentText;
        private
        SpannableString contentSpannable;
        private
        Spanned contentSpanned;
        private
        String confirmText;
        private
        String cancelText;
        private
        String confirmTag;
        private
        String cancelTag;
        /**
         * The -1 defaults for icon, layout, style and animation mean "not set" and are checked in
         * build or bindContent.
         */
        private
        int iconRes = -1;
        private
        int layoutRes = -1;

        private
        int style = -1;
        private
        ButtonListener buttonListener;
        private
        int windowAnimation = -1;
        /**
         * Left at 0 unless set, which bindContent reads as centered.
         */
        private
        int gravity;
        private
        String telephone;

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setTitle(String title) {
            this.titleText = title;
            return this;
        }

        public Builder setTitle(SpannableString title) {
            this.titleSpannable = title;
            return this;
        }

        public Builder setTitle(Spanned title) {
            // Wraps the Spanned in a SpannableString so this overload shares the field that takes
            // precedence over the plain title.
            this.titleSpannable = new SpannableString(title);
            return this;
        }

        /** The number the confirm button dials when no ButtonListener is set. */
        public Builder setTelephone(String telephone) {
            this.telephone = telephone;
            return this;
        }

        public Builder setIconRes(@DrawableRes int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setAnimationStyle(@StyleRes int windowAnimation) {
            this.windowAnimation = windowAnimation;
            return this;
        }

        public Builder setMessage(String contentText) {
            this.contentText = contentText;
            return this;
        }

        /**
         * Takes precedence over setContentView when both are called.
         */
        public Builder setResource(@LayoutRes int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setContentView(ViewGroup customView) {
            this.customView = customView;
            return this;
        }


        /**
         * Each setMessage overload fills its own field; bindContent picks among them by a fixed
         * precedence rather than by call order.
         */
        public Builder setMessage(SpannableString contentSpannable) {
            this.contentSpannable = contentSpannable;
            return this;
        }

        public Builder setMessage(Spanned contentSpanned) {
            this.contentSpanned = contentSpanned;
            return this;
        }

        public Builder setRightButtonText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setLeftButtonText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setConfirmTag(String confirmTag) {
            this.confirmTag = confirmTag;
            return this;
        }

        public Builder setCancelTag(String cancelTag) {
            this.cancelTag = cancelTag;
            return this;
        }

        public Builder setButtonListener(ButtonListener buttonListener) {
            this.buttonListener = buttonListener;
            return this;
        }

        /**
         * Expects one of the STYLE_ constants; any other value leaves the buttons unstyled.
         */
        public Builder setDialogType(int style) {
            this.style = style;
            return this;
        }

        public DHBDialog build(Context context) {
            // Uses the private constructor with the dialog theme; only this method creates
            // instances.
            DHBDialog dhbDialog = new DHBDialog(context);

            dhbDialog.setButtonListener(buttonListener);

            // Missing title and button texts fall back to string resources loaded through the
            // application context.
            dhbDialog.titleText = titleText == null ? AppUtils.appContext.getString(R.string.tishi_yvm) : titleText;

            dhbDialog.titleSpannable = titleSpannable;
            dhbDialog.titleIconRes = iconRes;
            dhbDialog.contentText = contentText;
            dhbDialog.contentSpannable = contentSpannable;
            dhbDialog.contentSpanned = contentSpanned;
            dhbDialog.confirmText = confirmText == null ? AppUtils.appContext.getString(R.string.queding_mqj) : confirmText;
            dhbDialog.confirmTag = confirmTag;
            dhbDialog.cancelText = cancelText == null ? AppUtils.appContext.getString(R.string.quxiao_yiv) : cancelText;
            dhbDialog.cancelTag = cancelTag;
            dhbDialog.customLayoutRes = layoutRes;
            dhbDialog.customView = customView;
            dhbDialog.gravity = gravity;
            dhbDialog.telephone = telephone;

            // Copied only when set, so an unset style leaves the dialog's field at 0.
            if (style != -1) {
                dhbDialog.style = style;
            }
            if (windowAnimation != -1) {
                dhbDialog.applyWindowAnimation(windowAnimation);
            }
            // The returned dialog has no views yet; they are created and filled when it is shown.
            return dhbDialog;
        }
    }

}
