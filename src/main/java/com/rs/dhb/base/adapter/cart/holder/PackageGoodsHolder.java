/*
 * Binds one goods entry inside a package: picture, name and a per-set count line. For example, a
 * package count of 2 with unit "瓶" reads "2瓶/套". No click targets are enabled.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.support.annotation.NonNull;
import android.view.View;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

public class PackageGoodsHolder extends BaseCartViewHolder {
  public PackageGoodsHolder(@NonNull View itemView) {
    super(itemView);
  }

  @Override
  public void onBindItem(NewCartResult.DataBean.ListBean item) {
    setImageUri(R.id.package_goods_img, item.getGoods_picture());
    setText(R.id.package_goods_name, item.getGoods_name());
    setText(R.id.package_goods_tips, item.getPackage_goods_number() + resolveUnit(item.getUnits(), item) + "/套");
  }
}
