/*
 * Wires AddDistinguishCartActivity's annotated fields and click handler for ButterKnife. The
 * constructor finds the four views and assigns them to the activity's fields. It sends taps on
 * btn_back and pay_finish to onViewClicked through debouncing listeners. unbind clears those
 * fields and listeners and can run only once.
 */
package com.rs.dhb.pay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.dhb.R;

public class AddDistinguishCartActivity_ViewBinding implements Unbinder {
  private AddDistinguishCartActivity target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View btnBackView;

  private View payFinishView;

  @UiThread
  public AddDistinguishCartActivity_ViewBinding(AddDistinguishCartActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDistinguishCartActivity_ViewBinding(final AddDistinguishCartActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type.
    target.card_edit = Utils.findRequiredViewAsType(source, R.id.card_edit, "field 'card_edit'", EditText.class);
    target.name_edit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'name_edit'", EditText.class);
    target.card_name_edit = Utils.findRequiredViewAsType(source, R.id.card_name_edit, "field 'card_name_edit'", TextView.class);
    target.tipsV = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tipsV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    btnBackView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled
    // on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_finish, "method 'onViewClicked'");
    payFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDistinguishCartActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.card_edit = null;
    target.name_edit = null;
    target.card_name_edit = null;
    target.tipsV = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    payFinishView.setOnClickListener(null);
    payFinishView = null;
  }
}
