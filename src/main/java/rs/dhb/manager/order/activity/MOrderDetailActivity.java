/*
 * Chooses the first fragment from the extras and keeps the container id across recreation. The pay
 * records screen is pushed on the back stack over the detail screen. A result for request 110
 * reloads whichever of the two screens is showing.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.rs.dhb.base.activity.DHBActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The salesperson's order page: the order's detail (MOrderDetailFragment, extra "orders_id" or "returns_id") and
 * its payment records (MPayRecordFragment), opened from the detail or directly with extra PAY_RECORD (the map
 * MOrderListAdapter builds). A payment made from the records (request 110) reloads them.
 */
public class MOrderDetailActivity extends DHBActivity {
    public static final String PAY_RECORD = "pay_record";
    /** True while the order is being edited; the payment records then offer no "pay". */
    public static boolean editingFlag = false;

    private int containerId;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        // The same id is needed after recreation so that restored fragments reattach to this root.
        containerId = savedInstanceState != null
                ? savedInstanceState.getInt("container_id", View.generateViewId()) : View.generateViewId();
        root.setId(containerId);
        setContentView(root);
        if (savedInstanceState == null) {
            // Any non-null PAY_RECORD map starts on the payment records, and the order and return
            // ids are then not read.
            Map<String, String> payRecord = (Map<String, String>) getIntent().getSerializableExtra(PAY_RECORD);
            Fragment first = payRecord != null ? MPayRecordFragment.newInstance(payRecord)
                    : MOrderDetailFragment.newInstance(getIntent().getStringExtra("orders_id"), getIntent().getStringExtra("returns_id"));
            getSupportFragmentManager().beginTransaction().add(containerId, first).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("container_id", containerId);
    }

    public void showPayRecords(Map<String, String> data) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, MPayRecordFragment.newInstance(new HashMap<>(data)))
                .addToBackStack(null)
                .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and a cancel, leave both screens as they are.
        if (requestCode == 110 && resultCode == RESULT_OK) {
            Fragment current = getSupportFragmentManager().findFragmentById(containerId);
            if (current instanceof MPayRecordFragment) {
                ((MPayRecordFragment) current).loadPayments();
            } else if (current instanceof MOrderDetailFragment) {
                ((MOrderDetailFragment) current).loadDetail();
            }
        }
    }
}
