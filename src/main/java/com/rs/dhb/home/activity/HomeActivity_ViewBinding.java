/*
 * Connects a HomeActivity's view fields to the views in its layout, and later releases them. The
 * constructor looks up each view by resource id under a root view and assigns it to the matching
 * activity field. unbind detaches the activity and sets those same fields back to null. The
 * binding holds the activity only between construction and unbind, and unbind may run only once.
 */
package com.rs.dhb.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;
import com.rs.dhb.view.ArcMenu;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set
   * when this runs. Otherwise the required lookups below find nothing.
   */
  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup searches the subtree of source for the id and casts the result to the given class.
   * Butter Knife's required lookup throws IllegalStateException, naming the quoted field, when the
   * view is absent. So an id missing from the layout stops binding at that field and leaves later
   * fields unset.
   */
  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.nav_title = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'nav_title'", TextView.class);
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.home_nav, "field 'mRlTitle'", RelativeLayout.class);
    target.msgBtn = Utils.findRequiredViewAsType(source, R.id.home_right, "field 'msgBtn'", TextView.class);
    target.msgPointV = Utils.findRequiredViewAsType(source, R.id.msg_point, "field 'msgPointV'", TextView.class);
    target.bar_goods = Utils.findRequiredViewAsType(source, R.id.home_goods, "field 'bar_goods'", TextView.class);
    target.bar_categry = Utils.findRequiredViewAsType(source, R.id.home_categry, "field 'bar_categry'", TextView.class);
    target.bar_order = Utils.findRequiredViewAsType(source, R.id.home_order, "field 'bar_order'", TextView.class);
    target.bar_cart = Utils.findRequiredViewAsType(source, R.id.home_cart, "field 'bar_cart'", TextView.class);
    target.bar_me = Utils.findRequiredViewAsType(source, R.id.home_me, "field 'bar_me'", TextView.class);
    target.line_title = Utils.findRequiredViewAsType(source, R.id.line_title, "field 'line_title'", TextView.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.home_sch_sch, "field 'searchLayout'", RelativeLayout.class);
    target.scanbtn = Utils.findRequiredViewAsType(source, R.id.scan, "field 'scanbtn'", ImageView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
    target.mArcMenu = Utils.findRequiredViewAsType(source, R.id.arc_menu, "field 'mArcMenu'", ArcMenu.class);
    target.arcMenuLayer = Utils.findRequiredViewAsType(source, R.id.arc_menu_layer, "field 'arcMenuLayer'", FrameLayout.class);
    target.arcMenuLayout = Utils.findRequiredViewAsType(source, R.id.arc_menu_layout, "field 'arcMenuLayout'", FrameLayout.class);
    target.arcMenuSide = Utils.findRequiredViewAsType(source, R.id.arc_menu_side, "field 'arcMenuSide'", ImageView.class);
    target.arcMenuRegister = Utils.findRequiredViewAsType(source, R.id.arc_menu_register, "field 'arcMenuRegister'", ImageView.class);
    target.arcExpandMenu = Utils.findRequiredViewAsType(source, R.id.expand_menu, "field 'arcExpandMenu'", ImageView.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.icon_badge_l, "field 'badge'", RelativeLayout.class);
    target.bgImg = Utils.findRequiredViewAsType(source, R.id.icon_badge_img, "field 'bgImg'", ImageView.class);
    target.bgImg2 = Utils.findRequiredViewAsType(source, R.id.icon_badge_img2, "field 'bgImg2'", ImageView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.icon_badge_num, "field 'num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // The target is cleared before the fields are, so a second call finds null here and fails
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every bound field to null drops the activity's references to its views, reversing
    // the constructor's assignments one for one.
    target.nav_title = null;
    target.mRlTitle = null;
    target.msgBtn = null;
    target.msgPointV = null;
    target.bar_goods = null;
    target.bar_categry = null;
    target.bar_order = null;
    target.bar_cart = null;
    target.bar_me = null;
    target.line_title = null;
    target.searchLayout = null;
    target.scanbtn = null;
    target.layout = null;
    target.mArcMenu = null;
    target.arcMenuLayer = null;
    target.arcMenuLayout = null;
    target.arcMenuSide = null;
    target.arcMenuRegister = null;
    target.arcExpandMenu = null;
    target.badge = null;
    target.bgImg = null;
    target.bgImg2 = null;
    target.num = null;
  }
}
