/*
 * Shows the outcome of a payment or top-up and polls the server until that outcome is known.
 * onCreate reads the order and transaction identifiers from the launching Intent and draws the
 * title and payment-method rows in a pending state. It then schedules the first query one second
 * later. Each query response updates two status fields; while either is still pending, another
 * query is scheduled five seconds later, otherwise updateStatusViews and then updateResultViews
 * redraw the badges, banner and right button. A confirmed success also triggers a red-packet check
 * and a payment broadcast, and the two bottom buttons decide which screen follows.
 */
package com.rs.dhb.pay.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.me.activity.MoneyAccountActivity;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.pay.model.CheckRedResult;
import com.rs.dhb.redpack.RedPackManager;
import com.rs.dhb.redpack.RedPackOpenListener;
import com.rs.dhb.redpack.model.RedPackReceiveSuccessResult;
import com.rs.dhb.utils.CommonUtils;
import com.rs.dhb.view.ClockCircleAnimaView;
import com.rsung.dhbplugin.common.BroadcastHelper;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付结果页面
 */
public class PayFinishNewActivity extends DHBActivity
		implements View.OnClickListener, NetworkCallback {
	/**
	 * Page name passed to MobclickAgent in onResume and onPause.
	 */
	private static final String TAG = "PayFinishNewActivity";

	@BindView(R.id.pay_finish_left)
	TextView buttonLeft;

	@BindView(R.id.pay_finish_right)
	TextView buttonRight;

	@BindView(R.id.pay_wait_img)
	ClockCircleAnimaView watImg;
	@BindView(R.id.pay_finish_img)
	ImageView payFinishImg;
	@BindView(R.id.red_pack)
	ImageView redPack;
	private String orderNum;// 订单号
	// 是否有红包
	private boolean hasRedPack = false;
	@BindView(R.id.pay_finish_yck)
	TextView methodV;
	@BindView(R.id.pay_finish_yck_layout)
	LinearLayout methoddLayout;
	@BindView(R.id.pay_finish_title)
	TextView title;
	@BindView(R.id.pay_finish_tips)
	TextView tipsV;
	@BindView(R.id.pay_finish_tips1)
	TextView tipsV1;
	/**
	 * Three alternative identifiers for the payment; queryPayResult sends only the first non-null
	 * one, in the order pay_sn, trans_id, out_trade_no.
	 */
	private String transId;
	private String paySn;
	private String outTradeNo;
	@BindView(R.id.pay_method1_layout)
	LinearLayout med1Layout;
	@BindView(R.id.method1_text)
	TextView method1;
	@BindView(R.id.method1_text_account)
	TextView method1Amount;
	@BindView(R.id.pay_method2_layout)
	LinearLayout med2Layout;
	@BindView(R.id.method2_text)
	TextView method2;
	@BindView(R.id.method2_text_account)
	TextView method2Amount;
	@BindView(R.id.method1_status)
	TextView method1Status;
	@BindView(R.id.method2_status)
	TextView method2Status;
	private String type;// 对应支付的类型 cz 为充值
	/**
	 * Raw method key from the Intent; getPayMethodLabel turns it into the label for the second
	 * row.
	 */
	private String method;
	/**
	 * Formatted from the global C.groupDepositMoney, not from the Intent, and shown as the first
	 * row's amount.
	 */
	private String depositMoney;
	private String payMoney;
	/**
	 * Every successful query response sets this to 1, so after the first response the overall
	 * result depends only on secondStatus.
	 */
	private int firstStatus = 2; // 预存款支付状态 0 代表支付失败 1 为成功 2 轮询中
	private int secondStatus = 2; // 现金支付状态 0 代表支付失败 1 为成功 2 轮询中
	/**
	 * Created together with the activity and used only for delayed queries; onDestroy clears its
	 * queue and nulls it.
	 */
	private Handler handler = new Handler();

	/**
	 * Back presses are swallowed, so the page can only be left through the two bottom buttons.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_pay_finish);
		ButterKnife.bind(this);
		readIntentExtras();
		bindClickListeners();
		// updateTitle also starts the method, status and result view chain, which draws the
		// pending state because both statuses start at 2.
		updateTitle();
		// Only the first query is scheduled here; each later one is scheduled from networkSuccess
		// while the result is still pending.
		scheduleQuery(1000);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		orderNum = intent.getStringExtra("orderNum");
		// 获取支付单号，查询支付结果使用
		outTradeNo = getIntent().getStringExtra("outTradeNo");
		paySn = getIntent().getStringExtra("pay_sn");
		transId = getIntent().getStringExtra("trans_id");
		method = getIntent().getStringExtra("method");
		// 支付金额
		payMoney = getIntent().getStringExtra("paymoney");
		type = getIntent().getStringExtra("type");
		// 预存款金额
		depositMoney = CommonUtils.formatPrice(C.groupDepositMoney);
		// With no identifier, only this toast appears; queryPayResult then returns early, so no
		// poll runs and the page stays in the verifying state.
		if (null == paySn && null == transId && null == outTradeNo) {
			ToastUtils.show("订单信息有误，无法查询支付结果");
		}
	}

	private void bindClickListeners() {
		buttonLeft.setOnClickListener(this);
		buttonRight.setOnClickListener(this);
	}

	private void updateResultViews() {
		int nStatus = computeResultState();
		int resId = 0;
		String tips = null;
		String tips1 = null;
		boolean isProgress = false;
		// Example: firstStatus 1 and secondStatus 2 give state 2, so the clock animation shows and
		// the result image is hidden but keeps its space (INVISIBLE, not GONE).
		switch (nStatus) {
			case 1:
				resId = R.drawable.success;
				tips = "付款成功";
				tips1 = "货品送达时，请检验物品是否有损坏";
				break;
			case 2:
				resId = R.drawable.success;
				tips = "支付验证中...";
				tips1 = "等待返回支付结果";
				isProgress = true;
				break;
			default:
				resId = R.drawable.pay_fail;
				tips = "付款失败";
				tips1 = "请核对支付信息后，重新提交";
		}
		tipsV.setText(tips);
		tipsV1.setText(tips1);
		payFinishImg.setBackground(getResources().getDrawable(resId));
		payFinishImg.setVisibility(isProgress ? View.INVISIBLE : View.VISIBLE);
		watImg.setVisibility(isProgress ? View.VISIBLE : View.GONE);
	}

	// 0 支付失败 1 支付成功 2 轮询中
	private int computeResultState() {
		// Pending wins over failure: statuses 0 and 2 still return 2; only 1 and 1 give success,
		// and any other mix, such as 1 and 0, is failure.
		if (firstStatus == 2 || secondStatus == 2) {
			return 2;
		} else if (firstStatus == 1 && secondStatus == 1) {
			return 1;
		}
		return 0;
	}

	private void updateTitle() {
		// Top-ups hide the left button, which onClick otherwise handles as a jump to the home
		// screen.
		if ("cz".equals(type)) {
			title.setText(getString(R.string.chongzhijieguo_pft));
			buttonLeft.setVisibility(View.GONE);
		} else {
			title.setText(getString(R.string.fukuanjieguo_vng));
		}
		updateMethodViews();
	}

	/**
	 * 更新支付方式视图，混合支付时两种支付方式一起展示
	 */
	private void updateMethodViews() {
		// 集采
		String groupPay = null;
		if (C.isGroup) {
			groupPay = "预存款";
		}
		// 现金，回款付款方式
		String cashPay = getPayMethodLabel(method);
		// Example: a group buyer paying by alipay sees 预存款+ followed by the Alipay label; when
		// cashPay is null, the text is cashPay, i.e. null, whether or not groupPay is set.
		String txt = (groupPay != null && cashPay != null) ? groupPay + "+"
				+ cashPay : cashPay;
		methodV.setText(txt);

		if (groupPay != null) {
			// 若两种支付方式都采用了，显示两种支付方式，先展示预存款，再显示现金，回款
			med1Layout.setVisibility(View.VISIBLE);
			method1.setText(groupPay);
			method1Amount.setText(depositMoney);
		}
		if (cashPay != null) {
			med2Layout.setVisibility(View.VISIBLE);
			method2.setText(cashPay);
			method2Amount.setText(payMoney);
		}
		updateStatusViews();
	}

	// 根据查询状态结果更新支付方式视图
	private void updateStatusViews() {
		// The first badge stays hidden while pending; a firstStatus of 0 reads as failure and any
		// other value as success.
		method1Status.setVisibility(firstStatus == 2 ? View.GONE : View.VISIBLE);
		String status1 = null;
		int resId = 0;
		if (firstStatus == 0) {
			status1 = "失败";
			resId = R.drawable.btn_rect_logo_bg;
		} else {
			status1 = "成功";
			resId = R.drawable.btn_rect_green_bg;
		}
		method1Status.setBackgroundResource(resId);
		method1Status.setText(status1);

		method2Status.setVisibility(secondStatus == 2 ? View.GONE : View.VISIBLE);
		status1 = "成功";
		resId = R.drawable.btn_rect_green_bg;
		if (secondStatus == 0) {
			status1 = "失败";
			resId = R.drawable.btn_rect_logo_bg;
		}
		method2Status.setBackgroundResource(resId);
		method2Status.setText(status1);
		// 支付失败时提示用户重新付款
		if (computeResultState() == 0) {
			buttonRight.setTextColor(Color.WHITE);
			buttonRight.setText("重新付款");
			buttonRight.setBackgroundResource(R.drawable.bg_cart_btn);
		} else {
			buttonRight.setTextColor(Color.parseColor("#333333"));
			buttonRight.setText("继续逛");
			buttonRight.setBackgroundResource(R.drawable.btn_pay_finish);
		}
		updateResultViews();
	}

	private String getPayMethodLabel(String method) {
		// Keys match case-sensitively, so WECHAT and wxPay map to different labels; a null, empty
		// or unknown key returns null, which leaves the second row untouched.
		if (!StringUtil.isNullOrEmpty(method)) {
			switch (method) {
				case "offline":
					return getString(R.string.zhuanzhangzhifu_ze3);
				case "alipay":
					return getString(R.string.zhifubao_nqj);
				case "depositpay":
					return getString(R.string.yucunkuan_ggf);
				case "quick":
					return getString(R.string.kuaijiezhifu_e8l);
				case "wxPay":
					return getString(R.string.weixinzhifu_bie);
				case "delivery":
					return getString(R.string.huodaofukuan_rgr);
				case "Zhongjin":
					return getString(R.string.yinliankuaijie_gqo);
				case "WECHAT":
					return getString(R.string.weixinsao_tu9);
				case "ALIPAY":
					return getString(R.string.zhifubao_u47);
				case "ALIH5PAY":
					return getString(R.string.zhifubao_u48);
				default:
					return null;
			}
		}
		return null;
	}

	private void checkRedPack() {
		// Without an order number there is nothing to look up; the response comes back to
		// networkSuccess or networkFailure under id 419.
		if (StringUtil.isNullOrEmpty(orderNum)) {
			return;
		}
		Map<String, String> params = new HashMap<>();
		Map<String, String> map = new HashMap<>();
		params.put("skey", AppUtils.channelCode);
		params.put("orders_num", orderNum);
		map.put("c", "DingHuo");
		map.put("a", "afterPayRed");
		map.put("val", JsonUtils.serialize(params));
		HttpRequestUtils.postContextChecked(this, C.BaseUrl, 419, map);
	}

	/**
	 * 延迟查询支付结果
	 */
	private void scheduleQuery(long delay) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				queryPayResult();
			}
		}, delay);
	}

	/**
	 * 查询支付结果
	 */
	private void queryPayResult() {
		// The response comes back under id 448; a missing identifier ends polling here for good.
		if (null == paySn && null == transId && null == outTradeNo) {
			return;
		}
		Map<String, String> params = new HashMap<>();
		Map<String, String> map = new HashMap<>();
		params.put("skey", AppUtils.channelCode);
		if (paySn != null) {
			params.put("pay_sn", paySn);
		} else if (transId != null) {
			params.put("trans_id", transId);
		} else if (outTradeNo != null) {
			params.put("out_trade_no", outTradeNo);
		}
		map.put("c", "PayCenter");
		map.put("a", "queryTrans");
		map.put("val", JsonUtils.serialize(params));
		HttpRequestUtils.postContextChecked(this, C.BaseUrl, 448, map);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 页面开始时自定义统计，参数为页面名称，可自定义
		MobclickAgent.onPageStart(TAG);
		// 统计时间和时长统计必须调用
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 页面结束时自定义统计，参数为页面名称，可自定义
		MobclickAgent.onPageEnd(TAG);
		// 统计时间和时长统计必须调用
		MobclickAgent.onPause(this);
	}

	// 接口网络请求成功
	@Override
	public void networkSuccess(int funcId, Object result) {
		switch (funcId) {
			case 419:
				// If the body or its data is null, hasRedPack keeps its previous value, which is
				// false unless an earlier response set it.
				CheckRedResult object = (CheckRedResult) JsonUtils
						.deserializeTo(result.toString(), CheckRedResult.class);
				if (object != null) {
					if (object.getData() != null) {
						CheckRedResult.RedCheck checkRed = object.getData();
						if (checkRed != null && checkRed.isRed()) {
							redPack.setVisibility(View.VISIBLE);
							redPack.setOnClickListener(
									new RedPackOpenListener(this, orderNum, redPack));
							hasRedPack = true;
						} else {
							redPack.setVisibility(View.GONE);
							hasRedPack = false;
						}
					}
				}
				// An available red packet is opened at once, in addition to becoming clickable
				// through the icon.
				if (hasRedPack) {
					RedPackManager.getInstance().showRedPack(redPack, this, orderNum);
				}
				break;
			case 448:
				if (result != null) {
					String status = JsonUtils.getNestedString(result.toString(), "data", "status");
					// data.status decides the second method only: paid gives 1, pay_fail gives 0,
					// and anything else gives 2 and a new query five seconds later.
					firstStatus = 1;
					if ("paid".equals(status)) {
						secondStatus = 1;
					} else if ("pay_fail".equals(status)) {
						secondStatus = 0;
					} else {
						secondStatus = 2;
					}
					if (computeResultState() == 2) {
						scheduleQuery(5000);
					} else {
						// 更新视图
						updateStatusViews();
						// 若付款成功那么发送广播
						if (computeResultState() == 1) {
							// 查询红包
							checkRedPack();
							// The broadcast amount is the group deposit plus payMoney for group
							// buyers, otherwise 0 plus payMoney.
							if (C.isGroup) {
								sendPayBroadcast(String.valueOf(C.groupDepositMoney),
										payMoney);
							} else {
								sendPayBroadcast(String.valueOf(0), payMoney);
							}
						}
					}
				}
				break;
			case 414:
				// 隐藏loading
				LoadingDialog.dismiss();
				RedPackReceiveSuccessResult too = (RedPackReceiveSuccessResult) JsonUtils
						.deserializeTo(result.toString(), RedPackReceiveSuccessResult.class);

				// is_follow F closes the packet and shows a toast; otherwise the packet is shown
				// with the returned nickname (or a default string when absent) and the icon is
				// hidden.
				if (too != null && too.getData() != null && too.getData().getIs_follow()
						.equals("F")) {
					RedPackManager.getInstance().close(this);
					ToastUtils.show(this, getString(R.string.qingxianguan_b43));
				} else {
					if (too != null && too.getData() != null
							&& too.getData().getNickname() != null) {
						RedPackManager.getInstance()
								.showRedPack(redPack, this, too.getData().getNickname(), orderNum);
					} else {
						RedPackManager.getInstance()
								.showRedPack(redPack, this, getString(R.string.nindewei_znb),
										orderNum);
					}
					redPack.setVisibility(View.GONE);
				}
				break;
		}
	}

	// 请求失败；支付结果查询失败时更新UI为支付失败
	@Override
	public void networkFailure(int funcId, Object result) {
		switch (funcId) {
			case 419:
				Log.d("PayFinishActivity", getString(R.string.che_grr));
				break;
			case 448:
				// A failed query is final: both statuses become 0, no further query is scheduled,
				// and the page shows failure with the repay button.
				firstStatus = 0;
				secondStatus = 0;
				updateStatusViews();
				break;
			case 414:
				LoadingDialog.dismiss();
				ToastUtils.show(this, getString(R.string.hongbaoling_csi));
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// Built up front but used only by the left button and by the right button's non-top-up
		// success path.
		Intent intent = new Intent(PayFinishNewActivity.this, HomeActivity.class);
		switch (v.getId()) {
			// 充值页面没有左边按钮
			case R.id.pay_finish_left:
				AppUtils.debugFlag = true;
				BroadcastHelper.sendBroadcast(getApplicationContext(), null,
						"shoppingcar.to.oderok");
				BroadcastHelper.sendBroadcast(getApplicationContext(), null,
						"com.home.loadDiscounts");
				AppUtils.startActivityWithSlideRight(intent, this);
				if (null != AppUtils.topActivity) {
					AppUtils.topActivity.finish();
				}
				break;
			case R.id.pay_finish_right:
				// On failure, only this activity is closed, returning to the one beneath it;
				// otherwise AppUtils.topActivity is closed too before the next screen opens.
				if (computeResultState() != 0) {
					if (null != AppUtils.topActivity) {
						AppUtils.topActivity.finish();
					}
					if ("cz".equals(type)) {
						AppUtils.startActivityWithSlideRight(
								new Intent(PayFinishNewActivity.this,
										MoneyAccountActivity.class), this);
					} else {
						AppUtils.networkFlag = true;
						BroadcastHelper
								.sendBroadcast(getApplicationContext(), null,
										"com.home.loadDiscounts");
						AppUtils.startActivityWithSlideRight(intent, this);
					}
				}
				finish();
				break;
		}
	}

	/**
	 * 计算支付的金额，发送广播提示有支付
	 */
	private void sendPayBroadcast(String money1, String money2) {
		// Non-numeric amounts count as 0. Example: money1 100 and money2 50.5 give 150.5, sent as
		// the string 150.5 together with the current method label.
		double money = 0;
		if (StringUtil.isNumeric(money1)) {
			money = Double.valueOf(money1);
		}
		if (StringUtil.isNumeric(money2)) {
			money += Double.valueOf(money2);
		}
		Intent intent = new Intent("com.dhb.orders.pay");
		intent.putExtra("pay_money", String.valueOf(money));
		intent.putExtra("pay_method", methodV.getText().toString());
		getApplicationContext().sendBroadcast(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any queued query so that it cannot run after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}
}
