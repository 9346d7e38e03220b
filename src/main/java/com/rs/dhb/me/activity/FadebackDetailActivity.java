package com.rs.dhb.me.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * One feedback thread, a screen the code only starts: extras "title", "post_title_id" (the
 * thread) and "from" ("push").
 */
public class FadebackDetailActivity extends DHBActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        setContentView(title);
    }
}
