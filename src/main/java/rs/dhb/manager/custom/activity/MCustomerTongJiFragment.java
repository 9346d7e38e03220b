/*
 * Fetches and shows four statistics for one client: last login date, last order date, balance and
 * discount total. newInstance stores the client id in the fragment arguments, and onCreateView
 * binds the views and calls loadStatistics. loadStatistics posts a getClientContentStatistics
 * request as task 1001, and networkSuccess passes the reply to showStatistics, which writes the
 * values into the text views. The request is made only from onCreateView.
 */
package rs.dhb.manager.custom.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.home.model.CustomTongJiResult;

public class MCustomerTongJiFragment extends DHBFragment implements NetworkCallback{

    @BindView(R.id.last_login_value)
    TextView last_login_value;
    @BindView(R.id.last_order_value)
    TextView last_order_value;
    @BindView(R.id.yck_money_value)
    TextView yck_money_value;
    @BindView(R.id.qk_money_value)
    TextView qk_money_value;

    private static final String PAGE_NAME = "MCustomerTongJiFragment";
    /**
     * Holds the most recently created fragment.
     */
    private static MCustomerTongJiFragment instance;

    private String clientId;

    /**
     * The client id is kept under the "data" argument key, which loadStatistics reads back.
     */
    public static MCustomerTongJiFragment newInstance(String clientId) {
        instance = new MCustomerTongJiFragment();
        Bundle args = new Bundle();
        args.putString("data", clientId);
        instance.setArguments(args);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_custom_tj, null);
        ButterKnife.bind(this, view);

        loadStatistics();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    /**
     * Without arguments, or with an empty client id, no request is sent and no loading dialog
     * appears.
     */
    private void loadStatistics() {

        if(getArguments() == null)
            return;
        String clientId = getArguments().getString("data");
        if(StringUtil.isNullOrEmpty(clientId))
            return;

        LoadingDialog.show(getContext(), "");
        String url = C.BaseUrl;
        Map<String, String> configs = new HashMap<>();

        configs.put("skey", AppUtils.deviceToken);
        // The request identifies the client by base_client_id, alongside the device token.
        configs.put("base_client_id", clientId);
        Map<String, String> params = new HashMap<>();
        params.put("c","ClientManager");
        params.put("a","getClientContentStatistics");
        params.put("val", JsonUtils.serialize(configs));
        HttpRequestUtils.postFragment(this, url, 1001, params);
    }

    /**
     * A reply that does not parse, or has no data, leaves the text views as inflated.
     */
    private void showStatistics(String json) {
        CustomTongJiResult result = (CustomTongJiResult) JsonUtils.parseJson(json, CustomTongJiResult.class);
        if(result == null || result.getData() == null)
            return;

        last_login_value.setText(result.getData().getLast_login_date());
        last_order_value.setText(result.getData().getLast_order_date());
        yck_money_value.setText(result.getData().getBalance());
        qk_money_value.setText(result.getData().getDiscount_total());
    }

    @Override
    public void networkSuccess(int taskId, Object object) {
        // Only task 1001 is handled here.
        if(taskId == 1001) {
            showStatistics(object.toString());
        }
    }

    @Override
    public void networkFailure(int taskId, Object object) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends page tracking under PAGE_NAME, paired with onPageStart in onResume.
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
