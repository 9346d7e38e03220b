package com.rs.dhb.me.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * The recharge account screen, which the code only starts (extra "from").
 */
public class MoneyAccountActivity extends DHBActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        // Only the "title" extra is shown and "from" is not read; a missing title shows empty.
        title.setText(getIntent().getStringExtra("title"));
        setContentView(title);
    }
}
