package com.rs.dhb.message.activity;

import android.os.Bundle;

import com.rs.dhb.base.activity.DHBActivity;

/** Order and return messages: hosts OrderMessageListFragment (the message centre's "order" row). */
public class OrderMessageActivity extends DHBActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Add the fragment only on first creation. A restored activity already has its
        // OrderMessageListFragment, and a second add would overlay a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new OrderMessageListFragment()).commit();
        }
    }
}
