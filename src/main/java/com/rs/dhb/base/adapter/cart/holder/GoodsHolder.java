/*
 * Binds an ordinary goods row in the cart: picture, name, an ordering-rule line, price with unit,
 * an original price for special-price items, the quantity input, and an error tip looked up
 * through CartHelper for this item. The item's hide flag switches the row between an editable view
 * (info, price, unit, old price, input) and a read-only "X<quantity>" count. Selection, delete,
 * remark, picture and name are all click targets, and only items that can be selected show the
 * selector.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rsung.dhbplugin.text.StringUtil;
import data.dhb.CartHelper;

public class GoodsHolder extends BaseCartViewHolder {


  public GoodsHolder(@NonNull View itemView) {
    super(itemView);
  }


  @Override
  public void onBindItem(NewCartResult.DataBean.ListBean item) {
    setVisible(R.id.goods_sel, item.isCanSelected());
    setClickEnabled(R.id.goods_sel, true);
    setClickEnabled(R.id.goods_delete, true);
    setClickEnabled(R.id.goods_remark, true);
    setClickEnabled(R.id.goods_img, true);
    setClickEnabled(R.id.goods_name, true);

    setImageUri(R.id.goods_img, item.getGoods_picture());
    setText(R.id.goods_name, item.getGoods_name());
    // Example: a minimum order of "10" with unit "箱" and a limit of 50 gives "10箱起订 | 限购50箱". With
    // a limit but no minimum, the line starts with " | 限购".
    String order = "";
    if (!StringUtil.isNullOrEmpty(item.getMin_order())) {
      order = item.getMin_order() + resolveUnit(item.getOrder_units(), item) + "起订";
    }
    if (item.getIs_limit()) {
      order += " | 限购" + item.getLimit_order() + resolveUnit(item.getLimit_units(), item);
    }
    setText(R.id.goods_info, order);
    setText(R.id.goods_price, item.getPrice());
    setText(R.id.goods_unit, "/" + resolveUnit(item.getUnits(), item));
    TextView textView = (TextView) findView(R.id.goods_old_price);
    // setFlags replaces all paint flags with strike-through alone. The old price text is filled
    // only when the promotion type is "special" and is empty for every other type.
    textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    setText(R.id.goods_old_price, "special".equals(item.getPromotion_type()) ? item.getOrigin_price() : "");
    bindCartItem(R.id.goods_input, item);
    boolean b = !item.isNeedHide();
    setVisible(R.id.goods_info, b);
    setVisible(R.id.goods_price, b);
    setVisible(R.id.goods_unit, b);
    setVisible(R.id.goods_old_price, b);
    setVisible(R.id.goods_input, b);
    setVisible(R.id.goods_count, !b);
    setText(R.id.goods_count, "X" + item.getQuantity());
    String tips = null;
    CartShowResult.CartShowBean showBean = CartHelper.findCartShowBeanFor(item);
    if (showBean != null) {
      tips = showBean.errorMsg;
    }
    // The tip is hidden when there is no matching cart entry or its message is empty. Otherwise it
    // follows the same hide flag as the editable fields.
    if (StringUtil.isNullOrEmpty(tips)) {
      setVisibility(R.id.goods_tips, View.GONE);
    } else {
      setVisible(R.id.goods_tips, b);
      setText(R.id.goods_tips, tips);
    }
    setText(R.id.goods_sub_title, item.getPlan_content());
  }

}
