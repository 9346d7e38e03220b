package com.rs.dhb.returngoods.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * A return, a screen the code only starts with extra "orderid" (the return id): it hosts
 * {@link ReturnMethodFragment}, where the customer fills in how the goods are shipped back, and saves it.
 */
public class ReturnGoodsActivity extends DHBActivity {
    private ReturnMethodFragment methodFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_goods);
        TextView title = (TextView) findViewById(R.id.return_goods_title);
        title.setText(getIntent().getStringExtra("title"));
        // After a recreate the fragment manager restores the fragment itself; adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            methodFragment = ReturnMethodFragment.newInstance(null, getIntent().getStringExtra("orderid"), "T");
            getSupportFragmentManager().beginTransaction().add(R.id.return_goods_content, methodFragment).commitNow();
        } else {
            // Found again by its container, so submit reaches the restored fragment.
            methodFragment = (ReturnMethodFragment) getSupportFragmentManager().findFragmentById(R.id.return_goods_content);
        }
        findViewById(R.id.return_goods_submit).setOnClickListener(v -> methodFragment.submit());
    }

    /** The shipping details were saved: the return is done here. */
    public void onReturnMethodSubmitted() {
        // RESULT_OK tells the starting screen that the return's shipping was saved.
        setResult(RESULT_OK);
        finish();
    }
}
