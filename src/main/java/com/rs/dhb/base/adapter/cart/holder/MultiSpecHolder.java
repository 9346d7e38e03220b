/*
 * Binds one specification row of a multi-spec goods item: options name, an ordering-rule line,
 * price with unit, the cart quantity input and a plan sub-title. Selection, delete and remark are
 * click targets, and the sub-title is shown only when the plan text is non-empty.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rsung.dhbplugin.text.StringUtil;

public class MultiSpecHolder extends BaseCartViewHolder {
  public MultiSpecHolder(@NonNull View itemView) {
    super(itemView);
  }

  @Override
  public void onBindItem(NewCartResult.DataBean.ListBean item) {
    setClickEnabled(R.id.multi_spec_sel, true);
    setClickEnabled(R.id.multi_spec_delete, true);
    setClickEnabled(R.id.multi_spec_remark, true);
    setText(R.id.multi_spec_name, item.getGoods_options_name());
    String order = "";
    if (!StringUtil.isNullOrEmpty(item.getMin_order())) {
      order = item.getMin_order() + resolveUnit(item.getOrder_units(), item) + "起订";
    }
    if (item.getIs_limit()) {
      order += " | 限购" + item.getLimit_order() + resolveUnit(item.getLimit_units(), item);
    }
    // When the item reports an error, its error message replaces the rule line. For example,
    // "10箱起订 | 限购50箱" is not shown at all while getHas_error() is true.
    setText(R.id.multi_spec_info, item.getHas_error() ? item.getError_message() : order);
    setText(R.id.multi_spec_price, item.getPrice());
    setText(R.id.multi_spec_unit, "/" + resolveUnit(item.getUnits(), item));
    bindCartItem(R.id.multi_spec_input, item);
    View layout = findView(R.id.multi_spec_layout);
    ViewGroup.LayoutParams params = layout.getLayoutParams();
    // A hidden item collapses the layout to zero height instead of changing its visibility, so the
    // row takes no space. WRAP_CONTENT restores normal height when a visible item is bound.
    if (item.isNeedHide()) {
      params.height = 0;
    } else {
      params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }
    layout.setLayoutParams(params);
    setVisible(R.id.multi_spec_sub_title, !StringUtil.isNullOrEmpty(item.getPlan_content()));
    setText(R.id.multi_spec_sub_title, item.getPlan_content());
  }
}
