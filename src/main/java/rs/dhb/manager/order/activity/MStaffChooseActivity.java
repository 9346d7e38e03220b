/*
 * Loads the staff list once in onCreate and lets the user pick one name. staffIds and the adapter
 * are filled side by side from the same answer, so a row's position is also the index of its staff
 * id. A tap returns both the id and the name and finishes the screen.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks the salesperson a valet return is made for (extra client_id) from the shop's staff (c=SystemManager
 * a=getStaffList); the answer is MOrderValetActivity.RESULT_STAFF_CHOSEN with staff_id and staff_name.
 */
public class MStaffChooseActivity extends DHBActivity implements NetworkCallback {
    /**
     * Tags the one request this screen sends.
     */
    private static final int LOAD_STAFF = 903;
    /**
     * Runs parallel to the adapter's names: entry i is the id of row i.
     */
    private final List<String> staffIds = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_choose_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.xuanzeyewuyuan_m_valet);
        // The shared list layout has a search box that this screen hides.
        findViewById(R.id.search_edt).setVisibility(View.GONE);
        ListView listView = findViewById(R.id.lv);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // position indexes both lists, because networkSuccess appends each id and its name
                // together.
                data.putExtra("staff_id", staffIds.get(position));
                data.putExtra("staff_name", adapter.getItem(position));
                // The valet form waits for this custom result code, not RESULT_OK. Leaving with
                // back returns the default RESULT_CANCELED and no staff.
                setResult(MOrderValetActivity.RESULT_STAFF_CHOSEN, data);
                finish();
            }
        });
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppUtils.deviceToken);
        Map<String, String> params = new HashMap<>();
        params.put("c", "SystemManager");
        params.put("a", "getStaffList");
        params.put("val", JsonUtils.toJson(val));
        HttpRequestUtils.postFormActivity(this, this, C.BaseUrl, LOAD_STAFF, params);
    }

    @Override
    public void networkSuccess(int what, Object result) {
        try {
            // Expects {"data":{"list":[{"staff_id":…,"staff_name":…}]}}. A different shape throws
            // JSONException, which is logged, and the list keeps whatever rows were added before
            // it.
            JSONArray list = new JSONObject(result.toString()).getJSONObject("data").getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                staffIds.add(list.getJSONObject(i).getString("staff_id"));
                adapter.add(list.getJSONObject(i).getString("staff_name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void networkFailure(int what, Object error) {
        // HttpRequestUtils has already shown why; the list stays empty.
    }
}
