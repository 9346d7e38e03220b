/*
 * Inflates item_cart_package_goods_layout rows for a package's goods, showing each name and
 * drawing out-of-stock rows at half opacity.
 */
package com.rs.dhb.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.shoppingcar.model.OOptionsResult;

import java.util.List;

/** The goods of a package in the legacy cart (CartNewAdapter): one row each, out-of-stock rows dimmed. */
public class PackageGoodsAdapter extends BaseAdapter {

    private final List<OOptionsResult.PackageGoods> goods;

    public PackageGoodsAdapter(List<OOptionsResult.PackageGoods> goods) {
        this.goods = goods;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem is never called on it.
        return goods == null ? 0 : goods.size();
    }

    @Override
    public OOptionsResult.PackageGoods getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one; otherwise inflates a new one without
        // attaching it.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_package_goods_layout, parent, false);
        OOptionsResult.PackageGoods item = getItem(position);
        ((TextView) view.findViewById(R.id.package_goods_name)).setText(item.getGoods_name());
        // Only the exact string "true" dims the row; null or any other value keeps full opacity.
        // Setting alpha both ways keeps a recycled, dimmed row from staying dimmed.
        view.setAlpha("true".equals(item.getIs_out_of_stock()) ? 0.5f : 1f);
        return view;
    }
}
