/*
 * A RecyclerView adapter that creates one SimpleDraweeView per cell, full width and dimen_100_dip
 * high, with the invalid drawable as placeholder. Each cell is then bound to its picture URL.
 */
package com.rs.dhb.base.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.List;

/** The pictures of a share poster's grid: one square image per cell, the placeholder where a picture is empty. */
public class PackageShareImgAdapter extends RecyclerView.Adapter<PackageShareImgAdapter.Holder> {
    private final List<String> pictures;

    public PackageShareImgAdapter(List<String> pictures) {
        this.pictures = pictures;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        SimpleDraweeView img = new SimpleDraweeView(parent.getContext());
        img.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                parent.getResources().getDimensionPixelSize(R.dimen.dimen_100_dip)));
        // Set once when the view is created, so every reuse of the cell keeps the same
        // placeholder.
        img.getHierarchy().setPlaceholderImage(R.drawable.invalid);
        return new Holder(img);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String url = pictures.get(position);
        // A null or empty URL passes null to Fresco, so a reused cell drops its earlier picture
        // and shows the placeholder.
        holder.img.setImageURI(StringUtil.isNullOrEmpty(url) ? null : Uri.parse(url));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero cells, so onBindViewHolder is never called on it.
        return pictures == null ? 0 : pictures.size();
    }

    /**
     * Keeps the typed image view so binding needs no lookup or cast.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView img;

        Holder(SimpleDraweeView img) {
            super(img);
            this.img = img;
        }
    }
}
