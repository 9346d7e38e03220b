/*
 * Binds a cart row for a collaborator entry. It enables clicks on the selection control and shows
 * the collaborator's name alongside the plan money text.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.support.annotation.NonNull;
import android.view.View;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

public class CollaboratorHolder extends BaseCartViewHolder {
  public CollaboratorHolder(@NonNull View itemView) {
    super(itemView);
  }

  @Override
  public void onBindItem(NewCartResult.DataBean.ListBean item) {
    setClickEnabled(R.id.collaborator_sel, true);
    setText(R.id.collaborator_name, item.getCollaborator_name());
    setText(R.id.collaborator_tips, item.getPlan_money_content());
  }
}
