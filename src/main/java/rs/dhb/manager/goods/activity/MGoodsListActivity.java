/*
 * Loads the shop's goods with a single request and replaces the whole list with each reply.
 * Tapping a row opens the edit screen for that goods id and waits for its result, and an edit that
 * returns RESULT_OK loads the list again.
 */
package rs.dhb.manager.goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.OnAdapterViewClickListener;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.adapter.MGoodsListAdapter;
import rs.dhb.manager.goods.model.MGoodsListResult;

/**
 * The shop's goods (c=GoodsManager a=getGoodsList) on MGoodsListAdapter, opened from the salesperson's home: a row
 * opens the goods edit (MGoodsModifyActivity) for its goods, and a saved edit reloads the list.
 */
public class MGoodsListActivity extends DHBActivity implements NetworkCallback, OnAdapterViewClickListener {
    /**
     * The request code sent with the load. networkSuccess does not check it, because this is the
     * only request.
     */
    private static final int LOAD_GOODS = 904;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place, never replaced.
     */
    private final List<MGoodsListResult.MGoodsListItem> goods = new ArrayList<>();
    private MGoodsListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_choose_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.shangpinqingdan_awi);
        findViewById(R.id.search_edt).setVisibility(View.GONE);
        // This activity is passed twice, once as the context and once as the row-click listener.
        adapter = new MGoodsListAdapter(goods, this, this);
        ((ListView) findViewById(R.id.lv)).setAdapter(adapter);
        load();
    }

    private void load() {
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppUtils.deviceToken);
        Map<String, String> params = new HashMap<>();
        params.put("c", "GoodsManager");
        params.put("a", "getGoodsList");
        params.put("val", JsonUtils.toJson(val));
        // The activity is passed both as the context and as the NetworkCallback.
        HttpRequestUtils.postFormActivity(this, this, C.BaseUrl, LOAD_GOODS, params);
    }

    @Override
    public void networkSuccess(int what, Object result) {
        MGoodsListResult list = JsonUtils.fromJson(result.toString(), MGoodsListResult.class);
        // Clears before checking the reply, so an empty or unparsable reply shows an empty list.
        goods.clear();
        if (list != null && list.getData() != null && list.getData().getList() != null) {
            goods.addAll(list.getData().getList());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void networkFailure(int what, Object error) {
        // HttpRequestUtils has already shown why; the list stays as it was.
    }

    @Override
    public void adapterViewClicked(int position, View view, Object data) {
        // The data must be the goods id as a String, or the cast throws a ClassCastException. The
        // request code is always 0.
        startActivityForResult(new Intent(this, MGoodsModifyActivity.class).putExtra("goods_id", (String) data), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any edit that finished with RESULT_OK reloads the full list. A cancelled edit keeps the
        // current list.
        if (resultCode == RESULT_OK) {
            load();
        }
    }
}
