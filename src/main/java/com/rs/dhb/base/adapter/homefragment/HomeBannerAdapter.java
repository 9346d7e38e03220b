package com.rs.dhb.base.adapter.homefragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.utils.OnItemClickListener;

public class HomeBannerAdapter extends PagerAdapter {

    private boolean useResIds;
    private OnItemClickListener listener;
    /**
     * Default one-image list. It stays in place when the URL constructor gets a null or empty
     * array, so the banner still shows one page.
     */
    private int[] bannerResIds = new int[]{getBannerRes()};
    private LayoutInflater inflater;
    private String[] bannerUrls;

    public HomeBannerAdapter(Context context, OnItemClickListener listener, int[] bannerResIds) {
        this.listener = listener;
        this.bannerResIds = bannerResIds;
        this.useResIds = true;
        this.inflater = LayoutInflater.from(context);
    }

    public HomeBannerAdapter(Context context, OnItemClickListener listener, String[] bannerUrls) {
        this.listener = listener;
        this.bannerUrls = bannerUrls;
        // A missing or empty URL array falls back to the default drawable; otherwise useResIds
        // stays false and the URLs are used.
        if (bannerUrls == null || bannerUrls.length == 0) {
            this.useResIds = true;
        }
        this.inflater = LayoutInflater.from(context);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        return createItemView(parent, position);
    }

    @Override
    public int getCount() {
        if (useResIds) {
            return this.bannerResIds.length;
        } else {
            return bannerUrls.length;
        }
    }

    @SuppressLint("ResourceAsColor")
    public View createItemView(ViewGroup parent, final int position) {
        View itemView = inflater.inflate(getItemLayout(), parent, false);
        SimpleDraweeView imageView = (SimpleDraweeView) itemView.findViewById(R.id.image_view);
        if (useResIds) {
            imageView.setImageURI("res://com.rs.dhb/" + bannerResIds[position]);
        } else {
            imageView.setImageURI(bannerUrls[position]);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClick(position);
                }
            }
        });
        parent.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself, so an identity comparison is enough to
        // match them.
        return view == obj;
    }

    private int getItemLayout() {
        return R.layout.item_home_viewpager_custom;
    }

    private int getBannerRes() {
        return R.drawable.main_banner_custom;
    }
}
