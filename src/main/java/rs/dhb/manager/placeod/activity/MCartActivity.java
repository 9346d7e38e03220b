/*
 * Shows the shared valet cart from MHomeActivity.cartGoodsMap as a list of goods, where each row
 * builds its own MCartSubAdapter of lines. refreshTotals keeps the count and total labels current.
 * The screen's `goods` list is a copy of the map's values taken in onCreate. Removing a goods
 * updates the map, that copy, clientList and the saved cache together. Submitting hides
 * cart_layout and pushes the order form onto the back stack inside cart_container; back pops it
 * and shows the cart again. When the form reports a result, the cart state is wiped and the screen
 * closes with RESULT_OK.
 */
package rs.dhb.manager.placeod.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.callback.ItemClickListener;
import com.rs.dhb.utils.CommonUtils;
import com.rs.dhb.utils.DbRxUtils;
import com.rs.dhb.utils.EmptyObserver;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.view.RealHeightListView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import rs.dhb.manager.adapter.MCartSubAdapter;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.util.CartCacheHelper;

/**
 * The valet cart (MHomeActivity.cartGoodsMap): each goods with its lines (MCartSubAdapter), the line count and the
 * total; "去结算" checks the lines and opens the order form (MSubmitOrderFragment), which reports a submitted or saved
 * order back through fragmentCallback. Extras: client_id, client_name, staff_id.
 */
public class MCartActivity extends DHBActivity implements ItemClickListener {
    /** The key of the valet order being made; a new one for each valet session (MOrderValetActivity). */
    public static String orderKey;

    /** The order form's report: what 8 with String[]{order number or draft name, total, customer name}; type 1 for a draft. */
    public interface FragmentCallback {
        void onFragmentResult(int what, int type, Object data);
    }

    /**
     * Reports other than what 8 are ignored. `data` must be a String[], or the cast throws. Only
     * type 0 shows the toast with result[0]; a draft ends the same way but silently.
     */
    public final FragmentCallback fragmentCallback = new FragmentCallback() {
        @Override
        public void onFragmentResult(int what, int type, Object data) {
            if (what != 8) return;
            String[] result = (String[]) data;
            if (type == 0) ToastUtils.show(MCartActivity.this, getString(R.string.tijiaochenggong_m_valet, result[0]));
            // The client list and the local cart state are cleared before finishing, so the next
            // valet session starts from an empty cart.
            MHomeActivity.clientList.clear();
            CartCacheHelper.clearLocalState(getApplicationContext(), true);
            setResult(RESULT_OK);
            finish();
        }
    };

    private String clientId;
    private String clientName;
    private String staffId;
    /**
     * A snapshot of the map's values for the adapter, kept in step with the map by removeGoods
     * only.
     */
    private final List<MCartOfflineGoodsModel> goods = new ArrayList<>();
    private ListView listView;
    private TextView countView;
    private TextView totalView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_cart);
        clientId = getIntent().getStringExtra("client_id");
        clientName = getIntent().getStringExtra("client_name");
        staffId = getIntent().getStringExtra("staff_id");
        ((TextView) findViewById(R.id.tv_title)).setText(clientName);
        listView = findViewById(R.id.cart_lv);
        countView = findViewById(R.id.tv_cart_count);
        totalView = findViewById(R.id.tv_cart_total);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSubmit();
            }
        });
        // Copied once; lines changed elsewhere while this screen is open are not re-read.
        goods.addAll(MHomeActivity.cartGoodsMap.values());
        listView.setAdapter(new GoodsAdapter());
        refreshTotals();
    }

    /** Opens the order form when every line meets its minimum, stock and multiple. */
    void toSubmit() {
        // An empty cart stops here with a toast, before the line checks.
        if (MHomeActivity.cartGoodsMap.isEmpty()) {
            ToastUtils.show(this, getString(R.string.gouwuche_eeo));
            return;
        }
        for (MCartOfflineGoodsModel model : MHomeActivity.cartGoodsMap.values()) {
            for (MCartOfflineOptionsModel option : model.optionsList) {
                // One failing line blocks the whole submit: min_ok or available_ok equal to "F",
                // or not_double_sell_ok when it is true (here true means the check failed).
                if ("F".equals(option.min_ok) || "F".equals(option.available_ok) || option.not_double_sell_ok) {
                    ToastUtils.show(this, getString(R.string.buhefa_m_valet));
                    return;
                }
            }
        }
        // The list is hidden under the form and made visible again by onBackPressed.
        findViewById(R.id.cart_layout).setVisibility(View.GONE);
        // The shared static orderKey ties the form to the current valet session; the nulls leave
        // the form's other options unset.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.cart_container, MSubmitOrderFragment.newInstance(clientId, clientName, staffId, null,
                        null, orderKey, null))
                .addToBackStack(null).commit();
    }

    @Override
    public void onBackPressed() {
        // With the form open, back returns to the cart instead of leaving the screen.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            findViewById(R.id.cart_layout).setVisibility(View.VISIBLE);
            return;
        }
        super.onBackPressed();
    }

    private void refreshTotals() {
        // The count observes on the main thread before setting text; counts[0] and counts[1] fill
        // the two quantities of the label.
        DbRxUtils.countGoods(MHomeActivity.cartGoodsMap).observeOn(AndroidSchedulers.mainThread()).subscribe(new EmptyObserver<double[]>() {
            @Override
            public void onNext(double[] counts) {
                countView.setText(getString(R.string.gouwuche_count_m_valet, CommonUtils.formatQuantity(counts[0] + ""),
                        CommonUtils.formatQuantity(counts[1] + "")));
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
        // No observeOn here, unlike the count above, so onNext runs on whatever thread
        // calcTotalPrice emits on.
        DbRxUtils.calcTotalPrice(MHomeActivity.cartGoodsMap).subscribe(new EmptyObserver<Double>() {
            @Override
            public void onNext(Double total) {
                totalView.setText(getString(R.string.heji_m_valet, CommonUtils.formatPrice(total)));
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /** A line's lookup of live stock (not available offline) or its change: the totals follow. */
    @Override
    public void adapterViewClicked(int position, View view, Object data) {
        // Only a callback with a null view refreshes the totals; callbacks carrying a view change
        // nothing here.
        if (view == null) refreshTotals();
    }

    @Override
    public void valueChange(int position, Object data) {
        refreshTotals();
    }

    private void removeGoods(String goodsId) {
        // Order matters: the map, the screen's copy and clientList drop the goods first, then the
        // list redraws, then the cache is saved and the totals are recounted from the smaller map.
        MCartOfflineGoodsModel model = MHomeActivity.cartGoodsMap.remove(goodsId);
        goods.remove(model);
        MHomeActivity.clientList.remove(goodsId);
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        CartCacheHelper.saveCartDataAsync(this);
        refreshTotals();
    }

    private class GoodsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return goods.size();
        }

        @Override
        public Object getItem(int position) {
            return goods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A fresh view is inflated on every call, ignoring the recycled one, so each row's
            // sub-adapter is rebuilt whenever the row is redrawn.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_m_cart_goods, parent, false);
            MCartOfflineGoodsModel model = goods.get(position);
            ((TextView) view.findViewById(R.id.tv_name)).setText(model.goods_name);
            RealHeightListView options = view.findViewById(R.id.options_list);
            // This activity is passed as the listener, so line edits come back through
            // adapterViewClicked and valueChange with this goods' position.
            MCartSubAdapter adapter = new MCartSubAdapter(model, MCartActivity.this, MCartActivity.this, position);
            adapter.setListener(new MCartSubAdapter.OptionRemoveListener() {
                @Override
                public void onGoodsRemoved(String goodsId) {
                    removeGoods(goodsId);
                }

                @Override
                public void onOptionRemoved(String goodsId, String priceId) {
                    // Removing a line or a gift only saves the cache here; the map entry itself is
                    // left to the sub-adapter.
                    CartCacheHelper.saveCartDataAsync(MCartActivity.this);
                }

                @Override
                public void onGiftRemoved(String goodsId, String priceId) {
                    CartCacheHelper.saveCartDataAsync(MCartActivity.this);
                }
            });
            options.setAdapter(adapter);
            return view;
        }
    }
}
