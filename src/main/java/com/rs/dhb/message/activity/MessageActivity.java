package com.rs.dhb.message.activity;

import android.os.Bundle;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * The message centre: hosts MessageFragment. Opened from the home page's message button and from
 * an IM notification (DhbApplication's notification entrance).
 */
public class MessageActivity extends DHBActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Add the fragment only on first creation. After recreation the fragment manager restores
        // MessageFragment itself, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new MessageFragment()).commit();
        }
    }
}
