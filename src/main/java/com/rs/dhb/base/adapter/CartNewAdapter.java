/*
 * Drives an expandable cart list in which each group row is one cart entry (a package, a
 * single-spec item or a multi-spec item) and each child row is one option of a multi-spec item.
 * The constructor fills quantity maps keyed by list position, plus caches of the last reported
 * quantity and selection keyed by price id or package key. Input, selection and remark handlers
 * update those maps, build string parameter maps and report only changed entries through
 * onBackListener using the action codes below. A per-collaborator minimum-amount tip is recomputed
 * from the caches and passed on to the listener.
 */
package com.rs.dhb.base.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.promotion.activity.ComboDetailActivity;
import com.rs.dhb.sale.activity.FullDiscountDetailActivity;
import com.rs.dhb.sale.activity.SaleDetailActivity;
import com.rs.dhb.shoppingcar.model.OCartResult;
import com.rs.dhb.shoppingcar.model.OOptionsResult;
import com.rs.dhb.utils.CommonUtils;
import com.rs.dhb.view.InputView;
import com.rs.dhb.view.RemarkDialog;
import com.rs.dhb.view.SwipeListLayout;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.rsung.dhbplugin.view.RealHeightListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车数据集合
 *
 */
public class CartNewAdapter extends BaseExpandableListAdapter {
    /**
     * Action codes passed as the first argument of onBackListener.onBack. The handlers in this
     * class send the literal values 100, 200, 300, 500, 601 and 602 rather than these names, so a
     * renumbering here must be matched at those call sites.
     */
    public final static int GROUP_ACTION = 100;
    public final static int CHILD_ACTION = 200;
    public final static int DELETE_ACTION = 300;
    public final static int PACKAGE_ACTION = 400;
    public final static int GROUP_TITLE_ACTION = 500;
    /**
     * Sent once, from the first getGroupView call. Later tip recalculations are sent as 602
     * instead, because updateTotalTip only reports once initPhase has become 1.
     */
    public final static int INIT_ACTION = 601;
    public final static int TOTAL_UPDATE_ACTION = 602;
    public final static int REFRESH_ACTION = 603;

    /**
     * Stored by reference, not copied, so the caller's list and this adapter see the same entries.
     * The position-keyed maps below are filled once in the constructor and stay valid only while
     * the list keeps the same order and size.
     */
    private List<OOptionsResult.GoodsOrder> orders;
    /**
     * Cast to Activity for starting detail screens and for the remark network calls, so it must be
     * an Activity instance.
     */
    private Context context;
    private GoodsListBigImgAdapter.OnBackListener onBackListener;

    /**
     * Quantity string per group position, for package entries and single-spec entries. Input
     * handlers store an empty input as "0".
     */
    private Map<Integer, String> numberByPosition = new HashMap<>();
    /**
     * Group position mapped to (option index mapped to quantity string). Only multi-spec entries
     * get an inner map, and its keys run 0..n-1 in the same order as option_data, which
     * sumOptionNumbers relies on.
     */
    private Map<Integer, Map<Integer, String>> optionNumbers = new HashMap<>();
    /**
     * Last quantity reported to the listener, as a double, keyed by price id (or by package key
     * for packages). A non-numeric quantity is stored as 0.0. Every handler compares fresh input
     * against this value so that only real changes are sent.
     */
    private Map<String, Double> priceValues = new HashMap<>();
    /**
     * Last reported selection flag per price id or package key, derived by negating a comparison
     * of the item's is_selected string. Paired with priceValues in every change check.
     */
    private Map<String, Boolean> priceSelected = new HashMap<>();
    /**
     * Latest header tip text per collaborator id, sent as the payload of the 601 and 602 actions.
     */
    private Map<String, String> collaboratorTotals = new HashMap<>();
    /**
     * Price ids that occur as components of some package, all set to true in the constructor. A
     * missing key is read as false, which limits clearOutOfStock to prices that are package
     * components.
     */
    private Map<String, Boolean> outOfStockPrices = new HashMap<>();
    /**
     * Per package key, whether any component was flagged out of stock at construction. The
     * collapsed package row unboxes this value directly, so every package key must be present.
     */
    private Map<String, Boolean> packageOutOfStock = new HashMap<>();
    /**
     * Goods id mapped to group position. A later entry with the same goods id overwrites an
     * earlier one. toggleGroupSelected unboxes these lookups, so every toggled entry's goods id
     * must be present.
     */
    private Map<String, Integer> goodsPositions = new HashMap<>();
    /**
     * Receives the group position once for each promotion row that bindPromotions inflates.
     */
    private ArrayList<Integer> promotionPositions = new ArrayList<>();

    /**
     * 0 until the first group view is bound, then 1. updateTotalTip forwards 602 only in phase 1,
     * so no tip update reaches the listener before the initial 601.
     */
    private int initPhase = 0;
    /**
     * Header tip view per collaborator id. bindGroupHeader registers it, and updates that come
     * from input handlers without a view look it up here. Until a collaborator's header has been
     * bound, its tip is neither computed nor stored.
     */
    private Map<String, TextView> tipViews = new HashMap<>();
    /**
     * Read once from the global order config. When set, option edit items use the goods-level
     * minimum order and order unit; when clear, they use the option's own.
     */
    private boolean minOrderAllEmpty = false;

    /**
     * Walks orders once, in list order, to fill every cache. Package entries and entries with
     * single_data go to numberByPosition; all other entries store each option in optionNumbers.
     * This must finish before any row is bound, because getGroupView and the handlers unbox
     * priceValues, priceSelected and packageOutOfStock entries without null checks.
     */
    public CartNewAdapter(List<OOptionsResult.GoodsOrder> orders, Context context) {
        this.orders = orders;
        this.context = context;

        // 根据配置判断最小起订量设置
        if (DhbApplication.configData != null && DhbApplication.configData.getOrder_set() != null) {
            // Only taken when both configData and its order settings exist; otherwise the flag
            // keeps its false default.
            minOrderAllEmpty = "".equals(DhbApplication.configData.getOrder_set().getMin_order_all());
        }

        // 初始化各商品的数量和价格信息
        for (int i = 0; i < orders.size(); i++) {
            OOptionsResult.GoodsOrder goodsOrder = orders.get(i);
            // Filled before any handler runs, because toggleGroupSelected resolves positions
            // through this map rather than through its own arguments.
            goodsPositions.put(goodsOrder.getGoods_id(), i);
            // With a null collaborator argument, the equality check fails for any non-null
            // collaborator id. So only the first branch of updateGroupSelection runs, and it
            // writes the group-title flag of entry i.
            updateGroupSelection(goodsOrder, null, 0, i);

            OCartResult.OCartoption singleData = goodsOrder.getSingle_data();
            // Packages are checked here as well as in the branch below because a package entry may
            // lack single_data and must still be kept out of the multi-spec path.
            if (singleData != null || "package".equals(goodsOrder.getType())) {
                if ("package".equals(goodsOrder.getType())) {
                    // 套餐类型处理
                    numberByPosition.put(i, goodsOrder.getNumber());
                    // Packages have no price id, so the package key serves as the cache key.
                    // Example: number "2" caches 2.0, while a non-numeric number caches 0.0.
                    priceValues.put(goodsOrder.getPackage_key(), StringUtil.isNumeric(goodsOrder.getNumber()) ? Double.valueOf(NumberUtil.toDouble(goodsOrder.getNumber())) : 0.0);
                    priceSelected.put(goodsOrder.getPackage_key(), !goodsOrder.getIs_selected().equals(""));

                    boolean outOfStock = false;
                    // Every component's price id is marked as a package component. The package is
                    // out of stock if at least one component's flag is the string "true"; for
                    // example, flags "false" and "true" give true.
                    for (OOptionsResult.PackageGoods packageGoods : goodsOrder.getPackage_goods()) {
                        outOfStockPrices.put(packageGoods.getPrice_id(), true);
                        if ("true".equals(packageGoods.getIs_out_of_stock())) {
                            outOfStock = true;
                        }
                    }
                    packageOutOfStock.put(goodsOrder.getPackage_key(), outOfStock);
                } else {
                    // 普通商品处理
                    numberByPosition.put(i, goodsOrder.getSingle_data().getNumber());
                    // Single-spec entry: the cache is keyed by the single_data price id, and the
                    // quantity is parsed the same way as for packages.
                    priceValues.put(goodsOrder.getSingle_data().getPrice_id(), StringUtil.isNumeric(goodsOrder.getSingle_data().getNumber()) ? Double.valueOf(NumberUtil.toDouble(goodsOrder.getSingle_data().getNumber())) : 0.0);
                    Map<String, Boolean> map = priceSelected;
                    String price_id = goodsOrder.getSingle_data().getPrice_id();
                    boolean is_selected = !goodsOrder.getSingle_data().getIs_selected().equals("");
                    map.put(price_id, Boolean.valueOf(is_selected));
                }
            } else {
                // 多规格商品处理
                Map<Integer, String> numberMap = new HashMap<>();
                // An entry that is neither a package nor has single_data is treated as multi-spec,
                // so its option_data must be non-null here. The option index i2 becomes the child
                // position used by getChildView.
                for (int i2 = 0; i2 < goodsOrder.getOption_data().size(); i2++) {
                    OCartResult.OCartoption OCartoption = goodsOrder.getOption_data().get(i2);
                    numberMap.put(Integer.valueOf(i2), OCartoption.getNumber());
                    priceValues.put(OCartoption.getPrice_id(), StringUtil.isNumeric(OCartoption.getNumber()) ? Double.valueOf(NumberUtil.toDouble(OCartoption.getNumber())) : 0.0);
                    priceSelected.put(OCartoption.getPrice_id(), !OCartoption.getIs_selected().equals(""));
                }
                // Keyed by group position i, the same index getChildView and updateLimitTips later
                // use to read the option quantities.
                optionNumbers.put(i, numberMap);
            }
        }
    }

    /**
     * Writes the group-title flag: when str differs from the entry's collaborator id it writes
     * orders[i2], and when they are equal it writes orders[i] depending on the entry's is_selected
     * string. Both callers in this class pass null and 0, so in practice only orders[i2] is
     * written.
     */
    private void updateGroupSelection(OOptionsResult.GoodsOrder goodsOrder, String str, int i, int i2) {
        if (!goodsOrder.getCollaborator_id().equals(str)) {
            if ("".equals(goodsOrder.getIs_selected())) {
                orders.get(i2).setIs_group_selected("");
            } else {
                orders.get(i2).setIs_group_selected("");
            }
        } else if ("".equals(goodsOrder.getIs_selected())) {
            orders.get(i).setIs_group_selected("");
        }
    }

    /**
     * Must be set before the list first binds. getGroupView, the collapsed multi-spec flush, the
     * delete buttons and the selection toggles all call onBack without checking for null.
     */
    public void setOnBackListener(GoodsListBigImgAdapter.OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    @Override
    public int getGroupCount() {
        return orders.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Packages and single-spec entries with null option_data report no children, and an empty
        // option list also gives 0.
        return orders.get(i).getOption_data() == null ? 0 : orders.get(i).getOption_data().size();
    }

    @Override
    public Object getGroup(int i) {
        return orders.get(i);
    }

    @Override
    public Object getChild(int i, int i2) {
        // Assumes option_data is non-null for group i, which holds whenever getChildrenCount
        // returned more than zero.
        return orders.get(i).getOption_data().get(i2);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are plain positions, and hasStableIds is false, so the list cannot keep row identity
        // across data changes.
        return i;
    }

    @Override
    public long getChildId(int i, int i2) {
        return i2;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Binds one cart entry, with z as the expanded state. Packages show the package block and a
     * quantity input. Single-spec items show price, unit and an input. Multi-spec items hide the
     * input and, when collapsed, flush changed option quantities to the listener. The method then
     * sets swipe, the expanded or collapsed layout, click handlers, the collaborator header,
     * promotions and selection, and on the very first call sends INIT_ACTION.
     */
    @Override
    public View getGroupView(final int i, final boolean z, View view, ViewGroup viewGroup) {
        GroupHolder groupHolder;
        if (view == null) {
            // With a null root, LayoutInflater ignores the attach flag and returns the inflated
            // row itself, which then carries its holder as a tag.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_cart_group_layout, (ViewGroup) null, true);
            groupHolder = new GroupHolder(view);
            view.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) view.getTag();
            // A recycled row gets its current position in the tags, because the change listeners
            // read the position back from the input view's tag instead of trusting the value they
            // captured.
            groupHolder.inputV.setTag(i);
            groupHolder.contentLayout.setTag(i);
        }
        // Guards against a position past the end of the list; in that case the row comes back with
        // only the init and layout steps applied.
        if (orders != null && orders.size() > i) {
            final OOptionsResult.GoodsOrder goodsOrder = orders.get(i);
            if ("package".equals(goodsOrder.getType())) {
                setGroupVisibility(groupHolder, true);
                groupHolder.mPckageNameV.setText(goodsOrder.getPackage_name());
                // A fresh PackageGoodsAdapter is created on every bind, so the component list
                // always shows this package's current components.
                groupHolder.mPackageGoodsLV.setAdapter(new PackageGoodsAdapter(goodsOrder.getPackage_goods()));
                groupHolder.mPackagePrice.setText(goodsOrder.getPackage_amount());
                groupHolder.mPackageSalePrice.setText(AppUtils.appContext.getString(R.string.youhui_uue) + goodsOrder.getSave_money() + AppUtils.appContext.getString(R.string.tao_h51));
                groupHolder.orderUnitV.setText(AppUtils.appContext.getString(R.string.tao_o0c));
                groupHolder.inputV.setTag(Integer.valueOf(i));
                final GroupHolder groupHolder2 = groupHolder;
                // Restores the quantity last entered for this position, so a recycled input does
                // not show another row's number.
                groupHolder.inputV.setNum(numberByPosition.get(i));
                // The edit item is built lazily when the input asks for it, so it reflects the
                // input's current number at that moment.
                groupHolder.inputV.setLoadCallback(new InputView.LoadCallback() {
                    @Override
                    public void getCurrentEditItem() {
                        groupHolder2.inputV.register(buildPackageEditItem(goodsOrder, groupHolder2), new int[0]);
                    }
                });
                final GroupHolder groupHolder3 = groupHolder;
                // Package quantity change: stores the new value, then reports GROUP_ACTION with
                // simple params only if the quantity or selection differs from the cache.
                groupHolder.inputV.setValueChanged(new InputView.ChangedListener() {
                    @Override
                    public void onChanged(String str) {
                        String str2;
                        // An empty input counts as "0", so clearing the field reports a drop to
                        // zero rather than being ignored.
                        if (StringUtil.isNullOrEmpty(str)) {
                            str2 = "0";
                        } else {
                            str2 = str;
                        }
                        numberByPosition.put((Integer) groupHolder3.inputV.getTag(), str2);
                        int parseInt = ((Integer) groupHolder3.inputV.getTag()).intValue();
                        // The tag can point to another entry after recycling. Reporting only when
                        // that entry has the same package key as the captured one stops a stale
                        // listener from sending data for the wrong row.
                        if (onBackListener != null && orders.get(parseInt).getPackage_key().equals(goodsOrder.getPackage_key())) {
                            Map<String, String> simpleParams = buildSimpleParams(i + "", str2, goodsOrder.getPackage_id(), goodsOrder.getPackage_key(), goodsOrder.getPackage_amount(), goodsOrder.getIs_selected());
                            double num;
                            if (StringUtil.isNumeric(simpleParams.get("number"))) {
                                num = NumberUtil.toDouble(simpleParams.get("number")).doubleValue();
                            }else{
                                num = 0.0;
                            }
                            boolean z = !simpleParams.get("selected").equals("");
                            // Example: cached 2.0 and input "3" triggers a report, while input "2"
                            // with the same selection sends nothing and leaves the caches as they
                            // are.
                            if (priceValues.get(simpleParams.get("priceId")).doubleValue() != num || priceSelected.get(simpleParams.get("priceId")).booleanValue() != z) {
                                // When the quantity goes down (for example from 3 to 1), every
                                // component of this package is flagged "false" for out of stock
                                // before the cache is overwritten.
                                if (priceValues.get(simpleParams.get("priceId")).doubleValue() > num) {
                                    resetOutOfStock(goodsOrder.getPackage_goods());
                                }
                                priceValues.put(simpleParams.get("priceId"), Double.valueOf(num));
                                priceSelected.put(simpleParams.get("priceId"), Boolean.valueOf(z));
                                // Passing a null view makes updateTotalTip reuse the header tip
                                // view registered for this collaborator.
                                updateTotalTip(i, goodsOrder.getCollaborator_id(), goodsOrder.getCollaborator_money(), simpleParams.get("priceId"), (TextView) null);
                                onBackListener.onBack(100, parseInt, simpleParams, (View) null);
                            }
                        }
                    }
                });
            } else {
                // Non-package entry: the goods image, name and price blocks are shown and the
                // package blocks are hidden.
                setGroupVisibility(groupHolder, false);
                // An empty option list marks a single-spec entry; multi-spec entries go to the
                // else branch below.
                if (goodsOrder.getOption_data().isEmpty()) {
                    // Returns the display price, the unit name and the original price in that
                    // order, computed for the quantity currently entered at this position.
                    String[] unitPriceStrings = getUnitPriceStrings(goodsOrder, goodsOrder.getSingle_data(), numberByPosition.get(i));
                    String str = unitPriceStrings[0];
                    groupHolder.priceV.setText(CommonUtils.applyPriceSizeSpan(str, R.dimen.dimen_22_dip));
                    if (StringUtil.isNullOrEmpty(goodsOrder.getSingle_data().getGoods_price())) {
                        // 8 is View.GONE. The original price line appears only when single_data
                        // carries a goods price.
                        groupHolder.oldPriceV.setVisibility(8);
                    } else {
                        groupHolder.oldPriceV.setVisibility(0);
                        // Flag 16 is Paint.STRIKE_THRU_TEXT_FLAG. setFlags replaces all paint
                        // flags rather than adding to them.
                        groupHolder.oldPriceV.getPaint().setFlags(16);
                        groupHolder.oldPriceV.setText(unitPriceStrings[2]);
                    }
                    groupHolder.unitV.setText(" /" + unitPriceStrings[1]);
                    // An index of -1 tells updatePromotionTip to read single_data and the
                    // goods-level limits instead of an option.
                    updatePromotionTip(groupHolder.inputV, groupHolder.tipsV, goodsOrder, -1);
                    groupHolder.inputV.setTag(Integer.valueOf(i));
                    final GroupHolder groupHolder4 = groupHolder;
                    groupHolder.inputV.setNum(numberByPosition.get(i));
                    groupHolder.inputV.setLoadCallback(new InputView.LoadCallback() {
                        @Override
                        public void getCurrentEditItem() {
                            groupHolder4.inputV.register(buildGroupEditItem(goodsOrder, groupHolder4), new int[0]);
                        }
                    });
                    final GroupHolder groupHolder5 = groupHolder;
                    groupHolder.inputV.setValueChanged(new InputView.ChangedListener() {
                        @Override
                        public void onChanged(String str) {
                            String str2;
                            if (StringUtil.isNullOrEmpty(str)) {
                                str2 = "0";
                            } else {
                                str2 = str;
                            }
                            numberByPosition.put((Integer) groupHolder5.inputV.getTag(), str2);
                            int parseInt = ((Integer) groupHolder5.inputV.getTag()).intValue();
                            // Checks the list size as well as the goods id, so a tag left over
                            // from a longer list cannot index past the end.
                            if (onBackListener != null && orders.size() > parseInt && orders.get(parseInt).getGoods_id().equals(goodsOrder.getGoods_id())) {
                                updatePromotionTip(groupHolder5.inputV, groupHolder5.tipsV, goodsOrder, -1);
                                // Uses the captured position i and the goods-level conversion
                                // number as the fallback rate when single_data has no units_price.
                                Map<String, String> optionParams = buildOptionParams(i + "", str2, goodsOrder.getConversion_number(), goodsOrder.getSingle_data());
                                double num;
                                if (StringUtil.isNumeric(optionParams.get("number"))) {
                                    num = NumberUtil.toDouble(optionParams.get("number")).doubleValue();
                                }else{
                                    num = 0.0;
                                }
                                boolean z = !optionParams.get("selected").equals("");
                                if (priceValues.get(optionParams.get("priceId")).doubleValue() != num || priceSelected.get(optionParams.get("priceId")).booleanValue() != z) {
                                    // True only for a price id that also appears as a package
                                    // component; a missing key defaults to false.
                                    boolean z2 = outOfStockPrices.get(goodsOrder.getSingle_data().getPrice_id()) == null ? false : outOfStockPrices.get(goodsOrder.getSingle_data().getPrice_id());
                                    // Lowering the quantity of a price that is also a package
                                    // component clears its availability flag and the matching
                                    // component's out-of-stock flag in every package.
                                    if (priceValues.get(optionParams.get("priceId")).doubleValue() > num && z2) {
                                        clearOutOfStock(goodsOrder.getSingle_data(), orders, goodsOrder.getSingle_data().getPrice_id());
                                    }
                                    priceValues.put(optionParams.get("priceId"), Double.valueOf(num));
                                    priceSelected.put(optionParams.get("priceId"), Boolean.valueOf(z));
                                    updateTotalTip(i, goodsOrder.getCollaborator_id(), goodsOrder.getCollaborator_money(), optionParams.get("priceId"), (TextView) null);
                                    onBackListener.onBack(100, parseInt, optionParams, (View) null);
                                }
                            }
                        }
                    });
                    // Shows the label of the unit the item is ordered in. This is a string switch
                    // on the unit key: an unknown key leaves c at 65535, no case matches, and the
                    // label keeps whatever a recycled row showed.
                    String units = goodsOrder.getSingle_data().getUnits();
                    char c = 65535;
                    switch (units.hashCode()) {
                        case -473390975:
                            if (units.equals("base_units")) {
                                c = 0;
                                break;
                            }
                            break;
                        case 175198277:
                            if (units.equals("middle_units")) {
                                c = 1;
                                break;
                            }
                            break;
                        case 756867633:
                            if (units.equals("container_units")) {
                                c = 2;
                                break;
                            }
                            break;
                    }
                    switch (c) {
                        case 0:
                            groupHolder.orderUnitV.setVisibility(0);
                            groupHolder.orderUnitV.setText(goodsOrder.getBase_units());
                            break;
                        case 1:
                            groupHolder.orderUnitV.setVisibility(0);
                            groupHolder.orderUnitV.setText(goodsOrder.getMiddle_units());
                            break;
                        case 2:
                            groupHolder.orderUnitV.setVisibility(0);
                            groupHolder.orderUnitV.setText(goodsOrder.getContainer_units());
                            break;
                    }
                } else {
                    // Multi-spec entries are edited per option in child rows, so the group-level
                    // input is hidden.
                    groupHolder.inputLayout.setVisibility(8);
                    // When collapsed, each option's stored quantity is compared with the caches,
                    // and all changed options are sent in one GROUP_ACTION list. size counts down
                    // once per change. Example: 3 options with one changed leaves size at 2, which
                    // differs from 3, so a one-element list is sent.
                    if (!z) {
                        int size = goodsOrder.getOption_data().size();
                        ArrayList arrayList = new ArrayList();
                        Map<Integer, String> map = optionNumbers.get(i);
                        for (int i2 = 0; i2 < goodsOrder.getOption_data().size(); i2++) {
                            OCartResult.OCartoption oCartoption = (OCartResult.OCartoption) goodsOrder.getOption_data().get(i2);
                            String str2 = i + "";
                            String str3 = map.get(Integer.valueOf(i2));
                            // The option's own unit rate wins; the goods conversion number is used
                            // only when the option has no units_price.
                            String conversion_number = oCartoption.getUnits_price() == null ? goodsOrder.getConversion_number() : oCartoption.getUnits_price().getRate_number();
                            Map<String, String> a2 = buildOptionParams(str2, str3, conversion_number, oCartoption);
                            double num;
                            if (StringUtil.isNumeric(a2.get("number"))) {
                                num = NumberUtil.toDouble(a2.get("number")).doubleValue();
                            }else{
                                num = 0.0;
                            }
                            boolean z2 = !a2.get("selected").equals("");
                            if (priceValues.get(a2.get("priceId")).doubleValue() != num || priceSelected.get(a2.get("priceId")).booleanValue() != z2) {
                                arrayList.add(a2);
                                priceValues.put(a2.get("priceId"), Double.valueOf(num));
                                priceSelected.put(a2.get("priceId"), Boolean.valueOf(z2));
                                size--;
                            }
                        }
                        // onBackListener is dereferenced here without a null check, so it must be
                        // set before a collapsed multi-spec row binds.
                        if (size != goodsOrder.getOption_data().size()) {
                            onBackListener.onBack(100, i, arrayList, (View) null);
                        }
                    }
                    // Recomputes the minimum-order and limit tip from the option quantities
                    // entered at this position.
                    updateLimitTips(goodsOrder, groupHolder.tipsV, i);
                }
            }
            // Swipe-to-delete is allowed only for a non-editing, non-package, single-spec entry
            // that is expanded.
            if (goodsOrder.isEidt()) {
                groupHolder.swplLayout.setScroll(false);
            } else if (!"package".equals(goodsOrder.getType()) && goodsOrder.getOption_data().isEmpty() && z) {
                groupHolder.swplLayout.setScroll(true);
            } else {
                groupHolder.swplLayout.setScroll(false);
            }
            // Expanded layout: the input is shown for packages and single-spec items, and the
            // conversion info line is shown.
            if (z) {
                if (!"package".equals(goodsOrder.getType()) && !goodsOrder.getOption_data().isEmpty()) {
                    groupHolder.inputLayout.setVisibility(8);
                } else {
                    groupHolder.inputLayout.setVisibility(0);
                }
                groupHolder.cvsInfoV.setVisibility(0);
                // -2 is WRAP_CONTENT, and rules 11 and 12 are RelativeLayout ALIGN_PARENT_RIGHT
                // and ALIGN_PARENT_BOTTOM, which puts the tip in the bottom-right corner when
                // expanded.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                layoutParams.addRule(11);
                layoutParams.addRule(12);
                groupHolder.tipsV.setLayoutParams(layoutParams);
                groupHolder.hidLayout.setVisibility(8);
                if ("package".equals(goodsOrder.getType())) {
                    groupHolder.mPackageGoodsLV.setVisibility(0);
                    groupHolder.notExpandLayout.setVisibility(8);
                } else {
                    groupHolder.mPackageGoodsLV.setVisibility(8);
                    groupHolder.notExpandLayout.setVisibility(8);
                }
            } else {
                // Collapsed layout: the input and info are hidden, the tip moves to the bottom
                // left (rule 9 is ALIGN_PARENT_LEFT), and a summary block with the total quantity
                // appears.
                groupHolder.inputLayout.setVisibility(8);
                groupHolder.cvsInfoV.setVisibility(8);
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
                layoutParams2.addRule(9);
                layoutParams2.addRule(12);
                groupHolder.tipsV.setLayoutParams(layoutParams2);
                groupHolder.hidLayout.setVisibility(0);
                // For packages this is the model's number; otherwise it is the cached quantity,
                // summed over options for multi-spec items.
                groupHolder.hNumV.setText(getTotalText(goodsOrder) + "");
                groupHolder.hPriceV.setVisibility(8);
                if ("package".equals(goodsOrder.getType())) {
                    groupHolder.mPackageGoodsLV.setVisibility(8);
                    groupHolder.notExpandLayout.setVisibility(0);
                    // Unboxed directly, which is safe only because the constructor stored a value
                    // for every package key.
                    if (packageOutOfStock.get(goodsOrder.getPackage_key()).booleanValue()) {
                        groupHolder.notExpandTips.setVisibility(0);
                    } else {
                        groupHolder.notExpandTips.setVisibility(8);
                    }
                    groupHolder.notExpandInfo.setText(goodsOrder.getGoods_number() + AppUtils.appContext.getString(R.string.zhongshangpin_n8d));
                    // Shows the cached double, so a quantity of 2 appears as "2.0".
                    groupHolder.notExpandNum.setText("" + priceValues.get(goodsOrder.getPackage_key()));
                } else {
                    groupHolder.mPackageGoodsLV.setVisibility(8);
                    groupHolder.notExpandLayout.setVisibility(8);
                }
            }
            if ("package".equals(goodsOrder.getType())) {
                // Package header and component rows open detail screens only when the entry is not
                // in edit mode.
                groupHolder.packageBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (!goodsOrder.isEidt()) {
                            Intent intent = new Intent(context, ComboDetailActivity.class);
                            intent.putExtra("package_id", goodsOrder.getPackage_id());
                            AppUtils.startActivityWithSlideRight(intent, (Activity) context);
                        }
                    }
                });
                groupHolder.mPackageGoodsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                        if (!goodsOrder.isEidt()) {
                            OOptionsResult.PackageGoods packageGoods = goodsOrder.getPackage_goods().get(i);
                            Intent intent = new Intent(context, NewGoodsDetailActivity.class);
                            intent.putExtra("name", packageGoods.getGoods_name());
                            intent.putExtra("goodsItemId", packageGoods.getGoods_id());
                            AppUtils.startActivityWithSlideRight(intent, (Activity) context);
                        }
                    }
                });
            } else {
                // A null picture URL leaves the image view unchanged, so a recycled row may keep
                // its previous image.
                if (goodsOrder.getGoods_picture() != null) {
                    groupHolder.imgV.setImageURI(Uri.parse(goodsOrder.getGoods_picture()));
                }
                groupHolder.nameV.setText(goodsOrder.getGoods_name());
                if (hasRemark(goodsOrder)) {
                    groupHolder.ivNote.setVisibility(View.VISIBLE);
                } else {
                    groupHolder.ivNote.setVisibility(View.INVISIBLE);
                }
                // str2 collects the unit conversion text and str3 the minimum-order text; they are
                // joined into the info line.
                String str2 = "";
                String base_units = goodsOrder.getBase_units();
                String order_units = goodsOrder.getOrder_units();
                char c2 = 65535;
                // Picks the unit label that matches the goods order unit. An unrecognised key
                // keeps the base unit label.
                switch (order_units.hashCode()) {
                    case -473390975:
                        if (order_units.equals("base_units")) {
                            c2 = 0;
                            break;
                        }
                        break;
                    case 175198277:
                        if (order_units.equals("middle_units")) {
                            c2 = 1;
                            break;
                        }
                        break;
                    case 756867633:
                        if (order_units.equals("container_units")) {
                            c2 = 2;
                            break;
                        }
                        break;
                }
                switch (c2) {
                    case 0:
                        base_units = goodsOrder.getBase_units();
                        break;
                    case 1:
                        base_units = goodsOrder.getMiddle_units();
                        break;
                    case 2:
                        base_units = goodsOrder.getContainer_units();
                        break;
                }
                String str3 = "";
                // The minimum-order text is built when the global min_order_all setting matches
                // the literal checked here, or when the item has no options. The double-sell flag
                // "1" picks the alternate string resource.
                if ((DhbApplication.configData != null && DhbApplication.configData.getOrder_set() != null && "".equals(DhbApplication.configData.getOrder_set().getMin_order_all())) || goodsOrder.getOption_data().isEmpty()) {
                    str3 = goodsOrder.getMin_order() + base_units + ("1".equals(goodsOrder.getIs_double_sell()) ? AppUtils.appContext.getString(R.string.double_at_least_buy) : AppUtils.appContext.getString(R.string.qiding_zli));
                }
                // The origin type name is appended only for a non-empty origin type other than
                // "0".
                if (!StringUtil.isNullOrEmpty(goodsOrder.getOrigin_type()) && !"0".equals(goodsOrder.getOrigin_type())) {
                    str3 = str3 + "   " + goodsOrder.getOrigin_type_name();
                }
                // Conversion text is added only when the order unit is not the base unit.
                if (isOrderNonBaseUnit(goodsOrder)) {
                    // Example: min_order "2", middle unit "box", rate "12" and base unit "pc" give
                    // "  2box=12pc".
                    str2 = "  " + goodsOrder.getMin_order() + getOrderUnitInfo(goodsOrder).get("units") + "=" + getOrderUnitInfo(goodsOrder).get("rate") + goodsOrder.getBase_units();
                }
                groupHolder.cvsInfoV.setText(str3 + str2);
                final GroupHolder groupHolder6 = groupHolder;
                groupHolder.nameV.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (!goodsOrder.isEidt()) {
                            Intent intent = new Intent(context, NewGoodsDetailActivity.class);
                            intent.putExtra("name", goodsOrder.getGoods_name());
                            // The image's drawing cache is stored in the static
                            // AppUtils.logoBitmap before the detail screen is started, so that
                            // screen can read the bitmap from there.
                            groupHolder6.imgV.setDrawingCacheEnabled(true);
                            AppUtils.logoBitmap = groupHolder6.imgV.getDrawingCache();
                            intent.putExtra("goodsItemId", goodsOrder.getGoods_id());
                            AppUtils.startActivityWithSlideRight(intent, (Activity) context);
                        }
                    }
                });
                final GroupHolder groupHolder7 = groupHolder;
                groupHolder.imgV.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (!goodsOrder.isEidt()) {
                            Intent intent = new Intent(context, NewGoodsDetailActivity.class);
                            intent.putExtra("name", goodsOrder.getGoods_name());
                            groupHolder7.imgV.setDrawingCacheEnabled(true);
                            AppUtils.logoBitmap = groupHolder7.imgV.getDrawingCache();
                            intent.putExtra("goodsItemId", goodsOrder.getGoods_id());
                            AppUtils.startActivityWithSlideRight(intent, (Activity) context);
                        }
                    }
                });
            }
            // The header and promotions are rebound on every call, since a recycled row may have
            // belonged to another collaborator.
            bindGroupHeader(i, goodsOrder.isEidt(), goodsOrder, groupHolder.groupLayout);
            bindPromotions(i, goodsOrder.isEidt(), goodsOrder.getPromotion(), groupHolder.promotionLayout);
            // The button state mirrors the entry's is_selected string on every bind, overriding
            // any state a recycled view carried.
            if (goodsOrder.getIs_selected().equals("")) {
                groupHolder.selBtn.setSelected(true);
            } else {
                groupHolder.selBtn.setSelected(false);
            }
            final GroupHolder groupHolder8 = groupHolder;
            groupHolder.selBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Passes the inverted current button state and only this entry, so
                    // toggleGroupSelected also refreshes this collaborator's header flag.
                    toggleGroupSelected(i, !groupHolder8.selBtn.isSelected(), groupHolder8.selBtn, goodsOrder);
                }
            });
            // The position is kept in the tag and read at click time; the listener then sends the
            // single_data goods id and price id with DELETE_ACTION.
            groupHolder.delBtn.setTag(Integer.valueOf(i));
            groupHolder.delBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    int parseInt = ((Integer) view.getTag()).intValue();
                    OOptionsResult.GoodsOrder order = orders.get(parseInt);
                    onBackListener.onBack(300, parseInt, new String[]{order.getSingle_data().getGoods_id(), order.getSingle_data().getPrice_id()}, (View) null);
                }
            });
            // The remark handler reads this single tag because it is called with GROUP_ACTION.
            groupHolder.tvNote.setTag(Integer.valueOf(i));
            groupHolder.tvNote.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    showRemarkDialog(view, 100);
                }
            });
        }
        // Runs on the first group bind only. The list adapter binds groups only when the count is
        // above zero, so orders.get(0) exists; the payload is that collaborator's tip text, which
        // may still be null.
        if (initPhase == 0) {
            initPhase = 1;
            onBackListener.onBack(601, i, collaboratorTotals.get(orders.get(0).getCollaborator_id()), (View) null);
        }
        // With a single row, a layout pass is requested after this bind completes, so the row is
        // measured again with its final content.
        if (orders != null && orders.size() == 1) {
            final View itemView = view;
            itemView.post(new Runnable() {
                public void run() {
                    itemView.requestLayout();
                }
            });
        }
        return view;
    }

    /**
     * Assumes units_price is non-null; it returns that unit's name and its rate to base units.
     */
    private Map<String, String> getOptionUnitInfo(OCartResult.OCartoption oCartoption) {
        HashMap hashMap = new HashMap();
        hashMap.put("units", oCartoption.getUnits_price().getUnits_name());
        hashMap.put("rate", oCartoption.getUnits_price().getRate_number());
        return hashMap;
    }

    /**
     * Returns false on every path, so getChildView never appends the option conversion suffix to
     * the minimum-order line.
     */
    private boolean isOptionNonBaseUnit(OCartResult.OCartoption oCartoption) {
        if ("base_units".equals(oCartoption.getOrder_units())) {
            return false;
        }
        return false;
    }

    /**
     * The base unit gets rate "0", the middle unit the base-to-middle rate, and any other value
     * falls through to the container unit and its conversion number.
     */
    private Map<String, String> getOrderUnitInfo(OOptionsResult.GoodsOrder goodsOrder) {
        HashMap hashMap = new HashMap();
        if ("base_units".equals(goodsOrder.getOrder_units())) {
            hashMap.put("units", goodsOrder.getBase_units());
            hashMap.put("rate", "0");
        } else if ("middle_units".equals(goodsOrder.getOrder_units())) {
            hashMap.put("units", goodsOrder.getMiddle_units());
            hashMap.put("rate", goodsOrder.getBase2middle_unit_rate());
        } else {
            hashMap.put("units", goodsOrder.getContainer_units());
            hashMap.put("rate", goodsOrder.getConversion_number());
        }
        return hashMap;
    }

    /**
     * Any order unit other than "base_units", including an unknown one, counts as non-base.
     */
    private boolean isOrderNonBaseUnit(OOptionsResult.GoodsOrder goodsOrder) {
        return !"base_units".equals(goodsOrder.getOrder_units());
    }

    @Override
    public View getChildView(final int i, final int i2, boolean z, View view, ViewGroup viewGroup) {
        ChildHolder childHolder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_cart_child1_layout, (ViewGroup) null, true);
            childHolder = new ChildHolder(view);
            view.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) view.getTag();
            // A child needs both positions, so they are stored under the two id-keyed tags rather
            // than the plain tag.
            childHolder.inputV.setTag(R.id.tag_group, Integer.valueOf(i));
            childHolder.inputV.setTag(R.id.tag_child, Integer.valueOf(i2));
        }
        if (orders != null && orders.size() > i) {
            final OOptionsResult.GoodsOrder goodsOrder = orders.get(i);
            final OCartResult.OCartoption OCartoption = goodsOrder.getOption_data().get(i2);
            updatePromotionTip(childHolder.inputV, childHolder.tipsV, goodsOrder, i2);
            childHolder.nameV.setText(OCartoption.getOptions_name());
            // 0 is View.VISIBLE. Ellipsizing waits for layout, and afterwards it re-runs the
            // height adjustment.
            if (childHolder.nameV.getVisibility() == 0) {
                setEllipsizedText(childHolder, childHolder.nameV, 2, childHolder.nameV.getText().toString());
            }
            childHolder.inputV.setTag(R.id.tag_group, Integer.valueOf(i));
            childHolder.inputV.setTag(R.id.tag_child, Integer.valueOf(i2));
            // optionNumbers has an inner map for every multi-spec group from the constructor, so
            // this lookup is not null for a real child.
            childHolder.inputV.setNum(optionNumbers.get(i).get(i2));
            final ChildHolder childHolder2 = childHolder;
            final int i3 = i;
            final int i4 = i2;
            childHolder.inputV.setLoadCallback(new InputView.LoadCallback() {
                @Override
                public void getCurrentEditItem() {
                    childHolder2.inputV.register(buildOptionEditItem(goodsOrder, OCartoption, childHolder2, i3, i4), R.id.tag_group, R.id.tag_child);
                }
            });
            childHolder.inputV.setValueChanged(new InputView.ChangedListener() {
                @Override
                public void onChanged(String str) {
                    String str2;
                    if (StringUtil.isNullOrEmpty(str)) {
                        str2 = "0";
                    } else {
                        str2 = str;
                    }
                    // Writes through the tag positions, so a recycled row updates the slot it
                    // currently shows rather than the one it was created for.
                    optionNumbers.get(childHolder2.inputV.getTag(R.id.tag_group)).put((Integer) childHolder2.inputV.getTag(R.id.tag_child), str2);
                    int intValue = ((Integer) childHolder2.inputV.getTag(R.id.tag_group)).intValue();
                    int intValue2 = ((Integer) childHolder2.inputV.getTag(R.id.tag_child)).intValue();
                    // Compares the captured option's price id with the one at the tag positions,
                    // so a stale listener on a recycled row reports nothing.
                    if (onBackListener != null && OCartoption.getPrice_id().equals(orders.get(intValue).getOption_data().get(intValue2).getPrice_id())) {
                        updatePromotionTip(childHolder2.inputV, childHolder2.tipsV, goodsOrder, i2);
                        // The tip text may have changed the height needed, so the row height is
                        // recomputed after the next layout.
                        CartNewAdapter.this.adjustChildLayout(childHolder2);
                        Map<String, String> optionParams = buildOptionParams(i + "", str2, OCartoption.getUnits_price() == null ? goodsOrder.getConversion_number() : OCartoption.getUnits_price().getRate_number(), OCartoption);
                        com.orhanobut.logger.Logger.t("CartNewAdapter.GROUP").d(OCartoption.getOptions_name() + " , " + optionParams.get("number"));
                        double num;
                        if (StringUtil.isNumeric(optionParams.get("number"))) {
                            num = NumberUtil.toDouble(optionParams.get("number")).doubleValue();
                        }else{
                            num = 0.0;
                        }
                        boolean z = !optionParams.get("selected").equals("");
                        if (priceValues.get(optionParams.get("priceId")).doubleValue() != num || priceSelected.get(optionParams.get("priceId")).booleanValue() != z) {
                            // Missing keys default to false, so only a price that is also a
                            // package component reaches clearOutOfStock.
                            boolean z2 = outOfStockPrices.get(OCartoption.getPrice_id()) != null ? outOfStockPrices.get(OCartoption.getPrice_id()).booleanValue() : false;
                            // Example: cached 5.0 and new input 3 for a component price id, so
                            // availability and component stock flags are cleared.
                            if (priceValues.get(optionParams.get("priceId")).doubleValue() > num && z2) {
                                clearOutOfStock(OCartoption, orders, OCartoption.getPrice_id());
                            }
                            priceValues.put(optionParams.get("priceId"), Double.valueOf(num));
                            priceSelected.put(optionParams.get("priceId"), Boolean.valueOf(z));
                            updateTotalTip(i, goodsOrder.getCollaborator_id(), goodsOrder.getCollaborator_money(), optionParams.get("priceId"), (TextView) null);
                            // Reported with the captured group position i, not the tag position
                            // checked above.
                            onBackListener.onBack(200, i, optionParams, (View) null);
                        }
                    }
                }
            });
            String optionNumber = optionNumbers.get(i).get(i2);
            String[] unitPriceStrings = getUnitPriceStrings(goodsOrder, OCartoption, optionNumber);
            String str = unitPriceStrings[0];
            childHolder.priceV.setText(CommonUtils.applyPriceSizeSpan(str, R.dimen.dimen_22_dip));
            if (StringUtil.isNullOrEmpty(OCartoption.getGoods_price())) {
                childHolder.oldPriceV.setVisibility(8);
            } else {
                childHolder.oldPriceV.setVisibility(0);
                childHolder.oldPriceV.getPaint().setFlags(16);
                childHolder.oldPriceV.setText(unitPriceStrings[2]);
            }
            childHolder.unitV.setText(" /" + unitPriceStrings[1]);
            // The minimum-order line is hidden when configData or its order settings are missing,
            // or when min_order_all matches the literal checked here. Otherwise it is built from
            // the option's own minimum and order unit.
            if (DhbApplication.configData == null || DhbApplication.configData.getOrder_set() == null || "".equals(DhbApplication.configData.getOrder_set().getMin_order_all())) {
                childHolder.min_order_tv.setVisibility(8);
            } else {
                String base_units = goodsOrder.getBase_units();
                String order_units = OCartoption.getOrder_units();
                char c = 65535;
                switch (order_units.hashCode()) {
                    case -473390975:
                        if (order_units.equals("base_units")) {
                            c = 0;
                            break;
                        }
                        break;
                    case 175198277:
                        if (order_units.equals("middle_units")) {
                            c = 1;
                            break;
                        }
                        break;
                    case 756867633:
                        if (order_units.equals("container_units")) {
                            c = 2;
                            break;
                        }
                        break;
                }
                switch (c) {
                    case 0:
                        base_units = goodsOrder.getBase_units();
                        break;
                    case 1:
                        base_units = goodsOrder.getMiddle_units();
                        break;
                    case 2:
                        base_units = goodsOrder.getContainer_units();
                        break;
                }
                // Example: option min_order "3" and order unit label "box" give "3box" followed by
                // the double-sell or default string resource.
                String str2 = OCartoption.getMin_order() + base_units + ("1".equals(goodsOrder.getIs_double_sell()) ? AppUtils.appContext.getString(R.string.double_at_least_buy) : AppUtils.appContext.getString(R.string.qiding_zli));
                childHolder.min_order_tv.setText(str2 + (isOptionNonBaseUnit(OCartoption) ? "  " + OCartoption.getMin_order() + getOptionUnitInfo(OCartoption).get("units") + "=" + getOptionUnitInfo(OCartoption).get("rate") + goodsOrder.getBase_units() : ""));
                childHolder.min_order_tv.setVisibility(0);
            }
            if (OCartoption.getIs_selected().equals("")) {
                childHolder.selBtn.setSelected(true);
            } else {
                childHolder.selBtn.setSelected(false);
            }
            // Passes the inverted button state; toggleOptionSelected then recomputes the parent
            // entry's flag from all its options.
            childHolder.selBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    toggleOptionSelected(i, !childHolder2.selBtn.isSelected(), goodsOrder, OCartoption, childHolder2.selBtn);
                }
            });
            // Shows the label of the option's chosen unit. An unknown unit leaves the label as a
            // recycled row had it.
            char c2 = 65535;
            switch (OCartoption.getUnits().hashCode()) {
                case -473390975:
                    if (OCartoption.getUnits().equals("base_units")) {
                        c2 = 0;
                        break;
                    }
                    break;
                case 175198277:
                    if (OCartoption.getUnits().equals("middle_units")) {
                        c2 = 1;
                        break;
                    }
                    break;
                case 756867633:
                    if (OCartoption.getUnits().equals("container_units")) {
                        c2 = 2;
                        break;
                    }
                    break;
            }
            switch (c2) {
                case 0:
                    childHolder.orderUnitV.setVisibility(0);
                    childHolder.orderUnitV.setText(goodsOrder.getBase_units());
                    break;
                case 1:
                    childHolder.orderUnitV.setVisibility(0);
                    childHolder.orderUnitV.setText(goodsOrder.getMiddle_units());
                    break;
                case 2:
                    childHolder.orderUnitV.setVisibility(0);
                    childHolder.orderUnitV.setText(goodsOrder.getContainer_units());
                    break;
            }
            if (goodsOrder.isEidt()) {
                childHolder.swplLayout.setScroll(false);
            } else {
                childHolder.swplLayout.setScroll(true);
            }
            // Both positions are read at click time, and DELETE_ACTION carries the option's goods
            // id and price id.
            childHolder.delBtn.setTag(R.id.tag_group, Integer.valueOf(i));
            childHolder.delBtn.setTag(R.id.tag_child, Integer.valueOf(i2));
            childHolder.delBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    int parseInt = ((Integer) view.getTag(R.id.tag_group)).intValue();
                    int parseInt2 = ((Integer) view.getTag(R.id.tag_child)).intValue();
                    OCartResult.OCartoption oCartoption = orders.get(parseInt).getOption_data().get(parseInt2);
                    onBackListener.onBack(300, parseInt, new String[]{oCartoption.getGoods_id(), oCartoption.getPrice_id()}, (View) null);
                }
            });
            childHolder.tvNote.setTag(R.id.tag_group, Integer.valueOf(i));
            childHolder.tvNote.setTag(R.id.tag_child, Integer.valueOf(i2));
            // Called with CHILD_ACTION, so the remark handler reads the two id-keyed tags instead
            // of the plain tag.
            childHolder.tvNote.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    showRemarkDialog(view, 200);
                }
            });
        }
        return view;
    }

    /**
     * Posting defers the height change until the current layout pass has finished, when line
     * counts and measured heights are available.
     */
    private void adjustChildLayout(final ChildHolder holder){
        holder.containerInner.post(new Runnable() {
            @Override
            public void run() {
                adjustChildHeight(holder);
            }
        });
    }

    /**
     * Container height is the minimum-order line height plus a fixed dimension chosen by name
     * lines and tip visibility. One line without a tip uses dimen_110, one line with a tip uses
     * dimen_122 plus a dimen_20 top margin on the name, and two lines use dimen_145. Any other
     * line count leaves the height unchanged.
     */
    private void adjustChildHeight(ChildHolder holder){
        if (holder.nameV.getLineCount() == 1) {
            if (holder.tipsV.getVisibility() != View.VISIBLE) {
                holder.containerInner.getLayoutParams().height = holder.min_order_tv.getHeight() + context.getResources().getDimensionPixelOffset(R.dimen.dimen_110_dip);
                setNameMargins(holder, 0, 0, 0, 0);
            } else if (holder.tipsV.getVisibility() == View.VISIBLE) {
                holder.containerInner.getLayoutParams().height = holder.min_order_tv.getHeight() + context.getResources().getDimensionPixelOffset(R.dimen.dimen_122_dip);
                setNameMargins(holder, 0, context.getResources().getDimensionPixelOffset(R.dimen.dimen_20_dip), 0, 0);
            }
        } else if (holder.nameV.getLineCount() == 2) {
            holder.containerInner.getLayoutParams().height = holder.min_order_tv.getHeight() + context.getResources().getDimensionPixelOffset(R.dimen.dimen_145_dip);
            setNameMargins(holder, 0, 0, 0, 0);
        }
    }

    /**
     * Replaces all four margins of the name view and sets the params back so the view lays out
     * again.
     */
    private void setNameMargins(ChildHolder holder, int left, int top, int right, int bottom){
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.nameV.getLayoutParams();
        marginLayoutParams.setMargins(left, top, right, bottom);
        holder.nameV.setLayoutParams(marginLayoutParams);
    }

    /**
     * z true means a package: the goods image, name and price blocks become GONE (8) and the
     * package blocks VISIBLE (0), and false reverses this.
     */
    private void setGroupVisibility(GroupHolder groupHolder, boolean z) {
        int i = z ? 8 : 0;
        int i2 = z ? 0 : 8;
        groupHolder.imgV.setVisibility(i);
        groupHolder.mGoodsNameLayout.setVisibility(i);
        groupHolder.mGoodsPriceLayout.setVisibility(i);
        groupHolder.mPackageLayout.setVisibility(i2);
        groupHolder.mPackageGoodsLV.setVisibility(i2);
        groupHolder.mPckagePriceLayout.setVisibility(i2);
    }

    /**
     * Converts the option quantities and the goods minimum order to base units and compares the
     * two totals. The minimum-order tip appears only when the global setting matches the literal
     * checked here and the total falls short. Otherwise the limit notice shows when the limit is
     * not ok, and the tip is hidden in all other cases.
     */
    private void updateLimitTips(OOptionsResult.GoodsOrder goodsOrder, TextView textView, int i) {
        double double_ = NumberUtil.toDouble(goodsOrder.getMin_order());
        double double2 = NumberUtil.toDouble(goodsOrder.getBase2middle_unit_rate());
        double double3 = NumberUtil.toDouble(goodsOrder.getConversion_number());
        double d = 0.0d;
        // Example: middle rate 6 with options holding 1 middle unit and 3 base units gives 6 + 3 =
        // 9 base units.
        for (int i2 = 0; i2 < goodsOrder.getOption_data().size(); i2++) {
            double double4 = (optionNumbers == null || optionNumbers.get(i) == null) ? 0.0d : NumberUtil.toDouble(optionNumbers.get(Integer.valueOf(i)).get(Integer.valueOf(i2)));
            if (goodsOrder.getOption_data().get(i2).getUnits().equals("middle_units")) {
                double4 *= double2;
            } else if (goodsOrder.getOption_data().get(i2).getUnits().equals("container_units")) {
                double4 *= double3;
            }
            d += double4;
        }
        // Example: min_order 2 in middle units at rate 6 is 12 base units, so the total of 9 above
        // falls short.
        if (goodsOrder.getOrder_units().equals("middle_units")) {
            double_ *= double2;
        } else if (goodsOrder.getOrder_units().equals("container_units")) {
            double_ *= double3;
        }
        // The limit branch is taken when the config is missing, when the setting differs from the
        // literal, or when the total reaches the minimum.
        if (DhbApplication.configData == null || DhbApplication.configData.getOrder_set() == null || !"".equals(DhbApplication.configData.getOrder_set().getMin_order_all()) || d >= double_) {
            if (!goodsOrder.getLimit_ok()) {
                textView.setVisibility(0);
                textView.setText(goodsOrder.getLimit_notice());
                return;
            }
            textView.setVisibility(8);
        } else {
            textView.setVisibility(0);
            textView.setText(AppUtils.appContext.getString(R.string.qidingliang_nzs));
        }
    }

    /**
     * With i below zero, it reads single_data together with the goods minimum order, order unit
     * and limit flag. Otherwise it reads option i with its own minimum order and order unit, and
     * passes the limit flag as true. The quantity passed is the model's number, not the text in
     * the input.
     */
    private void updatePromotionTip(InputView inputView, TextView textView, OOptionsResult.GoodsOrder goodsOrder, int i) {
        if (i < 0) {
            OCartResult.OCartoption singleData = goodsOrder.getSingle_data();
            updateInputTips(inputView, textView, singleData.getPromotion_note(), goodsOrder.getMin_order(), goodsOrder.getConversion_number(), goodsOrder.getBase2middle_unit_rate(), singleData.getStock(), singleData.getUnits(), goodsOrder.getOrder_units(), singleData.getNumber(), singleData.getAvailable_ok(), goodsOrder.getLimit_ok(), goodsOrder.getLimit_notice(), goodsOrder.getIs_double_sell());
            return;
        }
        OCartResult.OCartoption oCartoption = goodsOrder.getOption_data().get(i);
        updateInputTips(inputView, textView, oCartoption.getPromotion_note(), oCartoption.getMin_order(), goodsOrder.getConversion_number(), goodsOrder.getBase2middle_unit_rate(), oCartoption.getStock(), oCartoption.getUnits(), oCartoption.getOrder_units(), oCartoption.getNumber(), oCartoption.getAvailable_ok(), true, goodsOrder.getLimit_notice(), goodsOrder.getIs_double_sell());
    }

    /**
     * Parameters: promotion note, minimum order, container rate, middle rate, stock, chosen unit,
     * order unit, quantity, availability flag, limit ok, limit notice and double-sell flag.
     * Everything is compared in base units. The first matching case sets the tip: promotion note,
     * then minimum order, then stock shortage, then limit notice, then the double-sell multiple;
     * otherwise the tip is hidden.
     */
    private void updateInputTips(InputView inputView, TextView textView, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, boolean z, String str10, String str11) {
        double d;
        double d2 = NumberUtil.toDouble(str2);
        double d3 = NumberUtil.toDouble(str5);
        double d4 = NumberUtil.toDouble(str8);
        double d5 = NumberUtil.toDouble(str4);
        double d6 = NumberUtil.toDouble(str3);
        // Converts the minimum order to base units. Example: min 2 with a container order unit at
        // rate 24 gives 48.
        if (str7.equals("middle_units")) {
            d = d2 * d5;
        } else if (str7.equals("container_units")) {
            d = d2 * d6;
        } else {
            d = d2;
        }
        // Converts the quantity the same way, according to the unit it is entered in.
        if (str6.equals("middle_units")) {
            d4 *= d5;
        } else if (str6.equals("container_units")) {
            d4 *= d6;
        }
        // The plus button is re-enabled on every call, so it stays disabled only if the stock
        // branch below disables it again.
        inputView.setPlusEnableT(R.drawable.addtocart_single);
        // A promotion note always wins. The minimum-order tip needs a non-zero quantity below the
        // minimum while the global setting differs from the literal checked in the condition
        // below.
        if (!StringUtil.isNullOrEmpty(str)) {
            textView.setText(str);
            textView.setVisibility(0);
        } else if (d4 == 0.0d || d4 >= d || "".equals(DhbApplication.configData.getOrder_set().getMin_order_all())) {
            // Stock shortage: the quantity exceeds the stock, or the availability flag matches the
            // literal. With stock at or below zero both buttons are disabled; otherwise only plus
            // is.
            if (!(d4 > d3) && !"".equals(str9)) {
                if (!z) {
                    textView.setVisibility(0);
                    textView.setText(str10);
                } else if ("1".equals(str11) && str6.equals(str7) && NumberUtil.mod(d4, d) != 0.0d) {
                    // Double-sell: the flag is "1", the chosen unit equals the order unit, and the
                    // quantity is not a multiple of the minimum. Example: min 2 and quantity 5
                    // leave remainder 1, so the tip shows 2.
                    textView.setText(AppUtils.appContext.getString(R.string.goods_need_double_num, new Object[]{str2}));
                    textView.setVisibility(0);
                } else {
                    textView.setVisibility(8);
                }
            } else {
                textView.setVisibility(0);
                textView.setText(AppUtils.appContext.getString(R.string.kucunbuzu_qn7));
                if (d3 <= 0.0d) {
                    inputView.disableAll(R.drawable.addtocart_single_none);
                } else {
                    inputView.setPlusEnableF(R.drawable.addtocart_single_none);
                }
            }
        } else {
            textView.setVisibility(0);
            textView.setText(AppUtils.appContext.getString(R.string.qidingliang_nzs));
        }
    }

    /**
     * Sets the text after layout and, if it takes more than i lines, cuts it at the end of line
     * i-1 minus one character and appends "...". Example: i = 2 and the second line ends at
     * character 40 gives the first 39 characters plus "...". The listener removes itself after the
     * first pass and then re-adjusts the row height.
     */
    public void setEllipsizedText(final ChildHolder childHolder, final TextView textView, final int i, final String str) {
        if (!TextUtils.isEmpty(str)) {
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    textView.setText(str);
                    if (textView.getLineCount() > i) {
                        // getLayout is only non-null once the view has been laid out, which is why
                        // this runs inside a global layout callback.
                        int lineEnd = textView.getLayout().getLineEnd(i - 1);
                        textView.setText(str.subSequence(0, lineEnd - 1) + "...");
                    }
                    removeLayoutListener(textView.getViewTreeObserver(), this);
                    adjustChildLayout(childHolder);
                }
            });
        }
    }

    /**
     * Before API 16 only the older removeGlobalOnLayoutListener exists, so the call depends on the
     * running SDK level.
     */
    private void removeLayoutListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        if (viewTreeObserver != null) {
            if (Build.VERSION.SDK_INT < 16) {
                viewTreeObserver.removeGlobalOnLayoutListener(onGlobalLayoutListener);
            } else {
                viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener);
            }
        }
    }

    /**
     * Child rows are not selectable; their buttons and inputs handle all clicks themselves.
     */
    @Override
    public boolean isChildSelectable(int i, int i2) {
        return false;
    }

    /**
     * View holder for an option row, with views bound by ButterKnife from item_cart_child1_layout.
     */
    class ChildHolder {
        @BindView(R.id.item_cart_option_min_order)
        TextView min_order_tv;
        @BindView(R.id.name_v)
        TextView nameV;
        @BindView(R.id.oldpriceV)
        TextView oldPriceV;
        @BindView(R.id.order_unit)
        TextView orderUnitV;
        @BindView(R.id.priceV)
        TextView priceV;
        @BindView(R.id.select)
        ImageButton selBtn;
        @BindView(R.id.iv_delete)
        FrameLayout delBtn;
        @BindView(R.id.tips)
        TextView tipsV;
        @BindView(R.id.unitV)
        TextView unitV;
        @BindView(R.id.input)
        InputView inputV;
        @BindView(R.id.sll_main)
        SwipeListLayout swplLayout;
        @BindView(R.id.container_inner)
        ViewGroup containerInner;
        @BindView(R.id.tv_note)
        TextView tvNote;

        public ChildHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * View holder for a group row, bound from item_cart_group_layout. It covers the goods block,
     * the package block, the collapsed summary and the collaborator header container.
     */
    class GroupHolder {
        @BindView(R.id.h_num)
        TextView hNumV;
        @BindView(R.id.h_price)
        TextView hPriceV;
        @BindView(R.id.h_layout)
        LinearLayout hidLayout;
        @BindView(R.id.input_layout)
        RelativeLayout inputLayout;
        @BindView(R.id.gds_name)
        TextView nameV;
        @BindView(R.id.order_unit)
        TextView orderUnitV;
        @BindView(R.id.priceV)
        TextView priceV;
        @BindView(R.id.select)
        ImageButton selBtn;
        @BindView(R.id.unitV)
        TextView unitV;
        @BindView(R.id.iv_delete)
        FrameLayout delBtn;
        @BindView(R.id.input)
        InputView inputV;
        @BindView(R.id.oldpriceV)
        TextView oldPriceV;
        @BindView(R.id.my_image_view)
        SimpleDraweeView imgV;
        @BindView(R.id.sub_info)
        TextView cvsInfoV;
        @BindView(R.id.tips)
        TextView tipsV;
        @BindView(R.id.sll_main)
        SwipeListLayout swplLayout;
        @BindView(R.id.group_layout)
        LinearLayout groupLayout;
        @BindView(R.id.content)
        LinearLayout contentLayout;
        @BindView(R.id.expand_layout)
        ConstraintLayout notExpandLayout;
        @BindView(R.id.expland_info)
        TextView notExpandInfo;
        @BindView(R.id.expland_tips)
        TextView notExpandTips;
        @BindView(R.id.expland_num)
        TextView notExpandNum;
        @BindView(R.id.promotion_layout)
        LinearLayout promotionLayout;
        @BindView(R.id.iv_note)
        ImageView ivNote;
        @BindView(R.id.tv_note)
        TextView tvNote;
        @BindView(R.id.name_layout)
        RelativeLayout mGoodsNameLayout;
        @BindView(R.id.goods_price_layout)
        LinearLayout mGoodsPriceLayout;
        @BindView(R.id.package_goods)
        RealHeightListView mPackageGoodsLV;
        @BindView(R.id.package_layout)
        RelativeLayout mPackageLayout;
        @BindView(R.id.package_priceV)
        TextView mPackagePrice;
        @BindView(R.id.package_sale)
        TextView mPackageSalePrice;
        @BindView(R.id.package_name)
        TextView mPckageNameV;
        @BindView(R.id.package_price_layout)
        ConstraintLayout mPckagePriceLayout;
        @BindView(R.id.package_aw)
        TextView packageBtn;

        public GroupHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Builds the string map that reports one option or single item: str is the group position,
     * str2 the quantity, and str3 the fallback rate. A missing options id becomes "0", and the
     * rate comes from units_price when present.
     */
    private Map<String, String> buildOptionParams(String str, String str2, String str3, OCartResult.OCartoption oCartoption) {
        String str4;
        HashMap hashMap = new HashMap();
        if (StringUtil.isNullOrEmpty(oCartoption.getOptions_id())) {
            str4 = "0";
        } else {
            str4 = oCartoption.getOptions_id();
        }
        hashMap.put("goodsId", oCartoption.getGoods_id());
        hashMap.put("priceId", oCartoption.getPrice_id());
        hashMap.put("optionsId", str4);
        hashMap.put("units", oCartoption.getUnits());
        hashMap.put("number", str2);
        hashMap.put("price", oCartoption.getWhole_price());
        // Defaults to "0" when there is no units_price or it has no discount price.
        hashMap.put("offer_price", oCartoption.getUnits_price() == null || oCartoption.getUnits_price().getDiscount_price() == null ? "0" : oCartoption.getUnits_price().getDiscount_price());
        hashMap.put("cvsNumber", oCartoption.getUnits_price() == null ? str3 : oCartoption.getUnits_price().getRate_number());
        hashMap.put("selected", oCartoption.getIs_selected());
        hashMap.put("hasStgPrice", (oCartoption.getNumber_price() != null && oCartoption.getNumber_price().size() != 0) ? "" : "");
        hashMap.put("group_position", str);
        hashMap.put("is_remark", oCartoption.getIs_remark() ? "" : "");
        try {
            // If serialising the tier list throws, the key is left out of the map and the rest is
            // still returned.
            hashMap.put("stgPrice", StringUtil.serialize(oCartoption.getNumber_price()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Package variant: str is the group position, str2 the quantity, str3 the goods (package) id,
     * str4 the package key, which fills both priceId and package_key, str5 the amount and str6 the
     * selection string. units is put as null and cvsNumber as "0".
     */
    private Map<String, String> buildSimpleParams(String str, String str2, String str3, String str4, String str5, String str6) {
        HashMap hashMap = new HashMap();
        hashMap.put("goodsId", str3);
        hashMap.put("priceId", str4);
        hashMap.put("optionsId", "0");
        hashMap.put("units", null);
        hashMap.put("number", str2);
        hashMap.put("price", str5);
        hashMap.put("cvsNumber", "0");
        hashMap.put("selected", str6);
        hashMap.put("hasStgPrice", "");
        hashMap.put("group_position", str);
        hashMap.put("is_remark", "");
        hashMap.put("package_key", str4);
        return hashMap;
    }

    /**
     * Recomputes one collaborator's header tip. A passed view is remembered; a null view uses the
     * remembered one, and nothing happens if none exists yet. The text is stored in
     * collaboratorTotals and, after initialisation, sent as 602.
     */
    private void updateTotalTip(int i, String str, String str2, String str3, TextView textView) {
        if (textView == null) {
            textView = (TextView) tipViews.get(str);
        } else {
            tipViews.put(str, textView);
        }
        // The total is taken from the selected single items and options of this collaborator,
        // priced from the cached quantities.
        if (textView != null) {
            double calcOptionsTotal = calcOptionsTotal(getSelectableOptions(str));
            // Package amounts are used only when the options total comes to exactly zero.
            if (calcOptionsTotal == 0.0d) {
                calcOptionsTotal = getPackageAmount(str).doubleValue();
            }
            if (calcOptionsTotal != 0.0d) {
                // Shows the collaborator minimum and the shortfall, floored at zero, both coloured
                // #ff6645. Example: minimum "100" with a total of 60 shows 40, and a total of 120
                // shows 0.
                textView.setText(Html.fromHtml("起订<font color='#ff6645'>￥" + str2 + "</font>，还差<font color='#ff6645'>￥" + CommonUtils.formatPrice(NumberUtil.toDouble(str2).doubleValue() - calcOptionsTotal > 0.0d ? NumberUtil.toDouble(str2).doubleValue() - calcOptionsTotal : 0.0d) + "</font>"));
            } else {
                textView.setText(Html.fromHtml("起订<font color='#ff6645'>￥" + str2 + "</font>，还差<font color='#ff6645'>￥" + str2 + "</font>"));
            }
            // Stored as plain text from the spanned view text, and later used as the payload for
            // 601 and 602.
            collaboratorTotals.put(str, textView.getText().toString());
            if (initPhase == 1) {
                onBackListener.onBack(602, i, collaboratorTotals.get(str), (View) null);
            }
        }
    }

    /**
     * Returns the display price, the unit name and the original price. Base units use the tier
     * price for the entered quantity. Other units switch to the units_price whole price and the
     * unit's name, and apply tiers only when there is no numeric offer price.
     */
    private String[] getUnitPriceStrings(OOptionsResult.GoodsOrder goodsOrder, OCartResult.OCartoption oCartoption, String str) {
        double doubleValue;
        String base_units = goodsOrder.getBase_units();
        String whole_price = oCartoption.getWhole_price();
        String goods_price = oCartoption.getGoods_price();
        // The middle unit uses the base-to-middle rate and the container unit the conversion
        // number; any other unit gets an empty rate.
        if (!oCartoption.getUnits().equals("base_units")) {
            if (StringUtil.isNumeric(oCartoption.getWhole_price())) {
                whole_price = CommonUtils.formatPrice(NumberUtil.toDouble(oCartoption.getUnits_price().getWhole_price()).doubleValue());
            }
            String conversion_number = oCartoption.getUnits().equals("middle_units") ? goodsOrder.getBase2middle_unit_rate() : oCartoption.getUnits().equals("container_units") ? goodsOrder.getConversion_number() : "";
            base_units = oCartoption.getUnits().equals("middle_units") ? goodsOrder.getMiddle_units() : oCartoption.getUnits().equals("container_units") ? goodsOrder.getContainer_units() : base_units;
            // Tier pricing matches on quantity times rate, and the tier price is then multiplied
            // by the rate. Example: 2 units at rate 12 match the tier for 24, and a tier price of
            // 1.5 gives 18.
            if (!CollectionUtils.isEmpty(oCartoption.getNumber_price()) && !StringUtil.isNumeric(oCartoption.getOffer_whole_price()) && StringUtil.isNumeric(str)) {
                if (StringUtil.isNumeric(whole_price)) {
                    whole_price = calcStepPrice(whole_price, String.valueOf(NumberUtil.toDouble(str).doubleValue() * NumberUtil.toDouble(conversion_number).doubleValue()), conversion_number, oCartoption.getNumber_price());
                }
            }
            // Original price per unit is goods price times rate minus the discount. Example: 2 ×
            // 12 − 3 = 21.
            if (StringUtil.isNumeric(oCartoption.getGoods_price())) {
                String discount_price = oCartoption.getUnits_price().getDiscount_price();
                if (discount_price == null || "".equals(discount_price)) {
                    doubleValue = 0.0d;
                }else{
                    doubleValue = NumberUtil.toDouble(discount_price).doubleValue();
                }
                goods_price = CommonUtils.formatPrice((NumberUtil.toDouble(oCartoption.getGoods_price()).doubleValue() * NumberUtil.toDouble(conversion_number).doubleValue()) - doubleValue);
            }
        } else {
            // A multiplier of "1" keeps the tier price per base unit.
            whole_price = calcStepPrice(oCartoption.getWhole_price(), str, "1", oCartoption.getNumber_price());
        }
        return new String[]{whole_price, base_units, goods_price};
    }

    /**
     * Returns the input price unchanged when the quantity is zero, the list is empty, or no tier
     * matched (a match of 0 is treated as none).
     */
    private String calcStepPrice(String str, String str2, String str3, List<NOptionsResult.NumberPrice> list) {
        if (!(NumberUtil.toDouble(str2).doubleValue() == 0.0d || CollectionUtils.isEmpty(list))) {
            double matchNumberPrice = matchNumberPrice(list, NumberUtil.toDouble(str2).doubleValue());
            if (matchNumberPrice != 0.0d) {
                return CommonUtils.formatPrice(NumberUtil.toDouble(str3).doubleValue() * matchNumberPrice);
            }
        }
        return str;
    }

    /**
     * A tier with a non-numeric end is open-ended: it sets the price but the loop goes on. The
     * first bounded tier with start ≤ n ≤ end wins and stops the loop. Example: tiers 1–9 at 5 and
     * 10+ at 4 give 5 for n = 5 and 4 for n = 12; with no match the result is 0.
     */
    private double matchNumberPrice(List<NOptionsResult.NumberPrice> list, double n) {
        double price = 0.0;
        for (NOptionsResult.NumberPrice p : list) {
            if (!StringUtil.isNumeric(p.getEnd())) {
                price = NumberUtil.toDouble(p.getPrice());
            } else if (n >= NumberUtil.toDouble(p.getStart()) && n <= NumberUtil.toDouble(p.getEnd())) {
                price = NumberUtil.toDouble(p.getPrice());
                break;
            }
        }
        return price;
    }

    /**
     * Writes the option's flag, recomputes the parent entry's flag from its options, refreshes the
     * collaborator header flag, reports changes as GROUP_ACTION, recomputes the tip, sends 602 and
     * redraws.
     */
    private void toggleOptionSelected(int groupPosition, boolean selected, OOptionsResult.GoodsOrder goodsOrder, OCartResult.OCartoption cartoption, ImageButton button) {
        if (button != null) {
            button.setSelected(selected);
        }

        if (selected) {
            cartoption.setIs_selected("");
        } else {
            cartoption.setIs_selected("");
        }

        // Counts options from the start while each passes the same flag comparison, stopping at
        // the first that fails. So the count equals the list size only when every option passes.
        int selectedCount = 0;
        Iterator<OCartResult.OCartoption> iterator = goodsOrder.getOption_data().iterator();
        while (iterator.hasNext() && iterator.next().getIs_selected().equals("")) {
            selectedCount++;
        }

        if (selectedCount == goodsOrder.getOption_data().size()) {
            goodsOrder.setIs_selected("");
        } else {
            goodsOrder.setIs_selected("");
        }

        // Called with updateTitle true, which also rewrites the collaborator header flag on that
        // collaborator's first entry.
        getGroupOrders(goodsOrder.getCollaborator_id(), true);
        collectChangedParams(true, goodsOrder, groupPosition);
        updateTotalTip(groupPosition, goodsOrder.getCollaborator_id(), goodsOrder.getCollaborator_money(), null, null);
        onBackListener.onBack(602, groupPosition, collaboratorTotals.get(goodsOrder.getCollaborator_id()), null);
        notifyDataSetChanged();
    }

    /**
     * Resolves the group position, and for child rows also the option, from view tags. It fetches
     * the current remark, shows an editor, saves on confirm and reports action with priceId and
     * is_remark. Network failures do nothing, so no dialog opens or the dialog stays open.
     */
    private void showRemarkDialog(View view, final int action){
        final int groupPosition = action == GROUP_ACTION ? ((int)view.getTag()) : ((int)view.getTag(R.id.tag_group));
        OOptionsResult.GoodsOrder goodsOrder = orders.get(groupPosition);
        String priceId = "";
        boolean isRemark = false;
        // isRemark is set when another option of the same entry already carries a remark; group
        // rows leave it false.
        if (action == GROUP_ACTION) {
            priceId = goodsOrder.getSingle_data().getPrice_id();
        } else {
            List<OCartResult.OCartoption> optionDatas = goodsOrder.getOption_data();
            priceId = optionDatas.get(((int) view.getTag(R.id.tag_child))).getPrice_id();
            for (OCartResult.OCartoption optionData : optionDatas) {
                if (!optionData.getPrice_id().equals(priceId) && optionData.getIs_remark()) {
                    isRemark = true;
                    break;
                }
            }
        }
        final String priceIdFinal = priceId;
        final boolean isRemarkFinal = isRemark;
        //检索商品备注
        requestRemarkRead(priceId, new NetworkCallback() {
            @Override
            public void networkSuccess(int type, Object result) {
                String remark;
                try {
                    // Expects a data object with a remark field; a parse error logs and opens the
                    // dialog with a null remark.
                    JSONObject json = new JSONObject(result.toString());
                    JSONObject dataObj = json.getJSONObject("data");
                    remark = dataObj.getString("remark");
                } catch (JSONException e) {
                    e.printStackTrace();
                    remark = null;
                }
                RemarkDialog dialog = new RemarkDialog(context,
                        R.style.Translucent_NoTitle,
                        AppUtils.appContext.getString(R.string.quxiao_yiv),
                        AppUtils.appContext.getString(R.string.queding_mqj),
                        remark,
                        new RemarkDialog.RemarkListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm(final Dialog dialog, final String content) {
                                final Map<String, String> map = new HashMap<>();
                                map.put("is_remark", (!StringUtil.isNullOrEmpty(content) && !isRemarkFinal) ? "" : "");
                                map.put("priceId", priceIdFinal);
                                requestRemarkSave(priceIdFinal, content, new NetworkCallback() {
                                    @Override
                                    public void networkSuccess(int type, Object result) {
                                        // The listener is informed only after the save succeeds,
                                        // and only then is the dialog dismissed.
                                        onBackListener.onBack(action, groupPosition, map, null);
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void networkFailure(int type, Object result) {

                                    }
                                });
                            }
                        });
                dialog.show();
            }

            @Override
            public void networkFailure(int type, Object result) {

            }
        });

    }

    /**
     * Collects the selected single items and options of one collaborator and copies the
     * goods-level rates onto each for calcOptionsTotal. It stops at the first entry of another
     * collaborator after a match, so only the first contiguous run counts: with collaborators A,
     * A, B, A and coId A, only the first two entries are used.
     */
    private List<OCartResult.OCartoption> getSelectableOptions(String coId) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < orders.size(); i++) {
            OOptionsResult.GoodsOrder goodsOrder = orders.get(i);
            if (goodsOrder.getCollaborator_id().equals(coId)) {
                if (goodsOrder.getSingle_data() != null) {
                    if ("".equals(goodsOrder.getSingle_data().getIs_selected())) {
                        // The copied rates are stored on the shared model objects, not on copies.
                        goodsOrder.getSingle_data().setConversion_number(goodsOrder.getConversion_number());
                        goodsOrder.getSingle_data().setBase2middle_unit_rate(goodsOrder.getBase2middle_unit_rate());
                        arrayList.add(goodsOrder.getSingle_data());
                    }
                } else if (goodsOrder.getOption_data() != null && goodsOrder.getOption_data().size() != 0) {
                    for (OCartResult.OCartoption OCartoption : goodsOrder.getOption_data()) {
                        if ("".equals(OCartoption.getIs_selected())) {
                            OCartoption.setConversion_number(goodsOrder.getConversion_number());
                            OCartoption.setBase2middle_unit_rate(goodsOrder.getBase2middle_unit_rate());
                            arrayList.add(OCartoption);
                        }
                    }
                }
            } else if (!arrayList.isEmpty()) {
                // Ends the scan once a run of this collaborator has been collected.
                return arrayList;
            }
        }
        return arrayList;
    }

    /**
     * Sums amount times entered quantity for every package of the collaborator anywhere in the
     * list, not just the first run. Example: amount 50 with quantity "2" adds 100.
     */
    private Double getPackageAmount(String coId) {
        double amount = 0.0d;
        for (int i = 0; i < orders.size(); i++) {
            OOptionsResult.GoodsOrder goodsOrder = orders.get(i);
            if ("package".equals(goodsOrder.getType()) && goodsOrder.getCollaborator_id().equals(coId)) {
                amount += NumberUtil.toDouble(goodsOrder.getPackage_amount()) * NumberUtil.toDouble(numberByPosition.get(i));
            }
        }
        return Double.valueOf(amount);
    }

    /**
     * Despite its name, price holds the cached quantity, converted to base units for non-base
     * units and then priced per option. Tiers take precedence; without tiers, units_price or the
     * offer price decides.
     */
    private double calcOptionsTotal(List<OCartResult.OCartoption> options) {
        double d = 0.0d;
        for (OCartResult.OCartoption option : options) {
            // Unboxed directly, so every selected option's price id must have a cached quantity,
            // which the constructor provides.
            double price = priceValues.get(option.getPrice_id());
            List<NOptionsResult.NumberPrice> numberPrices = option.getNumber_price();
            double conversion = NumberUtil.toDouble(option.getUnits_price() == null ? option.getConversion_number() : option.getUnits_price().getRate_number());
            // Example: 2 containers at rate 12 become 24 base units.
            if (!option.getUnits().equals("base_units")) {
                price *= conversion;
            }
            if (numberPrices == null || numberPrices.isEmpty()) {
                if (option.getUnits_price() == null) {
                    if (StringUtil.isNumeric(option.getOffer_whole_price())) {
                        // Whole packs at the offer price plus the leftover at the whole price.
                        // Example: 30 base units at rate 12 give 2 packs at the offer price plus 6
                        // units at the whole price; the int cast truncates.
                        d = d + (NumberUtil.toDouble(option.getOffer_whole_price()) * ((double) ((int) (price / conversion)))) + (NumberUtil.toDouble(option.getWhole_price()) * (price % conversion));
                    } else {
                        d = (NumberUtil.toDouble(option.getWhole_price()) * price) + d;
                    }
                } else {
                    // When the unit whole price is numeric and the rate is non-zero, the quantity
                    // is divided by the rate and multiplied by the unit whole price.
                    if (StringUtil.isNumeric(option.getUnits_price().getWhole_price())) {
                        if (!(conversion == 0.0d)) {
                            price /= conversion;
                        }
                    }
                    d = d + (price * NumberUtil.toDouble(option.getUnits_price().getWhole_price()));
                }
            } else {
                // The first open-ended tier, or the first tier whose end exceeds the quantity,
                // prices the whole quantity; with no such tier the option adds nothing.
                Iterator<NOptionsResult.NumberPrice> it = numberPrices.iterator();
                while (true) {
                    if (it.hasNext()) {
                        NOptionsResult.NumberPrice numberPrice = it.next();
                        if (!StringUtil.isNumeric(numberPrice.getEnd())) {
                            d += price * NumberUtil.toDouble(numberPrice.getPrice());
                            break;
                        }else if (price < NumberUtil.toDouble(numberPrice.getEnd())) {
                            d = (price * NumberUtil.toDouble(numberPrice.getPrice())) + d;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        return d;
    }

    /**
     * Returns the first contiguous run of entries for a collaborator. It notes the run's first
     * position and whether an early entry passes the selection comparison, and with updateTitle
     * writes the header flag on that first entry. If coId matches no entry, firstItemPos stays -1
     * and get(-1) throws.
     */
    private List<OOptionsResult.GoodsOrder> getGroupOrders(String coId, boolean updateTitle) {
        ArrayList<OOptionsResult.GoodsOrder> arrayList = new ArrayList<>();
        boolean isSelected = false;
        int firstItemPos = -1;
        for (int i = 0; i < orders.size(); i++) {
            OOptionsResult.GoodsOrder goodsOrder = orders.get(i);
            if (goodsOrder.getCollaborator_id().equals(coId)) {
                arrayList.add(goodsOrder);
                if (!isSelected) {
                    if ("".equals(goodsOrder.getIs_selected())) {
                        isSelected = true;
                    }
                    if (firstItemPos == -1) {
                        firstItemPos = i;
                    }
                }
            } else if (!arrayList.isEmpty()) {
                break;
            }
        }
        // Only the first entry of a run carries the header flag, which bindGroupHeader reads when
        // that entry binds.
        if (updateTitle) {
            if (!isSelected) {
                orders.get(firstItemPos).setIs_group_selected("");
            } else {
                orders.get(firstItemPos).setIs_group_selected("");
            }
        }
        return arrayList;
    }

    /**
     * Builds the params for one entry that differ from the caches and updates the caches as it
     * goes. When bool is true it reports them as GROUP_ACTION for that position. The list is
     * returned either way, so reportAllOptions can batch it.
     */
    private List<Map<String, String>> collectChangedParams(boolean bool, OOptionsResult.GoodsOrder order, int position) {
        double n;
        boolean selected;
        List<Map<String, String>> params = new ArrayList<>();
        //<key, v>=<规格位置, 规格购买数量>
        Map<Integer, String> map = optionNumbers.get(position);
        // Package params hold only package_key, number and selected, keyed in the caches by
        // package key.
        if ("package".equals(order.getType())) {
            Map<String, String> singleParams = new HashMap<>();
            singleParams.put("package_key", order.getPackage_key());
            singleParams.put("number", numberByPosition.get(position));
            singleParams.put("selected", order.getIs_selected());
            n = StringUtil.isNumeric(numberByPosition.get(position)) ? NumberUtil.toDouble(numberByPosition.get(position)).doubleValue() : 0.0;
            selected = !order.getIs_selected().equals("");
            if (priceValues.get(order.getPackage_key()).doubleValue() != n || priceSelected.get(order.getPackage_key()).booleanValue() != selected) {
                params.add(singleParams);
                priceValues.put(order.getPackage_key(), n);
                priceSelected.put(order.getPackage_key(), selected);
            }
        } else if (order.getOption_data().size() != 0) {
            // Each option is checked against its own cache entry, so only changed options are
            // returned.
            for (int i = 0; i < order.getOption_data().size(); i++) {
                OCartResult.OCartoption oCartoption = order.getOption_data().get(i);
                Map<String, String> params1 = buildOptionParams(String.valueOf(position), map.get(i), order.getConversion_number(), oCartoption);
                n = StringUtil.isNumeric(params1.get("number")) ? NumberUtil.toDouble(params1.get("number")) : 0.0;
                selected = !params1.get("selected").equals("");
                if (priceValues.get(params1.get("priceId")).doubleValue() != n || priceSelected.get(params1.get("priceId")).booleanValue() != selected) {
                    params.add(params1);
                    priceValues.put(params1.get("priceId"), n);
                    priceSelected.put(params1.get("priceId"), !params1.get("selected").equals(""));
                }
            }
        } else {
            OCartResult.OCartoption option = order.getSingle_data();
            Map<String, String> params1 = buildOptionParams(String.valueOf(position), numberByPosition.get(position), order.getConversion_number(), option);
            n = 0.0;
            if (StringUtil.isNumeric(params1.get("number"))) {
                n = NumberUtil.toDouble(params1.get("number"));
            }
            selected = !params1.get("selected").equals("");
            if (priceValues.get(params1.get("priceId")).doubleValue() != n || priceSelected.get(params1.get("priceId")).booleanValue() != selected) {
                params.add(params1);
                priceValues.put(params1.get("priceId"), n);
                priceSelected.put(params1.get("priceId"), selected);
            }
        }
        // With bool false the caches are already updated, so the caller becomes responsible for
        // sending the returned list.
        if (bool) {
            onBackListener.onBack(100, position, params, null);
        }
        return params;
    }

    /**
     * Shows a loading dialog and posts a form to C.BaseUrl. The val field carries the price id and
     * channel code as JSON, and the result goes to the callback.
     */
    private void requestRemarkRead(String priceId, NetworkCallback networkCallback){
        LoadingDialog.show(context, "");
        String url = C.BaseUrl;
        Map<String,String> paramTags = new HashMap();
        Map<String,String> param = new HashMap();
        param.put("price_id", priceId);
        param.put("skey", AppUtils.channelCode);
        paramTags.put("", "");
        paramTags.put("", "cartReadMark");
        paramTags.put("val", JsonUtils.toJson(param));
        HttpRequestUtils.postFormActivity((Activity) context, networkCallback, url, 0, paramTags);
    }

    /**
     * Same request shape as the read call, with the remark text added to the JSON payload.
     */
    private void requestRemarkSave(String priceId, String remark, NetworkCallback networkCallback){
        LoadingDialog.show(context, "");
        String url = C.BaseUrl;
        Map<String,String> paramTags = new HashMap();
        Map<String,String> param = new HashMap();
        param.put("skey", AppUtils.channelCode);
        param.put("price_id", priceId);
        param.put("remark", remark);
        paramTags.put("", "");
        paramTags.put("", "cartSaveMark");
        paramTags.put("val", JsonUtils.toJson(param));
        HttpRequestUtils.postFormActivity((Activity) context, networkCallback, url, 0, paramTags);
    }

    /**
     * True when single_data or any option has its remark flag set; it drives the note icon on the
     * group row.
     */
    private boolean hasRemark(OOptionsResult.GoodsOrder goodsOrder) {
        if (goodsOrder.getSingle_data() != null && goodsOrder.getSingle_data().getIs_remark()) {
            return true;
        }
        if (goodsOrder.getOption_data() != null) {
            for (int i3 = 0; i3 < goodsOrder.getOption_data().size(); i3++) {
                if (goodsOrder.getOption_data().get(i3).getIs_remark()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Edit item for an option input. The upper bound is 99999999 unless inventory control matches
     * the literal, in which case it is the option stock. The minimum order is the goods or option
     * value (depending on minOrderAllEmpty), defaulting to 1. The info line adds the unit
     * conversion and the available number when present.
     */
    private SimpleEditItem buildOptionEditItem(OOptionsResult.GoodsOrder goodsOrder2, OCartResult.OCartoption OCartoption, ChildHolder childHolder, int i, int i2) {
        MultiUnitsBean units_price = OCartoption.getUnits_price();
        double maxStock = 99999999.0d;
        // The same value fills both maxStock and limitNumber.
        if ("".equals(goodsOrder2.getInventory_control())) {
            maxStock = NumberUtil.toDouble(OCartoption.getStock());
        }
        // A non-numeric minimum order keeps the default of 1.
        double minOrder = 1.0d;
        if (minOrderAllEmpty) {
            if (StringUtil.isNumeric(goodsOrder2.getMin_order())) {
                minOrder = NumberUtil.toDouble(goodsOrder2.getMin_order());
            }
        } else if (StringUtil.isNumeric(OCartoption.getMin_order())) {
            minOrder = NumberUtil.toDouble(OCartoption.getMin_order());
        }
        String units = OCartoption.getUnits();
        String base_units = goodsOrder2.getBase_units();
        char c = 65535;
        switch (units.hashCode()) {
            case -473390975:
                if (units.equals("base_units")) {
                    c = 0;
                    break;
                }
                break;
            case 175198277:
                if (units.equals("middle_units")) {
                    c = 1;
                    break;
                }
                break;
            case 756867633:
                if (units.equals("container_units")) {
                    c = 2;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                base_units = goodsOrder2.getBase_units();
                break;
            case 1:
                base_units = goodsOrder2.getMiddle_units();
                break;
            case 2:
                base_units = goodsOrder2.getContainer_units();
                break;
        }
        String base_units2 = goodsOrder2.getBase_units();
        // 统一起订量时按商品的订货单位显示，否则按规格的订货单位显示
        String orderUnits = minOrderAllEmpty ? goodsOrder2.getOrder_units() : OCartoption.getOrder_units();
        char c2 = 65535;
        switch (orderUnits.hashCode()) {
            case -473390975:
                if (orderUnits.equals("base_units")) {
                    c2 = 0;
                    break;
                }
                break;
            case 175198277:
                if (orderUnits.equals("middle_units")) {
                    c2 = 1;
                    break;
                }
                break;
            case 756867633:
                if (orderUnits.equals("container_units")) {
                    c2 = 2;
                    break;
                }
                break;
        }
        switch (c2) {
            case 0:
                base_units2 = goodsOrder2.getBase_units();
                break;
            case 1:
                base_units2 = goodsOrder2.getMiddle_units();
                break;
            case 2:
                base_units2 = goodsOrder2.getContainer_units();
                break;
        }
        // minOrder is a double, so the text reads "2.0box" for a minimum of 2, unlike
        // buildGroupEditItem, which uses the raw string.
        String info = minOrder + base_units2 + AppUtils.appContext.getString(R.string.qiding_zli);
        // Example conversion suffix: "1box=12pc", added for any units_price whose type is not
        // base.
        if (units_price != null && !"base_units".equals(units_price.getUnits_type())) {
            info = info + "        1" + units_price.getUnits_name() + "=" + units_price.getRate_number() + goodsOrder2.getBase_units();
        }
        if (!StringUtil.isNullOrEmpty(OCartoption.getAvailable_number())) {
            info = info + AppUtils.appContext.getString(R.string._rwh) + OCartoption.getAvailable_number();
        }
        SimpleEditItem simpleEditItem = new SimpleEditItem();
        simpleEditItem.maxStock = maxStock;
        simpleEditItem.minOrder = minOrder;
        simpleEditItem.limitNumber = maxStock;
        simpleEditItem.cvsNumber = NumberUtil.toDouble(units_price == null ? OCartoption.getConversion_number() : units_price.getRate_number());
        simpleEditItem.orderUnit = OCartoption.getOrder_units();
        simpleEditItem.chosenUnit = units;
        simpleEditItem.baseUnit = goodsOrder2.getBase_units();
        simpleEditItem.info = info;
        simpleEditItem.inputNumber = childHolder.inputV.getNum();
        simpleEditItem.unit = base_units;
        simpleEditItem.is_double_sell = goodsOrder2.getIs_double_sell();
        // The sum of the other options' quantities in this group, excluding this child's own
        // number.
        simpleEditItem.goodsCount = sumOptionNumbers(i, i2, false);
        simpleEditItem.goodsId = OCartoption.getGoods_id();
        simpleEditItem.priceId = OCartoption.getPrice_id();
        simpleEditItem.isMultiple = "".equals(goodsOrder2.getOptions());
        return simpleEditItem;
    }

    /**
     * Sums the quantities at indices 0..size-1, relying on contiguous keys. Example: {0:"2",
     * 1:"3", 2:"1"} skipping 1 gives 3, and useAll gives 6.
     */
    private double sumOptionNumbers(int groupPosition, int childIndexToSkip, boolean useAll) {
        Map<Integer, String> optionNumberMap = optionNumbers.get(groupPosition);
        double sum = 0.0d;
        if (optionNumberMap != null) {
            for (int i = 0; i < optionNumberMap.keySet().size(); i++) {
                if (useAll) {
                    sum += NumberUtil.toDouble(optionNumberMap.get(i));
                } else if (i != childIndexToSkip) {
                    sum += NumberUtil.toDouble(optionNumberMap.get(i));
                }
            }
        }
        return sum;
    }

    /**
     * Edit item for a single-spec input, built like the option version but always from the goods
     * minimum order and order unit, and with no goods count or ids.
     */
    private SimpleEditItem buildGroupEditItem(OOptionsResult.GoodsOrder goodsOrder, GroupHolder groupHolder) {
        MultiUnitsBean units_price = goodsOrder.getSingle_data().getUnits_price();
        double maxStock = 99999999.0d;
        if ("".equals(goodsOrder.getInventory_control())) {
            maxStock = NumberUtil.toDouble(goodsOrder.getSingle_data().getStock());
        }
        // A non-numeric minimum order falls back to 1.
        double minOrder = StringUtil.isNumeric(goodsOrder.getMin_order()) ? NumberUtil.toDouble(goodsOrder.getMin_order()).doubleValue() : 1.0d;
        String units = goodsOrder.getSingle_data().getUnits();
        String base_units = goodsOrder.getBase_units();
        char c = 65535;
        switch (units.hashCode()) {
            case -473390975:
                if (units.equals("base_units")) {
                    c = 0;
                    break;
                }
                break;
            case 175198277:
                if (units.equals("middle_units")) {
                    c = 1;
                    break;
                }
                break;
            case 756867633:
                if (units.equals("container_units")) {
                    c = 2;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                base_units = goodsOrder.getBase_units();
                break;
            case 1:
                base_units = goodsOrder.getMiddle_units();
                break;
            case 2:
                base_units = goodsOrder.getContainer_units();
                break;
        }
        String base_units2 = goodsOrder.getBase_units();
        String order_units = goodsOrder.getOrder_units();
        char c2 = 65535;
        switch (order_units.hashCode()) {
            case -473390975:
                if (order_units.equals("base_units")) {
                    c2 = 0;
                    break;
                }
                break;
            case 175198277:
                if (order_units.equals("middle_units")) {
                    c2 = 1;
                    break;
                }
                break;
            case 756867633:
                if (order_units.equals("container_units")) {
                    c2 = 2;
                    break;
                }
                break;
        }
        switch (c2) {
            case 0:
                base_units2 = goodsOrder.getBase_units();
                break;
            case 1:
                base_units2 = goodsOrder.getMiddle_units();
                break;
            case 2:
                base_units2 = goodsOrder.getContainer_units();
                break;
        }
        // Uses the raw minimum-order string, so "2" stays "2" in the info text.
        String info = goodsOrder.getMin_order() + base_units2 + AppUtils.appContext.getString(R.string.qiding_zli);
        if (units_price != null && !"base_units".equals(units_price.getUnits_type())) {
            info = info + "        1" + units_price.getUnits_name() + "=" + units_price.getRate_number() + goodsOrder.getBase_units();
        }
        if (!StringUtil.isNullOrEmpty(goodsOrder.getSingle_data().getAvailable_number())) {
            info = info + AppUtils.appContext.getString(R.string._rwh) + goodsOrder.getSingle_data().getAvailable_number();
        }
        SimpleEditItem simpleEditItem = new SimpleEditItem();
        simpleEditItem.maxStock = maxStock;
        simpleEditItem.minOrder = minOrder;
        simpleEditItem.limitNumber = maxStock;
        simpleEditItem.cvsNumber = NumberUtil.toDouble(units_price == null ? goodsOrder.getConversion_number() : units_price.getRate_number());
        simpleEditItem.orderUnit = goodsOrder.getOrder_units();
        simpleEditItem.chosenUnit = units;
        simpleEditItem.baseUnit = goodsOrder.getBase_units();
        simpleEditItem.info = info;
        simpleEditItem.inputNumber = groupHolder.inputV.getNum();
        simpleEditItem.unit = base_units;
        simpleEditItem.is_double_sell = goodsOrder.getIs_double_sell();
        simpleEditItem.isMultiple = "".equals(goodsOrder.getOptions());
        return simpleEditItem;
    }

    /**
     * Packages get fixed bounds: minimum 1, maximum 99999999, rate 1 and base units, with labels
     * from string resources.
     */
    private SimpleEditItem buildPackageEditItem(OOptionsResult.GoodsOrder goodsOrder, GroupHolder groupHolder) {
        String packageUnit = AppUtils.appContext.getString(R.string.tao_o0c);
        String packageInfo = AppUtils.appContext.getString(R.string.taoqiding_ftr);
        SimpleEditItem simpleEditItem = new SimpleEditItem();
        simpleEditItem.maxStock = 99999999.0d;
        simpleEditItem.minOrder = 1.0d;
        simpleEditItem.limitNumber = 99999999.0d;
        simpleEditItem.cvsNumber = 1.0d;
        simpleEditItem.orderUnit = "base_units";
        simpleEditItem.chosenUnit = "base_units";
        simpleEditItem.baseUnit = packageUnit;
        simpleEditItem.info = packageInfo;
        simpleEditItem.inputNumber = groupHolder.inputV.getNum();
        simpleEditItem.unit = packageUnit;
        simpleEditItem.is_double_sell = goodsOrder.getIs_double_sell();
        return simpleEditItem;
    }

    /**
     * Applies the selection to each entry and propagates it to its options or single_data. Each
     * entry is then reported, its tip recomputed and 602 sent, and the list redraws once at the
     * end. Positions come from goodsPositions, not from groupPosition.
     */
    private void toggleGroupSelected(int groupPosition, boolean selected, ImageButton button, OOptionsResult.GoodsOrder... goodsOrders) {
        if (button != null) {
            button.setSelected(selected);
        }
        for (OOptionsResult.GoodsOrder goodsOrder : goodsOrders) {
            String selectedValue;
            if (selected) {
                goodsOrder.setIs_selected("");
                selectedValue = "";
            } else {
                goodsOrder.setIs_selected("");
                selectedValue = "";
            }
            // Packages only carry the entry-level flag; other entries copy it down to their
            // options or single_data.
            if ("package".equals(goodsOrder.getType())) {
                goodsOrder.setIs_selected(selectedValue);
            } else if (goodsOrder.getOption_data() != null && !goodsOrder.getOption_data().isEmpty()) {
                for (OCartResult.OCartoption oCartoption : goodsOrder.getOption_data()) {
                    oCartoption.setIs_selected(selectedValue);
                }
            } else {
                goodsOrder.getSingle_data().setIs_selected(selectedValue);
            }
            // Only a single-entry toggle (the row button) refreshes the collaborator header flag;
            // the header button sets its own flag before calling.
            if (goodsOrders.length == 1) {
                getGroupOrders(goodsOrders[0].getCollaborator_id(), true);
            }
            // Unboxed from goodsPositions, so each toggled entry's goods id must have been
            // recorded by the constructor.
            collectChangedParams(true, goodsOrder, goodsPositions.get(goodsOrder.getGoods_id()).intValue());
            updateTotalTip(goodsPositions.get(goodsOrder.getGoods_id()).intValue(), goodsOrder.getCollaborator_id(), goodsOrder.getCollaborator_money(), null, null);
            onBackListener.onBack(602, goodsPositions.get(goodsOrder.getGoods_id()).intValue(), collaboratorTotals.get(goodsOrder.getCollaborator_id()), null);
        }
        notifyDataSetChanged();
    }

    /**
     * A header is shown only on the first entry of a run of one collaborator, that is at position
     * 0 or where the previous entry belongs to another collaborator. It registers the tip view,
     * hides the price block when the collaborator money is 0, and wires the list, select and title
     * buttons.
     */
    private void bindGroupHeader(final int position, boolean isEditing, final OOptionsResult.GoodsOrder goodsOrder, LinearLayout layout) {
        // setGroupTitleShown records on the model whether this entry shows the header.
        if (position != 0 && orders.get(position - 1).getCollaborator_id().equals(goodsOrder.getCollaborator_id())) {
            layout.setVisibility(8);
            goodsOrder.setGroupTitleShown(false);
        } else {
            goodsOrder.setGroupTitleShown(true);
            layout.setVisibility(0);
            RelativeLayout btnLayout = (RelativeLayout) layout.findViewById(R.id.btn_layout);
            RelativeLayout priceLayout = (RelativeLayout) layout.findViewById(R.id.price_layout);
            final ImageButton selectButton = (ImageButton) layout.findViewById(R.id.g_select);
            TextView titleView = (TextView) layout.findViewById(R.id.group_title);
            TextView priceInfoView = (TextView) layout.findViewById(R.id.price_info);
            TextView listButton = (TextView) layout.findViewById(R.id.list_button);
            bindCollaboratorContact(goodsOrder, (TextView) layout.findViewById(R.id.group_title_contact),
                    (TextView) layout.findViewById(R.id.group_title_phone));
            titleView.setText(goodsOrder.getCollaborator_name());
            titleView.setTag(goodsOrder.getCollaborator_id());
            if (NumberUtil.toDouble(goodsOrder.getCollaborator_money()).doubleValue() == 0.0d) {
                priceLayout.setVisibility(8);
            } else {
                priceLayout.setVisibility(0);
            }
            // Passing the header's view registers it in tipViews, so later input changes can
            // update this tip without a view.
            updateTotalTip(position, goodsOrder.getCollaborator_id(), goodsOrder.getCollaborator_money(), null, priceInfoView);
            btnLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    String[] collaborator = {goodsOrder.getCollaborator_id(), goodsOrder.getCollaborator_name()};
                    onBackListener.onBack(500, position, collaborator, view);
                }
            });
            selectButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Flips the button, writes the header flag, toggles every entry in the
                    // collaborator's first run without rewriting the header flag, then sets the
                    // button from the stored flag.
                    selectButton.setSelected(!selectButton.isSelected());
                    goodsOrder.setIs_group_selected(selectButton.isSelected() ? "" : "");
                    String collaboratorId = goodsOrder.getCollaborator_id();
                    toggleGroupSelected(position, selectButton.isSelected(), null,
                            getGroupOrders(collaboratorId, false).toArray(new OOptionsResult.GoodsOrder[0]));
                    setButtonSelected(selectButton, position, "".equals(goodsOrder.getIs_group_selected()));
                }
            });
            listButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    String[] collaborator = {goodsOrder.getCollaborator_id(), goodsOrder.getCollaborator_name()};
                    onBackListener.onBack(500, position, collaborator, view);
                }
            });
            setButtonSelected(selectButton, position, "".equals(goodsOrder.getIs_group_selected()));
        }
    }

    /**
     * Contact and phone are shown only when the collaborator setting matches the literal checked
     * here, and each only when it is non-empty; otherwise both are hidden.
     */
    private void bindCollaboratorContact(OOptionsResult.GoodsOrder goodsOrder, TextView contactView, TextView phoneView) {
        if (DhbApplication.configData != null && DhbApplication.configData.getCollaborator_set() != null
                && "".equals(DhbApplication.configData.getCollaborator_set().getClient_view_collaborator_order())) {
            if (!TextUtils.isEmpty(goodsOrder.getCollaborator_phone())) {
                phoneView.setVisibility(0);
                phoneView.setText(goodsOrder.getCollaborator_phone());
            } else {
                phoneView.setVisibility(8);
            }
            if (!TextUtils.isEmpty(goodsOrder.getCollaborator_contact())) {
                contactView.setVisibility(0);
                contactView.setText(goodsOrder.getCollaborator_contact());
            } else {
                contactView.setVisibility(8);
            }
        } else {
            phoneView.setVisibility(8);
            contactView.setVisibility(8);
        }
    }

    /**
     * Sets the selected state of the button.
     */
    private void setButtonSelected(ImageButton button, int position, boolean selected) {
        button.setSelected(selected);
    }

    /**
     * Rebuilds the promotion rows on every bind. The label resource depends on whether the type is
     * "special". The arrow opens the full-discount detail for "full_discounts" and the sale detail
     * for any other type, but only outside edit mode.
     */
    private void bindPromotions(int position, final boolean isEditing, List<OOptionsResult.CartPromotion> promotions, LinearLayout layout) {
        // Clearing first keeps a recycled row from piling up rows from earlier binds.
        layout.removeAllViews();
        if (promotions != null && !promotions.isEmpty()) {
            layout.setVisibility(0);
            for (OOptionsResult.CartPromotion promotion : promotions) {
                RelativeLayout promotionItem = (RelativeLayout) LayoutInflater.from(context)
                        .inflate(R.layout.item_cpromot_layout, null, true);
                promotionItem.setTag("HASADD");
                promotionPositions.add(Integer.valueOf(position));
                TextView tagView = (TextView) promotionItem.findViewById(R.id.tag);
                TextView nameView = (TextView) promotionItem.findViewById(R.id.promt_name);
                TextView arrowView = (TextView) promotionItem.findViewById(R.id.aw);
                int textRes;
                // Any type other than "special" gets the second label.
                if (promotion.getPromotion_type().equals("special")) {
                    textRes = R.string.tejia_kpm;
                } else {
                    textRes = R.string.maizeng_z2u;
                }
                tagView.setText(AppUtils.appContext.getString(textRes));
                nameView.setText(promotion.getPromotion_name());
                final String promotionId = promotion.getPromotion_id();
                final String promotionType = promotion.getPromotion_type();
                arrowView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (!isEditing) {
                            // isEditing is captured at bind time, so a mode change takes effect
                            // after the next bind.
                            if ("full_discounts".equals(promotionType)) {
                                Intent intent = new Intent(context, FullDiscountDetailActivity.class);
                                intent.putExtra("promotion_id", promotionId);
                                AppUtils.startActivityWithSlideRight(intent, (Activity) context);
                            } else {
                                Intent intent = new Intent(context, SaleDetailActivity.class);
                                intent.putExtra("promotion_id", promotionId);
                                AppUtils.startActivityWithSlideRight(intent, (Activity) context);
                            }
                        }
                    }
                });
                layout.addView(promotionItem);
            }
        } else {
            layout.setVisibility(8);
        }
    }

    /**
     * Packages return the model's number string. Single items format their cached quantity, and
     * multi-spec items the sum over options: for example, 2.0 + 3.0 gives formatQuantity("5.0").
     */
    private String getTotalText(OOptionsResult.GoodsOrder goodsOrder) {
        if ("package".equals(goodsOrder.getType())) {
            return goodsOrder.getNumber();
        }
        if (goodsOrder.getOption_data().isEmpty()) {
            OCartResult.OCartoption singleData = goodsOrder.getSingle_data();
            return CommonUtils.formatQuantity(String.valueOf(priceValues.get(singleData.getPrice_id()).doubleValue()));
        }
        double total = 0.0d;
        for (OCartResult.OCartoption oCartoption : goodsOrder.getOption_data()) {
            total += priceValues.get(oCartoption.getPrice_id()).doubleValue();
        }
        return CommonUtils.formatQuantity(String.valueOf(total));
    }

    /**
     * Reports every pending change first, so the redraw that follows starts from caches that match
     * the entered quantities.
     */
    public void refresh() {
        reportAllOptions();
        notifyDataSetChanged();
    }

    /**
     * Collects the changed params of all entries without per-entry callbacks and sends them as one
     * GROUP_ACTION with position -1. With a non-empty list this is sent even when nothing changed;
     * with an empty or null list nothing is sent.
     */
    private void reportAllOptions() {
        if (!CollectionUtils.isEmpty(orders)) {
            ArrayList arrayList = new ArrayList();
            for (int i2 = 0; i2 < orders.size(); i2++) {
                OOptionsResult.GoodsOrder goodsOrder = orders.get(i2);
                arrayList.addAll(collectChangedParams(false, goodsOrder, i2));
                updateGroupSelection(goodsOrder, null, 0, i2);
            }
            // Position -1 marks this as a batch covering the whole list rather than one row.
            onBackListener.onBack(100, -1, arrayList, null);
        }
    }

    /**
     * Sets every component of the package to "false", whichever component's quantity changed.
     */
    private void resetOutOfStock(List<OOptionsResult.PackageGoods> list) {
        for (OOptionsResult.PackageGoods packageGoods : list) {
            packageGoods.setIs_out_of_stock("false");
        }
    }

    /**
     * Writes the option's availability flag, then in every package clears the first component
     * whose price id matches.
     */
    private void clearOutOfStock(OCartResult.OCartoption oCartoption, List<OOptionsResult.GoodsOrder> list, String str) {
        oCartoption.setAvailable_ok("");
        for (int i = 0; i < list.size(); i++) {
            OOptionsResult.GoodsOrder goodsOrder = list.get(i);
            if ("package".equals(goodsOrder.getType())) {
                for (OOptionsResult.PackageGoods packageGoods : goodsOrder.getPackage_goods()) {
                    if (str.equals(packageGoods.getPrice_id())) {
                        packageGoods.setIs_out_of_stock("false");
                        break;
                    }
                }
            }
        }
    }

}
