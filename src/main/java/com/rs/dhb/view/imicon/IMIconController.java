package com.rs.dhb.view.imicon;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.message.activity.MessageActivity;

/**
 * The floating IM (customer service) icon a page shows when IM is on; tapping it opens the message centre,
 * the IM entrance.
 */
public class IMIconController {

    /** The icon's size in pixels. */
    public int iconSize;
    private final Context context;
    private TextView icon;

    public IMIconController(Context context) {
        this.context = context;
        // 48dp in pixels: at density 3 the icon is 144px square.
        this.iconSize = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    /** Shows the icon at the bottom right of a container. */
    public void attach(ViewGroup container) {
        // Gravity here works only when the container is a FrameLayout.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.BOTTOM | Gravity.END);
        add(container, lp);
    }

    /** Shows the icon with its top left corner at (x, y) of a container. */
    public void showIcon(ViewGroup container, int x, int y) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(iconSize, iconSize);
        // The margins act as a position only in a container that honours FrameLayout margins.
        lp.leftMargin = x;
        lp.topMargin = y;
        add(container, lp);
    }

    /**
     * Same as attach.
     */
    public void show(ViewGroup container) {
        attach(container);
    }

    public void hide() {
        if (icon != null && icon.getParent() != null) {
            ((ViewGroup) icon.getParent()).removeView(icon);
        }
    }

    private void add(ViewGroup container, ViewGroup.LayoutParams lp) {
        // Removing the old icon first keeps at most one icon per controller, wherever it was
        // shown.
        hide();
        icon = new TextView(context);
        icon.setGravity(Gravity.CENTER);
        icon.setText(R.string.kefu_ri5);
        icon.setTextColor(context.getResources().getColor(R.color.white));
        icon.setBackgroundColor(context.getResources().getColor(R.color.logo_color2));
        // The message centre is started from the controller's own context.
        icon.setOnClickListener(v -> context.startActivity(new Intent(context, MessageActivity.class)));
        container.addView(icon, lp);
    }
}
