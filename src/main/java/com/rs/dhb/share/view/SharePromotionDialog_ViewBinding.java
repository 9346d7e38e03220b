/*
 * Looks up each view named by SharePromotionDialog's @BindView fields and assigns it to that
 * field, then clears the fields again on unbind. ButterKnife.bind(this) in the dialog's onCreate
 * creates this class with the window's decor view, so it only works after setContentView. Every
 * lookup is required: a missing id or a view of the wrong type raises an exception that names the
 * field.
 */
package com.rs.dhb.share.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;

public class SharePromotionDialog_ViewBinding implements Unbinder {
  private SharePromotionDialog target;

  /**
   * Uses the dialog's decor view as the search root, since it holds the inflated content layout.
   */
  @UiThread
  public SharePromotionDialog_ViewBinding(SharePromotionDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SharePromotionDialog_ViewBinding(SharePromotionDialog target, View source) {
    this.target = target;

    // The quoted field names appear only in the exception message raised when a view is missing or
    // has another type.
    target.layoutV = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layoutV'", RelativeLayout.class);
    target.bgLayout = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'bgLayout'", ConstraintLayout.class);
    target.titleV = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleV'", AppCompatTextView.class);
    target.singImgV = Utils.findRequiredViewAsType(source, R.id.imgV, "field 'singImgV'", SimpleDraweeView.class);
    target.imgRv = Utils.findRequiredViewAsType(source, R.id.img_lv, "field 'imgRv'", RecyclerView.class);
    target.priceV = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceV'", TextView.class);
    target.unitV = Utils.findRequiredViewAsType(source, R.id.unit, "field 'unitV'", TextView.class);
    target.sLayout = Utils.findRequiredViewAsType(source, R.id.s_layout, "field 'sLayout'", LinearLayout.class);
    target.savePriceV = Utils.findRequiredViewAsType(source, R.id.save_price, "field 'savePriceV'", TextView.class);
    target.goodsCountV = Utils.findRequiredViewAsType(source, R.id.goods_count, "field 'goodsCountV'", TextView.class);
    target.nameV = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameV'", TextView.class);
    target.startTimeV = Utils.findRequiredViewAsType(source, R.id.startTime, "field 'startTimeV'", TextView.class);
    target.endTimeV = Utils.findRequiredViewAsType(source, R.id.endTime, "field 'endTimeV'", TextView.class);
    target.qrImgV = Utils.findRequiredViewAsType(source, R.id.qrImg, "field 'qrImgV'", ImageView.class);
    target.saveBtn = Utils.findRequiredViewAsType(source, R.id.save, "field 'saveBtn'", TextView.class);
  }

  /**
   * Clears target first so that a second call fails with IllegalStateException, then nulls every
   * view field. After this the dialog's view fields are null and must not be used.
   */
  @Override
  @CallSuper
  public void unbind() {
    SharePromotionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutV = null;
    target.bgLayout = null;
    target.titleV = null;
    target.singImgV = null;
    target.imgRv = null;
    target.priceV = null;
    target.unitV = null;
    target.sLayout = null;
    target.savePriceV = null;
    target.goodsCountV = null;
    target.nameV = null;
    target.startTimeV = null;
    target.endTimeV = null;
    target.qrImgV = null;
    target.saveBtn = null;
  }
}
