package com.rs.dhb.share.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Map;

/**
 * The goods share page the spec dialog opens (extras "goodsId" and "values": is_diy, share_title, price). The first
 * commit only starts it: it shows the share title and price it is given.
 */
public class ShareGoodsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // Only a Map is read. Anything else leaves the text empty.
        Object values = getIntent().getSerializableExtra("values");
        if (values instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) values;
            // A key missing from the map shows as the text "null".
            text.setText(map.get("share_title") + "\n" + map.get("price"));
        }
        setContentView(text);
    }
}
