/*
 * Renders each custom field of a goods detail as one grey TextView made of the field name, a
 * full-width colon and the value.
 */
package com.rs.dhb.base.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.goods.model.GoodsDetail;

import java.util.List;

/** The custom fields of a goods detail, one "name：value" row each. */
public class FieldDataAdapter extends BaseAdapter {
    private final List<GoodsDetail.FieldData> fields;

    public FieldDataAdapter(List<GoodsDetail.FieldData> fields) {
        this.fields = fields;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem is never called on it.
        return fields == null ? 0 : fields.size();
    }

    @Override
    public GoodsDetail.FieldData getItem(int position) {
        return fields.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; otherwise a plain new TextView is
        // made.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        GoodsDetail.FieldData field = getItem(position);
        // Only the value is guarded: a name "Colour" with a null value shows "Colour：" with
        // nothing after the colon.
        tv.setText(field.getName() + "：" + (field.getValue() == null ? "" : field.getValue()));
        tv.setTextColor(Color.parseColor("#666666"));
        return tv;
    }
}
