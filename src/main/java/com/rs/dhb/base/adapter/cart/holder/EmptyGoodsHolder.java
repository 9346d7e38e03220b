package com.rs.dhb.base.adapter.cart.holder;

import android.support.annotation.NonNull;
import android.view.View;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

/**
 * The empty cart's row: its "go shopping" button (tag "empty") is passed on to the listener.
 */
public class EmptyGoodsHolder extends BaseCartViewHolder {
  public EmptyGoodsHolder(@NonNull View itemView) {
    super(itemView);
    // The adapter binds no cart line to the empty row, so the button is enabled here, when the
    // holder is made.
    setClickEnabled(R.id.cart_no_goods_go, true);
  }

  @Override
  public void onBindItem(NewCartResult.DataBean.ListBean item) {
    setClickEnabled(R.id.cart_no_goods_go, true);
  }
}
