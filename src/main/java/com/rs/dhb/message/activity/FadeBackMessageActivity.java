package com.rs.dhb.message.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * The feedback messages screen, which the code only starts (no extras).
 */
public class FadeBackMessageActivity extends DHBActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        // This screen is started without extras, so "title" is null and the TextView is left
        // empty.
        title.setText(getIntent().getStringExtra("title"));
        setContentView(title);
    }
}
