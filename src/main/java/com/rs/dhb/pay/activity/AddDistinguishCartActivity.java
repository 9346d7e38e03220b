/*
 * Registers a bank card on a whitelist. When the card-number field loses focus with text in it,
 * getCardBin looks up the bank and stores its name as text and its bank code as the tag of
 * card_name_edit. Any edit to the number clears both and hides the tips line, so a stale bank code
 * cannot be submitted. Submit needs the tag, owner name and number, then posts createWhitelist. A
 * reply carrying a "message" is shown as an error, and any other reply counts as success and
 * closes the screen.
 */
package com.rs.dhb.pay.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.pay.model.CardBinResult;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class AddDistinguishCartActivity extends DHBActivity implements NetworkCallback {
    @BindView(R.id.name_edit)
    EditText name_edit;

    @BindView(R.id.card_edit)
    EditText card_edit;

    @BindView(R.id.card_name_edit)
    TextView card_name_edit;

    @BindView(R.id.tips)
    TextView tipsV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distinguish_add);
        ButterKnife.bind(this);

        // The lookup runs on focus loss rather than on every keystroke, so one request follows
        // each finished edit.
        card_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String cardNum = card_edit.getText().toString();
                    // An empty field causes no lookup.
                    if (!StringUtil.isNullOrEmpty(cardNum))
                        queryCardBid(cardNum);
                }
            }
        });
        card_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (tipsV.isShown()) {
                    tipsV.setVisibility(View.GONE);
                }
                // The tag holds the looked-up bank code. Clearing it blocks submit until a new
                // lookup runs; for example, editing one digit after a lookup makes submit show the
                // incomplete-form toast until the field loses focus again.
                card_name_edit.setTag(null);
                card_name_edit.setText("");
            }
        });

    }

    /**
     * Bound to both buttons by the generated view binding.
     */
    @OnClick({R.id.btn_back, R.id.pay_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.pay_finish:
                // The bank code is read from the tag set by the lookup reply; with no tag it stays
                // null and fails the check below.
                String card_bid = null;
                if (card_name_edit.getTag() != null)
                    card_bid = card_name_edit.getTag().toString();
                String card_name = name_edit.getText().toString();
                String card_num = card_edit.getText().toString();
                if (StringUtil.isNullOrEmpty(card_bid) || StringUtil.isNullOrEmpty(card_name) || StringUtil.isNullOrEmpty(card_num)) {
                    ToastUtils.showToast("请填写完整信息");
                    return;
                }
                submitWhitelist(card_bid,card_name,card_num);
                break;
        }
    }

    private void queryCardBid(String card_num) {
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));

        String preOpenUrl = C.BaseUrl;
        Map<String, String> timeMap = new HashMap<>();
        timeMap.put("skey", AppUtils.channelCode);
        timeMap.put("card_no", card_num);
        Map<String, String> timeContext = new HashMap<>();
        timeContext.put("c", "ZhongjinPayApi");
        timeContext.put("a", "getCardBin");
        timeContext.put("val", JsonUtils.toJson(timeMap));
        // Request code 813 marks the card-bin lookup in networkSuccess.
        HttpRequestUtils.postContextPassThrough(AddDistinguishCartActivity.this, preOpenUrl,
                813, timeContext);
    }

    private void submitWhitelist(String card_bid, String card_name, String card_num) {
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));

        String preOpenUrl = C.BaseUrl;
        Map<String, String> timeMap = new HashMap<>();
        timeMap.put("skey", AppUtils.channelCode);
        timeMap.put("bank_code", card_bid);
        timeMap.put("card_owner", card_name);
        timeMap.put("card_no", card_num);

        Map<String, String> timeContext = new HashMap<>();
        timeContext.put("c", "ZhongjinPayApi");
        timeContext.put("a", "createWhitelist");
        timeContext.put("val", JsonUtils.toJson(timeMap));
        // Request code 812 is the whitelist submit; networkSuccess treats every code other than
        // 813 this way.
        HttpRequestUtils.postContextPassThrough(AddDistinguishCartActivity.this, preOpenUrl,
                812, timeContext);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        if (requestCode == 813) {
            if (result != null) {
                // fromJsonOrNull gives null on a bad body, and then the bank name stays empty and
                // submit stays blocked.
                CardBinResult cardBinResult = (CardBinResult) JsonUtils.fromJsonOrNull(result.toString(), CardBinResult.class);
                if (cardBinResult != null && cardBinResult.getData() != null) {
                    card_name_edit.setText(cardBinResult.getData().getBank_name());
                    card_name_edit.setTag(cardBinResult.getData().getBank_code());
                }
            }
        } else {
            if (result != null) {
                // A non-empty "message" field is taken as the server's error text and shown
                // inline. An absent or empty one means the registration succeeded.
                String errorInfo = JsonUtils.getJsonField(result.toString(), "message");
                if (!StringUtil.isNullOrEmpty(errorInfo)) {
                    tipsV.setVisibility(View.VISIBLE);
                    tipsV.setText(errorInfo);
                } else {
                    ToastUtils.showToast("登记成功");
                    finish();
                }
            }
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        // Shown for failures of both the lookup and the submit, with no check of the request code.
        ToastUtils.showToast("登记失败，请检查填写信息是否正确");
    }
}
