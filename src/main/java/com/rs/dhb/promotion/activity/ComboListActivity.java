package com.rs.dhb.promotion.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/** The packages (combos) page the home page's "more" opens; a screen the code only starts. */
public class ComboListActivity extends DHBActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows only a title, the same string resource the combo detail page uses.
        TextView title = new TextView(this);
        title.setText(R.string.taocan_z7o);
        setContentView(title);
    }
}
