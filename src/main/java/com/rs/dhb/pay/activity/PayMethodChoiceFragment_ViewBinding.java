/*
 * Connects PayMethodChoiceFragment's view fields to the views under a given root view and later
 * releases them. The constructor looks up each id under source and assigns the view, checked
 * against the expected type, to the matching fragment field; unbind sets every one of those fields
 * back to null. Each instance serves one binding: unbind follows the constructor and may run only
 * once.
 */
package com.rs.dhb.pay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;
import com.rsung.dhbplugin.view.RealHeightListView;

/**
 * 付款方式 fragment 的视图绑定
 */

public class PayMethodChoiceFragment_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind; null means the bindings have already been cleared.
	 */
	private PayMethodChoiceFragment target;

	/**
	 * Meant for the UI thread; every listed id must exist under source, because each lookup is a
	 * required one.
	 */
	@UiThread
	public PayMethodChoiceFragment_ViewBinding(PayMethodChoiceFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType throws when the id is absent or the view has a different type;
		// the quoted field name appears in that error message.
		target.mPayChoiceBalance = Utils.findRequiredViewAsType(source, R.id.pay_choise_balance, "field 'mPayChoiceBalance'", TextView.class);
		target.mPayOrderIdL1 = Utils.findRequiredViewAsType(source, R.id.pay_order_id_l1, "field 'mPayOrderIdL1'", LinearLayout.class);
		target.mLlShouldPay = Utils.findRequiredViewAsType(source, R.id.ll_shold_pay, "field 'mLlShouldPay'", LinearLayout.class);
		target.mlvPayMethod = Utils.findRequiredViewAsType(source, R.id.addorder_pay_method, "field 'mlvPayMethod'", RealHeightListView.class);
		target.moneyV = Utils.findRequiredViewAsType(source, R.id.edt_client, "field 'moneyV'", EditText.class);
		target.moneyTv = Utils.findRequiredViewAsType(source, R.id.tv_client, "field 'moneyTv'", TextView.class);
		target.payOrderLayout = Utils.findRequiredViewAsType(source, R.id.pay_order_id_l, "field 'payOrderLayout'", LinearLayout.class);
		target.orderIdV = Utils.findRequiredViewAsType(source, R.id.pay_order_id, "field 'orderIdV'", TextView.class);
		target.payDescV = Utils.findRequiredViewAsType(source, R.id.pay_choise_desc, "field 'payDescV'", TextView.class);
		target.unPayOrderCountTv = Utils.findRequiredViewAsType(source, R.id.pay_order_unPayOrderCount, "field 'unPayOrderCountTv'", TextView.class);
		target.needPayV = Utils.findRequiredViewAsType(source, R.id.pay_order_sd_pay, "field 'needPayV'", TextView.class);
		target.tvPayBalanceMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_balance_money, "field 'tvPayBalanceMoney'", TextView.class);
		target.tvPayMethodMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_method_money, "field 'tvPayMethodMoney'", TextView.class);
		target.llPayMoney = Utils.findRequiredViewAsType(source, R.id.ll_pay_money, "field 'llPayMoney'", LinearLayout.class);
		target.payConfirmV = Utils.findRequiredViewAsType(source, R.id.pay_confirm, "field 'payConfirmV'", TextView.class);
		target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
		target.llRedPack = Utils.findRequiredViewAsType(source, R.id.ll_red_pack, "field 'llRedPack'", LinearLayout.class);
		target.rlPayinfo = Utils.findRequiredViewAsType(source, R.id.rl_pay_info, "field 'rlPayinfo'", RelativeLayout.class);
		target.linePayinfo = Utils.findRequiredViewAsType(source, R.id.line_pay_info, "field 'linePayinfo'", RelativeLayout.class);
		target.linePayBanlance = Utils.findRequiredViewAsType(source, R.id.line_pay_balance, "field 'linePayBanlance'", RelativeLayout.class);
		target.rlPayBanlance = Utils.findRequiredViewAsType(source, R.id.rl_pay_balance, "field 'rlPayBanlance'", RelativeLayout.class);
		target.rlGroupTip = Utils.findRequiredViewAsType(source, R.id.rl_group_tip, "field 'rlGroupTip'", RelativeLayout.class);
		target.tvGroupTip = Utils.findRequiredViewAsType(source, R.id.tv_group_tip, "field 'tvGroupTip'", TextView.class);
		target.ivPayBalance = Utils.findRequiredViewAsType(source, R.id.iv_pay_balance, "field 'ivPayBalance'", ImageView.class);
		// Uses R.id.red_pack, the same id the payment result activity binds its red-packet icon
		// to; each lookup searches only its own source view.
		target.ivRedPack = Utils.findRequiredViewAsType(source, R.id.red_pack, "field 'ivRedPack'", ImageView.class);
		target.moneyTipsBtn = Utils.findRequiredViewAsType(source, R.id.money_tips_btn, "field 'moneyTipsBtn'", ImageView.class);
	}

	/**
	 * Subclasses that override this must call it. The target is read and cleared first, so a
	 * second call throws instead of clearing twice.
	 */
	@CallSuper
	@Override
	public void unbind() {
		PayMethodChoiceFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling each field removes the fragment's references to these views, so the unbound view
		// hierarchy is no longer reachable through the fragment.
		target.mPayChoiceBalance = null;
		target.mPayOrderIdL1 = null;
		target.mLlShouldPay = null;
		target.mlvPayMethod = null;
		target.moneyV = null;
		target.moneyTv = null;
		target.payOrderLayout = null;
		target.orderIdV = null;
		target.payDescV = null;
		target.unPayOrderCountTv = null;
		target.needPayV = null;
		target.tvPayBalanceMoney = null;
		target.tvPayMethodMoney = null;
		target.llPayMoney = null;
		target.payConfirmV = null;
		target.tvBalance = null;
		target.llRedPack = null;
		target.rlPayinfo = null;
		target.linePayinfo = null;
		target.linePayBanlance = null;
		target.rlPayBanlance = null;
		target.rlGroupTip = null;
		target.tvGroupTip = null;
		target.ivPayBalance = null;
		target.ivRedPack = null;
		target.moneyTipsBtn = null;
	}
}
