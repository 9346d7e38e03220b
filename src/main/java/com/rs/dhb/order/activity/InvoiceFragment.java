package com.rs.dhb.order.activity;

import android.os.Bundle;

import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.order.model.OrderDetailResult;

/**
 * Sub-page of the order detail: the order's invoice.
 * OrderDetailActivity switches to it; only what the activity calls is written (nothing else describes the page).
 */
public class InvoiceFragment extends DHBFragment {

    public static InvoiceFragment newInstance(OrderDetailResult.OrderInvoice invoice) {
        InvoiceFragment f = new InvoiceFragment();
        Bundle args = new Bundle();
        // OrderInvoice must stay Serializable to go into the Bundle under "invoice". A null
        // invoice is stored as null.
        args.putSerializable("invoice", invoice);
        f.setArguments(args);
        return f;
    }
}
