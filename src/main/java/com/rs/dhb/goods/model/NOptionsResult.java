/*
 * Models the reply to a goods-options request: a code, message and action_time wrapper around
 * NOptionsData, which holds one GoodsOrder, a list of FirstOption entries and a map of NOptions
 * lists under string keys. Most members are plain accessors, but several getters depend on state.
 * The min_order getters, and NOptions.getOrder_units, read the static
 * MOrderValetActivity.isOrderMode flag shared by every instance. getCar_num, getCalculate_cart_num
 * and NumberPrice.getPrice write back into their own fields when read. Many String getters turn
 * null into an empty string, so callers do not need null checks for those fields.
 */
package com.rs.dhb.goods.model;

import com.rs.dhb.utils.CommonUtils;
import com.rsung.dhbplugin.text.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.model.MCartResult;

/**
 * Top-level envelope around the payload; it does not implement Serializable itself, unlike its
 * nested classes, so only the data part can go where Serializable is required.
 */
public class NOptionsResult {
    private String code;
    private String message;
    private String action_time;
    /**
     * Null until set; getData returns it as is, so callers must check it before reading options.
     */
    private NOptionsData data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAction_time() {
        return action_time;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public NOptionsData getData() {
        return data;
    }

    public void setData(NOptionsData data) {
        this.data = data;
    }

    /**
     * Payload of the reply, combining the goods-level record with its option lists.
     */
    public static class NOptionsData implements Serializable {
        private GoodsOrder goods_order;
        /**
         * First option level as a flat list, returned as stored and possibly null.
         */
        private List<FirstOption> first_option;
        /**
         * Option lists grouped under string keys; a lookup of a key that is not present gives null
         * from the map rather than an empty list, so callers must check the result.
         */
        private Map<String, List<NOptions>> second_option;

        public GoodsOrder getGoods_order() {
            return goods_order;
        }

        public void setGoods_order(GoodsOrder goods_order) {
            this.goods_order = goods_order;
        }

        public List<FirstOption> getFirst_option() {
            return first_option;
        }

        public void setFirst_option(List<FirstOption> first_option) {
            this.first_option = first_option;
        }

        public Map<String, List<NOptions>> getSecond_option() {
            return second_option;
        }

        public void setSecond_option(Map<String, List<NOptions>> second_option) {
            this.second_option = second_option;
        }

    }

    /**
     * One selectable option with its prices, stock, units and promotion. The cart quantity lives
     * in three fields, number, car_num and calculate_cart_num. car_num falls back to number the
     * first time it is read, and calculate_cart_num is overwritten from car_num when read. Because
     * of this, the order of setter and getter calls decides which quantity a caller sees.
     */
    public static class NOptions implements Serializable {

        /**
         * When true, getCar_num stops copying number into a null car_num, so the quantity stays
         * null until setCar_num is called.
         */
        private boolean canNotReadNum;
        private String car_num;//选中数量
        private String units;//最小单位
        private String options_name;//规格名称
        private String price_id;
        private String options_id;
        private String selling_price;
        private String whole_price;
        /**
         * Source for car_num while car_num is still null; see getCar_num.
         */
        private String number;
        private String available_number;
        private String goods_picture;//规格图片
        private String cart_middle_price;
        private String cart_big_price;
        private String limit_order;
        private String limit_units;
        private List<MultiUnitsBean> units_list;//多单位价格列表
        private String offer_price;
        private String offer_whole_price;
        private String offer_single_price;
        private String middle_offer_price;
        private String subtitle;
        private String cart_price;

        /**
         * Raw text; getShow_price formats it on every read without changing the field.
         */
        private String show_price;
        private String show_number;

        /**
         * Stored as received, but getOrder_units and getMin_order return these two only while
         * MOrderValetActivity.isOrderMode is true.
         */
        private String order_units;
        private String min_order;
        /**
         * Can be replaced from car_num inside its own getter, so a value set here does not always
         * survive a read.
         */
        private String calculate_cart_num;
        private String unit_price;
        private String is_out_of_stock;

        private String options_barcode; //规格条码
        private String middle_unit_whole_price;//中单位批发价
        private String big_unit_whole_price;//大单位批发价
        private String is_double_sell;//是否双单位
        private String middle_units;//中单位
        private String base2middle_unit_rate;//基本单位兑换率
        private String middle_barcode;//中单位条码
        private List<NumberPrice> number_price;//数量区间列表
        private OptionPromotion default_promotion;//规格优惠

        public OptionPromotion getDefault_promotion() {
            return default_promotion;
        }

        public void setDefault_promotion(OptionPromotion default_promotion) {
            this.default_promotion = default_promotion;
        }

        /**
         * Null becomes an empty string here and in the other getters written the same way, so for
         * those fields a missing value cannot be told apart from an empty one.
         */
        public String getLimit_order() {
            return limit_order == null ? "" : limit_order;
        }

        public void setLimit_order(String limit_order) {
            this.limit_order = limit_order;
        }

        public String getLimit_units() {
            return limit_units == null ? "" : limit_units;
        }

        public void setLimit_units(String limit_units) {
            this.limit_units = limit_units;
        }

        public String getGoods_picture() {
            return goods_picture == null ? "" : goods_picture;
        }

        public void setGoods_picture(String goods_picture) {
            this.goods_picture = goods_picture;
        }

        public String getCart_middle_price() {
            return cart_middle_price == null ? "" : cart_middle_price;
        }

        public void setCart_middle_price(String cart_middle_price) {
            this.cart_middle_price = cart_middle_price;
        }

        public String getCart_big_price() {
            return cart_big_price == null ? "" : cart_big_price;
        }

        public void setCart_big_price(String cart_big_price) {
            this.cart_big_price = cart_big_price;
        }

        public String getOffer_price() {
            return offer_price == null ? "" : offer_price;
        }

        public void setOffer_price(String offer_price) {
            this.offer_price = offer_price;
        }

        public String getMiddle_offer_price() {
            return middle_offer_price == null ? "" : middle_offer_price;
        }

        public void setMiddle_offer_price(String middle_offer_price) {
            this.middle_offer_price = middle_offer_price;
        }

        /**
         * The static MOrderValetActivity.isOrderMode flag decides the result for every instance at
         * once. Outside order mode the stored field is ignored and the literal "base_units" is
         * returned, which GoodsOrder.getUnitName maps to the base unit name. In order mode the raw
         * field is returned and may be null.
         */
        public String getOrder_units() {
            if (MOrderValetActivity.isOrderMode)
                return order_units;
            else
                return "base_units";
        }

        public void setOrder_units(String order_units) {
            this.order_units = order_units;
        }

        /**
         * Outside order mode every option reports a minimum of "0", whatever min_order holds. In
         * order mode the raw field is returned, possibly null, so callers parsing it as a number
         * must handle that case.
         */
        public String getMin_order() {
            if (MOrderValetActivity.isOrderMode) {
                return min_order;
            } else {
                return "0";
            }
        }

        public void setMin_order(String min_order) {
            this.min_order = min_order;
        }

        public List<MultiUnitsBean> getUnits_list() {
            return units_list;
        }

        public void setUnits_list(List<MultiUnitsBean> units_list) {
            this.units_list = units_list;
        }

        public String getSubtitle() {
            return subtitle == null ? "" : subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getMiddle_unit_whole_price() {
            return middle_unit_whole_price == null ? "" : middle_unit_whole_price;
        }

        public void setMiddle_unit_whole_price(String middle_unit_whole_price) {
            this.middle_unit_whole_price = middle_unit_whole_price;
        }

        public String getBig_unit_whole_price() {
            return big_unit_whole_price == null ? "" : big_unit_whole_price;
        }

        public void setBig_unit_whole_price(String big_unit_whole_price) {
            this.big_unit_whole_price = big_unit_whole_price;
        }

        public String getIs_double_sell() {
            return is_double_sell == null ? "" : is_double_sell;
        }

        public void setIs_double_sell(String is_double_sell) {
            this.is_double_sell = is_double_sell;
        }

        /**
         * Empty string for null, while GoodsOrder.getMiddle_units returns its field raw; code that
         * reads both should not assume the same null handling.
         */
        public String getMiddle_units() {
            return middle_units == null ? "" : middle_units;
        }

        public void setMiddle_units(String middle_units) {
            this.middle_units = middle_units;
        }

        public String getBase2middle_unit_rate() {
            return base2middle_unit_rate == null ? "" : base2middle_unit_rate;
        }

        public void setBase2middle_unit_rate(String base2middle_unit_rate) {
            this.base2middle_unit_rate = base2middle_unit_rate;
        }

        public String getMiddle_barcode() {
            return middle_barcode == null ? "" : middle_barcode;
        }

        public void setMiddle_barcode(String middle_barcode) {
            this.middle_barcode = middle_barcode;
        }


        private String zsNum;
        private String zsUnit;

        public String getZsUnit() {
            return zsUnit;
        }

        public void setZsUnit(String zsUnit) {
            this.zsUnit = zsUnit;
        }

        public String getZsNum() {
            return zsNum;
        }

        public void setZsNum(String zsNum) {
            this.zsNum = zsNum;
        }

        /**
         * Runs the stored text through CommonUtils.formatPriceText on each read and does not write
         * the result back, unlike NumberPrice.getPrice, so the field keeps what the setter
         * received.
         */
        public String getOffer_single_price() {
            return CommonUtils.formatPriceText(offer_single_price);
        }

        public void setOffer_single_price(String offer_single_price) {
            this.offer_single_price = offer_single_price;
        }

        /**
         * Returned raw, with no formatting and no null handling, unlike getShow_price and
         * getOffer_single_price.
         */
        public String getCart_price() {
            return cart_price;
        }

        public void setCart_price(String cart_price) {
            this.cart_price = cart_price;
        }

        /**
         * Formats on each read in the same way as getOffer_single_price, leaving show_price itself
         * untouched.
         */
        public String getShow_price() {
            return CommonUtils.formatPriceText(show_price);
        }

        public void setShow_price(String show_price) {
            this.show_price = show_price;
        }

        public String getOptions_barcode() {
            return options_barcode;
        }

        public void setOptions_barcode(String options_barcode) {
            this.options_barcode = options_barcode;
        }

        public String getOffer_whole_price() {
            return offer_whole_price;
        }

        public void setOffer_whole_price(String offer_whole_price) {
            this.offer_whole_price = offer_whole_price;
        }

        /**
         * The read can change state. The field is replaced by car_num when it is empty, or
         * whenever car_num is not empty. Example: calculate_cart_num "3" with car_num "5" returns
         * "5" and stores "5". calculate_cart_num "3" with car_num null returns "3".
         * calculate_cart_num null with car_num "2" returns "2".
         */
        public String getCalculate_cart_num() {
            if (StringUtil.isNullOrEmpty(calculate_cart_num) || !StringUtil.isNullOrEmpty(car_num)) {//没有计算数量或者车上数量已设置时，取车上数量
                // Reads the car_num field directly rather than getCar_num, so the fallback to
                // number is not applied here. If both fields are empty, calculate_cart_num becomes
                // whatever car_num holds, null included.
                calculate_cart_num = car_num;
            }
            return calculate_cart_num;
        }

        public void setCalculate_cart_num(String calculate_cart_num) {
            this.calculate_cart_num = calculate_cart_num;
        }

        public String getUnit_price() {
            return unit_price;
        }

        public void setUnit_price(String unit_price) {
            this.unit_price = unit_price;
        }

        public String getIs_out_of_stock() {
            return is_out_of_stock;
        }

        public void setIs_out_of_stock(String is_out_of_stock) {
            this.is_out_of_stock = is_out_of_stock;
        }

        public boolean isCanNotReadNum() {
            return canNotReadNum;
        }

        public void setCanNotReadNum(boolean canNotReadNum) {
            this.canNotReadNum = canNotReadNum;
        }

        public String getShow_number() {
            return show_number;
        }

        public void setShow_number(String show_number) {
            this.show_number = show_number;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        /**
         * Flag set by callers; nothing in this class reads it.
         */
        private boolean isNotOK;

        public boolean isNotOK() {
            return isNotOK;
        }

        public void setNotOK(boolean notOK) {
            isNotOK = notOK;
        }

        public String getUnits() {
            return units;
        }

        public void setUnits(String units) {
            this.units = units;
        }

        /**
         * Lazy fallback: on the first read with car_num null and canNotReadNum false, the current
         * number is copied into car_num and kept. Example: number "4", car_num null gives "4". A
         * later setNumber("6") still leaves car_num at "4", because the copy happens only once.
         */
        public String getCar_num() {
            // Only null triggers the copy; an empty string passed to setCar_num is returned as is
            // and does not fall back to number.
            if (car_num == null && !isCanNotReadNum()) {
                car_num = getNumber();
            }
            return car_num;
        }

        public void setCar_num(String car_num) {
            this.car_num = car_num;
        }

        public String getOptions_name() {
            return options_name;
        }

        public void setOptions_name(String options_name) {
            this.options_name = options_name;
        }

        public String getPrice_id() {
            return price_id;
        }

        public void setPrice_id(String price_id) {
            this.price_id = price_id;
        }

        public String getOptions_id() {
            return options_id;
        }

        public void setOptions_id(String options_id) {
            this.options_id = options_id;
        }


        public String getSelling_price() {
            return selling_price;
        }

        public void setSelling_price(String selling_price) {
            this.selling_price = selling_price;
        }

        public String getWhole_price() {
            return whole_price;
        }

        public void setWhole_price(String whole_price) {
            this.whole_price = whole_price;
        }


        public String getAvailable_number() {
            return available_number;
        }

        public void setAvailable_number(String available_number) {
            this.available_number = available_number;
        }

        public List<NumberPrice> getNumber_price() {
            return number_price;
        }

        public void setNumber_price(List<NumberPrice> number_price) {
            this.number_price = number_price;
        }

    }


    /**
     * One entry of the first option level. All four getters return their fields raw, with none of
     * the null-to-empty handling used in NOptions.
     */
    public static class FirstOption implements Serializable {
        private String options_id;
        private String options_name;
        private String options_num;
        private String goods_picture;


        public String getOptions_num() {
            return options_num;
        }

        public void setOptions_num(String options_num) {
            this.options_num = options_num;
        }

        public String getOptions_id() {
            return options_id;
        }

        public void setOptions_id(String options_id) {
            this.options_id = options_id;
        }

        public String getOptions_name() {
            return options_name;
        }

        public void setOptions_name(String options_name) {
            this.options_name = options_name;
        }

        public String getGoods_picture() {
            return goods_picture;
        }

        public void setGoods_picture(String goods_picture) {
            this.goods_picture = goods_picture;
        }
    }

    /**
     * Promotion attached to one option; both getters give an empty string for null, so callers
     * compare against "" rather than checking for null.
     */
    public static class OptionPromotion implements Serializable {
        private String promotion_type;
        private String promotion_id;

        public String getPromotion_id() {
            return promotion_id == null ? "" : promotion_id;
        }

        public void setPromotion_id(String promotion_id) {
            this.promotion_id = promotion_id;
        }


        public String getPromotion_type() {
            return promotion_type == null ? "" : promotion_type;
        }

        public void setPromotion_type(String promotion_type) {
            this.promotion_type = promotion_type;
        }
    }

    /**
     * One quantity band from NOptions.number_price. start, end and unit_price are kept as text and
     * returned as stored.
     */
    public static class NumberPrice implements Serializable {
        private String start;
        private String end;
        private String price;
        private String unit_price;

        public String getUnit_price() {
            return unit_price;
        }

        public void setUnit_price(String unit_price) {
            this.unit_price = unit_price;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        /**
         * When price passes StringUtil.isNumeric, the field is replaced by
         * CommonUtils.formatNumberText(price, 1). Each later read therefore works on the already
         * formatted value instead of the original. Text that does not pass the check is returned
         * unchanged.
         */
        public String getPrice() {
            if (StringUtil.isNumeric(price)) {
                price = CommonUtils.formatNumberText(price, 1);
            }
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    /**
     * Goods-level data for the option screen: the names of up to three units, prices, order
     * limits, custom fields, tags and promotions. Its min_order follows the same isOrderMode rule
     * as NOptions, but its order_units is always returned as stored.
     */
    public static class GoodsOrder implements Serializable {
        private String goods_id;
        private String multi_id;
        private String goods_type;
        private String goods_name;
        private String goods_num;
        private String goods_model;

        private String goods_picture;
        private String selling_price;
        private String whole_price;
        private String order_units;
        private String min_order;
        private String max_order;
        private String base_units;
        private String middle_units;
        private String container_units;
        private String conversion_number;
        private String price_count;
        /**
         * Plain string returned as stored; this class does not parse it.
         */
        private String options;
        private String is_out_of_stock;
        private String inventory_control;
        private String limit_order;
        private String limit_units;

        /**
         * Exposed through getField_data, which never returns null.
         */
        private List<GoodsItem.CustomFiled> field_data;
        private GoodsItem.GoodsPromotion goodsPromotion;

        public GoodsItem.GoodsPromotion getGoodsPromotion() {
            return goodsPromotion;
        }

        public void setGoodsPromotion(GoodsItem.GoodsPromotion goodsPromotion) {
            this.goodsPromotion = goodsPromotion;
        }

        public String getLimit_order() {
            return limit_order == null ? "" : limit_order;
        }

        public void setLimit_order(String limit_order) {
            this.limit_order = limit_order;
        }

        public String getLimit_units() {
            return limit_units == null ? "" : limit_units;
        }

        public void setLimit_units(String limit_units) {
            this.limit_units = limit_units;
        }

        /**
         * Maps a unit key to its unit name. A null or empty key, or "base_units", gives
         * base_units, and "middle_units" gives middle_units. Any other key gives container_units.
         * Example: "container_units" returns container_units, and so does a misspelt key such as
         * "middle_unit".
         */
        public String getUnitName(String key) {
            if (StringUtil.isNullOrEmpty(key)) return base_units;
            if ("base_units".equals(key)) {
                return base_units;
            } else if ("middle_units".equals(key)) {
                return middle_units;
            } else {
                return container_units;
            }
        }

        /**
         * A null field yields a new empty ArrayList that is not stored, so items added to it are
         * lost. A non-null field is returned directly, so changes to it alter this object.
         */
        public List<GoodsItem.CustomFiled> getField_data() {
            if (field_data == null)
                return new ArrayList<>();
            else
                return field_data;
        }

        public void setField_data(List<GoodsItem.CustomFiled> field_data) {
            this.field_data = field_data;
        }

        private String offer_price;
        private String offer_single_price;

        private String middle_offer_price;
        private String subtitle;
        private String middle_unit_whole_price;//中单位批发价
        private String big_unit_whole_price;//大单位批发价
        private String is_diff_price;//是否分多种价格
        private String is_double_sell;//是否双单位销售
        private String middle_barcode;//中单位条码
        private String translation;
        /**
         * Goods tags returned as stored and possibly null.
         */
        private List<GoodsItem.GoodsNewType> goods_new_type;

        public String getMiddle_offer_price() {
            return middle_offer_price == null ? "" : middle_offer_price;
        }

        public void setMiddle_offer_price(String middle_offer_price) {
            this.middle_offer_price = middle_offer_price;
        }

        public String getSubtitle() {
            return subtitle == null ? "" : subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getMiddle_unit_whole_price() {
            return middle_unit_whole_price == null ? "" : middle_unit_whole_price;
        }

        public void setMiddle_unit_whole_price(String middle_unit_whole_price) {
            this.middle_unit_whole_price = middle_unit_whole_price;
        }

        public String getBig_unit_whole_price() {
            return big_unit_whole_price == null ? "" : big_unit_whole_price;
        }

        public void setBig_unit_whole_price(String big_unit_whole_price) {
            this.big_unit_whole_price = big_unit_whole_price;
        }

        public String getIs_diff_price() {
            return is_diff_price;
        }

        public void setIs_diff_price(String is_diff_price) {
            this.is_diff_price = is_diff_price;
        }

        public String getIs_double_sell() {
            return is_double_sell == null ? "" : is_double_sell;
        }

        public void setIs_double_sell(String is_double_sell) {
            this.is_double_sell = is_double_sell;
        }


        public String getMiddle_barcode() {
            return middle_barcode == null ? "" : middle_barcode;
        }

        public void setMiddle_barcode(String middle_barcode) {
            this.middle_barcode = middle_barcode;
        }

        public String getTranslation() {
            return translation == null ? "" : translation;
        }

        public void setTranslation(String translation) {
            this.translation = translation;
        }

        public List<GoodsItem.GoodsNewType> getGoods_new_type() {
            return goods_new_type;
        }

        public void setGoods_new_type(List<GoodsItem.GoodsNewType> goods_new_type) {
            this.goods_new_type = goods_new_type;
        }

        private boolean isPutAway;//是否下架

        public boolean isPutAway() {
            return isPutAway;
        }

        public void setPutAway(boolean putAway) {
            isPutAway = putAway;
        }

        public String getOffer_single_price() {
            return offer_single_price;
        }

        public void setOffer_single_price(String offer_single_price) {
            this.offer_single_price = offer_single_price;
        }

        public String getOffer_price() {
            return offer_price;
        }

        public void setOffer_price(String offer_price) {
            this.offer_price = offer_price;
        }

        /**
         * Promotions of the goods, returned as stored and possibly null.
         */
        private List<NGoodsDetailResult.Promotion> promotion_list;

        public List<NGoodsDetailResult.Promotion> getPromotion_list() {
            return promotion_list;
        }

        public void setPromotion_list(List<NGoodsDetailResult.Promotion> promotion_list) {
            this.promotion_list = promotion_list;
        }

        private boolean ignore_available;

        public boolean isIgnore_available() {
            return ignore_available;
        }

        public void setIgnore_available(boolean ignore_available) {
            this.ignore_available = ignore_available;
        }

        private boolean isShowOptions;

        public boolean isShowOptions() {
            return isShowOptions;
        }

        public void setShowOptions(boolean showOptions) {
            isShowOptions = showOptions;
        }


        /**
         * Cart option entries attached to the goods; returned as stored and possibly null.
         */
        private List<MCartResult.MCartoption> option_data;

        public List<MCartResult.MCartoption> getOption_data() {
            return option_data;
        }

        public void setOption_data(List<MCartResult.MCartoption> option_data) {
            this.option_data = option_data;
        }

        public String getInventory_control() {
            return inventory_control;
        }

        public void setInventory_control(String inventory_control) {
            this.inventory_control = inventory_control;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getMulti_id() {
            return multi_id;
        }

        public void setMulti_id(String multi_id) {
            this.multi_id = multi_id;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public String getGoods_model() {
            return goods_model;
        }

        public void setGoods_model(String goods_model) {
            this.goods_model = goods_model;
        }

        public String getGoods_picture() {
            return goods_picture;
        }

        public void setGoods_picture(String goods_picture) {
            this.goods_picture = goods_picture;
        }

        public String getSelling_price() {
            return selling_price;
        }

        public void setSelling_price(String selling_price) {
            this.selling_price = selling_price;
        }

        public String getWhole_price() {
            return whole_price;
        }

        public void setWhole_price(String whole_price) {
            this.whole_price = whole_price;
        }

        /**
         * Unlike NOptions.getOrder_units, this getter ignores isOrderMode and always returns the
         * stored field.
         */
        public String getOrder_units() {
            return order_units;
        }

        public void setOrder_units(String order_units) {
            this.order_units = order_units;
        }

        /**
         * Same rule as NOptions.getMin_order: "0" outside order mode, and the raw, possibly null
         * field in order mode.
         */
        public String getMin_order() {
            if (MOrderValetActivity.isOrderMode) {
                return min_order;
            } else {
                return "0";
            }
        }

        public void setMin_order(String min_order) {
            this.min_order = min_order;
        }

        public String getMax_order() {
            return max_order;
        }

        public void setMax_order(String max_order) {
            this.max_order = max_order;
        }

        public String getBase_units() {
            return base_units;
        }

        public void setBase_units(String base_units) {
            this.base_units = base_units;
        }

        public String getMiddle_units() {
            return middle_units;
        }

        public void setMiddle_units(String middle_units) {
            this.middle_units = middle_units;
        }

        public String getContainer_units() {
            return container_units;
        }

        public void setContainer_units(String container_units) {
            this.container_units = container_units;
        }

        public String getConversion_number() {
            return conversion_number;
        }

        public void setConversion_number(String conversion_number) {
            this.conversion_number = conversion_number;
        }

        /**
         * Returned raw here, while NOptions.getBase2middle_unit_rate turns null into an empty
         * string.
         */
        private String base2middle_unit_rate;

        public String getBase2middle_unit_rate() {
            return base2middle_unit_rate;
        }

        public void setBase2middle_unit_rate(String base2middle_unit_rate) {
            this.base2middle_unit_rate = base2middle_unit_rate;
        }

        public String getPrice_count() {
            return price_count;
        }

        public void setPrice_count(String price_count) {
            this.price_count = price_count;
        }

        public String getOptions() {
            return options;
        }

        public void setOptions(String options) {
            this.options = options;
        }

        public String getIs_out_of_stock() {
            return is_out_of_stock;
        }

        public void setIs_out_of_stock(String is_out_of_stock) {
            this.is_out_of_stock = is_out_of_stock;
        }
    }

}
