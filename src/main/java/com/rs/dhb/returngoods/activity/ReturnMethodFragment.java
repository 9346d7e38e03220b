/*
 * Collects the shipping details for a return (send mode, send date, carrier and shipment number)
 * and posts them to the server. onCreate reads the arguments set by newInstance. onCreateView
 * binds the views and prefills them from any existing return content, and ClickHandler instances
 * drive the date-picker overlay and the carrier popup. The host calls submit(); when request 512
 * succeeds, networkSuccess notifies the hosting ReturnGoodsActivity, broadcasts the return id and
 * pops this fragment off the back stack.
 */
package com.rs.dhb.returngoods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.returngoods.model.ReturnContentResult;
import com.rsung.dhbplugin.date.DateUtils;
import com.rsung.dhbplugin.anim.AnimationUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.picker.DatePicker;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.ClearEditText;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ReturnMethodFragment extends DHBFragment implements NetworkCallback {
    private static final String TAG = "ReturnMethodFragment";
    /**
     * Return record passed in; when present, its returns_id and saved shipping fields take
     * precedence over returnId.
     */
    private ReturnContentResult.ReturnContent returnContent;
    private String returnId;
    /**
     * Raw flag from the arguments; submit maps null, empty or "F" to is_add "F" and any other
     * value, such as "T", to "T".
     */
    private String isAdd;

    @BindView(R.id.rt_method_m)
    ClearEditText sendModeV;
    @BindView(R.id.rt_method_time)
    TextView timeV;
    @BindView(R.id.rt_method_dateV)
    LinearLayout dateV;
    @BindView(R.id.return_md_datePicker)
    DatePicker timePicker;
    @BindView(R.id.rt_method_company)
    TextView checkCompany;
    @BindView(R.id.rt_method_ships_num)
    ClearEditText sendNoV;

    @BindView(R.id.return_md_datePicker_l)
    RelativeLayout pickerLayout;
    @BindView(R.id.return_md_datePicker_cancel)
    TextView timeCancel;
    @BindView(R.id.return_md_datePicker_ok)
    TextView timeOk;
    PopupWindow popupWindow;
    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            returnContent = (ReturnContentResult.ReturnContent) bundle.getSerializable("content");
            returnId = bundle.getString("id");
            isAdd = bundle.getString("isAdd");
        }
    }

    /**
     * The bundle keys "content", "id" and "isAdd" must match those read back in onCreate.
     */
    public static ReturnMethodFragment newInstance(ReturnContentResult.ReturnContent returnContent, String id, String isAdd) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("content", returnContent);
        bundle.putString("id",id);
        bundle.putString("isAdd",isAdd);
        ReturnMethodFragment fragment = new ReturnMethodFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fgm_return_method, null);
        // Binding has to happen before initView, which dereferences the bound views.
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    public void submit() {
        LoadingDialog.show(getContext(), getString(R.string.tijiaozhong_u7e));
        String url = C.BaseUrl;
        Map<String, String> cParams = new HashMap<>();
        cParams.put("skey", AppUtils.channelCode);
        // The id from returnContent wins; returnId is only the fallback when no content was
        // passed.
        if (returnContent == null) {
            cParams.put("returns_id", returnId);
        } else {
            cParams.put("returns_id", returnContent.getReturns_id());
        }
        cParams.put("returns_send_mode", sendModeV.getText().toString());
        cParams.put("returns_send_date", timeV.getText().toString());
        cParams.put("returns_send_company", checkCompany.getText().toString());
        cParams.put("returns_send_no", sendNoV.getText().toString());

        if (StringUtil.isNullOrEmpty(isAdd)||"F".equals(isAdd)) {
            cParams.put("is_add", "F");
        } else {
            cParams.put("is_add", "T");
        }

        // These outer form fields route the call to the DingHuo controller's returnsSendMode
        // action, with the JSON of cParams carried in "val".
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "returnsSendMode");
        String paramsResult = JsonUtils.toJson(cParams);
        params.put("val", paramsResult);
        // Request code 512 is the code networkSuccess matches on.
        HttpRequestUtils.postFragment(this, url, 512, params);
    }

    private void initView() {
        dateV.setOnClickListener(new ClickHandler());
        timeCancel.setOnClickListener(new ClickHandler());
        timeOk.setOnClickListener(new ClickHandler());
        checkCompany.setOnClickListener(v -> showCompanies());
        if (returnContent != null) {
            sendModeV.setText(returnContent.getReturns_send_mode());
            // A zeroed server date means no send date is set yet, so today's date in yyyy-MM-dd is
            // shown instead.
            if (returnContent.getReturns_send_date().contains("0000-00-00")) {
                timeV.setText(DateUtils.formatNow("yyyy-MM-dd"));
            } else {
                timeV.setText(returnContent.getReturns_send_date());
            }
            checkCompany.setText(returnContent.getReturns_send_company());
            sendNoV.setText(returnContent.getReturns_send_no());
        }
    }

    /** The carrier picker: one row (id 1001) per carrier, handled by ClickHandler. */
    private void showCompanies() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        for (String name : getResources().getStringArray(R.array.return_send_companies)) {
            TextView row = new TextView(getContext());
            row.setId(1001);
            row.setPadding(24, 24, 24, 24);
            row.setText(name);
            row.setOnClickListener(new ClickHandler());
            list.addView(row);
        }
        // Created focusable; the instance is kept in popupWindow so a row click can dismiss it,
        // and each call replaces it.
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAsDropDown(checkCompany);
    }

    /**
     * Umeng page tracking: onResume starts and onPause ends the page under TAG, so the two calls
     * stay paired.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void networkSuccess(int requestCode, Object object) {
        // Only the submit request is handled; the host activity is cast to ReturnGoodsActivity, so
        // this fragment must be hosted there.
        if (requestCode == 512) {
            ((ReturnGoodsActivity) getActivity()).onReturnMethodSubmitted();
            // Listeners of the "dhb.submit.method" broadcast get the same return id that submit
            // sent.
            Intent intent = new Intent("dhb.submit.method");
            if (returnContent == null)
                intent.putExtra("return_id", returnId);
            else
                intent.putExtra("return_id", returnContent.getReturns_id());

            this.getContext().sendBroadcast(intent);
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void networkFailure(int requestCode, Object object) {

    }


    /**
     * Shared click handling for the date row, the picker's OK and cancel buttons, and the carrier
     * rows built by showCompanies.
     */
    private class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Reveals the picker overlay with a 500 ms fade from opacity 0 to 1.
                case R.id.rt_method_dateV:
                    pickerLayout.setVisibility(View.VISIBLE);
                    pickerLayout.startAnimation(AnimationUtils.createFadeAnimation(0, 1, 500, 0));
                    break;
                case R.id.return_md_datePicker_ok:
                    pickerLayout.setVisibility(View.GONE);
                    pickerLayout.startAnimation(AnimationUtils.createFadeAnimation(1, 0, 500, 0));
                    String y = timePicker.getYear() + "";
                    String m = timePicker.getMonth() + "";
                    String d = timePicker.getDay() + "";

                    // The parts are joined with "-" exactly as the picker returns them, with no
                    // zero padding.
                    timeV.setText(y + "-" + m + "-" + d);

                    break;
                case R.id.return_md_datePicker_cancel:
                    pickerLayout.setVisibility(View.GONE);
                    pickerLayout.startAnimation(AnimationUtils.createFadeAnimation(1, 0, 500, 0));
                    break;
                // 1001 is the id showCompanies gives every carrier row, so the tapped row's text
                // becomes the carrier.
                case 1001:
                    TextView tview = (TextView) v;
                    checkCompany.setText(tview.getText().toString());
                    popupWindow.dismiss();
                    break;

            }
        }
    }


}
