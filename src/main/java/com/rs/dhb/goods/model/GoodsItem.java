/*
 * Holds one goods entry as a serializable set of mostly string fields, with nested types for tags,
 * the salesperson, custom fields and promotions. Most members are plain getters and setters. A few
 * getters normalize values on read: several return an empty string for null, getWhole_price
 * returns "0" for anything non-numeric, and getLimit_order and getMin_order overwrite their own
 * numeric field with a formatted copy, so the stored value can change after the first read.
 * getUnitName maps a unit-type key to one of the three unit-name fields.
 */
package com.rs.dhb.goods.model;

import android.graphics.Bitmap;

import com.rs.dhb.utils.CommonUtils;
import com.rsung.dhbplugin.text.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsItem implements Serializable {
    private String goods_id;
    private String topic;
    private String multi_id;
    private String goods_num;
    private String goods_name;
    private String goods_model;
    private String goods_picture;
    private String selling_price;
    private String whole_price;
    private String price;
    private String base_units;
    private String middle_units;
    private String base2middle_unit_rate;
    private String container_units;
    private String conversion_number;
    private String order_units;
    private String min_order;//起订量
    private String max_order;
    private String options;
    private String price_count;
    /**
     * Transient, so Java serialization skips it and a deserialized item comes back with a null
     * bitmap; hasPicture below is serialized and still records whether a picture exists.
     */
    private transient Bitmap goods_bitmap;
    private boolean hasPicture;
    private String in_cart;

    private String goods_type;
    private String price_id;
    private String number;
    private String units;
    private String is_out_of_stock;
    private String is_double_sell;
    private String stock;
    private String available_number;
    private String promotion_type;
    private String promotion_price;
    private String base_multi_name;
    private List<NOptionsResult.NumberPrice> number_price;
    private String inventory_control_name;
    private List<String> multi_whole_price;
    private String multi_price_id;
    private String buy_date;
    private String buy_number;
    private String buy_units;
    private String buy_group;
    private String show_all;
    private String topic_id;
    private String topic_name_show;
    private String topic_id_show;
    private String base_barcode;
    private String offer_whole_price;
    private String offer_single_price;
    private List<GoodsNewType> goods_new_type;
    private List<MultiUnitsBean> units_list;
    private CollaboratorData collaborator;
    private List<CustomFiled> field_data;
    private String limit_order;
    private String limit_units;
    private String translation;
    private String inventory_control;
    private GoodsPromotion goodsPromotion;
    private String options_name_value;




    /**
     * Returns an empty string instead of null so callers can concatenate or compare without a null
     * check; the stored field stays null.
     */
    public String getOptions_name_value() {
        return options_name_value==null?"":options_name_value;
    }

    public void setOptions_name_value(String options_name_value) {
        this.options_name_value = options_name_value;
    }

    public GoodsPromotion getGoodsPromotion() {
        return goodsPromotion;
    }

    public void setGoodsPromotion(GoodsPromotion goodsPromotion) {
        this.goodsPromotion = goodsPromotion;
    }

    /**
     * Same null-to-empty rule as getOptions_name_value; the field itself is not changed.
     */
    public String getTranslation() {
        return translation==null?"":translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    //获取计量单位名称
    public String getUnitName(String unitsType) {
        // A null or empty key, as judged by StringUtil.isNullOrEmpty, falls back to the base unit
        // name.
        if (StringUtil.isNullOrEmpty(unitsType)) {
            return base_units;
        }

        // The key is compared with exact, case-sensitive string matches.
        if ("base_units".equals(unitsType)) {
            return base_units;
        } else if ("middle_units".equals(unitsType)) {
            return middle_units;
        }
        // Any key other than "base_units" or "middle_units" lands here, so both "container_units"
        // and an unknown key such as "box" return container_units.
        return container_units;
    }

    public String getLimit_order() {
        // Reading has a side effect: a numeric value is replaced in the field by
        // CommonUtils.formatNumberText(value, 0), so later reads and toString see the formatted
        // text rather than the raw value.
        if (StringUtil.isNumeric(limit_order)) {
            limit_order = CommonUtils.formatNumberText(limit_order, 0);
        }
        // A non-numeric value is returned as stored, and null becomes an empty string.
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
     * Static nested type, so instances can be created without a GoodsItem; it holds one tag's name
     * and color.
     */
    public static class GoodsNewType {
        /**
         * 标签名称
         **/
        private String tags_name;
        /**
         * 标签颜色
         **/
        private String tags_color;

        public String getTags_name() {
            return tags_name;
        }

        public void setTags_name(String tags_name) {
            this.tags_name = tags_name;
        }

        public String getTags_color() {
            // A null color falls back to the fixed default ff8e77, while an empty string set by a
            // caller is returned as is.
            return tags_color != null ? tags_color : "ff8e77";
        }

        public void setTags_color(String tags_color) {
            this.tags_color = tags_color;
        }

    }

    public List<CustomFiled> getField_data() {
        // When the list is null, a new empty list is returned each time and is not stored, so
        // adding to it does not change the item; call setField_data to attach entries.
        return field_data == null ? new ArrayList<CustomFiled>() : field_data;
    }

    public void setField_data(List<CustomFiled> field_data) {
        this.field_data = field_data;
    }

    public CollaboratorData getCollaborator() {
        return collaborator;
    }

    public void setCollaborator(CollaboratorData collaborator) {
        this.collaborator = collaborator;
    }

    public List<MultiUnitsBean> getUnits_list() {
        return units_list;
    }

    public void setUnits_list(List<MultiUnitsBean> units_list) {
        this.units_list = units_list;
    }

    public String getOffer_single_price() {
        return offer_single_price;
    }

    public void setOffer_single_price(String offer_single_price) {
        this.offer_single_price = offer_single_price;
    }

    public List<GoodsNewType> getGoods_new_type() {
        return goods_new_type;
    }

    public void setGoods_new_type(List<GoodsNewType> goods_new_type) {
        this.goods_new_type = goods_new_type;
    }

    public String getBase_barcode() {
        return base_barcode;
    }

    public void setBase_barcode(String base_barcode) {
        this.base_barcode = base_barcode;
    }

    public String getTopic_name_show() {
        return topic_name_show;
    }

    public void setTopic_name_show(String topic_name_show) {
        this.topic_name_show = topic_name_show;
    }

    public String getTopic_id_show() {
        return topic_id_show;
    }

    public void setTopic_id_show(String topic_id_show) {
        this.topic_id_show = topic_id_show;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getShow_all() {
        return show_all;
    }

    public void setShow_all(String show_all) {
        this.show_all = show_all;
    }

    /**
     * Reads the same field as getShow_all and returns its String value, not a boolean.
     */
    public String isShow_all() {
        return show_all;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getOffer_whole_price() {
        return offer_whole_price;
    }

    public void setOffer_whole_price(String offer_whole_price) {
        this.offer_whole_price = offer_whole_price;
    }

    /**
     * Unlike getSelling_price and getOffer_whole_price, this getter turns null into an empty
     * string.
     */
    public String getPrice() {
        return price == null ? "" : price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBuy_group() {
        return buy_group;
    }

    public void setBuy_group(String buy_group) {
        this.buy_group = buy_group;
    }

    public String getBuy_date() {
        return buy_date;
    }

    public void setBuy_date(String buy_date) {
        this.buy_date = buy_date;
    }

    public String getBuy_number() {
        return buy_number;
    }

    public void setBuy_number(String buy_number) {
        this.buy_number = buy_number;
    }

    public String getBuy_units() {
        return buy_units;
    }

    public void setBuy_units(String buy_units) {
        this.buy_units = buy_units;
    }

    public String getMulti_price_id() {
        return multi_price_id;
    }

    public void setMulti_price_id(String multi_price_id) {
        this.multi_price_id = multi_price_id;
    }

    public List<String> getMulti_whole_price() {
        return multi_whole_price;
    }

    public void setMulti_whole_price(List<String> multi_whole_price) {
        this.multi_whole_price = multi_whole_price;
    }

    public String getInventory_control_name() {
        return inventory_control_name;
    }

    public void setInventory_control_name(String inventory_control_name) {
        this.inventory_control_name = inventory_control_name;
    }

    public String getBase_multi_name() {
        return base_multi_name;
    }

    public void setBase_multi_name(String base_multi_name) {
        this.base_multi_name = base_multi_name;
    }

    public String getAvailable_number() {
        return available_number;
    }

    public void setAvailable_number(String available_number) {
        this.available_number = available_number;
    }

    /**
     * Returns the field as it stands; setInventory_control does not assign it, so calling that
     * setter never changes this result.
     */
    public String getInventory_control() {
        return inventory_control;
    }

    public void setInventory_control(String inventory_control) {
        // 传入的值不保存
    }

    public List<NOptionsResult.NumberPrice> getNumber_price() {
        return number_price;
    }

    public void setNumber_price(List<NOptionsResult.NumberPrice> number_price) {
        this.number_price = number_price;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getPromotion_price() {
        return promotion_price;
    }

    public void setPromotion_price(String promotion_price) {
        this.promotion_price = promotion_price;
    }

    public String getPromotion_type() {
        return promotion_type;
    }

    public void setPromotion_type(String promotion_type) {
        this.promotion_type = promotion_type;
    }

    public String getIs_out_of_stock() {
        return is_out_of_stock;
    }

    public void setIs_out_of_stock(String is_out_of_stock) {
        this.is_out_of_stock = is_out_of_stock;
    }

    public String getIs_double_sell() {
        return is_double_sell;
    }

    public void setIs_double_sell(String is_double_sell) {
        this.is_double_sell = is_double_sell;
    }

    public String getPrice_id() {
        return price_id;
    }

    public void setPrice_id(String price_id) {
        this.price_id = price_id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getIn_cart() {
        return in_cart;
    }

    public void setIn_cart(String in_cart) {
        this.in_cart = in_cart;
    }

    public String getPrice_count() {
        return price_count;
    }

    public void setPrice_count(String price_count) {
        this.price_count = price_count;
    }

    public boolean isHasPicture() {
        return hasPicture;
    }

    public void setHasPicture(boolean hasPicture) {
        this.hasPicture = hasPicture;
    }

    public Bitmap getGoods_bitmap() {
        return goods_bitmap;
    }

    public void setGoods_bitmap(Bitmap goods_bitmap) {
        this.goods_bitmap = goods_bitmap;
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

    /**
     * Null becomes an empty string, so callers get "" rather than null when no picture path was
     * set.
     */
    public String getGoods_picture() {
        return goods_picture == null ? "" : goods_picture;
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
        // Whatever StringUtil.isNumeric rejects, including text such as "abc", is reported as "0";
        // the field is not modified.
        if (!StringUtil.isNumeric(whole_price)) {
            return "0";
        }
        // A value accepted by isNumeric is returned as stored, without the formatting that
        // getMin_order and getLimit_order apply.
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

    public String getMiddle_units() {
        return middle_units;
    }

    public void setMiddle_units(String middle_units) {
        this.middle_units = middle_units;
    }

    public String getBase2middle_unit_rate() {
        return base2middle_unit_rate;
    }

    public void setBase2middle_unit_rate(String base2middle_unit_rate) {
        this.base2middle_unit_rate = base2middle_unit_rate;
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

    public String getOrder_units() {
        return order_units;
    }

    public void setOrder_units(String order_units) {
        this.order_units = order_units;
    }

    public String getMin_order() {
        // Like getLimit_order, a numeric value is overwritten in the field by its
        // formatNumberText(value, 0) form on each read.
        if (StringUtil.isNumeric(min_order)) {
            min_order = CommonUtils.formatNumberText(min_order, 0);
        }
        // Unlike getLimit_order, a null field is returned as null here.
        return min_order;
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

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing GoodsItem and must be
     * created through one, as item.new CollaboratorData(); every getter returns an empty string
     * for null.
     */
    public class CollaboratorData implements Serializable {
        /* 业务员ID*/
        private String collaborator_id;
        /* 业务员姓名*/
        private String collaborator_name;
        private String contact;
        private String phone;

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
    }


    /**
     * Non-static inner class holding one name and value pair; both getters return an empty string
     * for null.
     */
    public class CustomFiled {
        private String name;
        private String value;

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value == null ? "" : value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    @Override
    public String toString() {
        // Reads fields directly, not through the getters, so null shows as null, limit_order and
        // min_order appear formatted only after their getters have run, and nested objects whose
        // types shown here do not override toString print their default identity text.
        return "GoodsItem{" +
                "goods_id='" + goods_id + '\'' +
                ", topic='" + topic + '\'' +
                ", multi_id='" + multi_id + '\'' +
                ", goods_num='" + goods_num + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_model='" + goods_model + '\'' +
                ", goods_picture='" + goods_picture + '\'' +
                ", selling_price='" + selling_price + '\'' +
                ", whole_price='" + whole_price + '\'' +
                ", price='" + price + '\'' +
                ", base_units='" + base_units + '\'' +
                ", middle_units='" + middle_units + '\'' +
                ", base2middle_unit_rate='" + base2middle_unit_rate + '\'' +
                ", container_units='" + container_units + '\'' +
                ", conversion_number='" + conversion_number + '\'' +
                ", order_units='" + order_units + '\'' +
                ", min_order='" + min_order + '\'' +
                ", max_order='" + max_order + '\'' +
                ", inventory_control='" + inventory_control + '\'' +
                ", options='" + options + '\'' +
                ", price_count='" + price_count + '\'' +
                ", goods_bitmap=" + goods_bitmap +
                ", in_cart='" + in_cart + '\'' +
                ", hasPicture=" + hasPicture +
                ", goods_type='" + goods_type + '\'' +
                ", price_id='" + price_id + '\'' +
                ", number='" + number + '\'' +
                ", units='" + units + '\'' +
                ", is_out_of_stock='" + is_out_of_stock + '\'' +
                ", is_double_sell='" + is_double_sell + '\'' +
                ", stock='" + stock + '\'' +
                ", available_number='" + available_number + '\'' +
                ", promotion_type='" + promotion_type + '\'' +
                ", promotion_price='" + promotion_price + '\'' +
                ", base_multi_name='" + base_multi_name + '\'' +
                ", number_price=" + number_price +
                ", inventory_control_name='" + inventory_control_name + '\'' +
                ", multi_whole_price=" + multi_whole_price +
                ", multi_price_id='" + multi_price_id + '\'' +
                ", buy_date='" + buy_date + '\'' +
                ", buy_number='" + buy_number + '\'' +
                ", buy_units='" + buy_units + '\'' +
                ", buy_group='" + buy_group + '\'' +
                ", show_all='" + show_all + '\'' +
                ", topic_id='" + topic_id + '\'' +
                ", topic_name_show='" + topic_name_show + '\'' +
                ", topic_id_show='" + topic_id_show + '\'' +
                ", base_barcode='" + base_barcode + '\'' +
                ", offer_whole_price='" + offer_whole_price + '\'' +
                ", offer_single_price='" + offer_single_price + '\'' +
                ", goods_new_type=" + goods_new_type +
                ", units_list=" + units_list +
                ", collaborator=" + collaborator +
                ", field_data=" + field_data +
                ", limit_order='" + limit_order + '\'' +
                ", limit_units='" + limit_units + '\'' +
                ", translation='" + translation + '\'' +
                ", goodsPromotion=" + goodsPromotion +
                ", options_name_value='" + options_name_value + '\'' +
                '}';
    }

    /**
     * Static nested holder for an item's promotions: one default promotion, the list of all
     * promotions and the discount-tag flag.
     */
    public static class GoodsPromotion{
        //默认促销活动
        private DefaultPromotion default_promotion;
        //促销活动列表
        private List<Promotion> promotion_list;
        /*是否打上折扣标签*/
        private String show_discount_tag;

        public String getShow_discount_tag() {
            return show_discount_tag;
        }

        public void setShow_discount_tag(String show_discount_tag) {
            this.show_discount_tag = show_discount_tag;
        }

        /**
         * Builds a GoodsPromotion with only the default promotion filled in; promotion_list and
         * show_discount_tag stay null, so getPromotion_list returns an empty list for it.
         */
        public static GoodsPromotion getInstanceNoList(String promotionId, String promotionType){
            GoodsPromotion gp = new GoodsPromotion();
            gp.setDefault_promotion(DefaultPromotion.getInstance(promotionId,promotionType));
            return gp;
        }

        public List<Promotion> getPromotion_list() {
            // A null list yields a new empty list that is not stored, so additions to it are lost;
            // use setPromotion_list instead.
            if(promotion_list ==null){
                return new ArrayList<>();
            }
            return promotion_list;
        }

        public void setPromotion_list(List<Promotion> promotion_list) {
            this.promotion_list = promotion_list;
        }

        public DefaultPromotion getDefault_promotion() {
            return default_promotion;
        }

        public void setDefault_promotion(DefaultPromotion default_promotion) {
            this.default_promotion = default_promotion;
        }
    }


    public static class DefaultPromotion{
        private String promotion_id;
        private String promotion_type;

        /**
         * Factory that sets both fields at once; null arguments are kept as null but read back as
         * empty strings through the getters.
         */
        public static DefaultPromotion getInstance(String promotionId, String promotionType){
            DefaultPromotion dp = new DefaultPromotion();
            dp.setPromotion_id(promotionId);
            dp.setPromotion_type(promotionType);
            return dp;
        }
        public String getPromotion_id() {
            return promotion_id==null?"":promotion_id;
        }

        public void setPromotion_id(String promotion_id) {
            this.promotion_id = promotion_id;
        }

        public String getPromotion_type() {
            return promotion_type==null?"":promotion_type;
        }

        public void setPromotion_type(String promotion_type) {
            this.promotion_type = promotion_type;
        }
    }


    /**
     * Non-static inner class describing one promotion entry; every getter returns an empty string
     * in place of null.
     */
    public class Promotion {
        private String promotion_type;
        private String type;
        private String tag_name;
        /* 促销关联ID */
        private String promotion_id;
        private String title;

        public String getPromotion_type() {
            return promotion_type ==null?"": promotion_type;
        }

        public void setPromotion_type(String promotion_type) {
            this.promotion_type = promotion_type;
        }

        public String getType() {
            return type ==null?"": type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTag_name() {
            return tag_name ==null?"": tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public String getPromotion_id() {
            return promotion_id ==null?"": promotion_id;
        }

        public void setPromotion_id(String promotion_id) {
            this.promotion_id = promotion_id;
        }

        public String getTitle() {
            return title ==null?"": title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
