package com.rs.dhb.login.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * The company switch, a screen the code only starts: a push for another company than the
 * signed-in one opens it with extras "company_id", "isfirst" = false and "from" = "push".
 */
public class ChoiseProviderActivity extends DHBActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        // Only the "title" extra is shown; company_id, isfirst and from are not read here, and a
        // missing title shows empty.
        title.setText(getIntent().getStringExtra("title"));
        setContentView(title);
    }
}
