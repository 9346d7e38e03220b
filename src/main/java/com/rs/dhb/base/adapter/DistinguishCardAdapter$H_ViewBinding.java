/*
 * Looks up the three views of a card row inside a given root view and stores them into the
 * holder's fields, then clears them again on unbind. The holder reference is dropped by the first
 * unbind, so a second call throws.
 */
package com.rs.dhb.base.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;

public class DistinguishCardAdapter$H_ViewBinding implements Unbinder {
  private DistinguishCardAdapter.H target;

  @UiThread
  public DistinguishCardAdapter$H_ViewBinding(DistinguishCardAdapter.H target,
      View source) {
    this.target = target;

    // Each lookup throws at bind time, naming the field, if the id is missing or the view is not a
    // TextView or ImageView as requested.
    target.nameV = Utils.findRequiredViewAsType(source, R.id.nameV, "field 'nameV'", TextView.class);
    target.cardNumberV = Utils.findRequiredViewAsType(source, R.id.cardNumberV, "field 'cardNumberV'", TextView.class);
    target.deleteV = Utils.findRequiredViewAsType(source, R.id.deleteV, "field 'deleteV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DistinguishCardAdapter.H target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameV = null;
    target.cardNumberV = null;
    target.deleteV = null;
  }
}
