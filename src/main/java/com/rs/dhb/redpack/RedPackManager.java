package com.rs.dhb.redpack;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the red packet of a paid order on its image: closed (tap it to open, see RedPackOpenListener) or,
 * once opened, with the name it was sent under.
 */
public class RedPackManager {
    private static final RedPackManager INSTANCE = new RedPackManager();
    /**
     * Only the last image shown is kept, so close hides that one alone.
     */
    private ImageView shown;

    public static RedPackManager getInstance() {
        return INSTANCE;
    }

    /** The closed packet of an order. */
    public void showRedPack(ImageView image, Activity activity, String orderNum) {
        shown = image;
        image.setContentDescription(orderNum);
        image.setVisibility(View.VISIBLE);
    }

    /** The opened packet, sent under nickname. */
    public void showRedPack(ImageView image, Activity activity, String nickname, String orderNum) {
        shown = image;
        image.setContentDescription(nickname);
        // Clearing the listener stops a tap from opening a packet that is already open.
        image.setOnClickListener(null);
        image.setVisibility(View.VISIBLE);
    }

    public void close(Activity activity) {
        if (shown != null) {
            shown.setVisibility(View.GONE);
            // Forgotten after hiding, so a second close does nothing.
            shown = null;
        }
    }
}
