/*
 * Declares three serializable static nested beans with no logic: one for a cart group, one for a
 * goods entry inside a package, and one for a promotion attached to a group. A GoodsOrder links to
 * the other two through its package_goods and promotion lists, and to OCartResult.OCartoption
 * lines through single_data and option_data, so one group object carries its whole subtree. Every
 * getter returns the stored reference and every setter replaces it without checks, so list
 * contents are shared with whoever set or read them.
 */
package com.rs.dhb.shoppingcar.model;

import java.io.Serializable;
import java.util.List;

/**
 * The legacy cart's groups (CartNewAdapter): one GoodsOrder per goods or package, with its options, package goods
 * and promotions. Only what that adapter reads and writes is declared.
 */
public class OOptionsResult {

    /**
     * Because it is Serializable, every non-null object it reaches must be serializable too, or
     * writing it throws NotSerializableException. That covers the OCartoption lines, the
     * PackageGoods and CartPromotion elements, and the lists that hold them. No serialVersionUID
     * is declared, so the JVM derives one from the fields, and any field change makes earlier
     * streams unreadable.
     */
    public static class GoodsOrder implements Serializable {
        private String goods_id;
        private String goods_name;
        private String goods_picture;
        private String type;
        private String package_key;
        private String package_id;
        private String package_name;
        /**
         * Money and count values such as package_amount, save_money and goods_number are Strings.
         * They are null until set and kept as given, so whoever reads them parses them and must
         * allow for null, empty or non-numeric text.
         */
        private String package_amount;
        private String save_money;
        private String goods_number;
        private String number;
        /**
         * Both selection fields are Strings rather than booleans, so their state is compared as
         * text. is_group_selected is held separately, and nothing in this class keeps the two in
         * step.
         */
        private String is_selected;
        private String is_group_selected;
        /**
         * The collaborator data is five independent Strings with no shared object, so updating a
         * group's collaborator means setting each field, and nothing here checks that they agree.
         */
        private String collaborator_id;
        private String collaborator_name;
        private String collaborator_money;
        private String collaborator_phone;
        private String collaborator_contact;
        /**
         * The unit names and rate fields are plain text. No conversion between base, middle and
         * container units happens in this class, so any arithmetic on conversion_number or
         * base2middle_unit_rate is left to the reader.
         */
        private String base_units;
        private String middle_units;
        private String container_units;
        private String order_units;
        private String conversion_number;
        private String base2middle_unit_rate;
        private String min_order;
        private String is_double_sell;
        private String inventory_control;
        /**
         * options is a single String alongside the typed option_data list; the class does not link
         * them, so setting one leaves the other unchanged.
         */
        private String options;
        private String origin_type;
        private String origin_type_name;
        private String limit_notice;
        /**
         * limit_ok and eidt are primitives and start false until set, whereas the String fields
         * start null.
         */
        private boolean limit_ok;
        private boolean eidt;
        /**
         * single_data holds one option line and option_data a list of the same type. Both may be
         * set at once, and the class does not choose between them.
         */
        private OCartResult.OCartoption single_data;
        private List<OCartResult.OCartoption> option_data;
        /**
         * The list fields start null, not empty, so a reader iterating package_goods, promotion or
         * option_data must check for null first.
         */
        private List<PackageGoods> package_goods;
        private List<CartPromotion> promotion;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_picture() {
            return goods_picture;
        }

        public void setGoods_picture(String goods_picture) {
            this.goods_picture = goods_picture;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPackage_key() {
            return package_key;
        }

        public void setPackage_key(String package_key) {
            this.package_key = package_key;
        }

        public String getPackage_id() {
            return package_id;
        }

        public void setPackage_id(String package_id) {
            this.package_id = package_id;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getPackage_amount() {
            return package_amount;
        }

        public void setPackage_amount(String package_amount) {
            this.package_amount = package_amount;
        }

        public String getSave_money() {
            return save_money;
        }

        public void setSave_money(String save_money) {
            this.save_money = save_money;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getIs_selected() {
            return is_selected;
        }

        public void setIs_selected(String is_selected) {
            this.is_selected = is_selected;
        }

        public String getIs_group_selected() {
            return is_group_selected;
        }

        public void setIs_group_selected(String is_group_selected) {
            this.is_group_selected = is_group_selected;
        }

        public String getCollaborator_id() {
            return collaborator_id;
        }

        public void setCollaborator_id(String collaborator_id) {
            this.collaborator_id = collaborator_id;
        }

        public String getCollaborator_name() {
            return collaborator_name;
        }

        public void setCollaborator_name(String collaborator_name) {
            this.collaborator_name = collaborator_name;
        }

        public String getCollaborator_money() {
            return collaborator_money;
        }

        public void setCollaborator_money(String collaborator_money) {
            this.collaborator_money = collaborator_money;
        }

        public String getCollaborator_phone() {
            return collaborator_phone;
        }

        public void setCollaborator_phone(String collaborator_phone) {
            this.collaborator_phone = collaborator_phone;
        }

        public String getCollaborator_contact() {
            return collaborator_contact;
        }

        public void setCollaborator_contact(String collaborator_contact) {
            this.collaborator_contact = collaborator_contact;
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

        public String getOrder_units() {
            return order_units;
        }

        public void setOrder_units(String order_units) {
            this.order_units = order_units;
        }

        public String getConversion_number() {
            return conversion_number;
        }

        public void setConversion_number(String conversion_number) {
            this.conversion_number = conversion_number;
        }

        public String getBase2middle_unit_rate() {
            return base2middle_unit_rate;
        }

        public void setBase2middle_unit_rate(String base2middle_unit_rate) {
            this.base2middle_unit_rate = base2middle_unit_rate;
        }

        public String getMin_order() {
            return min_order;
        }

        public void setMin_order(String min_order) {
            this.min_order = min_order;
        }

        public String getIs_double_sell() {
            return is_double_sell;
        }

        public void setIs_double_sell(String is_double_sell) {
            this.is_double_sell = is_double_sell;
        }

        public String getInventory_control() {
            return inventory_control;
        }

        public void setInventory_control(String inventory_control) {
            this.inventory_control = inventory_control;
        }

        public String getOptions() {
            return options;
        }

        public void setOptions(String options) {
            this.options = options;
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

        public String getLimit_notice() {
            return limit_notice;
        }

        public void setLimit_notice(String limit_notice) {
            this.limit_notice = limit_notice;
        }

        public boolean getLimit_ok() {
            return limit_ok;
        }

        public void setLimit_ok(boolean limit_ok) {
            this.limit_ok = limit_ok;
        }

        public boolean isEidt() {
            return eidt;
        }

        public void setEidt(boolean eidt) {
            this.eidt = eidt;
        }

        public OCartResult.OCartoption getSingle_data() {
            return single_data;
        }

        public void setSingle_data(OCartResult.OCartoption single_data) {
            this.single_data = single_data;
        }

        /**
         * Returns the held list itself, so edits through it, such as changing a line's number or
         * is_selected, land on the same OCartoption objects the group holds.
         */
        public List<OCartResult.OCartoption> getOption_data() {
            return option_data;
        }

        /**
         * Stores the given list reference without copying, so a caller who keeps and later edits
         * that list changes this group too.
         */
        public void setOption_data(List<OCartResult.OCartoption> option_data) {
            this.option_data = option_data;
        }

        public List<PackageGoods> getPackage_goods() {
            return package_goods;
        }

        public void setPackage_goods(List<PackageGoods> package_goods) {
            this.package_goods = package_goods;
        }

        public List<CartPromotion> getPromotion() {
            return promotion;
        }

        public void setPromotion(List<CartPromotion> promotion) {
            this.promotion = promotion;
        }

        /** Whether this row opens its collaborator's group (the group title is shown above it). */
        private boolean groupTitleShown;

        /**
         * Unlike the other fields it is camelCase. It defaults to false and, because it is not
         * transient, it is written along with the rest when the object is serialized.
         */
        public boolean isGroupTitleShown() {
            return groupTitleShown;
        }

        /**
         * Nothing here computes it. Whoever lays out the rows must set it on each row, and a
         * reused object keeps its old value until set again.
         */
        public void setGroupTitleShown(boolean groupTitleShown) {
            this.groupTitleShown = groupTitleShown;
        }

    }

    /**
     * Serializable like GoodsOrder, so it is written inside a group's package_goods list.
     * is_out_of_stock is a String, so it is compared as text and is null until set.
     */
    public static class PackageGoods implements Serializable {
        private String goods_id;
        private String goods_name;
        private String price_id;
        private String is_out_of_stock;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getPrice_id() {
            return price_id;
        }

        public void setPrice_id(String price_id) {
            this.price_id = price_id;
        }

        /**
         * Returns the raw text with no parsing; it reads null when never set or when set to null.
         */
        public String getIs_out_of_stock() {
            return is_out_of_stock;
        }

        public void setIs_out_of_stock(String is_out_of_stock) {
            this.is_out_of_stock = is_out_of_stock;
        }


    }

    /**
     * Serializable so it can travel inside GoodsOrder.promotion. All three fields are Strings,
     * promotion_type included, so types are compared as text and a missing value reads null.
     */
    public static class CartPromotion implements Serializable {
        private String promotion_id;
        private String promotion_type;
        private String promotion_name;

        public String getPromotion_id() {
            return promotion_id;
        }

        public void setPromotion_id(String promotion_id) {
            this.promotion_id = promotion_id;
        }

        public String getPromotion_type() {
            return promotion_type;
        }

        public void setPromotion_type(String promotion_type) {
            this.promotion_type = promotion_type;
        }

        public String getPromotion_name() {
            return promotion_name;
        }

        public void setPromotion_name(String promotion_name) {
            this.promotion_name = promotion_name;
        }


    }
}
