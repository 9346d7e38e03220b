package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The order filter: order number and a date range. Started with the last filter as the extra "screen_map" (a
 * Serializable Map); confirming returns RESULT_OK with the new one under the same name, its empty fields left out.
 */
public class MOrderScreenningActivity extends DHBActivity {
    private static final String[] KEYS = {"orders_num", "start_date", "end_date"};
    private EditText[] fields;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_order_screen);
        fields = new EditText[]{(EditText) findViewById(R.id.screen_orders_num), (EditText) findViewById(R.id.screen_start_date),
                (EditText) findViewById(R.id.screen_end_date)};
        Map<String, String> last = (Map<String, String>) getIntent().getSerializableExtra("screen_map");
        for (int i = 0; i < KEYS.length && last != null; i++) {
            fields[i].setText(last.get(KEYS[i]));
        }
        findViewById(R.id.screen_confirm).setOnClickListener(v -> {
            HashMap<String, String> map = new HashMap<>();
            for (int i = 0; i < KEYS.length; i++) {
                String value = fields[i].getText().toString().trim();
                if (!value.isEmpty()) {
                    map.put(KEYS[i], value);
                }
            }
            setResult(RESULT_OK, new Intent().putExtra("screen_map", (Serializable) map));
            finish();
        });
        findViewById(R.id.screen_back).setOnClickListener(v -> finish());
    }
}
