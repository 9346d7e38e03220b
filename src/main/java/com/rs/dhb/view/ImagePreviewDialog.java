/*
 * Wraps a black ViewPager in a full-screen, focusable PopupWindow. The pager's adapter creates one
 * image view per path as pages come into range and removes each one when it leaves. showAt moves
 * to the requested page without animation before showing the window, and tapping any page
 * dismisses the popup.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.facebook.drawee.view.SimpleDraweeView;

/** Full-screen preview of pictures, opened at one of them; swipe between them, tap to close. */
public class ImagePreviewDialog extends PopupWindow {
    private final ViewPager pager;

    public ImagePreviewDialog(Context context, final String... paths) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pager = new ViewPager(context);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A null varargs array gives an empty pager rather than an exception.
                return paths == null ? 0 : paths.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView image = new SimpleDraweeView(container.getContext());
                // A null or empty path still gets a page, which just shows no image, so page
                // positions keep matching the indexes callers pass.
                if (paths[position] != null && !paths[position].isEmpty()) {
                    image.setImageURI(Uri.parse(paths[position]));
                }
                image.setOnClickListener(v -> dismiss());
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // instantiateItem returns the view itself, which is why isViewFromObject compares
                // by identity and this cast holds.
                container.removeView((View) object);
            }
        });
        setContentView(pager);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));
    }

    /** Shows the preview over {@code anchor}'s window at picture {@code index}. */
    public void showAt(View anchor, int index) {
        // An index outside the pages leaves the pager where it is (the first page on a fresh
        // popup) instead of throwing.
        if (pager.getAdapter() != null && index >= 0 && index < pager.getAdapter().getCount()) {
            pager.setCurrentItem(index, false);
        }
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public void show(View anchor, int index) {
        showAt(anchor, index);
    }
}
