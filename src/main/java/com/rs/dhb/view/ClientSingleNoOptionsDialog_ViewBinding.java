/*
 * Finds the dialog's list and two button views, stores them in its fields, and sends clicks on
 * btn, btn_relation and layout to its onClick; unbind reverses all of it.
 */
package com.rs.dhb.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.dhb.R;

public class ClientSingleNoOptionsDialog_ViewBinding implements Unbinder {
  private ClientSingleNoOptionsDialog target;

  private View viewBtn;

  private View viewBtnRelation;

  private View viewLayout;

  /**
   * Searches from the dialog window's decor view, so the window and its content must already
   * exist.
   */
  @UiThread
  public ClientSingleNoOptionsDialog_ViewBinding(ClientSingleNoOptionsDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClientSingleNoOptionsDialog_ViewBinding(final ClientSingleNoOptionsDialog target,
      View source) {
    this.target = target;

    View view;
    // A required view that is missing from the layout makes the lookup throw, naming the field in
    // the message.
    target.mRvGoods = Utils.findRequiredViewAsType(source, R.id.rvGoods, "field 'mRvGoods'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'mBtn' and method 'onClick'");
    target.mBtn = Utils.castView(view, R.id.btn, "field 'mBtn'", TextView.class);
    viewBtn = view;
    // The debouncing listener drops a rapid repeat click before it reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_relation, "field 'mBtnRelation' and method 'onClick'");
    target.mBtnRelation = Utils.castView(view, R.id.btn_relation, "field 'mBtnRelation'", TextView.class);
    viewBtnRelation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The layout gets only a click listener and no field, since the dialog declares none for it.
    view = Utils.findRequiredView(source, R.id.layout, "method 'onClick'");
    viewLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws because target is already null. Listeners are removed so the views no
   * longer call into the dialog.
   */
  @Override
  @CallSuper
  public void unbind() {
    ClientSingleNoOptionsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvGoods = null;
    target.mBtn = null;
    target.mBtnRelation = null;

    viewBtn.setOnClickListener(null);
    viewBtn = null;
    viewBtnRelation.setOnClickListener(null);
    viewBtnRelation = null;
    viewLayout.setOnClickListener(null);
    viewLayout = null;
  }
}
