/*
 * Shows a non-cancellable dialog that downloads goods, prices, categories, clients and addresses
 * from the server into the local store and lists each kind with its progress. Opening it sends all
 * five requests without waiting for responses. One shared SyncCallback receives the responses, and
 * per-page observers update the progress rows through addProgressItem and call the sync methods
 * again for further pages. The paging fields are package-visible so those classes can advance
 * them, and the dialog dismisses itself when pendingTasks falls to zero. show records the current
 * time as the user's latest sync, which onCreate displays on the next opening.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rsung.dhbplugin.anim.AnimationUtils;
import com.rsung.dhbplugin.date.DateUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.common.PreferenceUtils;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncProgressDialog extends Dialog {
    /**
     * With this constructor the title and icon stay null; onCreate still passes them to the views.
     */
    public SyncProgressDialog(Context context, int themeResId, ResultCallback callback) {
        super(context, themeResId);
        this.callback = callback;
    }

    public SyncProgressDialog(Context context, int themeResId, ResultCallback callback, String title, Drawable icon) {
        super(context, themeResId);
        this.callback = callback;
        this.title = title;
        this.icon = icon;
    }

    private ResultCallback callback;
    private String title;
    private Drawable icon;
    private SyncAdapter adapter;
    ListView listView;
    TextView titleView;
    ImageView iconView;
    TextView timeView;
    /**
     * Holds one row per sync kind, in the order onCreate adds them; the adapter renders this list
     * directly.
     */
    private List<SyncItem> items = new ArrayList<>();
    private final String goodsKey = "base_goods";
    private final String priceKey = "base_goods_price";
    private final String addressKey = "common_addr";
    private final String clientKey = "base_client";
    private final String categoryKey = "category";

    /**
     * Cursor and page state for the goods task. lastGoodsId is the id of the last saved item,
     * goodsPage is the next page to request, and goodsPages is the total, left at 0 until
     * SyncCallback fills it from the first response.
     */
    String lastGoodsId = "";
    int goodsPage = 1;
    int goodsPages;
    /**
     * Kept as a double so that count / pageSize in SyncCallback divides without truncation. As a
     * request parameter it is sent as "10.0".
     */
    double pageSize = 10;

    /**
     * The price, client and address blocks below follow the same pattern as the goods fields.
     */
    String lastPriceId = "";
    int pricePage = 1;
    int pricePages;

    String lastClientId = "";
    int clientPage = 1;
    int clientPages;

    String lastAddressId = "";
    int addressPage = 1;
    int addressPages;

    /**
     * Must equal the number of tasks started in onCreate. Each task calls onTaskDone exactly once
     * when its last page arrives or a page fails to save, and the dialog closes only when this
     * reaches zero.
     */
    int pendingTasks = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back presses and outside touches cannot close the dialog, so only onTaskDone dismisses
        // it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_synchronized);

        titleView = (TextView) findViewById(R.id.alert_title);
        listView = (ListView) findViewById(R.id.lv);
        iconView = (ImageView) findViewById(R.id.img);
        timeView = (TextView) findViewById(R.id.tv_time);
        titleView.setText(title);
        iconView.setImageDrawable(icon);
        iconView.setAnimation(AnimationUtils.rotate(0, 360, 700, Integer.MAX_VALUE));
        listView.setAdapter(adapter = new SyncAdapter());

        // The last-sync time is stored per login name. Dialog.show runs onCreate before it
        // returns, so this reads the value from the previous opening before show overwrites it.
        String key =  PreferenceUtils.getString(getContext(), "login_name") + "lastest_synchronized_time";
        String latestSync = PreferenceUtils.getString(getContext(), key);

        if (StringUtil.isNullOrEmpty(latestSync)) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(AppUtils.appContext.getString(R.string.shangcitong_evq) + latestSync);
        }

        // Each row is added at 0% before its request is sent, which fixes the row order. The five
        // requests are sent one after another without waiting for responses.
        addProgressItem(goodsKey, "0%");
        syncGoods(lastGoodsId, String.valueOf(goodsPage), String.valueOf(pageSize));

        addProgressItem(priceKey, "0%");
        syncGoodsPrice(lastPriceId, String.valueOf(pricePage), String.valueOf(pageSize));

        addProgressItem(categoryKey, "0%");
        syncCategories();

        addProgressItem(clientKey, "0%");
        syncClients(lastClientId, String.valueOf(clientPage), String.valueOf(pageSize));

        addProgressItem(addressKey, "0%");
        syncAddresses(lastAddressId, String.valueOf(addressPage), String.valueOf(pageSize));
    }

    /**
     * Updates the progress of the row whose key matches, or appends the item when none does, so
     * repeated calls for one key keep a single row. The title of an existing row is not replaced.
     */
    private void addOrUpdateItem(SyncItem item) {
        boolean found = false;
        for (SyncItem i : items) {
            if (i.key == item.key) {
                i.progress = item.progress;
                found = true;
                break;
            }
        }

        if (!found) {
            items.add(item);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Centres the dialog's window and applies the given animation style resource.
     */
    public void setWindowAnimation(int animationRes) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(animationRes);
        window.setAttributes(params);
    }

    /**
     * One callback instance serves every request and tells the responses apart by the integer key
     * each sync method posts with.
     */
    private NetworkCallback listener = new SyncCallback(this);

    /**
     * Requests one page of goods. The parameters go into an inner map serialized to JSON under
     * "val", next to the controller and action names. last_time is the value GoodsSyncCallback
     * stored after the last completed goods sync.
     */
    final void syncGoods(String lastGoodsId, String page, String step) {
        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.deviceToken);
        map.put("page", page);
        map.put("step", step);
        map.put("last_id", lastGoodsId);
        map.put("last_time", PreferenceUtils.getString(getContext(), "synBaseGoods"));

        Map<String, String> params = new HashMap<>();
        params.put("c", "SynManager");
        params.put("a", "synBaseGoods");
        params.put("val", JsonUtils.toJson(map));
        HttpRequestUtils.postMapParams(getContext(), listener, url, 2002, params);
    }

    /**
     * Categories come in one unpaged request carrying only the device token, so there is no cursor
     * or page state for them.
     */
    final void syncCategories() {
        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.deviceToken);

        Map<String, String> params = new HashMap<>();
        params.put("c", "SynManager");
        params.put("a", "synBaseCategory");
        params.put("val", JsonUtils.toJson(map));
        HttpRequestUtils.postMapParams(getContext(), listener, url, 2003, params);
    }

    /**
     * Same request shape as syncGoods, with key 2004 and the stored price sync time.
     */
    final void syncGoodsPrice(String lastPriceId, String page, String step) {
        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.deviceToken);
        map.put("page", page);
        map.put("step", step);
        map.put("last_id", lastPriceId);
        map.put("last_time", PreferenceUtils.getString(getContext(), "synBaseGoodsPrice"));

        Map<String, String> params = new HashMap<>();
        params.put("c", "SynManager");
        params.put("a", "synBaseGoodsPrice");
        params.put("val", JsonUtils.toJson(map));
        HttpRequestUtils.postMapParams(getContext(), listener, url, 2004, params);
    }


    final void syncClients(String lastClientId, String page, String step) {
        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.deviceToken);
        map.put("page", page);
        map.put("step", step);
        map.put("last_id", lastClientId);
        map.put("last_time", PreferenceUtils.getString(getContext(), "synBaseClient"));

        Map<String, String> params = new HashMap<>();
        params.put("c", "SynManager");
        params.put("a", "synBaseClient");
        params.put("val", JsonUtils.toJson(map));
        HttpRequestUtils.postMapParams(getContext(), listener, url, 2005, params);
    }

    /**
     * Built like the other paged requests; key 2006 routes the response to the address branch of
     * SyncCallback.
     */
    final void syncAddresses(String lastAddressId, String page, String step) {
        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.deviceToken);
        map.put("page", page);
        map.put("step", step);
        map.put("last_id", lastAddressId);
        map.put("last_time", PreferenceUtils.getString(getContext(), "synCommonAddress"));

        Map<String, String> params = new HashMap<>();
        params.put("c", "SynManager");
        params.put("a", "synCommonAddress");
        params.put("val", JsonUtils.toJson(map));
        HttpRequestUtils.postMapParams(getContext(), listener, url, 2006, params);
    }

    /**
     * Builds a row with the localized title for the key and merges it into the list. Keys outside
     * the five known ones leave the title null, which the adapter shows as "null...".
     */
    final void addProgressItem(String key, String progress) {
        SyncItem item = new SyncItem();
        item.key = key;
        item.progress = progress;
        String val = null;
        switch (key) {
            case "base_goods":
                val = AppUtils.appContext.getString(R.string.shangpintongbu_ali);
                break;
            case "base_goods_price":
                val = AppUtils.appContext.getString(R.string.jiagetongbu_ryq);
                break;
            case "category":
                val = AppUtils.appContext.getString(R.string.fenleitongbu_j3x);
                break;
            case "base_client":
                val = AppUtils.appContext.getString(R.string.kehutongbu_gvj);
                break;
            case "common_addr":
                val = AppUtils.appContext.getString(R.string.dizhitongbu_won);
                break;
        }
        item.title = val;
        addOrUpdateItem(item);
    }

    /**
     * Backs the list view directly with items; the notifyDataSetChanged call in addOrUpdateItem
     * redraws it after each progress change.
     */
    private class SyncAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the recycled row view when one is given, inflating a new one only on first
            // use.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_synchronazied_conmtent_layout, null, false);
            }

            TextView title = (TextView) view.findViewById(R.id.key);
            TextView progress = (TextView) view.findViewById(R.id.value);

            SyncItem item = items.get(i);
            title.setText(item.title + "...");
            progress.setText(item.progress);
            return view;
        }
    }

    /**
     * key identifies the sync kind, title is the localized label, and progress is the percentage
     * text.
     */
    private static class SyncItem {
        public String key;
        public String title;
        public String progress;
    }

    @Override
    public void show() {
        super.show();
        // The current time is written as the latest sync as soon as the dialog appears, not when
        // the tasks finish, so it is recorded even if a task never ends.
        String key = PreferenceUtils.getString(getContext(), "login_name") + "lastest_synchronized_time";
        PreferenceUtils.putString(getContext(), key, DateUtils.now("yyyy-MM-dd HH:mm:ss"));
    }
}
