package com.rs.dhb.base.adapter.cart.holder;

import android.support.annotation.NonNull;
import android.view.View;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

/**
 * Head of the invalid goods: its clear button (tag "delete_invalid") is passed on to the listener.
 */
public class InvalidGoodsHeadHolder extends BaseCartViewHolder {
  public InvalidGoodsHeadHolder(@NonNull View itemView) {
    super(itemView);
    // Enabled at creation, so the button works before any line is bound; onBindItem enables it
    // again on each bind.
    setClickEnabled(R.id.invalid_goods_clear, true);
  }

  @Override
  public void onBindItem(NewCartResult.DataBean.ListBean item) {
    setClickEnabled(R.id.invalid_goods_clear, true);
  }
}
