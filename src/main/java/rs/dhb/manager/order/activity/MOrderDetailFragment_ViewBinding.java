/*
 * Connects each view field of MOrderDetailFragment to a view in the inflated layout and later
 * releases those fields. The constructor looks up every id in the source view, checks its type and
 * assigns it to the target's field. unbind sets the same fields back to null, so the fragment no
 * longer holds views after its layout is gone. The constructor must run before unbind, and unbind
 * may run only once for each instance.
 */
package rs.dhb.manager.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;
import com.rsung.dhbplugin.view.RealHeightListView;

import rs.dhb.manager.view.MOrderDetailInterceptView;

public class MOrderDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind nulls this field to mark the bindings as cleared.
   */
  private MOrderDetailFragment target;

  @UiThread
  public MOrderDetailFragment_ViewBinding(MOrderDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view is not
    // of the given class. The quoted field name only appears in that error message. The lookups do
    // not depend on each other, but the first failure stops the constructor and later fields stay
    // unset.
    target.orderStatusV = Utils.findRequiredViewAsType(source, R.id.order_detail_od_status2, "field 'orderStatusV'", TextView.class);
    // The root is the custom MOrderDetailInterceptView type, so the layout's root must be that
    // class or a subclass of it.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.order_detail_whole_v_layout, "field 'rootView'", MOrderDetailInterceptView.class);
    target.orderNumV = Utils.findRequiredViewAsType(source, R.id.order_detail_od_number2, "field 'orderNumV'", TextView.class);
    target.orderCTimeV = Utils.findRequiredViewAsType(source, R.id.order_detail_od_time2, "field 'orderCTimeV'", TextView.class);
    // orderJudgeBtn is typed as TextView, so a Button in the layout also passes this check,
    // because Button extends TextView.
    target.orderJudgeBtn = Utils.findRequiredViewAsType(source, R.id.order_detail_od_sh, "field 'orderJudgeBtn'", TextView.class);
    target.orderGoodsCountV = Utils.findRequiredViewAsType(source, R.id.order_detail_od_g_count, "field 'orderGoodsCountV'", TextView.class);
    target.orderPriceV = Utils.findRequiredViewAsType(source, R.id.order_detail_od_price, "field 'orderPriceV'", TextView.class);
    target.partPayV = Utils.findRequiredViewAsType(source, R.id.order_detail_pay_status2, "field 'partPayV'", TextView.class);
    target.priceNameV = Utils.findRequiredViewAsType(source, R.id.order_detail_od_je, "field 'priceNameV'", TextView.class);
    // findRequiredView checks only that the id exists, not its class, so this field and the other
    // plain-View fields accept any kind of view.
    target.order_detail_account_paid_layout = Utils.findRequiredView(source, R.id.order_detail_has_pay1_layout, "field 'order_detail_account_paid_layout'");
    target.needPayV = Utils.findRequiredViewAsType(source, R.id.order_detail_need_pay2, "field 'needPayV'", TextView.class);
    target.order_detail_account_notpaid_layout = Utils.findRequiredView(source, R.id.order_detail_account_notpaid_layout, "field 'order_detail_account_notpaid_layout'");
    target.order_detail_account_notpaid2 = Utils.findRequiredViewAsType(source, R.id.order_detail_account_notpaid2, "field 'order_detail_account_notpaid2'", TextView.class);
    target.order_detail_pend_receipt_price_layout = Utils.findRequiredView(source, R.id.order_detail_pend_receipt_price_layout, "field 'order_detail_pend_receipt_price_layout'");
    target.order_detail_pend_receipt_price2 = Utils.findRequiredViewAsType(source, R.id.order_detail_pend_receipt_price2, "field 'order_detail_pend_receipt_price2'", TextView.class);
    target.clearMethodV = Utils.findRequiredViewAsType(source, R.id.clear_tv, "field 'clearMethodV'", TextView.class);
    target.clientNameV = Utils.findRequiredViewAsType(source, R.id.kename_tv, "field 'clientNameV'", TextView.class);
    target.areaNameV = Utils.findRequiredViewAsType(source, R.id.area_tv, "field 'areaNameV'", TextView.class);
    target.agentTypeV = Utils.findRequiredViewAsType(source, R.id.agent_tv, "field 'agentTypeV'", TextView.class);
    target.agentAccountV = Utils.findRequiredViewAsType(source, R.id.agent_num_tv, "field 'agentAccountV'", TextView.class);
    // The dial buttons must be ImageViews. Swapping one for a TextView in the layout would fail
    // the type check.
    target.agentDailBtn = Utils.findRequiredViewAsType(source, R.id.dail_btn, "field 'agentDailBtn'", ImageView.class);
    target.msgCountV = Utils.findRequiredViewAsType(source, R.id.ly_num_tv, "field 'msgCountV'", TextView.class);
    target.msgContentV = Utils.findRequiredViewAsType(source, R.id.ly_content_tv, "field 'msgContentV'", TextView.class);
    target.remarkV = Utils.findRequiredViewAsType(source, R.id.remark_content_tv, "field 'remarkV'", TextView.class);
    target.nbCommuniteV = Utils.findRequiredViewAsType(source, R.id.nb_comunite_tv, "field 'nbCommuniteV'", TextView.class);
    target.outSendGoodsCountV = Utils.findRequiredViewAsType(source, R.id.order_detail_od_sd_record, "field 'outSendGoodsCountV'", TextView.class);
    target.sendMethodV = Utils.findRequiredViewAsType(source, R.id.order_detail_od_sd_method, "field 'sendMethodV'", TextView.class);
    target.sendTimeV = Utils.findRequiredViewAsType(source, R.id.order_detail_od_get_time, "field 'sendTimeV'", TextView.class);
    target.shrClientNameV = Utils.findRequiredViewAsType(source, R.id.com_name_tv, "field 'shrClientNameV'", TextView.class);
    target.shrAreaNameV = Utils.findRequiredViewAsType(source, R.id.shr_area_tv, "field 'shrAreaNameV'", TextView.class);
    target.shrNameV = Utils.findRequiredViewAsType(source, R.id.c_name_tv, "field 'shrNameV'", TextView.class);
    target.shrPhoneV = Utils.findRequiredViewAsType(source, R.id.c_num_tv, "field 'shrPhoneV'", TextView.class);
    target.shrDailBtn = Utils.findRequiredViewAsType(source, R.id.c_dail_btn, "field 'shrDailBtn'", ImageView.class);
    target.clearAw = Utils.findRequiredViewAsType(source, R.id.clear_aw, "field 'clearAw'", ImageView.class);
    target.clearAw1 = Utils.findRequiredViewAsType(source, R.id.order_detail_od_aw, "field 'clearAw1'", ImageView.class);
    target.clearAw2 = Utils.findRequiredViewAsType(source, R.id.shr_aw, "field 'clearAw2'", ImageView.class);
    target.invoiceV = Utils.findRequiredViewAsType(source, R.id.order_detail_invoice, "field 'invoiceV'", TextView.class);
    target.invoiceArw = Utils.findRequiredViewAsType(source, R.id.order_detail_invoice_aw, "field 'invoiceArw'", ImageView.class);
    target.extraCountV = Utils.findRequiredViewAsType(source, R.id.order_detail_extra, "field 'extraCountV'", TextView.class);
    // xgyfBtn and sqtpjBtn are declared as TextView, unlike the Button-typed fields below, so the
    // layout may use either class for them.
    target.xgyfBtn = Utils.findRequiredViewAsType(source, R.id.xgyf_btn, "field 'xgyfBtn'", TextView.class);
    target.sqtpjBtn = Utils.findRequiredViewAsType(source, R.id.sqtpj_btn, "field 'sqtpjBtn'", TextView.class);
    // These fields are typed as Button, so the matching layout views must be Buttons or subclasses
    // of Button; a plain TextView would throw here.
    target.btnLet = Utils.findRequiredViewAsType(source, R.id.order_detail_let_msg, "field 'btnLet'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.order_detail_cancle, "field 'btnCancel'", Button.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.order_detail_back, "field 'btnBack'", Button.class);
    target.btnBuyAgain = Utils.findRequiredViewAsType(source, R.id.buy_again_btn, "field 'btnBuyAgain'", Button.class);
    target.mButtonOutStore = Utils.findRequiredViewAsType(source, R.id.order_detail_out_store, "field 'mButtonOutStore'", Button.class);
    target.mButtonCancelShips = Utils.findRequiredViewAsType(source, R.id.cancle_ships, "field 'mButtonCancelShips'", Button.class);
    target.mButtonCancelSend = Utils.findRequiredViewAsType(source, R.id.cancle_send, "field 'mButtonCancelSend'", Button.class);
    // The container fields name exact layout classes (RelativeLayout, FrameLayout, LinearLayout).
    // Changing a container's class in the XML means changing the field type and this class here as
    // well.
    target.statusLayout = Utils.findRequiredViewAsType(source, R.id.order_detail_od_status_layout, "field 'statusLayout'", RelativeLayout.class);
    target.payRecordLayout1 = Utils.findRequiredViewAsType(source, R.id.order_detail_pay_rcd_layout, "field 'payRecordLayout1'", RelativeLayout.class);
    target.customLayout = Utils.findRequiredViewAsType(source, R.id.order_detail_neibu_layout, "field 'customLayout'", FrameLayout.class);
    target.outStoreLayout = Utils.findRequiredViewAsType(source, R.id.order_detail_outstore_layout, "field 'outStoreLayout'", LinearLayout.class);
    target.invoiceLayout = Utils.findRequiredViewAsType(source, R.id.order_detail_invoice_layout, "field 'invoiceLayout'", RelativeLayout.class);
    target.extraLayout = Utils.findRequiredViewAsType(source, R.id.order_detail_extra_layout, "field 'extraLayout'", LinearLayout.class);
    target.operateLayout = Utils.findRequiredViewAsType(source, R.id.order_detail_opr_layout, "field 'operateLayout'", RelativeLayout.class);
    target.orderGoodsLayout = Utils.findRequiredViewAsType(source, R.id.order_detail_od_gds_l, "field 'orderGoodsLayout'", RelativeLayout.class);
    // layReceiveAddr is a FrameLayout, while the similarly grouped statusLayout and invoiceLayout
    // are RelativeLayouts. Each check uses its own class.
    target.layReceiveAddr = Utils.findRequiredViewAsType(source, R.id.lay_receive_addr, "field 'layReceiveAddr'", FrameLayout.class);
    target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.order_detail_send, "field 'mBtnSend'", Button.class);
    target.mBtnConfirmReceived = Utils.findRequiredViewAsType(source, R.id.confirm_received, "field 'mBtnConfirmReceived'", Button.class);
    // noRemarkV and innerConV are TextViews bound to the remark_aw and nb_contact_aw ids. Their
    // type check is on TextView, not ImageView.
    target.noRemarkV = Utils.findRequiredViewAsType(source, R.id.remark_aw, "field 'noRemarkV'", TextView.class);
    target.innerConV = Utils.findRequiredViewAsType(source, R.id.nb_contact_aw, "field 'innerConV'", TextView.class);
    target.remarkSubLayout = Utils.findRequiredViewAsType(source, R.id.remark_sub_layout, "field 'remarkSubLayout'", RelativeLayout.class);
    target.innerSubLayout = Utils.findRequiredViewAsType(source, R.id.inner_sub_layout, "field 'innerSubLayout'", RelativeLayout.class);
    target.remarkLayout = Utils.findRequiredViewAsType(source, R.id.remark_layout, "field 'remarkLayout'", FrameLayout.class);
    target.innerLayout = Utils.findRequiredViewAsType(source, R.id.inner_layout, "field 'innerLayout'", FrameLayout.class);
    target.messageLayout = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'messageLayout'", FrameLayout.class);
    target.lineCustomer = Utils.findRequiredViewAsType(source, R.id.line_customer, "field 'lineCustomer'", RelativeLayout.class);
    target.rlCustomerType = Utils.findRequiredViewAsType(source, R.id.rl_customer_type, "field 'rlCustomerType'", RelativeLayout.class);
    // line1 and line3 take their ids from com.lihang.R instead of the app's R. The views in this
    // layout must carry those exact ids or the lookup throws.
    target.line1 = Utils.findRequiredViewAsType(source, com.lihang.R.id.line1, "field 'line1'", TextView.class);
    target.line2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2'", TextView.class);
    target.line3 = Utils.findRequiredViewAsType(source, com.lihang.R.id.line3, "field 'line3'", TextView.class);
    target.line4 = Utils.findRequiredViewAsType(source, R.id.line4, "field 'line4'", TextView.class);
    // line5 is a RelativeLayout, while line1 to line4 are TextViews.
    target.line5 = Utils.findRequiredViewAsType(source, R.id.line5, "field 'line5'", RelativeLayout.class);
    // issTimeV uses the id ending in _t, which is different from the order_detail_od_get_time id
    // bound to sendTimeV above.
    target.issTimeV = Utils.findRequiredViewAsType(source, R.id.order_detail_od_get_time_t, "field 'issTimeV'", TextView.class);
    target.issLayout = Utils.findRequiredViewAsType(source, R.id.iss_layout, "field 'issLayout'", LinearLayout.class);
    target.passthroughLayout = Utils.findRequiredViewAsType(source, R.id.passthrough_layout, "field 'passthroughLayout'", RelativeLayout.class);
    target.passthrough = Utils.findRequiredViewAsType(source, R.id.passthrough, "field 'passthrough'", TextView.class);
    // worktaskLayout must be a ConstraintLayout from the support constraint library. A plain
    // RelativeLayout with this id would fail.
    target.worktaskLayout = Utils.findRequiredViewAsType(source, R.id.worktask_layout, "field 'worktaskLayout'", ConstraintLayout.class);
    target.workTask = Utils.findRequiredViewAsType(source, R.id.work_task, "field 'workTask'", TextView.class);
    target.costLayout = Utils.findRequiredViewAsType(source, R.id.cost_layout, "field 'costLayout'", RelativeLayout.class);
    target.cost = Utils.findRequiredViewAsType(source, R.id.cost, "field 'cost'", TextView.class);
    target.mllLayout = Utils.findRequiredViewAsType(source, R.id.mll_layout, "field 'mllLayout'", RelativeLayout.class);
    target.mll = Utils.findRequiredViewAsType(source, R.id.mll, "field 'mll'", TextView.class);
    // priceLv uses the RealHeightListView type from com.rsung.dhbplugin, so a standard ListView
    // with this id would not pass the check.
    target.priceLv = Utils.findRequiredViewAsType(source, R.id.price_lv, "field 'priceLv'", RealHeightListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MOrderDetailFragment target = this.target;
    // A second call finds target already null and throws, so each instance can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the reference before nulling the fields, so a nested or repeated call hits the check
    // above.
    this.target = null;

    // Every field the constructor set is nulled here, in the same order. A field added to the
    // constructor also needs a line here, or the fragment keeps holding that view.
    target.orderStatusV = null;
    target.rootView = null;
    target.orderNumV = null;
    target.orderCTimeV = null;
    target.orderJudgeBtn = null;
    target.orderGoodsCountV = null;
    target.orderPriceV = null;
    target.partPayV = null;
    target.priceNameV = null;
    target.order_detail_account_paid_layout = null;
    target.needPayV = null;
    target.order_detail_account_notpaid_layout = null;
    target.order_detail_account_notpaid2 = null;
    target.order_detail_pend_receipt_price_layout = null;
    target.order_detail_pend_receipt_price2 = null;
    target.clearMethodV = null;
    target.clientNameV = null;
    target.areaNameV = null;
    target.agentTypeV = null;
    target.agentAccountV = null;
    target.agentDailBtn = null;
    target.msgCountV = null;
    target.msgContentV = null;
    target.remarkV = null;
    target.nbCommuniteV = null;
    target.outSendGoodsCountV = null;
    target.sendMethodV = null;
    target.sendTimeV = null;
    target.shrClientNameV = null;
    target.shrAreaNameV = null;
    target.shrNameV = null;
    target.shrPhoneV = null;
    target.shrDailBtn = null;
    target.clearAw = null;
    target.clearAw1 = null;
    target.clearAw2 = null;
    target.invoiceV = null;
    target.invoiceArw = null;
    target.extraCountV = null;
    target.xgyfBtn = null;
    target.sqtpjBtn = null;
    target.btnLet = null;
    target.btnCancel = null;
    target.btnBack = null;
    target.btnBuyAgain = null;
    target.mButtonOutStore = null;
    target.mButtonCancelShips = null;
    target.mButtonCancelSend = null;
    target.statusLayout = null;
    target.payRecordLayout1 = null;
    target.customLayout = null;
    target.outStoreLayout = null;
    target.invoiceLayout = null;
    target.extraLayout = null;
    target.operateLayout = null;
    target.orderGoodsLayout = null;
    target.layReceiveAddr = null;
    target.mBtnSend = null;
    target.mBtnConfirmReceived = null;
    target.noRemarkV = null;
    target.innerConV = null;
    target.remarkSubLayout = null;
    target.innerSubLayout = null;
    target.remarkLayout = null;
    target.innerLayout = null;
    target.messageLayout = null;
    target.lineCustomer = null;
    target.rlCustomerType = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;
    target.line5 = null;
    target.issTimeV = null;
    target.issLayout = null;
    target.passthroughLayout = null;
    target.passthrough = null;
    target.worktaskLayout = null;
    target.workTask = null;
    target.costLayout = null;
    target.cost = null;
    target.mllLayout = null;
    target.mll = null;
    // After this last field is cleared, the fragment holds no reference to any view from the bound
    // layout.
    target.priceLv = null;
  }
}
