/*
 * Shows an invoice form with three mutually exclusive options, pre-fills it from an MCheckData and
 * an optional map of earlier answers, and turns the user's input back into a string map. The
 * factory stores both inputs in the fragment arguments, and onCreateView reads them back, binds
 * the views and calls setupViews. setupViews registers one click listener class on the three
 * option rows and then simulates clicks on them. That listener sets the selected flags and the
 * visible form rows, so pre-selection from data and from params both go through it.
 * getInvoiceParams later reads those flags and the edit texts, and returns null at the first empty
 * required field.
 */
package rs.dhb.manager.placeod.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.placeod.model.MCheckResult;

public class MInvoiceEditFragment extends DHBFragment {

    private static final String PAGE_NAME = "InvoiceFragment";
    /**
     * Read from the "data" argument; when null, setupViews stops after wiring the listeners, so
     * all three rows stay visible and none is selected.
     */
    private MCheckResult.MCheckData checkData;
    public static final int REQUEST_CODE = 900;

    @BindView(R.id.invoice_check_layout1)
    RelativeLayout check1Layout;
    @BindView(R.id.invoice_check_layout2)
    RelativeLayout check2Layout;
    @BindView(R.id.invoice_check_layout3)
    RelativeLayout check3Layout;
    @BindView(R.id.invoice_check1)
    TextView check1;
    @BindView(R.id.invoice_check2)
    TextView check2;
    @BindView(R.id.invoice_check3)
    TextView check3;
    @BindView(R.id.invoice_hit)
    TextView invoiceHit;
    @BindView(R.id.invoice_title_et)
    ClearEditText titleET;
    @BindView(R.id.invoice_content_et)
    ClearEditText contentET;
    @BindView(R.id.invoice_bank_et)
    ClearEditText openBankET;
    @BindView(R.id.invoice_bank_account_et)
    ClearEditText accountET;
    @BindView(R.id.invoice_tax_et)
    ClearEditText taxET;
    @BindView(R.id.invoice_title_tv)
    TextView titleTV;
    @BindView(R.id.invoice_content_tv)
    TextView contentTV;
    @BindView(R.id.invoice_bank_tv)
    TextView bankTV;
    @BindView(R.id.invoice_bank_account_tv)
    TextView accountTV;
    @BindView(R.id.invoice_tax_tv)
    TextView taxIDTV;
    @BindView(R.id.invoice_check1_tv)
    TextView check1TV;
    @BindView(R.id.invoice_check2_tv)
    TextView check2TV;
    @BindView(R.id.invoice_check3_tv)
    TextView check3TV;

    @BindView(R.id.invoice_title_layout)
    LinearLayout invoiceLayout;
    @BindView(R.id.invoice_op_bank)
    RelativeLayout bankLayout;
    @BindView(R.id.invoice_bank_account)
    RelativeLayout accountLayout;
    @BindView(R.id.invoice_tax_layout)
    RelativeLayout taxLayout;

    /**
     * Earlier answers with the same keys that getInvoiceParams produces (invoicetype F, P or Z,
     * invoice_title, bank and so on); read from the "param" argument and may be null.
     */
    private Map<String, String> params;


    public static MInvoiceEditFragment newInstance(MCheckResult.MCheckData data, Map<String, String> params) {
        MInvoiceEditFragment fragment = new MInvoiceEditFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        // The map is cast, so a map type that does not implement Serializable throws
        // ClassCastException here; HashMap does implement it.
        args.putSerializable("param", (Serializable) params);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_invoice, null);
        ButterKnife.bind(this, view);
        // The arguments come from newInstance; without them getArguments() returns null and this
        // line throws NullPointerException.
        checkData = (MCheckResult.MCheckData) getArguments().getSerializable("data");
        params = (Map<String, String>) getArguments().getSerializable("param");
        // Runs after bind and after both arguments are read, because setupViews uses the bound
        // views and both fields.
        setupViews();
        return view;
    }

    private void setupViews() {
        // The listeners must be registered before the performClick calls below, because
        // performClick only runs a listener that is already set; otherwise no option would be
        // pre-selected.
        check1Layout.setOnClickListener(new InvoiceCheckClickListener());
        check2Layout.setOnClickListener(new InvoiceCheckClickListener());
        check3Layout.setOnClickListener(new InvoiceCheckClickListener());

        if (checkData == null) return;

        // Plain takes priority over added tax. Plain "T" selects row 2 whatever added tax says;
        // plain "F" with added tax "T" selects row 3; both "F" selects row 1. Plain null or ""
        // with added tax "F" matches no branch and selects nothing.
        if ("F".equals(checkData.getCommon_set().getPlain_invoice()) && "F".equals(checkData.getCommon_set().getAdded_tax_invoice())) {
            check1Layout.performClick();
        } else if ("T".equals(checkData.getCommon_set().getPlain_invoice())) {
            check2Layout.performClick();
        } else if ("T".equals(checkData.getCommon_set().getAdded_tax_invoice())) {
            check3Layout.performClick();
        }
        // A disabled option's row is hidden. Null, "F" and "" are treated alike, so with both
        // flags "F" only row 1 stays visible, and that is the row selected above.
        if (checkData.getCommon_set().getPlain_invoice() == null ||
                checkData.getCommon_set().getPlain_invoice().equals("F") ||
                checkData.getCommon_set().getPlain_invoice().equals("")) {
            check2Layout.setVisibility(View.GONE);
        }
        if (checkData.getCommon_set().getAdded_tax_invoice() == null ||
                checkData.getCommon_set().getAdded_tax_invoice().equals("F") ||
                checkData.getCommon_set().getAdded_tax_invoice().equals("")) {
            check3Layout.setVisibility(View.GONE);
        }

        MCheckResult.MCheckClient client = checkData.getClient();
        MCheckResult.MCheckCommonSet commonSet = checkData.getCommon_set();

        // Only the check2 and check3 TextViews are disabled; the click listeners sit on the row
        // layouts.
        if (client == null) {
            check2.setEnabled(false);
            check3.setEnabled(false);
        } else {
            // Each label is built as resource text, then the point value, then a second resource
            // text; for example, a point value "6" sits between the two strings.
            check2TV.setText(getString(R.string.putongfa_e3o) + commonSet.getPlain_invoice_point() + getString(R.string.shuidian_aiq));
            check3TV.setText(getString(R.string.zengzhishui_mht) + commonSet.getAdded_tax_invoice_point() + getString(R.string.shuidian_aiq));
            if (commonSet.getPlain_invoice() == null || commonSet.getPlain_invoice().equals("F")) {
                check2.setEnabled(false);
            }
            if (commonSet.getAdded_tax_invoice() == null || commonSet.getAdded_tax_invoice().equals("F")) {
                check3.setEnabled(false);
            }

            // Client data pre-fills every text field, including the bank fields that stay hidden
            // while row 2 is selected.
            titleET.setText(client.getInvoice_title());
            String content = null;
            // content is still null at this check, so contentET always receives the
            // R.string.shangpinmingxi_i11 text.
            if (StringUtil.isNullOrEmpty(content)) {
                content = getString(R.string.shangpinmingxi_i11);
            }
            contentET.setText(content);
            openBankET.setText(client.getBank());
            accountET.setText(client.getBank_account());
            taxET.setText(client.getTaxpayer_number());

        }

        // Runs last, so saved answers overwrite the client values above, and its simulated click
        // replaces the selection made from the flags.
        if (params != null) {
            fillFromParams();
        }
    }

    private void fillFromParams() {
        if (params == null) return;
        String payMethod = params.get("invoicetype");
        if (payMethod != null) {
            // A missing or unknown invoicetype leaves the state from setupViews. For "P", the
            // bank, account and tax fields keep their client values but are hidden by the row 2
            // click.
            switch (payMethod) {
                case "F":
                    check1Layout.performClick();
                    break;
                case "P":
                    titleET.setText(params.get("invoice_title"));
                    contentET.setText(params.get("invoice_content"));
                    check2Layout.performClick();
                    break;
                case "Z":
                    titleET.setText(params.get("invoice_title"));
                    contentET.setText(params.get("invoice_content"));
                    openBankET.setText(params.get("bank"));
                    accountET.setText(params.get("bank_account"));
                    taxET.setText(params.get("taxpayer_number"));
                    check3Layout.performClick();
                    break;
            }
        }
    }

    /**
     * Returns null as soon as a required field is empty. Only the first empty field in order is
     * highlighted, because later fields are not checked. The final branch handles option 3, and
     * also the case where nothing is selected. For example, "P" with title "A" and content "B"
     * gives {invoice_title=A, invoice_content=B, invoicetype=P}.
     */
    public Map<String, String> getInvoiceParams() {
        Map<String, String> map = new HashMap<>();
        // The selected flags are the ones set by InvoiceCheckClickListener, so this reflects the
        // last clicked row.
        if (check1.isSelected()) {
            map.put("invoicetype", "F");
        } else if (check2.isSelected()) {
            boolean check = validateField(titleTV, titleET);
            if (!check) return null;
            map.put("invoice_title", titleET.getText().toString());

            check = validateField(contentTV, contentET);
            if (!check) return null;
            map.put("invoice_content", contentET.getText().toString());
            map.put("invoicetype", "P");
        } else {
            boolean check = validateField(titleTV, titleET);
            if (!check) return null;
            map.put("invoice_title", titleET.getText().toString());

            check = validateField(contentTV, contentET);
            if (!check) return null;
            map.put("invoice_content", contentET.getText().toString());

            check = validateField(bankTV, openBankET);
            if (!check) return null;
            map.put("bank", openBankET.getText().toString());

            check = validateField(accountTV, accountET);
            if (!check) return null;
            map.put("bank_account", accountET.getText().toString());

            check = validateField(taxIDTV, taxET);
            if (!check) return null;
            map.put("taxpayer_number", taxET.getText().toString());
            map.put("invoicetype", "Z");
        }
        return map;
    }

    private boolean validateField(TextView tv, ClearEditText et) {
        // Only an empty string fails; a value made only of spaces passes as filled.
        if (et.getText() == null || et.getText().toString().equals("")) {
            // Marks the label and field as missing. The else branch restores the normal look, so a
            // field that is fixed later loses its highlight on the next call.
            tv.setTextColor(Color.parseColor("#fe4600"));
            et.setBackgroundResource(R.drawable.btn_rect_logo);
            return false;
        } else {
            tv.setTextColor(Color.parseColor("#333333"));
            et.setBackgroundResource(R.drawable.btn_rect_gray);
            return true;
        }
    }

    /**
     * Each row click selects its own check and clears the other two, so at most one check is
     * selected at any time.
     */
    private class InvoiceCheckClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Row 1 hides the whole invoice form. Row 2 shows the form but hides the bank, account
            // and tax rows. Row 3 shows all of them and the invoiceHit view.
            switch (v.getId()) {
                case R.id.invoice_check_layout1:
                    check1.setSelected(true);
                    check2.setSelected(false);
                    check3.setSelected(false);
                    invoiceLayout.setVisibility(View.GONE);
                    invoiceHit.setVisibility(View.GONE);
                    break;
                case R.id.invoice_check_layout2:
                    check1.setSelected(false);
                    check2.setSelected(true);
                    check3.setSelected(false);
                    invoiceLayout.setVisibility(View.VISIBLE);
                    bankLayout.setVisibility(View.GONE);
                    accountLayout.setVisibility(View.GONE);
                    taxLayout.setVisibility(View.GONE);
                    invoiceHit.setVisibility(View.GONE);
                    break;
                case R.id.invoice_check_layout3:
                    check1.setSelected(false);
                    check2.setSelected(false);
                    check3.setSelected(true);
                    invoiceLayout.setVisibility(View.VISIBLE);
                    bankLayout.setVisibility(View.VISIBLE);
                    accountLayout.setVisibility(View.VISIBLE);
                    taxLayout.setVisibility(View.VISIBLE);
                    invoiceHit.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page that onResume started under the same PAGE_NAME, so each start is
        // paired with an end.
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }
}
