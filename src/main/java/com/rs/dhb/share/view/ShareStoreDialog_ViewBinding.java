/*
 * Finds the six views named by ShareStoreDialog's @BindView fields and assigns them; when given
 * only the dialog, it searches the window's decor view. unbind nulls the fields again. Every
 * lookup is required, so a missing id or a mismatched type throws with the field name in the
 * message.
 */
package com.rs.dhb.share.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;

public class ShareStoreDialog_ViewBinding implements Unbinder {
  private ShareStoreDialog target;

  @UiThread
  public ShareStoreDialog_ViewBinding(ShareStoreDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareStoreDialog_ViewBinding(ShareStoreDialog target, View source) {
    this.target = target;

    target.layoutV = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layoutV'", RelativeLayout.class);
    target.bgLayout = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'bgLayout'", ConstraintLayout.class);
    target.logoV = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logoV'", SimpleDraweeView.class);
    target.nameV = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameV'", TextView.class);
    target.qrImgV = Utils.findRequiredViewAsType(source, R.id.qrImg, "field 'qrImgV'", ImageView.class);
    target.saveBtn = Utils.findRequiredViewAsType(source, R.id.save, "field 'saveBtn'", TextView.class);
  }

  /**
   * Clearing target first makes a second unbind throw IllegalStateException; after that the
   * dialog's view fields are null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShareStoreDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutV = null;
    target.bgLayout = null;
    target.logoV = null;
    target.nameV = null;
    target.qrImgV = null;
    target.saveBtn = null;
  }
}
