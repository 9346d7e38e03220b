package com.rs.dhb.view;

import android.content.Context;
import android.text.SpannableString;

import com.rs.dhb.base.callback.ResultCallback;
import com.rsung.dhbplugin.common.PreferenceUtils;

/** A notice with one button, shown once per preference key. */
public class TipDialog extends LoadingDialog {

    public TipDialog(Context context, int theme, ResultCallback callback, String title, SpannableString message,
                     String button, boolean cancelable) {
        // Only the message's text is passed on, so its spans are not shown.
        super(context, theme, callback, title, message.toString(), button, null, null, cancelable);
    }

    /** Shows the notice unless it was shown before under this key, and remembers that it was. */
    public void showOnce(String key) {
        if (PreferenceUtils.getBooleanFlag(getContext(), key)) return;
        // The flag is set before showing, so the notice counts as shown even if it is closed at
        // once.
        PreferenceUtils.putBoolean(getContext(), key, true);
        show();
    }
}
