/*
 * Shows a bottom sheet with the share title, text and link, and its one button sends the title and
 * link through the platform's ACTION_SEND chooser. The caller builds it with the share map, may
 * set its window animation, then shows it. onCreate lays out the views from that map, so the map
 * must hold the share keys or their values print as null.
 */
package com.rs.dhb.share.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;

import java.util.Map;

/**
 * The goods share sheet (NewGoodsDetailActivity.showShareDialog): shows the share data the server made (keys
 * share_title, share_content, share_url, ...) and hands title and link on to the system's share chooser, as the
 * share platforms' SDK is not part of this build.
 */
public class ShareDialog extends Dialog {
    /**
     * Starts the chooser, so the chooser opens on top of that activity rather than from the
     * dialog's own context.
     */
    private final Activity activity;
    private final Map<String, String> args;

    public ShareDialog(Activity context, int themeResId, Activity activity, Map<String, String> args) {
        super(context, themeResId);
        this.activity = activity;
        this.args = args;
    }

    /**
     * Pins the sheet to the bottom-left and sets its enter and exit animation; the attributes read
     * at the start are written back so the window applies the change.
     */
    public void setWindowAnimation(int animationResId) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        window.setWindowAnimations(animationResId);
        window.setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Opaque white, so the screen behind does not show through the sheet.
        layout.setBackgroundColor(0xFFFFFFFF);
        TextView text = new TextView(getContext());
        text.setId(R.id.title);
        text.setText(args.get("share_title") + "\n" + args.get("share_content") + "\n" + args.get("share_url"));
        layout.addView(text);
        Button share = new Button(getContext());
        share.setId(R.id.share_btn);
        share.setText(R.string.queding);
        share.setOnClickListener(v -> {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, args.get("share_title"));
            send.putExtra(Intent.EXTRA_TEXT, args.get("share_title") + " " + args.get("share_url"));
            activity.startActivity(Intent.createChooser(send, args.get("share_title")));
            // The sheet closes as soon as the chooser has been started.
            dismiss();
        });
        layout.addView(share);
        setContentView(layout);
        // Makes the sheet span the full width while staying only as tall as its text and button.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
