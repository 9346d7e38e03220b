/*
 * Connects MModifyFragment's view fields to the views of the layout inflated in its onCreateView,
 * where ButterKnife.bind creates this binding, and later clears them. The constructor looks up
 * each id in source and assigns it to the matching field. A view that is missing or of the wrong
 * type makes the lookup fail, and the quoted field name gives the error message its text. unbind
 * nulls every field and works only once; a second call throws.
 */
package rs.dhb.manager.goods.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.rollviewpager.RollPagerView;
import com.rs.dhb.R;
import com.rsung.dhbplugin.view.RealHeightListView;

public class MModifyFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null to mark the binding as cleared.
   */
  private MModifyFragment target;

  @UiThread
  public MModifyFragment_ViewBinding(MModifyFragment target, View source) {
    this.target = target;

    // Every lookup is required, so the layout must contain each of these ids with a matching view
    // class.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.root, "field 'scrollView'", ScrollView.class);
    target.imgV = Utils.findRequiredViewAsType(source, R.id.goods_detail_indicate_view, "field 'imgV'", RollPagerView.class);
    target.nameV = Utils.findRequiredViewAsType(source, R.id.name_d, "field 'nameV'", TextView.class);
    target.categV = Utils.findRequiredViewAsType(source, R.id.cat_d, "field 'categV'", TextView.class);
    target.brandV = Utils.findRequiredViewAsType(source, R.id.pp_d, "field 'brandV'", TextView.class);
    target.tag1 = Utils.findRequiredViewAsType(source, R.id.tag1, "field 'tag1'", TextView.class);
    target.tag2 = Utils.findRequiredViewAsType(source, R.id.tag2, "field 'tag2'", TextView.class);
    target.tag3 = Utils.findRequiredViewAsType(source, R.id.tag3, "field 'tag3'", TextView.class);
    target.tag4 = Utils.findRequiredViewAsType(source, R.id.tag4, "field 'tag4'", TextView.class);
    target.putawayV = Utils.findRequiredViewAsType(source, R.id.sj_d, "field 'putawayV'", TextView.class);
    target.codeV = Utils.findRequiredViewAsType(source, R.id.code_d, "field 'codeV'", EditText.class);
    target.scanBtn = Utils.findRequiredViewAsType(source, R.id.code_sch_scan, "field 'scanBtn'", ImageView.class);
    target.trans1V = Utils.findRequiredViewAsType(source, R.id.limit1, "field 'trans1V'", TextView.class);
    target.trans2V = Utils.findRequiredViewAsType(source, R.id.limit2, "field 'trans2V'", TextView.class);
    target.trans3V = Utils.findRequiredViewAsType(source, R.id.limit3, "field 'trans3V'", TextView.class);
    target.convertUnitsV = Utils.findRequiredViewAsType(source, R.id.units_d, "field 'convertUnitsV'", TextView.class);
    target.unitsV = Utils.findRequiredViewAsType(source, R.id.units_d2, "field 'unitsV'", TextView.class);
    target.wholePriceV = Utils.findRequiredViewAsType(source, R.id.od_price_d, "field 'wholePriceV'", EditText.class);
    target.sellingPriceV = Utils.findRequiredViewAsType(source, R.id.mk_price_d, "field 'sellingPriceV'", EditText.class);
    target.purchasePriceV = Utils.findRequiredViewAsType(source, R.id.in_price_d, "field 'purchasePriceV'", EditText.class);
    target.lineV = Utils.findRequiredViewAsType(source, R.id.desc_line, "field 'lineV'", RelativeLayout.class);
    target.singleInfo = Utils.findRequiredViewAsType(source, R.id.desc2, "field 'singleInfo'", TextView.class);
    target.setAllBtn = Utils.findRequiredViewAsType(source, R.id.options_d, "field 'setAllBtn'", TextView.class);
    target.stageLayout = Utils.findRequiredViewAsType(source, R.id.options_layout2, "field 'stageLayout'", LinearLayout.class);
    target.levelLayout = Utils.findRequiredViewAsType(source, R.id.stage_price_layout, "field 'levelLayout'", LinearLayout.class);
    target.levLayout = Utils.findRequiredViewAsType(source, R.id.lev_price_layout, "field 'levLayout'", LinearLayout.class);
    // The list is looked up as RealHeightListView, the custom class the fragment declares, not as
    // a plain ListView.
    target.listV = Utils.findRequiredViewAsType(source, R.id.options_lv, "field 'listV'", RealHeightListView.class);
    target.saveBtn = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'saveBtn'", Button.class);
    target.setTextV = Utils.findRequiredViewAsType(source, R.id.op_set, "field 'setTextV'", TextView.class);
    target.optionsV = Utils.findRequiredViewAsType(source, R.id.options, "field 'optionsV'", TextView.class);
    target.modifyBtn = Utils.findRequiredViewAsType(source, R.id.modify_btn, "field 'modifyBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MModifyFragment target = this.target;
    // Guards against a second unbind, which would otherwise clear fields of a fragment that may
    // have been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the reference before the fields, so later calls hit the guard above.
    this.target = null;

    // Nulling the view fields stops the fragment from holding on to the old view tree after
    // unbind.
    target.scrollView = null;
    target.imgV = null;
    target.nameV = null;
    target.categV = null;
    target.brandV = null;
    target.tag1 = null;
    target.tag2 = null;
    target.tag3 = null;
    target.tag4 = null;
    target.putawayV = null;
    target.codeV = null;
    target.scanBtn = null;
    target.trans1V = null;
    target.trans2V = null;
    target.trans3V = null;
    target.convertUnitsV = null;
    target.unitsV = null;
    target.wholePriceV = null;
    target.sellingPriceV = null;
    target.purchasePriceV = null;
    target.lineV = null;
    target.singleInfo = null;
    target.setAllBtn = null;
    target.stageLayout = null;
    target.levelLayout = null;
    target.levLayout = null;
    target.listV = null;
    target.saveBtn = null;
    target.setTextV = null;
    target.optionsV = null;
    target.modifyBtn = null;
  }
}
