/*
 * Builds the invoice form's input from the loaded order settings and the passed customer, shows
 * the form, and returns its values on confirm. The settings say which invoice kinds are on and
 * give their tax points. When MHomeActivity has not loaded them, both kinds are passed as "F" and
 * both points as null.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

import java.util.HashMap;
import java.util.Map;

import data.dhb.db.BaseClient;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.placeod.activity.MInvoiceEditFragment;
import rs.dhb.manager.placeod.model.MCheckResult;

/**
 * Hosts the invoice form (MInvoiceEditFragment) of a valet order. Extras: invoiceParam (the current choice),
 * baseClient, client_id. "确定" answers result 5 with invoiceParam, the form's values plus the kind's tax point.
 */
public class MInvoiceChoiceActivity extends DHBActivity {
    public static final int RESULT_INVOICE = 5;
    private MInvoiceEditFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_invoice_choice);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.fapiao_m_valet);
        ManagerSystemInfoResult.OrderSet set = MHomeActivity.managerSystemInfo == null ? null
                : MHomeActivity.managerSystemInfo.getOrder_set();
        String plainPoint = set == null ? null : set.getPlain_invoice_point();
        String vatPoint = set == null ? null : set.getAdded_tax_invoice_point();
        BaseClient client = (BaseClient) getIntent().getSerializableExtra("baseClient");
        // The form takes an MCheckData, so one is built here: a common set holding the two invoice
        // flags and their points, and a client holding only its name, or null when no baseClient
        // was passed.
        MCheckResult.MCheckData data = new MCheckResult.MCheckData(
                new MCheckResult.MCheckCommonSet(set == null ? "F" : set.getPlain_invoice(),
                        set == null ? "F" : set.getAdded_tax_invoice(), plainPoint, vatPoint),
                client == null ? null : new MCheckResult.MCheckClient(client.getClient_name(), null, null, null));
        @SuppressWarnings("unchecked")
        Map<String, String> current = (Map<String, String>) getIntent().getSerializableExtra("invoiceParam");
        // The current choice is copied into a new map, so the form works on its own map and not on
        // the one read from the intent.
        fragment = MInvoiceEditFragment.newInstance(data, current == null ? null : new HashMap<>(current));
        // commitNow attaches the form at once, before the button's handler can run and ask it for
        // values.
        getSupportFragmentManager().beginTransaction().replace(R.id.invoice_container, fragment).commitNow();
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = fragment.getInvoiceParams();
                // A null answer from the form keeps the screen open, with no result set.
                if (params == null) return;
                HashMap<String, String> invoice = new HashMap<>(params);
                String type = invoice.get("invoicetype");
                // Example: kind "P" gets the plain point and kind "Z" the VAT point; any other
                // kind is returned without a point.
                if ("P".equals(type)) invoice.put("point", plainPoint);
                else if ("Z".equals(type)) invoice.put("point", vatPoint);
                // The result code is RESULT_INVOICE (5), not RESULT_OK, and the map goes back
                // under the same key it came in with.
                setResult(RESULT_INVOICE, new Intent().putExtra("invoiceParam", invoice));
                finish();
            }
        });
    }
}
