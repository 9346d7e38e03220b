/*
 * Binds each goods matched by one scanned barcode to a BaseQuickAdapter row showing name,
 * formatted wholesale price and cart quantity. A row tap passes the adapter position, the row view
 * and the goods object to the item click listener. The host can set that listener after the rows
 * are bound, because it is read only at click time.
 */
package com.rs.dhb.base.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.dhb.R;
import com.rs.dhb.base.callback.ItemClickListener;
import com.rs.dhb.utils.CommonUtils;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.List;

import rs.dhb.manager.placeod.model.MPLGoodsListResult.MPLGoodsList;

/**
 * The goods one scanned barcode matches (ClientMutipleGoodsDialog): name, price and the quantity in the cart; a
 * tap hands the goods on (adapterViewClicked) to open its own dialog.
 */
public class ClientMultipleAdapter extends BaseQuickAdapter<MPLGoodsList, BaseViewHolder> {
    private ItemClickListener itemClickListener;

    public ClientMultipleAdapter(int layoutResId, List<MPLGoodsList> data) {
        super(layoutResId, data);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MPLGoodsList item) {
        helper.setText(R.id.multiple_name, item.getGoods_name());
        helper.setText(R.id.multiple_price, CommonUtils.formatPriceText(item.getWhole_price()));
        // A null or empty cart_num leaves the quantity blank; otherwise "x" precedes the formatted
        // number, so a cart_num of "3" reads as "x" plus the formatted 3.
        helper.setText(R.id.multiple_num, StringUtil.isNullOrEmpty(item.getCart_num()) ? "" : "x" + CommonUtils.formatQuantityText(item.getCart_num()));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read from the holder at click time rather than captured at
                    // bind, so it reflects where the row currently sits in the adapter.
                    itemClickListener.adapterViewClicked(helper.getAdapterPosition(), v, item);
                }
            }
        });
    }
}
