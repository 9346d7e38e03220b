/*
 * Binds the header row above several specification rows of one goods item. Both the selector and
 * the whole layout are clickable, and it shows the picture, name and the item's total quantity.
 * The count is hidden when the item's hide flag is set, though its text is still written.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.support.annotation.NonNull;
import android.view.View;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

public class MultiSpecGoodsHeadHolder extends BaseCartViewHolder {
  public MultiSpecGoodsHeadHolder(@NonNull View itemView) {
    super(itemView);
  }

  @Override
  public void onBindItem(NewCartResult.DataBean.ListBean item) {
    setClickEnabled(R.id.multi_spec_head_goods_sel, true);
    setClickEnabled(R.id.multi_spec_head_goods_layout, true);
    setImageUri(R.id.multi_spec_head_goods_img, item.getGoods_picture());
    setText(R.id.multi_spec_head_goods_name, item.getGoods_name());
    setVisible(R.id.multi_spec_head_goods_count, !item.isNeedHide());
    setText(R.id.multi_spec_head_goods_count, item.getTotal_quantity());
  }
}
