/*
 * Runs one customer page in three states: showing, editing and adding. Having no id means adding:
 * the fields are enabled at once, the submit button is shown, and no load is made. Otherwise the
 * page loads the customer, keeps clientId and the stored state code from the reply, and allows
 * changes only after setEditMode(true, ...) is called. Load and save both go through post(), and
 * networkSuccess tells them apart by the request code. The page knows whether the state changed by
 * comparing the current state with the stored one.
 */
package rs.dhb.manager.custom.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rsung.dhbplugin.common.BroadcastHelper;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.home.model.CustomResult;

/**
 * The customer page of MCustomActivity: shows one customer (ClientManager/getClientContent), edits it
 * (updateClient, after the host's edit button) or, without an id, adds one (addClient). A saved state change is
 * broadcast as "com.dhb.change" with {status, base_client_id}, which the customer list applies to its row.
 */
public class MCustomDetailFragment extends DHBFragment implements NetworkCallback {
    /**
     * Request codes passed to HttpRequestUtils and given back to networkSuccess and networkFailure
     * to tell the two requests apart.
     */
    private static final int LOAD = 1002;
    private static final int SAVE = 1003;
    /** MCustomActivity's order page. */
    private static final int ORDER_PAGE = 2;

    private EditText nameEt, contactEt, mobileEt, addressEt;
    private TextView statusTv;
    private View submitBtn, ordersBtn;
    private String id, clientId;
    /**
     * statusCode is the state shown and sent when saving; savedStatusCode is the state as loaded.
     * They differ only after the user has toggled it.
     */
    private String statusCode, savedStatusCode;
    /**
     * Set only by setEditMode, and it gates the state toggle.
     */
    private boolean editing;

    /**
     * The arguments are read back in onCreateView. An empty or null id means a new customer is
     * being added.
     */
    public static MCustomDetailFragment newInstance(String id, String clientId, boolean fromOrder) {
        MCustomDetailFragment fragment = new MCustomDetailFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("client_id", clientId);
        args.putBoolean("fromOrder", fromOrder);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_custom_detail, container, false);
        nameEt = (EditText) view.findViewById(R.id.custom_name_et);
        contactEt = (EditText) view.findViewById(R.id.custom_contact_et);
        mobileEt = (EditText) view.findViewById(R.id.custom_mobile_et);
        addressEt = (EditText) view.findViewById(R.id.custom_address_et);
        statusTv = (TextView) view.findViewById(R.id.custom_status_tv);
        submitBtn = view.findViewById(R.id.custom_submit_btn);
        ordersBtn = view.findViewById(R.id.custom_orders_btn);
        id = getArguments().getString("id");
        // This is the argument value, replaced by the loaded customer's client_id once
        // getClientContent answers.
        clientId = getArguments().getString("client_id");
        submitBtn.setOnClickListener(v -> save());
        // In edit mode the state switches between enabled and disabled.
        view.findViewById(R.id.custom_status_layout).setOnClickListener(v -> {
            if (editing) {
                // Switches only between "T" and "F". A loaded "A" or any other code is not "T", so
                // the first tap turns it to "T".
                showStatus("T".equals(statusCode) ? "F" : "T");
            }
        });
        // The host activity must be an MCustomActivity with a non-null callback, or this cast or
        // call fails at tap time.
        ordersBtn.setOnClickListener(v -> ((MCustomActivity) getActivity()).callback.onPageAction(ORDER_PAGE, 0, clientId));
        boolean adding = StringUtil.isNullOrEmpty(id);
        submitBtn.setVisibility(adding ? View.VISIBLE : View.GONE);
        // The orders button is hidden when adding, because there is no customer yet, and when the
        // page was opened from an order.
        ordersBtn.setVisibility(adding || getArguments().getBoolean("fromOrder") ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.custom_status_layout).setVisibility(adding ? View.GONE : View.VISIBLE);
        // When showing, this disables all four fields. When adding, it enables them and sets
        // editing, but the state row is hidden, so there is nothing to toggle.
        setEditMode(adding, 0);
        if (!adding) {
            Map<String, String> val = new HashMap<>();
            // The request is keyed by the base id; the client id arrives in the reply.
            val.put("skey", AppUtils.deviceToken);
            val.put("base_client_id", id);
            post("getClientContent", val, LOAD);
        }
        return view;
    }

    /** Lets the fields be typed into (edit or add) or not (showing). */
    public void setEditMode(boolean edit, int type) {
        editing = edit;
        for (EditText et : new EditText[]{nameEt, contactEt, mobileEt, addressEt}) {
            et.setEnabled(edit);
        }
    }

    /** Sends the typed customer: a new one without an id, else the shown one's changes. */
    public void save() {
        String name = nameEt.getText().toString().trim();
        // The name is the only required field. It is trimmed first, so a name of only spaces is
        // refused.
        if (name.isEmpty()) {
            ToastUtils.showToast(getContext(), getString(R.string.qingshurukehumingcheng_m1n));
            return;
        }
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppUtils.deviceToken);
        val.put("client_name", name);
        val.put("contact", contactEt.getText().toString().trim());
        val.put("mobile", mobileEt.getText().toString().trim());
        val.put("address", addressEt.getText().toString().trim());
        // An empty id sends addClient with no status. Otherwise updateClient also sends
        // base_client_id and the current state code, which stays null if the load has not answered
        // yet.
        if (StringUtil.isNullOrEmpty(id)) {
            post("addClient", val, SAVE);
        } else {
            val.put("base_client_id", id);
            val.put("status", statusCode);
            post("updateClient", val, SAVE);
        }
    }

    /**
     * Wraps the fields as a JSON string under "val", next to controller "c" = ClientManager and
     * action "a".
     */
    private void post(String action, Map<String, String> val, int what) {
        Map<String, String> params = new HashMap<>();
        params.put("c", "ClientManager");
        params.put("a", action);
        params.put("val", JsonUtils.serialize(val));
        HttpRequestUtils.postFragment(this, C.BaseUrl, what, params);
    }

    private void showStatus(String code) {
        statusCode = code;
        // "T" is enabled, "F" is disabled and "A" is awaiting activation. Any other code, null
        // included, shows as awaiting review.
        int text = "T".equals(code) ? R.string.yiqiyong_ac0 : "F".equals(code) ? R.string.yitingyong_i20
                : "A".equals(code) ? R.string.daijihuo_tl2 : R.string.daishenhe_rjk;
        statusTv.setText(getString(text));
    }

    @Override
    public void networkSuccess(int what, Object result) {
        if (what == LOAD) {
            CustomResult.CustomDetail detail = JsonUtils.fromJson(result.toString(), CustomResult.CustomDetail.class);
            // A reply that cannot be parsed, or that has no data, leaves the page blank.
            if (detail == null || detail.getData() == null) {
                return;
            }
            CustomResult.Custom custom = detail.getData();
            // Replaces the argument value, so the orders button then uses the loaded client_id.
            clientId = custom.getClient_id();
            nameEt.setText(custom.getClient_name());
            contactEt.setText(custom.getContact());
            mobileEt.setText(custom.getMobile());
            addressEt.setText(custom.getAddress());
            savedStatusCode = custom.getStatus_code();
            showStatus(savedStatusCode);
        } else if (what == SAVE) {
            ToastUtils.showToast(getContext(), getString(R.string.baocunchenggong_m1r));
            // Broadcasts only for an existing customer whose state differs from the loaded one. A
            // new customer, or an unchanged state, sends nothing.
            if (!StringUtil.isNullOrEmpty(id) && statusCode != null && !statusCode.equals(savedStatusCode)) {
                BroadcastHelper.sendBroadcast(getContext(), new Object[]{statusCode, id}, "com.dhb.change");
            }
            // RESULT_OK lets the caller know that something was saved, and then the page closes.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void networkFailure(int what, Object error) {
        // HttpRequestUtils has shown why; the page stays as it was.
    }
}
