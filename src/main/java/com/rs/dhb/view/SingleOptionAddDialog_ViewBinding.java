/*
 * Binds the views of a SingleOptionAddDialog into its fields by resource id and later clears them,
 * in the ButterKnife Unbinder style. Each lookup goes through findRequiredViewAsType, which fails
 * when a view with that id is missing or has another type, and puts the quoted field description
 * in the error. unbind sets every bound field back to null and may run only once per binding.
 */
package com.rs.dhb.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rsung.dhbplugin.view.RealHeightListView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SingleOptionAddDialog_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private SingleOptionAddDialog target;

  @UiThread
  public SingleOptionAddDialog_ViewBinding(SingleOptionAddDialog target) {
    // Searches the dialog window's decor view, so the dialog's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleOptionAddDialog_ViewBinding(SingleOptionAddDialog target, View source) {
    this.target = target;

    // Outer layouts, the goods header and the close and confirm buttons.
    target.layout = Utils.findRequiredViewAsType(source, R.id.order_filter_layout, "field 'layout'", RelativeLayout.class);
    target.content_layout = Utils.findRequiredViewAsType(source, R.id.order_filter_layout2, "field 'content_layout'", RelativeLayout.class);
    target.tip_layout = Utils.findRequiredViewAsType(source, R.id.dialog_new_goods_tip_layout, "field 'tip_layout'", RelativeLayout.class);
    target.goodsImgV = Utils.findRequiredViewAsType(source, R.id.goods_img, "field 'goodsImgV'", SimpleDraweeView.class);
    target.goodsNameV = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsNameV'", TextView.class);
    target.goodsStartNumUnitV = Utils.findRequiredViewAsType(source, R.id.order_num_unit, "field 'goodsStartNumUnitV'", TextView.class);
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.close, "field 'closeBtn'", ImageButton.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.dialog_new_goods_add_confirm_btn, "field 'confirmBtn'", Button.class);

    // Tag flow for option choices and a list view for custom fields.
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", TagFlowLayout.class);
    target.customFieldListV = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'customFieldListV'", RealHeightListView.class);

    // Container for three unit rows; each row below gets a name, price, selection mark and
    // conversion text.
    target.unitLayout = Utils.findRequiredViewAsType(source, R.id.unit_layout, "field 'unitLayout'", LinearLayout.class);
    target.unit1Layout = Utils.findRequiredViewAsType(source, R.id.unit1_layout, "field 'unit1Layout'", ConstraintLayout.class);
    target.unit2Layout = Utils.findRequiredViewAsType(source, R.id.unit2_layout, "field 'unit2Layout'", ConstraintLayout.class);
    target.unit3Layout = Utils.findRequiredViewAsType(source, R.id.unit3_layout, "field 'unit3Layout'", ConstraintLayout.class);

    target.unit1 = Utils.findRequiredViewAsType(source, R.id.unit1, "field 'unit1'", TextView.class);
    target.unit1Price = Utils.findRequiredViewAsType(source, R.id.unit1_price, "field 'unit1Price'", TextView.class);
    target.unit1Select = Utils.findRequiredViewAsType(source, R.id.unit1_select, "field 'unit1Select'", ImageView.class);
    target.unit1Conversion = Utils.findRequiredViewAsType(source, R.id.unit1_conversion, "field 'unit1Conversion'", TextView.class);

    target.unit2 = Utils.findRequiredViewAsType(source, R.id.unit2, "field 'unit2'", TextView.class);
    target.unit2Price = Utils.findRequiredViewAsType(source, R.id.unit2_price, "field 'unit2Price'", TextView.class);
    target.unit2Select = Utils.findRequiredViewAsType(source, R.id.unit2_select, "field 'unit2Select'", ImageView.class);
    target.unit2Conversion = Utils.findRequiredViewAsType(source, R.id.unit2_conversion, "field 'unit2Conversion'", TextView.class);

    target.unit3 = Utils.findRequiredViewAsType(source, R.id.unit3, "field 'unit3'", TextView.class);
    target.unit3Price = Utils.findRequiredViewAsType(source, R.id.unit3_price, "field 'unit3Price'", TextView.class);
    target.unit3Select = Utils.findRequiredViewAsType(source, R.id.unit3_select, "field 'unit3Select'", ImageView.class);
    target.unit3Conversion = Utils.findRequiredViewAsType(source, R.id.unit3_conversion, "field 'unit3Conversion'", TextView.class);


    //full_promotion_layout
    target.sale_txt = Utils.findRequiredViewAsType(source, R.id.sale_txt, "field 'sale_txt'", TextView.class);

    target.full_promotion_layout =Utils.findRequiredViewAsType(source, R.id.full_promotion_layout, "field 'full_promotion_layout'", LinearLayout.class);

    target.salePrice = Utils.findRequiredViewAsType(source, R.id.sale_price, "field 'salePrice'", TextView.class);

    target.stockV = Utils.findRequiredViewAsType(source, R.id.stock_num, "field 'stockV'", TextView.class);
    // The quantity control bound here is a NewMinusPlusEditView.
    target.inputView = Utils.findRequiredViewAsType(source, R.id.inputView, "field 'inputView'", NewMinusPlusEditView.class);
    // Row for a second unit with its own price and unit text.
    target.sUnitLayout = Utils.findRequiredViewAsType(source, R.id.s_unit_layout, "field 'sUnitLayout'", LinearLayout.class);
    
    target.sUnitPrice = Utils.findRequiredViewAsType(source, R.id.s_unit_price, "field 'sUnitPrice'", TextView.class);
    target.sUnit = Utils.findRequiredViewAsType(source, R.id.s_unit, "field 'sUnit'", TextView.class);

    target.bigUnit = Utils.findRequiredViewAsType(source, R.id.bigUnit, "field 'bigUnit'", TextView.class);
    
    target.orderTips = Utils.findRequiredViewAsType(source, R.id.ordertips, "field 'orderTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleOptionAddDialog target = this.target;
    // Clearing the target first makes any later call throw instead of touching a released dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here, so the dialog keeps no references to
    // its views; a field added to the constructor needs a matching line here.
    target.layout = null;
    target.content_layout=null;
    target.tip_layout=null;
    target.goodsImgV = null;
    target.goodsNameV = null;
    target.goodsStartNumUnitV = null;
    target.closeBtn = null;
    target.confirmBtn = null;

    target.tagLayout = null;
    target.customFieldListV = null;

    target.unitLayout = null;
    target.unit1Layout = null;
    target.unit2Layout = null;
    target.unit3Layout = null;
    target.unit1 = null;
    target.unit1Price = null;
    target.unit1Select = null;
    target.unit1Conversion = null;
    target.unit2 = null;
    target.unit2Price = null;
    target.unit2Select = null;
    target.unit2Conversion = null;
    target.unit3 = null;
    target.unit3Price = null;
    target.unit3Select = null;
    target.unit3Conversion = null;

    target.sale_txt=null;
    target.full_promotion_layout=null;
    target.salePrice = null;

    target.stockV = null;
    target.inputView = null;
    target.sUnitLayout = null;
    target.sUnitPrice=null;
    target.sUnit=null;
    target.bigUnit=null;
    target.orderTips = null;
  }
}
