/*
 * Feeds a TagFlowLayout with one newly created SimpleDraweeView per image resource. Each view is
 * fixed at 60dp square and loads the resource's file path.
 */
package com.rs.dhb.base.adapter;

import android.net.Uri;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.me.bean.BudgeDetailResult;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * The pictures attached to a payment (voucher images): one square thumbnail per resource in a TagFlowLayout.
 */
public class ImageResourceAdapter extends TagAdapter<BudgeDetailResult.ImageResource> {

    public ImageResourceAdapter(List<BudgeDetailResult.ImageResource> datas) {
        super(datas);
    }

    @Override
    public android.view.View getView(FlowLayout parent, int position, BudgeDetailResult.ImageResource resource) {
        // A new view is created on every call; TagAdapter's getView offers no view to reuse.
        SimpleDraweeView image = new SimpleDraweeView(parent.getContext());
        // 60dp in pixels: at density 3.0 each side is 180 px.
        int size = (int) (60 * parent.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new ViewGroup.MarginLayoutParams(size, size));
        // A null resource or null path skips loading, so an empty square still takes its place in
        // the flow.
        if (resource != null && resource.getFile_path() != null) {
            image.setImageURI(Uri.parse(resource.getFile_path()));
        }
        return image;
    }
}
