/*
 * Models a goods-detail reply as nested beans. The outer result holds a code, a message, an action
 * time and a data payload, and the payload carries prices, units, order limits, promotions,
 * package offers, collaborator details and per-option price rows. Most members are plain field
 * accessors, but a few getters reshape what they return: many map null to "",
 * getOffer_single_price returns "" unless the text is numeric and above zero, and getUnitName
 * picks one of three unit names by key. getMin_order and getLimit_order pass numeric text through
 * CommonUtils.formatNumberText and store the result back, and they are the only getters that
 * change state. NGoodsDetailData, Collaborator, MultiOptionsGoodsPrice and OptionsPrice are inner
 * classes tied to an enclosing NGoodsDetailResult, while Promotion, GoodsDetailPackage and
 * DetailPackage are static nested classes that stand alone.
 */
package com.rs.dhb.goods.model;

import com.rs.dhb.utils.CommonUtils;
import com.rsung.dhbplugin.text.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Top-level envelope of the reply. Its four accessors do no defaulting, so getCode, getMessage,
 * getAction_time and getData each return null when the value was never set. The payload type is an
 * inner class, so it can only be created through an instance of this class.
 */
public class NGoodsDetailResult {

    private String code;
    private String action_time;
    /**
     * Payload holder. Nothing here supplies a default, so code that reads goods details must
     * null-check it before calling into it.
     */
    private NGoodsDetailData data;
    private String message;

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

    public NGoodsDetailData getData() {
        return data;
    }

    public void setData(NGoodsDetailData data) {
        this.data = data;
    }

    /**
     * Goods-detail payload. Most fields are strings, including ones that hold numbers or flags, so
     * callers parse them themselves. Only the getters commented below convert or default anything;
     * the rest hand back exactly what was set, null included. It is a non-static inner class, so
     * constructing one needs an enclosing NGoodsDetailResult, as in outer.new NGoodsDetailData().
     */
    public class NGoodsDetailData {
        private String goods_id;
        private String company_id;
        private String goods_num;
        private String goods_name;
        private String goods_model;
        private String goods_picture;
        private String selling_price;
        private String whole_price;
        private String base_units;
        private String conversion_number;
        private String min_order;
        private String base_barcode;
        private String options;
        private String limit_order;
        private String limit_units;
        private String create_date;
        private String brand_name;
        private String container_units;
        private String order_units;
        /**
         * The is_ fields here and below are kept as strings, and no method in this class
         * interprets their values.
         */
        private String is_out_of_stock;
        private String offer_single_price;
        private String offer_whole_price;
        private String inventory_control;
        private String promotion_id;
        private String promotion_type;
        private String promotion_name;
        private String promotion_price;
        private String update_date;
        private String max_order;
        private String is_diff_price;
        private String is_multi;
        private String is_share;
        private String goods_type;
        private String options_id;
        private String price_id;
        private String multi_id;
        private String available_number;
        private String show_number;
        private String is_follow;
        private String translation;
        private String inventory_control_name;
        private String unit_price;
        private String goods_price_type;
        private String number;
        private String price_count;
        private String is_double_sell;

        /**
         * middle_units is one of the three unit names that getUnitName chooses from, alongside
         * base_units and container_units.
         */
        public String getMiddle_units() {
            return middle_units;
        }

        public void setMiddle_units(String middle_units) {
            this.middle_units = middle_units;
        }

        private String middle_units;

        public String getBase2middle_unit_rate() {
            return base2middle_unit_rate;
        }

        public void setBase2middle_unit_rate(String base2middle_unit_rate) {
            this.base2middle_unit_rate = base2middle_unit_rate;
        }

        /**
         * Kept as text like the other numeric fields. No method here converts it or relates it to
         * conversion_number.
         */
        private String base2middle_unit_rate;
        private List<MultiUnitsBean> units_list;

        public List<MultiUnitsBean> getUnits_list() {
            return units_list;
        }

        public void setUnits_list(List<MultiUnitsBean> units_list) {
            this.units_list = units_list;
        }

        public String getIs_double_sell() {
            return is_double_sell;
        }

        public void setIs_double_sell(String is_double_sell) {
            this.is_double_sell = is_double_sell;
        }

        /**
         * Returns the package wrapper itself, which may be null. Empty values are replaced only
         * inside GoodsDetailPackage, so null-check this result before calling getList or
         * getSave_money on it.
         */
        public GoodsDetailPackage getPackage_list() {
            return package_list;
        }

        public void setPackage_list(GoodsDetailPackage package_list) {
            this.package_list = package_list;
        }

        private GoodsSale sale;
        private GoodsDetailPackage package_list;

        public List<GoodsItem.GoodsNewType> getGoods_new_type() {
            return goods_new_type;
        }

        public void setGoods_new_type(List<GoodsItem.GoodsNewType> goods_new_type) {
            this.goods_new_type = goods_new_type;
        }

        private List<GoodsItem.GoodsNewType> goods_new_type;

        public String getFull_gift_id() {
            return full_gift_id;
        }

        public void setFull_gift_id(String full_gift_id) {
            this.full_gift_id = full_gift_id;
        }

        public String getFull_gift_name() {
            return full_gift_name;
        }

        public void setFull_gift_name(String full_gift_name) {
            this.full_gift_name = full_gift_name;
        }

        private String full_gift_id;
        private String full_gift_name;

        /**
         * These two return the raw strings and can give null. The same-named getters on the object
         * returned by getCollaborator instead map null to "".
         */
        public String getCollaborator_name() {
            return collaborator_name;
        }

        public void setCollaborator_name(String collaborator_name) {
            this.collaborator_name = collaborator_name;
        }

        public String getCollaborator_id() {
            return collaborator_id;
        }

        public void setCollaborator_id(String collaborator_id) {
            this.collaborator_id = collaborator_id;
        }

        private String collaborator_name;
        private String collaborator_id;

        /**
         * Returns the offer price only when StringUtil.isNumeric accepts it and it parses to a
         * value above zero; otherwise it returns "". Because of the &&, Double.valueOf runs only
         * after the numeric check passes. For example, "12.50" gives "12.50", while "0", "0.00"
         * and non-numeric text all give "". An empty result therefore stands for both a missing
         * price and a zero price.
         */
        public String getOffer_single_price() {

            if (StringUtil.isNumeric(offer_single_price) && Double.valueOf(offer_single_price) > 0) {
                return offer_single_price;
            }
            return "";
        }

        public void setOffer_single_price(String offer_single_price) {
            this.offer_single_price = offer_single_price;
        }

        /**
         * Unlike getOffer_single_price, this getter returns the stored text with no check, so a
         * zero or a null comes through unchanged.
         */
        public String getOffer_whole_price() {
            return offer_whole_price;
        }

        public void setOffer_whole_price(String offer_whole_price) {
            this.offer_whole_price = offer_whole_price;
        }

        public String getInventory_control_name() {
            return inventory_control_name;
        }

        public void setInventory_control_name(String inventory_control_name) {
            this.inventory_control_name = inventory_control_name;
        }

        public String getUnit_price() {
            return unit_price;
        }

        public void setUnit_price(String unit_price) {
            this.unit_price = unit_price;
        }

        public List<Promotion> getPromotion_list() {
            return promotion_list;
        }

        public void setPromotion_list(List<Promotion> promotion_list) {
            this.promotion_list = promotion_list;
        }

        private List<Promotion> promotion_list;

        public String getUnits() {
            return units;
        }

        public void setUnits(String units) {
            this.units = units;
        }

        private String units;

        public String getIs_share() {
            return is_share;
        }

        public void setIs_share(String is_share) {
            this.is_share = is_share;
        }

        public String getShow_number() {
            return show_number;
        }

        public void setShow_number(String show_number) {
            this.show_number = show_number;
        }

        public String getOptions_id() {
            return options_id;
        }

        public void setOptions_id(String options_id) {
            this.options_id = options_id;
        }

        public String getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        /**
         * This number_price is a list of NOptionsResult.NumberPrice. MultiOptionsGoodsPrice has a
         * field with the same name that is typed as a list of OptionsPrice, and the two lists are
         * not interchangeable.
         */
        public List<NOptionsResult.NumberPrice> getNumber_price() {
            return number_price;
        }

        public void setNumber_price(List<NOptionsResult.NumberPrice> number_price) {
            this.number_price = number_price;
        }

        private List<NOptionsResult.NumberPrice> number_price;

        public String getMax_order() {
            return max_order;
        }

        public void setMax_order(String max_order) {
            this.max_order = max_order;
        }

        public String getPrice_count() {
            return price_count;
        }

        public void setPrice_count(String price_count) {
            this.price_count = price_count;
        }

        public String getInventory_control() {
            return inventory_control;
        }

        public void setInventory_control(String inventory_control) {
            this.inventory_control = inventory_control;
        }

        public String getAvailable_number() {
            return available_number;
        }

        public void setAvailable_number(String available_number) {
            this.available_number = available_number;
        }

        /**
         * A list of OptionsPrice name/value pairs, returned as stored and null when never set.
         */
        public List<OptionsPrice> getOptions_str() {
            return options_str;
        }

        public void setOptions_str(List<OptionsPrice> options_str) {
            this.options_str = options_str;
        }

        private List<OptionsPrice> options_str;

        public String getGoods_price_type() {
            return goods_price_type;
        }

        public void setGoods_price_type(String goods_price_type) {
            this.goods_price_type = goods_price_type;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUpdate_date() {
            return update_date;
        }

        public void setUpdate_date(String update_date) {
            this.update_date = update_date;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }


        public String getIs_multi() {
            return is_multi;
        }

        public void setIs_multi(String is_multi) {
            this.is_multi = is_multi;
        }

        public String getIs_diff_price() {
            return is_diff_price;
        }

        public void setIs_diff_price(String is_diff_price) {
            this.is_diff_price = is_diff_price;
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

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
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

        public String getBase_units() {
            return base_units;
        }

        public void setBase_units(String base_units) {
            this.base_units = base_units;
        }

        public String getConversion_number() {
            return conversion_number;
        }

        public void setConversion_number(String conversion_number) {
            this.conversion_number = conversion_number;
        }

        /**
         * When StringUtil.isNumeric accepts min_order, the text goes through
         * CommonUtils.formatNumberText with 0 as the second argument. The result is written back
         * into the field before being returned, so this getter changes state and later reads see
         * the formatted text. Text that isNumeric rejects is returned as stored. Unlike
         * getLimit_order, there is no null-to-empty step here.
         */
        public String getMin_order() {

            if (StringUtil.isNumeric(min_order)) {
                min_order = CommonUtils.formatNumberText(min_order, 0);
            }

            return min_order;
        }

        public void setMin_order(String min_order) {
            this.min_order = min_order;
        }

        public String getBase_barcode() {
            return base_barcode;
        }

        public void setBase_barcode(String base_barcode) {
            this.base_barcode = base_barcode;
        }

        public String getOptions() {
            return options;
        }

        public void setOptions(String options) {
            this.options = options;
        }

        public String getPrice_id() {
            return price_id;
        }

        public void setPrice_id(String price_id) {
            this.price_id = price_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public String getContainer_units() {
            return container_units;
        }

        public void setContainer_units(String container_units) {
            this.container_units = container_units;
        }

        public String getOrder_units() {
            return order_units;
        }

        public void setOrder_units(String order_units) {
            this.order_units = order_units;
        }

        public String getIs_out_of_stock() {
            return is_out_of_stock;
        }

        public void setIs_out_of_stock(String is_out_of_stock) {
            this.is_out_of_stock = is_out_of_stock;
        }

        private String content;

        /**
         * Returns the stored map itself, not a copy, so changes made through the returned
         * reference show up in this object.
         */
        public Map<String, String> getClientType() {
            return clientType;
        }

        public void setClientType(Map<String, String> clientType) {
            this.clientType = clientType;
        }

        private Map<String, String> clientType;

        /**
         * The four promotion getters map null to "". Callers can therefore call equals or isEmpty
         * on the result without a null check.
         */
        public String getPromotion_type() {
            return promotion_type == null ? "" : promotion_type;
        }

        public void setPromotion_type(String promotion_type) {
            this.promotion_type = promotion_type;
        }

        public String getPromotion_id() {
            return promotion_id == null ? "" : promotion_id;
        }

        public void setPromotion_id(String promotion_id) {
            this.promotion_id = promotion_id;
        }

        public String getPromotion_name() {
            return promotion_name == null ? "" : promotion_name;
        }

        public void setPromotion_name(String promotion_name) {
            this.promotion_name = promotion_name;
        }

        public String getPromotion_price() {
            return promotion_price == null ? "" : promotion_price;
        }

        public void setPromotion_price(String promotion_price) {
            this.promotion_price = promotion_price;
        }


        /**
         * Formats in the same way as getMin_order, including the write-back into limit_order, and
         * then maps null to "". An unset limit reads as "". A numeric limit reads as whatever
         * CommonUtils.formatNumberText returns for it with 0 as the second argument.
         */
        public String getLimit_order() {
            if (StringUtil.isNumeric(limit_order)) {
                limit_order = CommonUtils.formatNumberText(limit_order, 0);
            }
            return limit_order == null ? "" : limit_order;
        }

        public void setLimit_order(String limit_order) {
            this.limit_order = limit_order;
        }

        /**
         * Maps null to "", matching getLimit_order, so the limit and its unit can be joined
         * without null checks.
         */
        public String getLimit_units() {
            return limit_units == null ? "" : limit_units;
        }

        public void setLimit_units(String limit_units) {
            this.limit_units = limit_units;
        }

        /**
         * Returns the Collaborator object as stored, possibly null. Only its own getters default
         * to "".
         */
        public Collaborator getCollaborator() {
            return collaborator;
        }

        public void setCollaborator(Collaborator collaborator) {
            this.collaborator = collaborator;
        }

        private Collaborator collaborator;
        private String price;

        /**
         * price and translation both map null to "". Unlike the other price strings in this class,
         * price is never left null for callers.
         */
        public String getPrice() {
            return price == null ? "" : price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTranslation() {
            return translation == null ? "" : translation;
        }

        public void setTranslation(String translation) {
            this.translation = translation;
        }

        /**
         * options_data is a list of MultiOptionsGoodsPrice rows, each carrying its own ids,
         * prices, units and number text. resource is a list of strings that no method here reads
         * or transforms.
         */
        private List<MultiOptionsGoodsPrice> options_data;
        private List<String> resource;
        /**
         * 多规格列表
         */
        private List<MultiOptionsResult.MultiData> multi_data;
        /**
         * 自定义字段
         */
        private List<GoodsDetail.FieldData> field_data;
        /**
         * 搭配
         */
        private List<RelationGoods> relation_data;

        /**
         * Maps a unit key to a unit name. A null or empty key and "base_units" give base_units,
         * "middle_units" gives middle_units, and every other key gives container_units. For
         * example, "middle_units" returns middle_units, "container_units" returns container_units,
         * and a misspelt "base_unit" also returns container_units. The comparison is exact and
         * case-sensitive, and the name returned is null if that field was never set.
         */
        public String getUnitName(String key) {
            if (StringUtil.isNullOrEmpty(key)) {
                return base_units;
            } else if ("base_units".equals(key)) {
                return base_units;
            } else if ("middle_units".equals(key)) {
                return middle_units;
            } else {
                return container_units;
            }
        }

        public List<MultiOptionsGoodsPrice> getOptions_data() {
            return options_data;
        }

        public void setOptions_data(List<MultiOptionsGoodsPrice> options_data) {
            this.options_data = options_data;
        }

        public List<String> getResource() {
            return resource;
        }

        public void setResource(List<String> resource) {
            this.resource = resource;
        }

        public List<MultiOptionsResult.MultiData> getMulti_data() {
            return multi_data;
        }

        public void setMulti_data(List<MultiOptionsResult.MultiData> multi_data) {
            this.multi_data = multi_data;
        }

        public List<GoodsDetail.FieldData> getField_data() {
            return field_data;
        }

        public void setField_data(List<GoodsDetail.FieldData> field_data) {
            this.field_data = field_data;
        }

        public List<RelationGoods> getRelation_data() {
            return relation_data;
        }

        public void setRelation_data(List<RelationGoods> relation_data) {
            this.relation_data = relation_data;
        }

        public String getOrigin_type() {
            return origin_type;
        }

        public void setOrigin_type(String origin_type) {
            this.origin_type = origin_type;
        }

        public String getOrigin_type_name() {
            return origin_type_name;
        }

        public void setOrigin_type_name(String origin_type_name) {
            this.origin_type_name = origin_type_name;
        }

        private String origin_type;
        private String origin_type_name;

        /**
         * sale holds a GoodsSale object, returned as stored and possibly null.
         */
        public GoodsSale getSale() {
            return sale;
        }

        public void setSale(GoodsSale sale) {
            this.sale = sale;
        }
    }

    /**
     * Static nested, so it can be created without an outer instance, and it implements
     * Serializable. Its three string getters return the fields unchanged, null included, unlike
     * the defaulting promotion getters on NGoodsDetailData.
     */
    public static class Promotion implements Serializable {


        public String getPromotion_id() {
            return promotion_id;
        }

        public void setPromotion_id(String promotion_id) {
            this.promotion_id = promotion_id;
        }

        public String getPromotion_name() {
            return promotion_name;
        }

        public void setPromotion_name(String promotion_name) {
            this.promotion_name = promotion_name;
        }

        public String getPromotion_type() {
            return promotion_type;
        }

        public void setPromotion_type(String promotion_type) {
            this.promotion_type = promotion_type;
        }

        private String promotion_id;
        private String promotion_name;
        private String promotion_type;
    }

    /**
     * Static nested wrapper for package offers: a save_money string, a count and a list of
     * DetailPackage entries. Each getter substitutes a value for null: "" for the strings and an
     * empty list for the list.
     */
    public static class GoodsDetailPackage {
        private String save_money;
        private List<DetailPackage> list;

        public String getSave_money() {
            return save_money == null ? "" : save_money;
        }

        public void setSave_money(String save_money) {
            this.save_money = save_money;
        }

        /**
         * When list is null, a new ArrayList is returned but not stored, so items added to that
         * list are lost; use setList to attach a list. Once a list has been set, the stored list
         * itself is returned, and edits to it change this object.
         */
        public List<DetailPackage> getList() {
            if (list == null) {
                return new ArrayList<>();
            }
            return list;
        }

        public void setList(List<DetailPackage> list) {
            this.list = list;
        }

        public String getCount() {
            return count == null ? "" : count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        private String count;

        /**
         * One package entry with an id and a picture list. The getters default null to "" for the
         * id and to a new empty list for the pictures.
         */
        public static class DetailPackage {
            public String getPackage_id() {
                return package_id == null ? "" : package_id;
            }

            public void setPackage_id(String package_id) {
                this.package_id = package_id;
            }

            private String package_id;

            /**
             * Follows the same rule as getList. The empty list made for a null field is not kept,
             * so adding to it does not change this entry.
             */
            public List<String> getGoods_picture() {
                if (goods_picture == null) {
                    return new ArrayList<>();
                }
                return goods_picture;
            }

            public void setGoods_picture(List<String> goods_picture) {
                this.goods_picture = goods_picture;
            }

            private List<String> goods_picture;
        }
    }

    /**
     * Inner, non-static class, so each instance needs an enclosing NGoodsDetailResult, and it
     * implements Serializable. Every getter maps null to "", unlike the raw collaborator_name and
     * collaborator_id getters on NGoodsDetailData.
     */
    public class Collaborator implements Serializable {

        private String collaborator_id;

        public String getCollaborator_id() {
            return collaborator_id == null ? "" : collaborator_id;
        }

        public void setCollaborator_id(String collaborator_id) {
            this.collaborator_id = collaborator_id;
        }

        public String getContact() {
            return contact == null ? "" : contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getPhone() {
            return phone == null ? "" : phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCollaborator_name() {
            return collaborator_name == null ? "" : collaborator_name;
        }

        public void setCollaborator_name(String collaborator_name) {
            this.collaborator_name = collaborator_name;
        }

        private String contact;
        private String phone;
        private String collaborator_name;
    }

    /**
     * Inner class for one option's price row. It holds ids, selling and whole prices, a picture,
     * units, number, available_number and numberGou as text, plus two OptionsPrice lists. Every
     * accessor is plain and returns null for unset values.
     */
    public class MultiOptionsGoodsPrice {
        private List<OptionsPrice> type_price;

        public List<OptionsPrice> getType_price() {
            return type_price;
        }

        public void setType_price(List<OptionsPrice> type_price) {
            this.type_price = type_price;
        }

        /**
         * numberGou is stored and returned as given, and nothing in this class reads or derives
         * it.
         */
        public String getNumberGou() {
            return numberGou;
        }

        public void setNumberGou(String numberGou) {
            this.numberGou = numberGou;
        }

        private String numberGou;

        public String getUnits() {
            return units;
        }

        public void setUnits(String units) {
            this.units = units;
        }

        private String units;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        private String number;

        public String getAvailable_number() {
            return available_number;
        }

        public void setAvailable_number(String available_number) {
            this.available_number = available_number;
        }

        private String available_number;

        public List<OptionsPrice> getNumber_price() {
            return number_price;
        }

        public void setNumber_price(List<OptionsPrice> number_price) {
            this.number_price = number_price;
        }

        /**
         * Typed as a list of OptionsPrice, not NOptionsResult.NumberPrice as on NGoodsDetailData,
         * so code that copies between the two needs its own mapping.
         */
        private List<OptionsPrice> number_price;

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

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        private String price_id;
        private String options_id;
        private String selling_price;
        private String whole_price;
        private String picture;
    }

    /**
     * Inner class holding one name/value string pair, used by options_str, type_price and
     * number_price. Its accessors do no defaulting and need an enclosing NGoodsDetailResult to
     * create an instance.
     */
    public class OptionsPrice implements Serializable {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

}
