/*
 * Binds a separator row by passing the item's type to the inherited tag-matching helper once for
 * each of the three line views: short, full and group.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.support.annotation.NonNull;
import android.view.View;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

public class LineHolder extends BaseCartViewHolder {
  public LineHolder(@NonNull View itemView) {
    super(itemView);
  }

  @Override
  public void onBindItem(NewCartResult.DataBean.ListBean item) {
    setVisibleIfTagMatches(R.id.line_short, item.getType());
    setVisibleIfTagMatches(R.id.line_full, item.getType());
    setVisibleIfTagMatches(R.id.line_group, item.getType());
  }
}
