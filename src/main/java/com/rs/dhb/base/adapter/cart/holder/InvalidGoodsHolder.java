/*
 * Binds a goods row that is no longer valid, showing only its picture and name. Unlike the regular
 * goods row, it enables no click targets and binds no price, rules or quantity input.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.support.annotation.NonNull;
import android.view.View;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

public class InvalidGoodsHolder extends BaseCartViewHolder {

  public InvalidGoodsHolder(@NonNull View itemView) {
    super(itemView);
  }

  @Override
  public void onBindItem(NewCartResult.DataBean.ListBean item) {
    setImageUri(R.id.invalid_goods_img, item.getGoods_picture());
    setText(R.id.invalid_goods_name, item.getGoods_name());
  }
}
