package com.rs.dhb.shoppingcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.shoppingcar.model.CheckResult;

/**
 * Chooses the order's invoice: none ("F"), plain ("P") or VAT ("Z"). Started by checkout with the order
 * ("type", CheckItem); hands it back with its client's invoice type set (result code 5, "checkItem").
 */
public class InvoiceChoiceActivity extends DHBActivity {

    /**
     * Index i of the list's labels maps to TYPES[i]; keep both arrays in the same order.
     */
    private static final String[] TYPES = {"F", "P", "Z"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Despite its name, "type" carries the whole CheckItem, not a type string.
        final CheckResult.CheckItem item = (CheckResult.CheckItem) getIntent().getSerializableExtra("type");
        ListView list = new ListView(this);
        list.setId(R.id.invoice_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new String[]{
                getString(R.string.buxuyao_m25), getString(R.string.putongfapiao_wqj), getString(R.string.zengzhishui_oai)}));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Without an item or a client, the page finishes with no result set, so checkout keeps
            // its current invoice.
            if (item != null && item.getClient() != null) {
                item.getClient().setInvoiceType(TYPES[position]);
                Intent back = new Intent();
                back.putExtra("checkItem", item);
                // Result code 5, not RESULT_OK; the caller must check for 5.
                setResult(5, back);
            }
            finish();
        });
        setContentView(list);
    }
}
