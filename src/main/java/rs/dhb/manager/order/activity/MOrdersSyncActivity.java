/*
 * Reads the signed-in account's local drafts, lists those not marked synced, and reposts each
 * one's stored form parameters on "sync". The request code of each post is its index in sending.
 * The success callback uses that code to find the draft, marks it synced in the database, and
 * reloads the list.
 */
package rs.dhb.manager.order.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.utils.DbRxUtils;
import com.rs.dhb.utils.EmptyObserver;
import com.rsung.dhbplugin.network.NetworkCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import data.dhb.db.MOrderLocalBean;
import rs.dhb.manager.home.activity.MHomeActivity;

/**
 * The valet orders and returns saved on the phone and not yet sent (the drafts the order tab's banner counts).
 * "Sync" sends each draft's stored request (SynManager/synOrders or synReturns) again; a draft the server accepts
 * is marked as synced and leaves the list.
 */
public class MOrdersSyncActivity extends DHBActivity implements NetworkCallback {
    /**
     * Kept parallel to rows: rows.get(i) is the text of drafts.get(i).
     */
    private final List<MOrderLocalBean> drafts = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    /** The drafts of every "sync", by request code, so a late answer finds its own draft. */
    private List<MOrderLocalBean> sending = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button syncBtn = new Button(this);
        syncBtn.setText(R.string.daitongbu_cko);
        syncBtn.setOnClickListener(v -> syncAll());
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        root.addView(syncBtn);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        loadDrafts();
    }

    private void loadDrafts() {
        // With no manager system info nothing is loaded, and the list stays as it was.
        if (MHomeActivity.managerSystemInfo == null) {
            return;
        }
        DbRxUtils.findRecords(MOrderLocalBean.class, new String[]{"account_id"}, MHomeActivity.managerSystemInfo.getAccounts_id())
                .subscribe(new EmptyObserver<List<MOrderLocalBean>>() {
                    @Override
                    public void onNext(List<MOrderLocalBean> list) {
                        drafts.clear();
                        rows.clear();
                        String synced = getString(R.string.yitongbu_ksu);
                        if (list != null) {
                            for (MOrderLocalBean draft : list) {
                                // The status is compared with the localized yitongbu_ksu text, the
                                // same text networkSuccess saves.
                                if (!synced.equals(draft.getStatus())) {
                                    drafts.add(draft);
                                    // Each row shows the client name, "¥" with the order price,
                                    // then the date and status on a second line.
                                    rows.add(draft.getClientName() + "  ¥" + draft.getOrderPrice() + "\n" + draft.getDate() + "  " + draft.getStatus());
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    private void syncAll() {
        // Example: with 3 entries already in sending and 2 drafts listed, the new posts get codes
        // 3 and 4.
        int first = sending.size();
        sending.addAll(drafts);
        for (int i = first; i < sending.size(); i++) {
            // The draft's params hold a JSON object of form fields, which is posted again as they
            // are.
            Map<String, String> params = new Gson().fromJson(sending.get(i).getParams(), new TypeToken<Map<String, String>>() {
            }.getType());
            HttpRequestUtils.postFormActivity(this, this, C.BaseUrl, i, params);
        }
    }

    @Override
    public void networkSuccess(int what, Object result) {
        // Codes not found in sending are ignored, and so is any answer whose text does not start
        // with "{".
        if (what < 0 || what >= sending.size() || !String.valueOf(result).startsWith("{")) {
            return;
        }
        MOrderLocalBean draft = sending.get(what);
        // Saved with the same text loadDrafts filters out, so the reload drops this draft.
        draft.setStatus(getString(R.string.yitongbu_ksu));
        DbRxUtils.saveEntity(draft).subscribe(new EmptyObserver<Boolean>() {
            @Override
            public void onNext(Boolean saved) {
                loadDrafts();
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    @Override
    public void networkFailure(int what, Object error) {
    }
}
