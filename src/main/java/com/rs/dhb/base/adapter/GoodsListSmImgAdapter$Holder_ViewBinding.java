/*
 * Sets each view field of a GoodsListSmImgAdapter.Holder from the view with the matching id inside
 * the row's root view, and can clear those fields again. The constructor does all the lookups at
 * once. unbind() nulls every field it set and forgets the target, so calling unbind() a second
 * time throws IllegalStateException rather than running twice.
 */
package com.rs.dhb.base.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.view.MultiUnitButton;
import com.rs.dhb.view.SingleInputView;
import com.rsung.dhbplugin.view.RealHeightListView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class GoodsListSmImgAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. The constructor sets it and unbind() nulls it, and that null
   * is how a repeated unbind is detected.
   */
  private GoodsListSmImgAdapter.Holder target;

  @UiThread
  public GoodsListSmImgAdapter$Holder_ViewBinding(GoodsListSmImgAdapter.Holder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with the id or the view is not of the
    // given class. The quoted field name goes into that error message, so a layout that lacks any
    // of these ids fails here at construction.
    target.imgV = Utils.findRequiredViewAsType(source, R.id.my_image_view, "field 'imgV'", SimpleDraweeView.class);
    target.titleV = Utils.findRequiredViewAsType(source, R.id.name, "field 'titleV'", TextView.class);
    target.cartBtn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'cartBtn'", TextView.class);
    target.stopV = Utils.findRequiredViewAsType(source, R.id.stop, "field 'stopV'", TextView.class);
    target.unitsChangeBtn = Utils.findRequiredViewAsType(source, R.id.q_unit, "field 'unitsChangeBtn'", MultiUnitButton.class);
    target.inputV = Utils.findRequiredViewAsType(source, R.id.input, "field 'inputV'", SingleInputView.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", TagFlowLayout.class);
    target.priceLayout = Utils.findRequiredViewAsType(source, R.id.price_layout, "field 'priceLayout'", TagFlowLayout.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.tips_layout, "field 'infoLayout'", TagFlowLayout.class);
    target.tipsText = Utils.findRequiredViewAsType(source, R.id.tips_text, "field 'tipsText'", TextView.class);
    target.tvRelation = Utils.findRequiredViewAsType(source, R.id.tv_relation, "field 'tvRelation'", TextView.class);
    target.lineRelation = Utils.findRequiredViewAsType(source, R.id.line_relative_rv, "field 'lineRelation'", TextView.class);
    target.lineRelation1 = Utils.findRequiredViewAsType(source, R.id.line_relative_rv1, "field 'lineRelation1'", TextView.class);
    target.infoLv = Utils.findRequiredViewAsType(source, R.id.info_lv, "field 'infoLv'", RealHeightListView.class);
    target.cuV = Utils.findRequiredViewAsType(source, R.id.cu, "field 'cuV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsListSmImgAdapter.Holder target = this.target;
    // this.target is cleared before the fields are, so any later call stops at this check instead
    // of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference means the holder no longer keeps the row's views alive through these
    // fields.
    target.imgV = null;
    target.titleV = null;
    target.cartBtn = null;
    target.stopV = null;
    target.unitsChangeBtn = null;
    target.inputV = null;
    target.tagLayout = null;
    target.priceLayout = null;
    target.infoLayout = null;
    target.tipsText = null;
    target.tvRelation = null;
    target.lineRelation = null;
    target.lineRelation1 = null;
    target.infoLv = null;
    target.cuV = null;
  }
}
