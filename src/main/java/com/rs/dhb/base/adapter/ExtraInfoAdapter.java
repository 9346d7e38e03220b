/*
 * Shows each ExtraInfo as one grey TextView line joining title, content and an optional arrow
 * marker. The rows carry no click handling of their own.
 */
package com.rs.dhb.base.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.goods.model.ExtraInfo;

import java.util.List;

/** The extra information rows of a goods ("title  content", with an arrow when the row leads somewhere). */
public class ExtraInfoAdapter extends BaseAdapter {
    private final List<ExtraInfo> infos;

    public ExtraInfoAdapter(List<ExtraInfo> infos) {
        this.infos = infos;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, so getItem is never reached for it.
        return infos == null ? 0 : infos.size();
    }

    @Override
    public ExtraInfo getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; anything else is replaced by a new,
        // unstyled TextView.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        ExtraInfo info = getItem(position);
        // Null title or content become empty strings: title "Brand", content null and arrow true
        // give "Brand" followed by four spaces and ">".
        tv.setText((info.title == null ? "" : info.title) + "  " + (info.content == null ? "" : info.content)
                + (info.arrow ? "  >" : ""));
        tv.setTextColor(Color.parseColor("#666666"));
        return tv;
    }
}
