/*
 * Builds one row per goods-and-price pair from a local goods search, and records in `changed`,
 * keyed by price id, the rows the salesperson edits. commitChanges merges those rows into
 * MHomeActivity.cartGoodsMap, rebuilds clientList from the map's keys, saves the cache and
 * refreshes the count. It runs before each new search, before the cart opens, and when a row's
 * entry is confirmed. New rows take their starting quantity and unit from the cart line with the
 * same price id. Search results arrive on a main-looper Handler: what 1 carries an MBaseCache, and
 * what 0 shows an empty list.
 */
package rs.dhb.manager.placeod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.utils.CommonUtils;
import com.rs.dhb.utils.GoodsConverter;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import data.dhb.db.BaseGoods;
import io.reactivex.android.schedulers.AndroidSchedulers;
import data.dhb.db.BaseGoodsPrice;
import rs.dhb.manager.adapter.MPlaceODAdapter;
import rs.dhb.manager.adapter.MSingleNoOptionsAdapter;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.placeod.model.MBaseCache;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;
import rs.dhb.manager.util.CartCacheHelper;

import com.rs.dhb.utils.DbRxUtils;

/**
 * Adds goods from the synced local database to the valet cart (MHomeActivity.cartGoodsMap): a row per goods price
 * (MSingleNoOptionsAdapter) where the salesperson sets quantity, unit and price; the rows changed go into the cart
 * when the cart is opened or a row's entry is done, and so does the row whose entry is done. Extras: client_id, client_name, staff_id, staff_name, barcode (a
 * first search).
 */
public class MNewPlaceODActivity extends DHBActivity {
    protected String clientId;
    protected String clientName;
    protected String staffId;
    private RecyclerView recyclerView;
    private TextView cartCountView;
    private EditText searchView;
    /**
     * Backs the current adapter; cleared and refilled on each search.
     */
    private final List<MPLGoodsListResult.MPLGoodsList> rows = new ArrayList<>();
    /** Rows whose quantity, unit or price the salesperson changed, by price id. */
    private final Map<String, MPLGoodsListResult.MPLGoodsList> changed = new LinkedHashMap<>();
    /**
     * Reset for each new adapter in showGoods.
     */
    private boolean initialReportSeen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_new_place_od);
        clientId = getIntent().getStringExtra("client_id");
        clientName = getIntent().getStringExtra("client_name");
        staffId = getIntent().getStringExtra("staff_id");
        ((TextView) findViewById(R.id.tv_title)).setText(clientName);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        cartCountView = findViewById(R.id.tv_cart_count);
        searchView = findViewById(R.id.search_edt);
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(searchView.getText().toString().trim());
            }
        });
        findViewById(R.id.btn_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCart();
            }
        });
        String barcode = getIntent().getStringExtra("barcode");
        if (barcode != null) searchView.setText(barcode);
        // With no barcode the search runs with null, which loads the goods list unfiltered by
        // keyword.
        search(barcode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounts on return, because the cart screen may have removed goods or lines.
        showCartCount();
    }

    protected void search(String keyword) {
        // Committing first means buildRow reads the just-edited quantities from the map, so the
        // new rows show them.
        commitChanges();
        // The accounts id is null when managerSystemInfo is not loaded, and a blank keyword is
        // passed as null.
        DbRxUtils.sendGoodsCache(MHomeActivity.managerSystemInfo == null ? null
                : MHomeActivity.managerSystemInfo.getAccounts_id(), clientId, null,
                StringUtil.isNullOrEmpty(keyword) ? null : keyword, null, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message codes other than 1 and 0 are ignored.
                if (msg.what == 1) {
                    showGoods((MBaseCache) msg.obj);
                } else if (msg.what == 0) {
                    showGoods(null);
                }
            }
        });
    }

    private void showGoods(MBaseCache cache) {
        rows.clear();
        if (cache != null && cache.mGoodses != null) {
            // Pairs every goods with each of its prices. A goods with three prices gives three
            // rows, and a goods with no matching price gives none; the cost is goods × prices
            // comparisons.
            for (BaseGoods goods : cache.mGoodses) {
                for (BaseGoodsPrice price : cache.mGoodsPrices) {
                    if (goods.getGoods_id().equals(price.getGoods_id())) {
                        rows.add(buildRow(goods, price, cache.mGoodsPrices));
                    }
                }
            }
        }
        initialReportSeen = false;
        // A new adapter for each search, which is why initialReportSeen is reset just above.
        MSingleNoOptionsAdapter adapter = new MSingleNoOptionsAdapter(R.layout.item_single_no_layout, rows);
        adapter.setListener(new MPlaceODAdapter.OnOrderChangeListener() {
            @Override
            public void onOrderChange(int action, int position, Object obj, View extra) {
                if (action == 2) {
                    // The adapter reports its first row once when it is first bound; that is no change.
                    if (!initialReportSeen) {
                        initialReportSeen = true;
                        return;
                    }
                    MPLGoodsListResult.MPLGoodsList row = (MPLGoodsListResult.MPLGoodsList) obj;
                    changed.put(row.getPrice_id(), row);
                } else if (action == 200) {
                    // A row confirmed (done on its field) counts at the quantity it shows, changed or not.
                    View focused = recyclerView.getFocusedChild();
                    // The confirmed row is found through the focused child. When nothing has
                    // focus, only rows already in `changed` are committed.
                    int at = focused == null ? -1 : recyclerView.getChildAdapterPosition(focused);
                    if (at >= 0) changed.put(rows.get(at).getPrice_id(), rows.get(at));
                    commitChanges();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private MPLGoodsListResult.MPLGoodsList buildRow(BaseGoods goods, BaseGoodsPrice price, List<BaseGoodsPrice> prices) {
        MPLGoodsListResult.MPLGoodsList row = new MPLGoodsListResult.MPLGoodsList();
        // Fills the goods-level fields first, then overrides the price and option ids for this one
        // price.
        GoodsConverter.fillGoodsListItem(clientId, goods, row, prices);
        row.setPrice_id(price.getPrice_id());
        row.setOptions_id(price.getOptions_id());
        // For example, name "Tea" with option "Green" becomes "Tea Green".
        if (!StringUtil.isNullOrEmpty(price.getOptions_name())) {
            row.setGoods_name(row.getGoods_name() + " " + price.getOptions_name());
        }
        row.setUnits_list(GoodsConverter.buildUnitsList(row));
        MCartOfflineGoodsModel inCart = MHomeActivity.cartGoodsMap.get(goods.getGoods_id());
        if (inCart != null) {
            for (MCartOfflineOptionsModel option : inCart.optionsList) {
                if (price.getPrice_id().equals(option.price_id)) {
                    // If several cart lines share the price id, the last one wins.
                    row.setCart_num(option.options_count);
                    row.setCart_units(option.units);
                }
            }
        }
        return row;
    }

    /** Puts the changed rows into the valet cart: a row with a quantity replaces its line, a row without one leaves. */
    protected void commitChanges() {
        for (MPLGoodsListResult.MPLGoodsList row : changed.values()) {
            // An existing cart goods is reused so its lines for other prices survive.
            MCartOfflineGoodsModel goods = MHomeActivity.cartGoodsMap.get(row.getGoods_id());
            if (goods == null) {
                goods = toCartGoods(row);
            }
            List<MCartOfflineOptionsModel> options = new ArrayList<>();
            // The line for this price id is dropped and re-added only with a positive quantity.
            // With lines p1 and p2, a p2 row at "0" leaves [p1], and at "3" gives [p1, new p2], so
            // p2 moves to the end.
            for (MCartOfflineOptionsModel option : goods.optionsList) {
                if (!row.getPrice_id().equals(option.price_id)) options.add(option);
            }
            // A null, empty or non-numeric quantity counts as none and removes the line.
            if (StringUtil.isNumeric(row.getCart_num()) && NumberUtil.toDouble(row.getCart_num()) > 0) {
                options.add(toCartOption(row));
            }
            goods.optionsList = options;
            // A goods left with no lines leaves the map, and a new goods at zero quantity is never
            // added.
            if (options.isEmpty()) {
                MHomeActivity.cartGoodsMap.remove(row.getGoods_id());
            } else {
                MHomeActivity.cartGoodsMap.put(row.getGoods_id(), goods);
            }
        }
        // Cleared after the loop so no row is applied twice.
        changed.clear();
        MHomeActivity.clientList.clear();
        // clientList mirrors the map's goods ids after every commit.
        MHomeActivity.clientList.addAll(MHomeActivity.cartGoodsMap.keySet());
        CartCacheHelper.saveCartDataAsync(this);
        showCartCount();
    }

    private MCartOfflineGoodsModel toCartGoods(MPLGoodsListResult.MPLGoodsList row) {
        MCartOfflineGoodsModel goods = new MCartOfflineGoodsModel();
        goods.goods_id = row.getGoods_id();
        goods.goods_name = row.getGoods_name();
        goods.goods_picture = row.getGoods_picture();
        // Goods-level unit and ordering data is copied so the cart can check lines without the
        // goods list.
        goods.min_order = row.getMin_order();
        goods.order_units = row.getOrder_units();
        goods.base_units = row.getBase_units();
        goods.middle_units = row.getMiddle_units();
        goods.container_units = row.getContainer_units();
        goods.base2middle_unit_rate = row.getBase2middle_unit_rate();
        goods.conversion_number = row.getConversion_number();
        goods.is_double_sell = row.getIs_double_sell();
        goods.units_list = row.getUnits_list();
        goods.optionsList = new ArrayList<>();
        return goods;
    }

    private MCartOfflineOptionsModel toCartOption(MPLGoodsListResult.MPLGoodsList row) {
        MCartOfflineOptionsModel option = new MCartOfflineOptionsModel();
        option.goods_id = row.getGoods_id();
        option.price_id = row.getPrice_id();
        option.options_id = row.getOptions_id();
        option.options_count = row.getCart_num();
        // An empty cart unit falls back to the order unit. unit_cn is the middle or container name
        // for those units, and otherwise the base name.
        option.units = StringUtil.isNullOrEmpty(row.getCart_units()) ? row.getOrder_units() : row.getCart_units();
        option.unit_cn = "middle_units".equals(option.units) ? row.getMiddle_units()
                : "container_units".equals(option.units) ? row.getContainer_units() : row.getBase_units();
        option.order_units = row.getOrder_units();
        option.min_order = row.getMin_order();
        option.available_number = row.getStock();
        option.whole_price = row.getWhole_price();
        option.middle_unit_whole_price = row.getMiddle_unit_whole_price();
        option.big_unit_whole_price = row.getBig_unit_whole_price();
        option.offer_price = row.getOffer_price();
        option.middle_offer_price = row.getMiddle_offer_price();
        option.number_price = row.getNumber_price();
        // The default price for this unit and quantity, worked out from the base whole price.
        option.chosen_price = MHomeActivity.calculateChosenPrice(NumberUtil.toDouble(row.getWhole_price()),
                NumberUtil.toDouble(option.options_count), option, row.getConversion_number(), row.getBase2middle_unit_rate());
        // The row's price is per base unit; a price set there becomes the chosen unit's own price, less the unit's
        // offer as the row's total counts it.
        String price = row.getCart_price();
        // Only a numeric price that differs from whole_price is applied. For example, with base
        // 2.5, conversion 12 and offer 1, specialBigPrice = 2.5*12-1 = 29. With middle rate 6 and
        // an empty middle offer, specialMiddlePrice = 15. For base units, specialPrice = 2.5.
        if (StringUtil.isNumeric(price) && NumberUtil.toDouble(price) != NumberUtil.toDouble(row.getWhole_price())) {
            double base = NumberUtil.toDouble(price);
            if ("container_units".equals(option.units)) {
                option.specialBigPrice = base * NumberUtil.toDouble(row.getConversion_number()) - offer(row.getOffer_price());
            } else if ("middle_units".equals(option.units)) {
                option.specialMiddlePrice = base * NumberUtil.toDouble(row.getBase2middle_unit_rate())
                        - offer(row.getMiddle_offer_price());
            } else {
                option.specialPrice = base;
            }
        }
        // Only the minimum check is set from the row here; available_ok is left as the model's
        // default.
        option.min_ok = row.isNumberOk() ? "T" : "F";
        return option;
    }

    private static double offer(String offer) {
        // A missing or non-numeric offer counts as 0 rather than failing the subtraction.
        return StringUtil.isNumeric(offer) ? NumberUtil.toDouble(offer) : 0;
    }

    private void showCartCount() {
        // A no-op until the views are bound.
        if (cartCountView == null) return;
        // counted as the cart counts them: its lines and their quantities
        DbRxUtils.countGoods(MHomeActivity.cartGoodsMap).observeOn(AndroidSchedulers.mainThread())
                .subscribe(counts -> cartCountView.setText(getString(R.string.gouwuche_count_m_valet,
                        CommonUtils.formatQuantity(counts[0] + ""), CommonUtils.formatQuantity(counts[1] + ""))),
                        Throwable::printStackTrace);
    }

    protected void openCart() {
        // Commits first so the cart screen, which reads the map, sees the latest edits.
        commitChanges();
        Intent intent = new Intent(this, MCartActivity.class);
        intent.putExtra("client_id", clientId);
        intent.putExtra("client_name", clientName);
        intent.putExtra("staff_id", staffId);
        startActivity(intent);
    }
}
