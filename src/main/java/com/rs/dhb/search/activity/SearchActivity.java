package com.rs.dhb.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * The search page: a box for a keyword that opens SearchResultActivity (extra "search"). Started with the
 * extra "code" (a scanned code), the box starts with that code. The keyboard's search key searches too.
 */
public class SearchActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        EditText keywordV = new EditText(this);
        keywordV.setId(R.id.search_goods_sch);
        // With no "code" extra the box starts empty.
        keywordV.setText(getIntent().getStringExtra("code"));
        // Single line is needed for the keyboard to offer the search action; a multi-line box
        // shows a line break instead.
        keywordV.setSingleLine();
        keywordV.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        Button searchV = new Button(this);
        searchV.setText(R.string.sousuo_hm8);
        // Width 0 with weight 1 gives the box all the room the button leaves.
        root.addView(keywordV, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(searchV);
        setContentView(root);
        searchV.setOnClickListener(v -> {
            Intent intent = new Intent(this, SearchResultActivity.class);
            // The keyword is trimmed, and a blank box still opens the result page with "".
            intent.putExtra("search", keywordV.getText().toString().trim());
            startActivity(intent);
        });
        // Any editor action searches, since actionId is not checked. Returning performClick's
        // result marks the action handled.
        keywordV.setOnEditorActionListener((v, actionId, event) -> searchV.performClick());
    }
}
