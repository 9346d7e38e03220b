/*
 * Binds one confirm-order row per CheckResult.SplitOrder. Each row shows the split's goods names
 * joined into one line, its total, freight, freight tip, tax fee and remark tip, and an editable
 * remark. Edits to the remark are copied straight into the split object, so whatever reads the
 * splits later sees the typed text without asking the views.
 */
package com.rs.dhb.base.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.shoppingcar.model.CheckResult;

import java.util.List;

/**
 * The split orders on the confirm-order page: each split's goods (a tap opens them), total, freight with its
 * free-freight tip, tax fee, and the remark the customer types, which is written back into the split.
 */
public class CartGoodsInfoAdapter extends BaseAdapter {

    public interface GoodsListener {
        void onGoodsClick(int index);
    }

    private final List<CheckResult.SplitOrder> splits;
    private GoodsListener listener;

    public CartGoodsInfoAdapter(List<CheckResult.SplitOrder> splits) {
        this.splits = splits;
    }

    public void setListener(GoodsListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return splits.size();
    }

    @Override
    public Object getItem(int position) {
        return splits.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_confirm_split, parent, false);
        }
        final CheckResult.SplitOrder split = splits.get(position);
        StringBuilder goods = new StringBuilder();
        if (split.getGoods() != null) {
            for (CheckResult.Goods.ListBean g : split.getGoods()) {
                // Joins names with the enumeration comma: goods A, B and C give A、B、C; no goods or
                // a null list leave the line empty.
                if (goods.length() > 0) {
                    goods.append("、");
                }
                goods.append(g.getGoods_name());
            }
        }
        TextView goodsV = convertView.findViewById(R.id.split_goods);
        goodsV.setText(goods.toString());
        // Reports the split's index, not a single goods item, so the listener decides what to show
        // for the whole split.
        goodsV.setOnClickListener(v -> {
            if (listener != null) {
                listener.onGoodsClick(position);
            }
        });
        ((TextView) convertView.findViewById(R.id.split_price)).setText(split.getTotal_price());
        ((TextView) convertView.findViewById(R.id.split_freight)).setText(split.getY_fee() == null ? "0" : split.getY_fee());
        ((TextView) convertView.findViewById(R.id.split_freight_tips)).setText(split.getY_fee_tips());
        ((TextView) convertView.findViewById(R.id.split_tax)).setText(split.getS_fee() == null ? "0" : split.getS_fee());
        ((TextView) convertView.findViewById(R.id.split_remark_tips)).setText(split.getRemarkTips());
        EditText remark = convertView.findViewById(R.id.split_remark);
        // The watcher added on the last bind is kept in the view's tag; it must be removed first,
        // because otherwise setText below would fire it and overwrite the earlier split's remark
        // with this one's, and later typing would change both splits.
        Object old = remark.getTag();
        if (old instanceof TextWatcher) {
            remark.removeTextChangedListener((TextWatcher) old);
        }
        remark.setHint(split.getRemarkHint());
        // Filled while no watcher is attached, so loading the text does not write it back into the
        // split.
        remark.setText(split.getRemark());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Captures this bind's split, so typed text always lands in the split the row
                // currently shows.
                split.setRemark(s.toString());
            }
        };
        remark.addTextChangedListener(watcher);
        // Remembered so the next bind of this recycled row can remove it.
        remark.setTag(watcher);
        return convertView;
    }
}
