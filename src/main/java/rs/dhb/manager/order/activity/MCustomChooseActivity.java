/*
 * Shows the current account's synced customers, reloads them from the local database each time the
 * search text changes, and returns the one tapped. clients and the adapter are refilled together
 * in onNext, in the same order. A row's position therefore indexes the matching BaseClient, and
 * the tap handler depends on that.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.utils.DbRxUtils;
import com.rs.dhb.utils.EmptyObserver;

import java.util.ArrayList;
import java.util.List;

import data.dhb.db.BaseClient;
import rs.dhb.manager.home.activity.MHomeActivity;

/**
 * Picks the valet order's customer from the synced customers (searched by name, contact, phone or pinyin); answers
 * MOrderValetActivity.RESULT_CLIENT_CHOSEN with clientId and clientName.
 */
public class MCustomChooseActivity extends DHBActivity {
    /**
     * Runs alongside the adapter's rows: same order and same length, cleared and filled together.
     */
    private final List<BaseClient> clients = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_choose_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.xuanzekehu_m_valet);
        ListView listView = findViewById(R.id.lv);
        // Starts empty; rows arrive from load.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes clients because both lists were filled in one pass over the
                // same query result.
                BaseClient client = clients.get(position);
                Intent data = new Intent();
                data.putExtra("clientId", client.getBase_client_id());
                data.putExtra("clientName", client.getClient_name());
                // The result code is MOrderValetActivity.RESULT_CLIENT_CHOSEN, and the id sent as
                // clientId is the base_client_id.
                setResult(MOrderValetActivity.RESULT_CLIENT_CHOSEN, data);
                finish();
            }
        });
        ((EditText) findViewById(R.id.search_edt)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit runs a new query; an empty or all-space box turns into a null key, the
                // same as the first load.
                load(s.toString().trim());
            }
        });
        // First load, with no search key.
        load(null);
    }

    private void load(String key) {
        // The account id comes from the settings loaded by MHomeActivity; if they have not arrived
        // yet, the query gets a null account id.
        DbRxUtils.loadClients(MHomeActivity.managerSystemInfo == null ? null
                : MHomeActivity.managerSystemInfo.getAccounts_id(), key == null || key.isEmpty() ? null : key)
                .subscribe(new EmptyObserver<List<BaseClient>>() {
                    @Override
                    public void onNext(List<BaseClient> list) {
                        // Each answer replaces the previous rows instead of adding to them; a null
                        // list leaves the list empty.
                        clients.clear();
                        adapter.clear();
                        if (list != null) {
                            clients.addAll(list);
                            for (BaseClient client : list) adapter.add(client.getClient_name());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }
}
