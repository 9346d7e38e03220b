/*
 * Binds the purchase row of a package: price, unit and a number input. The hide flag swaps the
 * input for an "X<quantity>" count. INVISIBLE rather than GONE keeps the input's space in the
 * layout. The unit is taken straight from the item, without resolveUnit.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.support.annotation.NonNull;
import android.view.View;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

public class PromotionPackageBuyHolder extends BaseCartViewHolder {
  public PromotionPackageBuyHolder(@NonNull View itemView) {
    super(itemView);
  }

  @Override
  public void onBindItem(NewCartResult.DataBean.ListBean item) {
    setText(R.id.promotion_package_buy_price, item.getPrice());
    setText(R.id.promotion_package_buy_unit, "/" + item.getUnits());
    bindNumInput(R.id.promotion_package_buy_input, item);
    setVisibility(R.id.promotion_package_buy_input, item.isNeedHide() ? View.INVISIBLE : View.VISIBLE);
    setVisible(R.id.promotion_package_buy_count, item.isNeedHide());
    setText(R.id.promotion_package_buy_count, "X" + item.getQuantity());
  }
}
