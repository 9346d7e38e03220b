package com.rs.dhb.message.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * One message, a screen the code only starts: extras "detailItem" (the message id), "type"
 * ("custom"), "title" and "from" ("push" from a notification). It shows the title.
 */
public class DetailSingleMessageActivity extends DHBActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        // Only "title" is read; "detailItem", "type" and "from" are not looked at in this method.
        // A missing title shows empty.
        title.setText(getIntent().getStringExtra("title"));
        setContentView(title);
    }
}
