package com.rs.dhb.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rs.dhb.R;

/**
 * The share title set-up the goods detail's share dialog opens (extra "title", request 100). The first commit only
 * starts it and reads back "title": the given title is edited here and handed back.
 */
public class ShareTitleSetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText title = new EditText(this);
        title.setId(R.id.title);
        // With no "title" extra the box starts empty.
        title.setText(getIntent().getStringExtra("title"));
        layout.addView(title);
        Button save = new Button(this);
        save.setId(R.id.save);
        save.setText(R.string.queding);
        save.setOnClickListener(v -> {
            // The title goes back untrimmed and may be empty. Leaving by back instead sends
            // RESULT_CANCELED with no data.
            setResult(RESULT_OK, new Intent().putExtra("title", title.getText().toString()));
            finish();
        });
        layout.addView(save);
        setContentView(layout);
    }
}
