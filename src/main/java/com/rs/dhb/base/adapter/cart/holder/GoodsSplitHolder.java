package com.rs.dhb.base.adapter.cart.holder;

import android.support.annotation.NonNull;
import android.view.View;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

/**
 * Head of a split order (the goods of one split type); its selector checks every line of that split type.
 */
public class GoodsSplitHolder extends BaseCartViewHolder {
  public GoodsSplitHolder(@NonNull View itemView) {
    super(itemView);
  }

  @Override
  public void onBindItem(NewCartResult.DataBean.ListBean item) {
    // Enabled on each bind, so taps on the selector reach the adapter's listener.
    setClickEnabled(R.id.goods_split_sel, true);
  }
}
