package com.rs.dhb.base.adapter.cart.holder;

import android.support.annotation.NonNull;
import android.view.View;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

/**
 * Head of the goods the shop sells itself (找人代采 groups stand beside it); its selector checks the group.
 */
public class SelfHolder extends BaseCartViewHolder {
  public SelfHolder(@NonNull View itemView) {
    super(itemView);
  }

  @Override
  public void onBindItem(NewCartResult.DataBean.ListBean item) {
    // Enabled on each bind, so taps on the selector reach the adapter's listener.
    setClickEnabled(R.id.self_sel, true);
  }
}
