package com.rs.dhb.me.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * The map picker of the address form; a screen the code only starts (request 1). Its caller reads back
 * RESULT_OK with "map" (MapContentModel). The map SDK is a stand-in here, so it shows no map and picks nothing.
 */
public class ChooseAddrActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        // Only a fixed title is shown and no result is ever set, so the caller gets
        // RESULT_CANCELED when it closes.
        title.setText("地图选址");
        setContentView(title);
    }
}
