package com.rs.dhb.message.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * The online-service chat, which the code only starts (extra "client" = 0). IM is a plain stand-in:
 * no chat is held here.
 */
public class IMSessionActivity extends DHBActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        // Only "client" is passed to this screen, so the "title" read here is null and the view
        // stays empty.
        title.setText(getIntent().getStringExtra("title"));
        setContentView(title);
    }
}
