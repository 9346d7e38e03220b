/*
 * Runs the bank-card binding screen for the pay API. On create it fetches the bank list; the user
 * then picks a bank from a bottom popup and fills in card number, holder name, ID number and
 * phone. Requesting a code posts those details and starts a 60-second countdown, and the reply
 * supplies a bind id. Confirm posts that bind id with the typed SMS code, and on success returns
 * result 200. Every request goes to C.BaseUrl with a c/a/val context map, and all replies arrive
 * in networkSuccess keyed by the request codes below.
 */
package com.rs.dhb.pay.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.BankCardListAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.pay.model.BankCardResult;
import com.rs.dhb.pay.model.BindBankCardResult;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddBankCardActivity extends DHBActivity
		implements View.OnClickListener, PopupWindow.OnDismissListener, NetworkCallback {
	/**
	 * Request code for verifyAndBindCard; its success reply ends the screen.
	 */
	private static final int HTTP_BINDCARD_G = 1044;
	/**
	 * Request code for sendBindCardSms; its reply carries the bind id used later by bindCard.
	 */
	private static final int HTTP_BINDCARD_G_S = 1043;
	/**
	 * Request code for getBankList; its reply fills bankCards.
	 */
	private static final int HTTP_BANK_LIST = 1041;
	private PopupWindow popupWindow;
	private ListView bankListView;
	private List<BankCardResult.BankCard> bankCards;
	@BindView(R.id.bank_name)
	TextView bankName;
	@BindView(R.id.check_agreement)
	ImageView checkAgreement;
	@BindView(R.id.edt_vld)
	EditText yzmV;
	@BindView(R.id.yzm_btn)
	TextView yzmBtn;
	@BindView(R.id.tv_confirm)
	TextView btnConfirm;
	@BindView(R.id.tv_agreement)
	TextView tvAgreement;
	@BindView(R.id.back)
	View back;
	@BindView(R.id.edit_bank_code)
	EditText editBankCode;
	@BindView(R.id.edit_phone_num)
	EditText edtPhone;
	@BindView(R.id.edit_id_card_num)
	EditText editIdCardNum;
	@BindView(R.id.edit_id_card_name)
	EditText editIdCardName;

	@BindView(R.id.im_bank_list)
	View mImBankList;
	/**
	 * Starts empty and is replaced by the SMS reply's data. bindCard sends its bind id, and
	 * picking a bank resets that id to "".
	 */
	private BindBankCardResult.BindBankCard bindBankCard = new BindBankCardResult.BindBankCard();
	/**
	 * Set together with bankName when a popup row is tapped, and sent as bank_code in the SMS
	 * request.
	 */
	private String selectedBankCode;
	private BankCardListAdapter bankCardAdapter;
	/**
	 * True while the code countdown runs, so repeated taps send no extra SMS. It is cleared only
	 * when the animator reports 0.
	 */
	private boolean countingDown;
	/**
	 * Flipped by the checkbox; validateBindInput refuses to bind while it is false.
	 */
	private boolean agreementChecked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bank_card);
		ButterKnife.bind(this);
		initListeners();
		loadBankList();
	}

	private void initListeners() {
		mImBankList.setOnClickListener(this);
		yzmBtn.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		tvAgreement.setOnClickListener(this);
		checkAgreement.setOnClickListener(this);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddBankCardActivity.this.finish();
			}
		});
		// Card number, phone and SMS code get a number keyboard; the name and ID number fields
		// keep their layout input type.
		setNumericInputType(editBankCode, edtPhone, yzmV);
	}

	/**
	 * Posts getBankList with only the channel skey; the HTTP_BANK_LIST reply is stored by
	 * setBankCards.
	 */
	private void loadBankList() {
		LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
		String url = C.BaseUrl;
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("skey", AppUtils.channelCode);
		Map<String, String> contextMap = new HashMap<>();
		contextMap.put("c", "ZhongjinPayApi");
		contextMap.put("a", "getBankList");
		contextMap.put("val", JsonUtils.toJson(paramsMap));
		HttpRequestUtils.postContextSimple(this, url, HTTP_BANK_LIST, contextMap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.im_bank_list:
				hideKeyboard();
				// If the list has not arrived yet, the tap triggers a fresh fetch instead of
				// opening an empty popup; the user must tap again once it loads.
				if (bankCards == null) {
					loadBankList();
					break;
				}
				showBankListPopup(v);
				break;

			case R.id.tv_agreement: // 点击合作协议
				openAgreement();
				break;

			case R.id.tv_confirm: // 绑定银行卡
				bindCard();
				break;

			case R.id.yzm_btn: // 点击获取验证码
				requestSmsCode();
				break;
			case R.id.check_agreement:
			case R.id.tv_tip:
				toggleAgreement();
				break;
		}
	}

	private void openAgreement() {
		// Opens the agreement text with a slide transition under request code 100.
		AppUtils.startActivityForResultWithSlide(new Intent(AddBankCardActivity.this,
				AgreementDetailActivity.class), AddBankCardActivity.this, 100);
	}

	private void toggleAgreement() {
		agreementChecked = !agreementChecked;
		// The image's selected state mirrors the flag so the checkbox look follows each toggle.
		checkAgreement.setSelected(agreementChecked);
		checkAgreement.invalidate();
	}

	private void bindCard() {
		// Nothing is sent unless a code is typed and the agreement is ticked.
		if (!validateBindInput()) return;
		LoadingDialog.show(AddBankCardActivity.this,
				getString(R.string.jiazaizhong_kh6));
		String bindUrl = C.BaseUrl;
		Map<String, String> bindParams = new HashMap<>();
		bindParams.put("skey", AppUtils.channelCode);
		// The bind id comes from the last sendBindCardSms reply, so the code must be requested for
		// the currently chosen bank first.
		bindParams.put("bind_id", bindBankCard.getBindID());
		bindParams.put("verify_sms_code", yzmV.getText().toString());

		Map<String, String> bindContext = new HashMap<>();
		bindContext.put("c", "ZhongjinPayApi");
		bindContext.put("a", "verifyAndBindCard");
		bindContext.put("val", JsonUtils.toJson(bindParams));

		HttpRequestUtils.postContextSimple(AddBankCardActivity.this, bindUrl,
				HTTP_BINDCARD_G, bindContext);
	}

	private boolean validateBindInput() {
		// Checks run in order, so an empty code is reported before an unticked agreement; the
		// first failure shows its toast and returns false.
		if (!areFieldsFilled(yzmV)) {
			ToastUtils.showToast(this, getString(R.string.qingtianxie_l72));
			return false;
		}
		if (!agreementChecked) {
			ToastUtils.showToast(this, getString(R.string.qinggouxuan_eay));
			return false;
		}
		return true;
	}

	private void requestSmsCode() {
		// All five bank and identity fields must be non-empty before any SMS is requested.
		if (!areFieldsFilled(bankName, editBankCode, editIdCardName,
				editIdCardNum, edtPhone)) {
			ToastUtils.showToast(this, getString(R.string.biaodanwei_qxm));
			return;
		}
		if (!countingDown) {
			countingDown = true;
			yzmBtn.setEnabled(false);
			// Linear 59→0 over 60000 ms, each shown second lasting about 1.02 s. At 30 s the
			// fraction is 0.5 and the value is (int)29.5 = 29; the value reaches 0 after roughly
			// 59 s, when the button is re-enabled.
			startCountdown(59, 0, 60 * 1000);
			// The countdown starts before the request is sent and does not depend on the reply.
			sendBindSms();
		}
	}

	@Override
	public void networkFailure(int requestCode, Object result) {
	}

	@Override
	public void networkSuccess(int requestCode, Object result) {
		switch (requestCode) {
			case HTTP_BANK_LIST:
				// A null parse leaves bankCards unchanged, so the next bank-list tap fetches
				// again.
				BankCardResult response = (BankCardResult) JsonUtils.fromJson(result.toString(), BankCardResult.class);
				if (response != null) setBankCards(response.getData());
				break;
			case HTTP_BINDCARD_G_S:
				BindBankCardResult bindCard = (BindBankCardResult) JsonUtils.fromJson(result.toString(), BindBankCardResult.class);
				// Only a reply with data replaces bindBankCard; otherwise the previous bind id
				// stays in place.
				if (bindCard != null && bindCard.getData() != null) {
					bindBankCard = bindCard.getData();
				}
				break;
			case HTTP_BINDCARD_G:
				ToastUtils.showToast(AddBankCardActivity.this,
						getString(R.string.bangqiachenggong_x84));
				// Result code 200 tells the caller that a card was bound.
				setResult(200);
				finish();
				break;
		}
	}

	private void setBankCards(List<BankCardResult.BankCard> bankCards) {
		this.bankCards = bankCards;
	}

	private void showBankListPopup(View v) {
		// Ignores the tap while the popup is open, so popups do not stack.
		if (popupWindow != null && popupWindow.isShowing()) {
			return;
		}
		View parentView = LayoutInflater.from(this).inflate(R.layout.layout_bank_card_list, null);
		popupWindow = new PopupWindow(parentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable plus outside-touchable lets a tap outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.PopupWindow);
		popupWindow.setOnDismissListener(this);
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		initPopupViews(parentView);
		// Dims the activity while the popup is up; onDismiss restores full opacity.
		setWindowAlpha(0.5f);
	}

	private void initPopupViews(View view) {
		view.findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		bankListView = (ListView) view.findViewById(R.id.listView_bank_card);
		bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				bankName.setText(bankCards.get(position).getBankName());
				selectedBankCode = bankCards.get(position).getBankCode();
				// Clears the bind id when the bank changes, so a code must be requested again for
				// the new bank before binding.
				bindBankCard.setBindID("");
				popupWindow.dismiss();
			}
		});
		// The popup is only opened once a bank list has arrived; until then a tap reloads it.
		if (bankCards != null) {
			bankCardAdapter = new BankCardListAdapter(this, bankCards);
			bankListView.setAdapter(bankCardAdapter);
		}
	}

	/**
	 * 设置窗口的透明度
	 */
	public void setWindowAlpha(float alpha) {
		// Changes the alpha of the activity's own window attributes and reapplies them: 0.5 while
		// the bank popup shows, 1 after.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;
		getWindow().setAttributes(lp);
	}

	@Override
	public void onDismiss() {
		// Runs for every dismissal path: the close button, a row tap or an outside touch.
		setWindowAlpha(1f);
	}

	/**
	 * 短信验证
	 */
	private void sendBindSms() {
		String bankCode = selectedBankCode;
		String cardName = editIdCardName.getText().toString();
		// editBankCode holds the card number and is sent as card_num; editIdCardName is sent as
		// card_name.
		String cardNum = editBankCode.getText().toString();
		String cardPhone = edtPhone.getText().toString();
		String cardIdCard = editIdCardNum.getText().toString();

		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("bank_code", bankCode);
		paramsMap.put("card_name", cardName);
		paramsMap.put("card_num", cardNum);
		paramsMap.put("phone", cardPhone);
		paramsMap.put("id_card", cardIdCard);
		paramsMap.put("skey", AppUtils.channelCode);
		Map<String, String> contextMap = new HashMap<>();
		contextMap.put("c", "ZhongjinPayApi");
		contextMap.put("a", "sendBindCardSms");
		contextMap.put("val", JsonUtils.toJson(paramsMap));
		HttpRequestUtils.postContextSimple(this, C.BaseUrl, HTTP_BINDCARD_G_S, contextMap);
	}

	/**
	 * Drives the SMS button label from an int animator; each frame shows the remaining seconds
	 * with a suffix, and the value 0 restores the button.
	 */
	private void startCountdown(int from, int to, int durationMillis) {
		ValueAnimator animator = new ValueAnimator();
		animator = ValueAnimator.ofInt(from, to);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Value 0 can arrive on several frames; each time it re-applies the same enabled
				// state and label.
				if ((int) animation.getAnimatedValue() == 0) {
					countingDown = false;
					yzmBtn.setEnabled(true);
					yzmBtn.setText(getString(R.string.huoquyan_sw6));
					yzmBtn.setTextColor(getResources().getColor(R.color.new_logo_text_color));
				} else {
					yzmBtn.setText(animation.getAnimatedValue() + getString(R.string.miaohouzhong_kzg));
					yzmBtn.setTextColor(getResources().getColor(R.color.edit_hit_text_color));
				}
			}
		});
		animator.setInterpolator(new LinearInterpolator());
		animator.setDuration(durationMillis);
		animator.start();
	}

	private void setNumericInputType(EditText... editTexts) {
		for (EditText editText : editTexts) {
			editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		}
	}

	/**
	 * Returns false at the first view with empty text; with no views passed it returns true.
	 */
	private boolean areFieldsFilled(TextView... views) {
		for (TextView view : views) {
			if (TextUtils.isEmpty(view.getText())) {
				return false;
			}
		}
		return true;
	}

	// 关闭键盘
	private void hideKeyboard() {
		// peekDecorView returns null before the window's decor exists, and then there is no
		// keyboard to hide.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

}
