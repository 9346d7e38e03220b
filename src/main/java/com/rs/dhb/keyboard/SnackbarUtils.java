package com.rs.dhb.keyboard;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Short tips shown as a coloured snackbar, placed just above a button (e.g. "minimum order not
 * reached" above the confirm button of an add-to-cart dialog).
 */
public class SnackbarUtils {
    public static Snackbar make(View parent, String message, int textColor, int backgroundColor) {
        // The duration is always LENGTH_SHORT; make offers no longer one.
        Snackbar snackbar = Snackbar.make(parent, message, Snackbar.LENGTH_SHORT);
        View view = snackbar.getView();
        view.setBackgroundColor(backgroundColor);
        // The text view is found by the design library's id; when it is missing, the text keeps
        // its default colour.
        TextView text = view.findViewById(android.support.design.R.id.snackbar_text);
        if (text != null) {
            text.setTextColor(textColor);
        }
        return snackbar;
    }

    public static Snackbar makeSnackbar(View parent, String message, int textColor, int backgroundColor) {
        return make(parent, message, textColor, backgroundColor);
    }

    /**
     * Moves the snackbar so that its bottom edge is gap pixels above the anchor's top, with the
     * given left and right margins.
     */
    public static Snackbar alignAbove(View anchor, int leftMargin, int rightMargin, int gap, Snackbar snackbar) {
        View view = snackbar.getView();
        // Only margin layout params can be moved; with any other kind the snackbar comes back
        // unchanged.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            int[] anchorAt = new int[2];
            anchor.getLocationInWindow(anchorAt);
            int parentBottom = anchor.getRootView().getHeight();
            params.leftMargin = leftMargin;
            params.rightMargin = rightMargin;
            // Root height minus anchor top is the space below the anchor. For example, root 1920,
            // anchor top 1700 and gap 16 give 236. The value is clamped at 0 when the anchor sits
            // below the root's height.
            params.bottomMargin = Math.max(0, parentBottom - anchorAt[1]) + gap;
            view.setLayoutParams(params);
        }
        return snackbar;
    }

    /**
     * attachTo and withAnchor both do exactly what alignAbove does.
     */
    public static Snackbar attachTo(View anchor, int leftMargin, int rightMargin, int gap, Snackbar snackbar) {
        return alignAbove(anchor, leftMargin, rightMargin, gap, snackbar);
    }

    public static Snackbar withAnchor(View anchor, int leftMargin, int rightMargin, int gap, Snackbar snackbar) {
        return alignAbove(anchor, leftMargin, rightMargin, gap, snackbar);
    }
}
