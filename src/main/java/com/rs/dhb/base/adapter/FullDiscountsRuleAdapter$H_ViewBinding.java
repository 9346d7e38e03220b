/*
 * Fills the nineteen view fields of a discount-rule row holder by id lookups in the inflated row
 * view, and sets them all back to null on unbind. The holder reference is dropped by the first
 * unbind, so a second unbind throws IllegalStateException.
 */
package com.rs.dhb.base.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;

public class FullDiscountsRuleAdapter$H_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here means the bindings have already been
   * cleared.
   */
  private FullDiscountsRuleAdapter.H holder;

  @UiThread
  public FullDiscountsRuleAdapter$H_ViewBinding(FullDiscountsRuleAdapter.H holder,
      View view) {
    this.holder = holder;

    // Every lookup is required: a missing id, or a view of another class, fails here with a
    // message naming the field, instead of leaving a null field that would fail later in getView.
    holder.goodsLayout = Utils.findRequiredViewAsType(view, R.id.goods_layout, "field 'goodsLayout'", LinearLayout.class);
    holder.imgV = Utils.findRequiredViewAsType(view, R.id.img, "field 'imgV'", SimpleDraweeView.class);
    holder.nameV = Utils.findRequiredViewAsType(view, R.id.name, "field 'nameV'", TextView.class);
    holder.optionV = Utils.findRequiredViewAsType(view, R.id.option_name, "field 'optionV'", TextView.class);
    holder.priceV = Utils.findRequiredViewAsType(view, R.id.money, "field 'priceV'", TextView.class);
    holder.unitV = Utils.findRequiredViewAsType(view, R.id.unit, "field 'unitV'", TextView.class);
    holder.countV = Utils.findRequiredViewAsType(view, R.id.count, "field 'countV'", TextView.class);
    holder.tipsLayout = Utils.findRequiredViewAsType(view, R.id.tips_layout, "field 'tipsLayout'", LinearLayout.class);
    holder.tipsV = Utils.findRequiredViewAsType(view, R.id.tips, "field 'tipsV'", TextView.class);
    holder.lineV = Utils.findRequiredViewAsType(view, R.id.line, "field 'lineV'", TextView.class);
    holder.infoLayout = Utils.findRequiredViewAsType(view, R.id.info_layout, "field 'infoLayout'", ConstraintLayout.class);
    // Looked up without a type check because the holder declares this field as a plain View, used
    // only for setting its background.
    holder.infoLayout2 = Utils.findRequiredView(view, R.id.rule_p_layout2, "field 'infoLayout2'");
    holder.ruleImgV = Utils.findRequiredViewAsType(view, R.id.rule_p_img, "field 'ruleImgV'", SimpleDraweeView.class);
    holder.ruleValueV = Utils.findRequiredViewAsType(view, R.id.rule_p_value, "field 'ruleValueV'", TextView.class);
    holder.ruleValueTipsV = Utils.findRequiredViewAsType(view, R.id.rule_p_value_tips, "field 'ruleValueTipsV'", TextView.class);
    holder.ruleNameV = Utils.findRequiredViewAsType(view, R.id.rule_p_name, "field 'ruleNameV'", TextView.class);
    holder.ruleTips1V = Utils.findRequiredViewAsType(view, R.id.rule_p_tips1, "field 'ruleTips1V'", TextView.class);
    holder.ruleTips2V = Utils.findRequiredViewAsType(view, R.id.rule_p_tips2, "field 'ruleTips2V'", TextView.class);
    holder.ruleCountV = Utils.findRequiredViewAsType(view, R.id.rule_p_count, "field 'ruleCountV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullDiscountsRuleAdapter.H holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    // After this, any use of these fields by the adapter throws NullPointerException, so unbind
    // must come only after the row is no longer drawn.
    holder.goodsLayout = null;
    holder.imgV = null;
    holder.nameV = null;
    holder.optionV = null;
    holder.priceV = null;
    holder.unitV = null;
    holder.countV = null;
    holder.tipsLayout = null;
    holder.tipsV = null;
    holder.lineV = null;
    holder.infoLayout = null;
    holder.infoLayout2 = null;
    holder.ruleImgV = null;
    holder.ruleValueV = null;
    holder.ruleValueTipsV = null;
    holder.ruleNameV = null;
    holder.ruleTips1V = null;
    holder.ruleTips2V = null;
    holder.ruleCountV = null;
  }
}
