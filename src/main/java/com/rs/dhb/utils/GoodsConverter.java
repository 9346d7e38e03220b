/*
 * Converts goods data between database records, list items, order objects and option records, and
 * derives prices for the middle and container units. Three of the fill methods copy fields onto a
 * target passed in by the caller. Each then passes unit names, rates and prices to an apply
 * helper, which stores each unit's whole price and the non-negative difference from base price
 * times rate. fillGoodsListItem can then replace those prices with the customer's entry from
 * client_price or type_price JSON. The build methods read the stored prices back into
 * MultiUnitsBean lists, so they expect targets the fill methods have already populated.
 */
package com.rs.dhb.utils;

import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.NOptionsResult;

import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.text.StringUtil;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;

/**
 * Has no fields; all state lives in the source and target objects handed to its static methods.
 */
public class GoodsConverter {

    /**
     * MPLGoodsList → NOptionsResult.GoodsOrder（字段全量赋值，并计算各单位单价及差价）
     */
    public static void fillGoodsOrder(String custom_id , MPLGoodsListResult.MPLGoodsList item, NOptionsResult.GoodsOrder order, List<BaseGoodsPrice> clientGoodsPrice) {

        // ignore_available is always set to true here, whatever the source item holds.
        order.setIgnore_available(true);
        order.setInventory_control(item.getInventory_control());
        order.setGoods_id(item.getGoods_id());
        order.setMulti_id(item.getMulti_id());
        order.setGoods_num(item.getGoods_num());
        order.setGoods_type(item.getGoods_type());
        order.setGoods_name(item.getGoods_name());
        order.setGoods_model(item.getGoods_model());
        order.setGoods_picture(item.getGoods_picture());
        order.setSelling_price(item.getSelling_price());
        order.setBase_units(item.getBase_units());
        order.setContainer_units(item.getContainer_units());
        order.setConversion_number(item.getConversion_number());
        order.setMax_order(item.getMax_order());

        order.setPrice_count(item.getPrice_count());
        order.setOptions(item.getOptions());
        order.setIs_out_of_stock(item.getIs_out_of_stock());
        order.setPutAway(item.isPutAway());
        order.setTranslation(item.getTranslation());
        order.setSubtitle(item.getSubtitle());

        // These middle and container prices are raw copies. The apply call below overwrites each
        // one with an explicit or derived price when its unit name is non-empty, and leaves it as
        // copied when the name is empty.
        order.setMiddle_unit_whole_price(item.getMiddle_unit_whole_price());
        order.setBig_unit_whole_price(item.getBig_unit_whole_price());
        order.setIs_double_sell(item.getIs_double_sell());
        order.setMiddle_units(item.getMiddle_units());
        order.setBase2middle_unit_rate(item.getBase2middle_unit_rate());
        order.setMiddle_barcode(item.getMiddle_barcode());
        order.setOrder_units(item.getOrder_units());
        order.setMin_order(item.getMin_order());
        // Uses the item's own whole_price as the base price. For example, whole_price 10,
        // base2middle rate 6 and an empty middle price give middle_unit_whole_price "60.0" and
        // middle_offer_price "0.0".
        applyUnitPricesToOrder(
                item.getWhole_price(),
                item.getMiddle_units(),
                item.getMiddle_unit_whole_price(),
                item.getBase2middle_unit_rate(),
                item.getContainer_units(),
                item.getBig_unit_whole_price(),
                item.getConversion_number(),
                order
        );

    }


    /**
     * BaseGoods → MPLGoodsListResult.MPLGoodsList
     * <p>
     * 1. 先设置基础字段（商品信息、价格、单位等）
     * 2. 再用商品自身的 whole_price 设置各单位单价及差价
     * 3. 若该商品的 client_price 中包含 {@code custom_id} 对应的价格，则用其覆盖；否则尝试 type_price
     * 4. 覆盖价格中有 order_units 时，同时更新 order_units 与 min_order
     */
    public static void fillGoodsListItem(String custom_id, BaseGoods item, MPLGoodsListResult.MPLGoodsList order, List<BaseGoodsPrice> clientGoodsPrice) {
        order.setGoods_id(item.getGoods_id());
        order.setMulti_id(item.getMulti_id());
        order.setGoods_num(item.getGoods_num());
        order.setGoods_name(item.getGoods_name());
        order.setGoods_model(item.getGoods_model());
        order.setTranslation(item.getTranslation());
        // 商品图片：goods_picture 以 "p" 开头时使用另一前缀
        if (!StringUtil.isNullOrEmpty(item.getGoods_picture())) {
            // Reads the static managerSystemInfo, so it must be populated before this runs. The
            // chosen prefix is joined to the stored picture name with no separator.
            String pre_picture = MHomeActivity.managerSystemInfo.getPre_picture();
            if ("p".equals(item.getGoods_picture().substring(0, 1))) {
                pre_picture = MHomeActivity.managerSystemInfo.getPre_picture_pro();
            }
            order.setGoods_picture(pre_picture + item.getGoods_picture());
        }
        order.setSelling_price(item.getSelling_price());
        order.setBase_units(item.getBase_units());
        order.setContainer_units(item.getContainer_units());
        order.setConversion_number(item.getConversion_number());
        order.setBase_barcode(item.getBase_barcode());
        order.setRelation_goods(item.getRelation_goods());
        order.setBrand_id(item.getBrand_id());
        order.setKeywords(item.getKeywords());
        order.setCategory_id(item.getCategory_id());
        // putAway becomes true only when the stored putaway flag is exactly "F"; null or any other
        // value gives false.
        order.setPutAway("F".equals(item.getPutaway()));
        order.setWhole_price(item.getWhole_price());
        order.setSubtitle(item.getSubtitle());
        order.setIs_double_sell(item.getIs_double_sell());
        order.setMiddle_units(item.getMiddle_units());
        order.setBase2middle_unit_rate(item.getBase2middle_unit_rate());
        order.setMiddle_barcode(item.getMiddle_barcode());
        // order_units and min_order start from the goods record and may be replaced below by a
        // matching customer price entry.
        order.setOrder_units(item.getOrder_units());
        order.setMin_order(item.getMin_order());

        // First pass with the goods' own prices, so unit prices and differences are filled even
        // when clientGoodsPrice holds no record for these goods.
        applyUnitPricesToList(
                item.getWhole_price(),
                item.getMiddle_units(),
                item.getMiddle_unit_whole_price(),
                item.getBase2middle_unit_rate(),
                item.getContainer_units(),
                item.getBig_unit_whole_price(),
                item.getConversion_number(),
                order
        );
        // Uses the first price record with the same goods_id; the break below ignores any later
        // record for the same goods. An empty list keeps the first-pass prices.
        for (BaseGoodsPrice goodsPrice : clientGoodsPrice) {
            if (!goodsPrice.getGoods_id().equals(item.getGoods_id()))
                continue;
            // client_price is JSON keyed by customer id. The entry for custom_id maps keys such as
            // base_units, middle_units, container_units, order_units and min_order to string
            // values.
            Map<String, String> priceLevelMap = parseUnitPrices(goodsPrice.getClient_price(), custom_id);

            String base_units_price = item.getWhole_price();
            String middle_units_price = item.getMiddle_unit_whole_price();
            String container_units_price = item.getBig_unit_whole_price();

            String order_units = item.getOrder_units();
            String min_order = item.getMin_order();

            // A non-empty client_price entry wins outright; type_price is read only when that
            // entry is missing or empty. Keys absent from the chosen entry come back as null and
            // replace the goods' values.
            if (priceLevelMap != null && !priceLevelMap.isEmpty()) {
                base_units_price = priceLevelMap.get("base_units");

                middle_units_price = priceLevelMap.get("middle_units");
                container_units_price = priceLevelMap.get("container_units");

                order_units = priceLevelMap.get("order_units");
                min_order = priceLevelMap.get("min_order");
            } else {
                // Same lookup by custom_id, but in type_price. If this is also missing, the
                // variables keep the goods' own prices and the second apply below repeats the
                // first pass.
                Map<String, String> typePriceMap = parseUnitPrices(goodsPrice.getType_price(), custom_id);
                if (typePriceMap != null && !typePriceMap.isEmpty()) {
                    base_units_price = typePriceMap.get("base_units");
                    middle_units_price = typePriceMap.get("middle_units");
                    container_units_price = typePriceMap.get("container_units");

                    order_units = typePriceMap.get("order_units");
                    min_order = typePriceMap.get("min_order");

                }
            }

            // Second pass recomputes from the chosen prices, while unit names and rates stay those
            // of the goods. The override base price is not written to whole_price. For example,
            // goods whole_price 10, override base 8, an empty middle price and rate 6 give
            // middle_unit_whole_price "48.0", while whole_price stays "10".
            applyUnitPricesToList(
                    base_units_price,
                    item.getMiddle_units(),
                    middle_units_price,
                    item.getBase2middle_unit_rate(),
                    item.getContainer_units(),
                    container_units_price,
                    item.getConversion_number(),
                    order
            );

            // order_units and min_order are replaced together, and only when the chosen entry
            // names an order unit; min_order is then taken as given, even if null.
            if (!StringUtil.isNullOrEmpty(order_units)) {
                order.setOrder_units(order_units);
                order.setMin_order(min_order);
            }
            break;
        }


    }

    /**
     * 规格价格：BaseGoodsPrice → NOptions，并按商品单位计算各单位单价及差价
     */
    public static void fillOptions(BaseGoodsPrice item, NOptionsResult.GoodsOrder goodsItem,NOptionsResult.NOptions options) {
        // Only the fields below are written. The option's order_units is not set here, though
        // buildOptionsUnitsList switches on it.
        options.setPrice_id(item.getPrice_id());
        options.setOptions_id(item.getOptions_id());
        options.setOptions_name(item.getOptions_name());
        options.setOptions_barcode(item.getOptions_barcode());
        options.setSelling_price(item.getSelling_price());
        options.setWhole_price(item.getWhole_price());
        // Option prices come from the price record, while unit names and rates come from
        // goodsItem, so goodsItem should already hold the goods' units, as fillGoodsOrder leaves
        // it. An empty middle unit name on goodsItem means no middle price or difference is
        // written to the option.
        applyUnitPricesToOptions(
                item.getWhole_price(),
                goodsItem.getMiddle_units(),
                item.getMiddle_unit_whole_price(),
                goodsItem.getBase2middle_unit_rate(),
                goodsItem.getContainer_units(),
                item.getBig_unit_whole_price(),
                goodsItem.getConversion_number(),
                options
        );
    }

    /**
     * GoodsItem → MPLGoodsListResult.MPLGoodsList 的字段复制（包含单价、库存及购物车数量）
     */
    public static void fillFromGoodsItem(GoodsItem item, MPLGoodsListResult.MPLGoodsList order) {
        order.setGoods_id(item.getGoods_id());
        order.setMulti_id(item.getMulti_id());
        order.setGoods_num(item.getGoods_num());
        order.setGoods_name(item.getGoods_name());
        order.setGoods_model(item.getGoods_model());
        order.setGoods_picture(item.getGoods_picture());
        order.setSelling_price(item.getSelling_price());
        order.setWhole_price(item.getWhole_price());
        order.setOffer_price(item.getOffer_whole_price());
        order.setOffer_price(item.getOffer_single_price());
        order.setBase_units(item.getBase_units());
        order.setContainer_units(item.getContainer_units());
        order.setConversion_number(item.getConversion_number());
        order.setOrder_units(item.getOrder_units());
        order.setMin_order(item.getMin_order());
        order.setBase_barcode(item.getBase_barcode());

        order.setGoods_type(item.getGoods_type());
        order.setGoods_new_type(item.getGoods_new_type());
        order.setInventory_control(item.getInventory_control());
        order.setStock(item.getStock());
        order.setIs_out_of_stock(item.getIs_out_of_stock());
        order.setAvailable_number(item.getAvailable_number());
        order.setPrice_id(item.getPrice_id());
        // The cart's chosen unit goes to cart_units. units_list is copied as given, not rebuilt
        // with buildUnitsList.
        order.setCart_units(item.getUnits());
        order.setUnits_list(item.getUnits_list());
        order.setBase2middle_unit_rate(item.getBase2middle_unit_rate());
        order.setMiddle_units(item.getMiddle_units());
        order.setIs_double_sell(item.getIs_double_sell());

        // cart_num is set only for a numeric, non-zero number. For example, "0" leaves the
        // target's cart_num unchanged, while "2" is passed through formatQuantityText.
        if (StringUtil.isNumeric(item.getNumber()) && Double.valueOf(item.getNumber()) != 0d)
            order.setCart_num(CommonUtils.formatQuantityText(item.getNumber()));
    }

    private static Map<String, String> parseUnitPrices(String jsonString, String custom_id) {
        // Starts as an empty map, so null or empty JSON, or a parse that yields null, returns an
        // empty map.
        Map<String, String> unitMap = new HashMap<>();
        if (!StringUtil.isNullOrEmpty(jsonString)) {
            Map<String, Map<String, String>> parseNestedMap = JsonUtils.parseNestedMap(jsonString);
            // When parsing succeeds, the result is the inner map for custom_id, which is null if
            // that customer has no entry; callers check for both null and empty.
            if (null != parseNestedMap)
                unitMap = parseNestedMap.get(custom_id);
        }
        return unitMap;
    }

    /**
     * 将各单位单价及其差价应用到列表对象上：有明确单价则直接使用，否则以 {@code whole_price × rate} 作为单价；
     * 差价为 {@code whole_price × rate - 单价}，小于 0 时取 0。
     */
    private static void applyUnitPricesToList(String base_units_price, String middle_units, String middle_units_price, String base_to_middle_rate, String container_units, String container_units_price, String conversion_number, MPLGoodsListResult.MPLGoodsList order) {
        // A unit is handled only when its name is non-empty. Goods without a middle unit get no
        // middle price or difference written, so any earlier values on the target remain.
        if (!StringUtil.isNullOrEmpty(middle_units)) {
            if (!StringUtil.isNullOrEmpty(middle_units_price)) {
                order.setMiddle_unit_whole_price(middle_units_price);
            } else {
                // The derived price is formatted by String.valueOf(double); for example, 10 × 6
                // gives "60.0".
                order.setMiddle_unit_whole_price(String.valueOf(NumberUtil.toDouble(base_units_price) * NumberUtil.toDouble(base_to_middle_rate)));
            }
            // Compares the full-rate price with the price just stored. Base 10, rate 6 and an
            // explicit price of 55 give 5.0; a price of 65 gives -5, which is clamped to 0.0
            // below.
            double middle_diff_price = NumberUtil.toDouble(base_units_price) * NumberUtil.toDouble(base_to_middle_rate) - NumberUtil.toDouble(order.getMiddle_unit_whole_price());
            order.setMiddle_offer_price(String.valueOf(middle_diff_price < 0 ? 0.0d : middle_diff_price));
        }
        // The container unit follows the same rule with conversion_number as the rate, and stores
        // its difference in offer_price.
        if (!StringUtil.isNullOrEmpty(container_units)) {
            if (!StringUtil.isNullOrEmpty(container_units_price)) {
                order.setBig_unit_whole_price(container_units_price);
            } else {
                // For example, base 10 with conversion_number 24 and no container price gives
                // "240.0" and a difference of 0.0.
                order.setBig_unit_whole_price(String.valueOf(NumberUtil.toDouble(base_units_price) * NumberUtil.toDouble(conversion_number)));
            }
            double conversions_diff_price = NumberUtil.toDouble(base_units_price) * NumberUtil.toDouble(conversion_number) - NumberUtil.toDouble(order.getBig_unit_whole_price());
            order.setOffer_price(String.valueOf(conversions_diff_price < 0 ? 0.0d : conversions_diff_price));
        }
    }

    /**
     * {@link #applyUnitPricesToList} 的 GoodsOrder 版本，逻辑完全一致。
     */
    private static void applyUnitPricesToOrder(String base_units_price, String middle_units, String middle_units_price, String base_to_middle_rate, String container_units, String container_units_price, String conversion_number, NOptionsResult.GoodsOrder order) {
        // Same steps as applyUnitPricesToList, writing to a GoodsOrder; the three apply methods
        // differ only in target type.
        if (!StringUtil.isNullOrEmpty(middle_units)) {
            if (!StringUtil.isNullOrEmpty(middle_units_price)) {
                order.setMiddle_unit_whole_price(middle_units_price);
            } else {
                order.setMiddle_unit_whole_price(String.valueOf(NumberUtil.toDouble(base_units_price) * NumberUtil.toDouble(base_to_middle_rate)));
            }
            double middle_diff_price = NumberUtil.toDouble(base_units_price) * NumberUtil.toDouble(base_to_middle_rate) - NumberUtil.toDouble(order.getMiddle_unit_whole_price());
            order.setMiddle_offer_price(String.valueOf(middle_diff_price < 0 ? 0.0d : middle_diff_price));
        }
        if (!StringUtil.isNullOrEmpty(container_units)) {
            if (!StringUtil.isNullOrEmpty(container_units_price)) {
                order.setBig_unit_whole_price(container_units_price);
            } else {
                order.setBig_unit_whole_price(String.valueOf(NumberUtil.toDouble(base_units_price) * NumberUtil.toDouble(conversion_number)));
            }
            double conversions_diff_price = NumberUtil.toDouble(base_units_price) * NumberUtil.toDouble(conversion_number) - NumberUtil.toDouble(order.getBig_unit_whole_price());
            order.setOffer_price(String.valueOf(conversions_diff_price < 0 ? 0.0d : conversions_diff_price));
        }
    }

    /**
     * {@link #applyUnitPricesToList} 的 NOptions 版本，逻辑完全一致。
     */
    private static void applyUnitPricesToOptions(String base_units_price, String middle_units, String middle_units_price, String base_to_middle_rate, String container_units, String container_units_price, String conversion_number, NOptionsResult.NOptions options) {
        // Same steps again, writing to an NOptions; fillOptions passes the option's prices with
        // the goods' unit names and rates.
        if (!StringUtil.isNullOrEmpty(middle_units)) {
            if (!StringUtil.isNullOrEmpty(middle_units_price)) {
                options.setMiddle_unit_whole_price(middle_units_price);
            } else {
                options.setMiddle_unit_whole_price(String.valueOf(NumberUtil.toDouble(base_units_price) * NumberUtil.toDouble(base_to_middle_rate)));
            }
            double middle_diff_price = NumberUtil.toDouble(base_units_price) * NumberUtil.toDouble(base_to_middle_rate) - NumberUtil.toDouble(options.getMiddle_unit_whole_price());
            options.setMiddle_offer_price(String.valueOf(middle_diff_price < 0 ? 0.0d : middle_diff_price));
        }
        if (!StringUtil.isNullOrEmpty(container_units)) {
            if (!StringUtil.isNullOrEmpty(container_units_price)) {
                options.setBig_unit_whole_price(container_units_price);
            } else {
                options.setBig_unit_whole_price(String.valueOf(NumberUtil.toDouble(base_units_price) * NumberUtil.toDouble(conversion_number)));
            }
            double conversions_diff_price = NumberUtil.toDouble(base_units_price) * NumberUtil.toDouble(conversion_number) - NumberUtil.toDouble(options.getBig_unit_whole_price());
            options.setOffer_price(String.valueOf(conversions_diff_price < 0 ? 0.0d : conversions_diff_price));
        }
    }

    /**
     * 根据 {@code order_units} 从 list 对象构建可用单位列表
     */
    public static List<MultiUnitsBean> buildUnitsList(MPLGoodsListResult.MPLGoodsList bean) {
        // Lists the units a buyer may pick, starting from the smallest allowed one. order_units
        // picks the smallest, and larger units follow when their names are set.
        List<MultiUnitsBean> mUnitsBeanList = new ArrayList<>();
        String order_units = bean.getOrder_units();
        // A switch on a null String throws NullPointerException, so order_units must be set. Any
        // value other than the three cases returns an empty list.
        switch (order_units) {
            case "base_units":
                mUnitsBeanList.add(buildUnit(bean, "base_units"));
                // Middle and container units are added only when their names are non-null and
                // non-empty, so base-only goods give a one-element list.
                if (!"".equals(bean.getMiddle_units()) && bean.getMiddle_units() != null) {
                    mUnitsBeanList.add(buildUnit(bean, "middle_units"));
                }
                if (!"".equals(bean.getContainer_units()) && bean.getContainer_units() != null) {
                    mUnitsBeanList.add(buildUnit(bean, "container_units"));
                }
                break;
            // Container is the largest unit, so nothing is added after it.
            case "container_units":
                mUnitsBeanList.add(buildUnit(bean, "container_units"));
                break;
            case "middle_units":
                mUnitsBeanList.add(buildUnit(bean, "middle_units"));
                if (!"".equals(bean.getContainer_units()) && bean.getContainer_units() != null) {
                    mUnitsBeanList.add(buildUnit(bean, "container_units"));
                }
                break;
        }

        return mUnitsBeanList;
    }

    /**
     * 从 list 对象构建单个单位对象
     */
    public static MultiUnitsBean buildUnit(MPLGoodsListResult.MPLGoodsList bean, String units_type) {
        // Reads the prices the apply step stored on bean. The base unit always gets rate "1" and
        // discount "0".
        switch (units_type) {
            case "base_units":
                MultiUnitsBean mUnit = new MultiUnitsBean();
                mUnit.setUnits_name(bean.getBase_units());
                mUnit.setUnits_type(units_type);
                mUnit.setDiscount_price("0");
                mUnit.setWhole_price(bean.getWhole_price());
                mUnit.setRate_number("1");
                return mUnit;
            case "middle_units":
                MultiUnitsBean mUnit1 = new MultiUnitsBean();
                mUnit1.setUnits_name(bean.getMiddle_units());
                mUnit1.setUnits_type(units_type);
                mUnit1.setDiscount_price(bean.getMiddle_offer_price());
                mUnit1.setWhole_price(bean.getMiddle_unit_whole_price());
                mUnit1.setRate_number(bean.getBase2middle_unit_rate());
                return mUnit1;
            // The container discount comes from offer_price, which is where the apply methods
            // store the container difference.
            case "container_units":
                MultiUnitsBean mUnit2 = new MultiUnitsBean();
                mUnit2.setUnits_name(bean.getContainer_units());
                mUnit2.setUnits_type(units_type);
                mUnit2.setDiscount_price(bean.getOffer_price());
                mUnit2.setWhole_price(bean.getBig_unit_whole_price());
                mUnit2.setRate_number(bean.getConversion_number());
                return mUnit2;
            // Unknown unit types return null; buildUnitsList passes only the three known names.
            default:
                return null;
        }
    }

    /**
     * 根据规格的 {@code order_units} 构建规格可用单位列表
     */
    public static List<MultiUnitsBean> buildOptionsUnitsList(MPLGoodsListResult.MPLGoodsList bean, NOptionsResult.NOptions options) {
        List<MultiUnitsBean> mUnitsBeanList = new ArrayList<>();
        // The smallest allowed unit comes from the option, while bean's unit names decide which
        // larger units exist. A null option order_units throws at the switch.
        String order_units = options.getOrder_units();
        switch (order_units) {
            case "base_units":
                mUnitsBeanList.add(buildOptionsUnit(bean, "base_units", options));
                if (!"".equals(bean.getMiddle_units()) && bean.getMiddle_units() != null) {
                    mUnitsBeanList.add(buildOptionsUnit(bean, "middle_units", options));
                }
                if (!"".equals(bean.getContainer_units()) && bean.getContainer_units() != null) {
                    mUnitsBeanList.add(buildOptionsUnit(bean, "container_units", options));
                }
                break;
            case "container_units":
                mUnitsBeanList.add(buildOptionsUnit(bean, "container_units", options));
                break;
            case "middle_units":
                mUnitsBeanList.add(buildOptionsUnit(bean, "middle_units", options));
                if (!"".equals(bean.getContainer_units()) && bean.getContainer_units() != null) {
                    mUnitsBeanList.add(buildOptionsUnit(bean, "container_units", options));
                }
                break;
        }

        return mUnitsBeanList;
    }

    /**
     * Same shape as buildUnit, but prices and discounts come from the option as fillOptions set
     * them, while unit names and rates come from bean; unknown types return null.
     */
    public static MultiUnitsBean buildOptionsUnit(MPLGoodsListResult.MPLGoodsList bean, String units_type, NOptionsResult.NOptions options) {
        switch (units_type) {
            case "base_units":
                MultiUnitsBean mUnit = new MultiUnitsBean();
                mUnit.setUnits_name(bean.getBase_units());
                mUnit.setUnits_type(units_type);
                mUnit.setDiscount_price("0");
                mUnit.setWhole_price(options.getWhole_price());
                mUnit.setRate_number("1");
                return mUnit;
            case "middle_units":
                MultiUnitsBean mUnit1 = new MultiUnitsBean();
                mUnit1.setUnits_name(bean.getMiddle_units());
                mUnit1.setUnits_type(units_type);
                mUnit1.setDiscount_price(options.getMiddle_offer_price());
                mUnit1.setWhole_price(options.getMiddle_unit_whole_price());
                mUnit1.setRate_number(bean.getBase2middle_unit_rate());
                return mUnit1;
            case "container_units":
                MultiUnitsBean mUnit2 = new MultiUnitsBean();
                mUnit2.setUnits_name(bean.getContainer_units());
                mUnit2.setUnits_type(units_type);
                mUnit2.setDiscount_price(options.getOffer_price());
                mUnit2.setWhole_price(options.getBig_unit_whole_price());
                mUnit2.setRate_number(bean.getConversion_number());
                return mUnit2;
            default:
                return null;
        }
    }
}
