/*
 * Shows the payment service agreement opened from the bank-card screen. On create it wires the
 * back button and posts getServiceAgreement with the channel skey. A reply under request code 1047
 * that carries data fills the title and body. Any other reply or failure leaves the layout's own
 * text.
 */
package com.rs.dhb.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.pay.model.AgreementDetailResult;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class AgreementDetailActivity extends DHBActivity implements
		NetworkCallback {
	/**
	 * Request code that tags the agreement request and its reply.
	 */
	private static final int HTTP_AGREEMENT = 1047;
	@BindView(R.id.m_account_title)
	TextView title;
	@BindView(R.id.back)
	View back;
	@BindView(R.id.text_content)
	TextView text_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement_detail);
		ButterKnife.bind(this);
		initListeners();
		loadAgreement();
	}

	private void initListeners() {

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AgreementDetailActivity.this.finish();
			}
		});
	}

	private void loadAgreement() {
		// Posts getServiceAgreement through the same c/a/val context format as the other pay
		// screens.
		LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
		String url = C.BaseUrl;
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("skey", AppUtils.channelCode);
		Map<String, String> contextMap = new HashMap<>();
		contextMap.put("c", "ZhongjinPayApi");
		contextMap.put("a", "getServiceAgreement");
		contextMap.put("val", JsonUtils.toJson(paramsMap));
		HttpRequestUtils.postContextSimple(this, url, HTTP_AGREEMENT, contextMap);
	}

	@Override
	public void networkSuccess(int requestCode, Object result) {
		if (requestCode == HTTP_AGREEMENT) {
			AgreementDetailResult data = (AgreementDetailResult) JsonUtils.fromJson(result.toString(), AgreementDetailResult.class);
			// A null parse or missing data leaves both text views unchanged.
			if (data != null && data.getData() != null) {
				title.setText(data.getData().getTitle());
				text_content.setText(data.getData().getContent());
			}
		}
	}

	@Override
	public void networkFailure(int requestCode, Object result) {

	}
}
