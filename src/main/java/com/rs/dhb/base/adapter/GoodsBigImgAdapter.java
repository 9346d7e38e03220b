/*
 * Supplies pages of product images to a rolling view pager. It makes one page per URL, or, when
 * the URL array is empty, a single page showing a local placeholder drawable. The fixedSize flag
 * picks which ImageHelper.createImageView mode and fallback drawable each URL page uses.
 */
package com.rs.dhb.base.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.adapter.DynamicPagerAdapter;
import com.rs.dhb.R;
import com.rs.dhb.image.ImageHelper;

public class GoodsBigImgAdapter extends DynamicPagerAdapter {
    private String[] urls;
    private boolean fixedSize;
    private boolean hasNoUrls;
    private int[] placeholders = {R.drawable.invaild_good_detail};

    public GoodsBigImgAdapter(String[] urls, boolean fixedSize) {
        this.fixedSize = fixedSize;
        this.urls = urls;
        // Emptiness is decided once, here. urls must not be null, and later changes to the array's
        // contents do not change the mode.
        if (urls.length == 0) hasNoUrls = true;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        if (hasNoUrls) {
            ImageView imageV = new ImageView(container.getContext());
            // In this mode getCount returns placeholders.length, so position stays below it. With
            // the current one-entry array, position is always 0.
            imageV.setImageResource(placeholders[position]);
            imageV.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageV.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT));
            return imageV;
        } else {
            if (fixedSize) {
                return ImageHelper.createImageView(urls[position], container.getContext(), container, 0,
                        -1);
            } else {
                return ImageHelper.createImageView(urls[position], container.getContext(), container, 1,
                        R.drawable.invaild_good_detail);
            }
        }
    }

    @Override
    public int getCount() {
        if (hasNoUrls) {
            return placeholders.length;
        } else {
            return urls.length;
        }
    }
}
