package com.rs.dhb.message.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * A message list screen the code only starts: extras "a" ("system" or "custom"), "title" and, for a
 * custom category, "title_id". It shows the title.
 */
public class DetailMessageActivity extends DHBActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        // Only "title" is read here. If a caller omits it, setText(null) leaves the view empty.
        title.setText(getIntent().getStringExtra("title"));
        setContentView(title);
    }
}
