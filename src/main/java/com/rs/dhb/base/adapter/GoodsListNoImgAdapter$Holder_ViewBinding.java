/*
 * Looks up each row view by its layout id in the row's root view, casts it to the declared type
 * and stores it in the matching holder field, then releases those fields on unbind. The
 * constructor needs the row's inflated root view, so it runs once per holder after inflation.
 * unbind clears the stored target before nulling the fields, so a second call throws instead of
 * clearing twice.
 */
package com.rs.dhb.base.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;
import com.rs.dhb.view.InputView;
import com.rs.dhb.view.MultiUnitButton;

public class GoodsListNoImgAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; set to null by unbind, which is how a repeated unbind
   * is detected.
   */
  private GoodsListNoImgAdapter.Holder target;

  @UiThread
  public GoodsListNoImgAdapter$Holder_ViewBinding(GoodsListNoImgAdapter.Holder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent from the row or the view has another
    // type; the quoted field name labels that failure.
    target.titleV = Utils.findRequiredViewAsType(source, R.id.name, "field 'titleV'", TextView.class);
    target.storeNameV = Utils.findRequiredViewAsType(source, R.id.store_name, "field 'storeNameV'", TextView.class);
    target.tipsV = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tipsV'", TextView.class);
    target.stockV = Utils.findRequiredViewAsType(source, R.id.stock, "field 'stockV'", TextView.class);
    target.cvsV = Utils.findRequiredViewAsType(source, R.id.cvs, "field 'cvsV'", TextView.class);
    target.wholePriceBV = Utils.findRequiredViewAsType(source, R.id.new_price, "field 'wholePriceBV'", TextView.class);
    target.unitsV = Utils.findRequiredViewAsType(source, R.id.units, "field 'unitsV'", TextView.class);
    target.cartBtn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'cartBtn'", TextView.class);
    target.singleLayout = Utils.findRequiredViewAsType(source, R.id.single_layout, "field 'singleLayout'", RelativeLayout.class);
    // The q_unit view is cast to MultiUnitButton, so the row layout must declare that custom view
    // under this id.
    target.unitsChangeBtn = Utils.findRequiredViewAsType(source, R.id.q_unit, "field 'unitsChangeBtn'", MultiUnitButton.class);
    target.stopV = Utils.findRequiredViewAsType(source, R.id.stop, "field 'stopV'", TextView.class);
    // The input id must likewise be an InputView in the layout.
    target.inputV = Utils.findRequiredViewAsType(source, R.id.input, "field 'inputV'", InputView.class);
    target.TvFullPromotion = Utils.findRequiredViewAsType(source, R.id.full_promotion, "field 'TvFullPromotion'", TextView.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", HorizontalScrollView.class);
    target.tagGroup = Utils.findRequiredViewAsType(source, R.id.tag_group, "field 'tagGroup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsListNoImgAdapter.Holder target = this.target;
    // Reads and clears the target first, so the exception fires only on the second and later
    // calls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every reference the holder keeps to the row's views.
    target.titleV = null;
    target.storeNameV = null;
    target.tipsV = null;
    target.stockV = null;
    target.cvsV = null;
    target.wholePriceBV = null;
    target.unitsV = null;
    target.cartBtn = null;
    target.singleLayout = null;
    target.unitsChangeBtn = null;
    target.stopV = null;
    target.inputV = null;
    target.TvFullPromotion = null;
    target.tagLayout = null;
    target.tagGroup = null;
  }
}
