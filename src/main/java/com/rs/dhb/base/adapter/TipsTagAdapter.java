/*
 * Builds a new small grey TextView for each tip item for a FlowLayout; views are never reused.
 */
package com.rs.dhb.base.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.goods.model.TipsTagItem;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/** A goods row's tips as small grey text tags. */
public class TipsTagAdapter extends TagAdapter<TipsTagItem> {

    public TipsTagAdapter(List<TipsTagItem> items) {
        super(items);
    }

    @Override
    public View getView(FlowLayout parent, int position, TipsTagItem item) {
        TextView tv = new TextView(parent.getContext());
        tv.setText(item.text);
        // Sized in sp, so the tag text follows the user's font-size setting.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv.setTextColor(Color.parseColor("#999999"));
        // The right padding of 16 is raw pixels, not dp, so the gap between tags shrinks on denser
        // screens.
        tv.setPadding(0, 0, 16, 0);
        return tv;
    }
}
