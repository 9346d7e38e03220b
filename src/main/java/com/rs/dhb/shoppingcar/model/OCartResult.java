/*
 * Declares the serializable cart option line as a static nested class; the outer class has no
 * state and only scopes the name. OOptionsResult.GoodsOrder holds these lines both as a single
 * single_data and as an option_data list, and each line carries its own number_price list and
 * units_price bean. Every member is a private field behind a plain getter and setter pair, with no
 * checks or conversion.
 */
package com.rs.dhb.shoppingcar.model;

import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.NOptionsResult;

import java.io.Serializable;
import java.util.List;

/**
 * One option line of the legacy cart (CartNewAdapter): price, units, quantity, stock and selection. Only what that
 * adapter reads and writes is declared.
 */
public class OCartResult {

    /**
     * Being static, it keeps no reference to an OCartResult, so serializing it does not need the
     * outer class to be serializable. With no serialVersionUID declared, the JVM derives one from
     * the class shape, so adding, removing or retyping a field makes streams written earlier fail
     * to read.
     */
    public static class OCartoption implements Serializable {
        private String goods_id;
        private String price_id;
        private String options_id;
        private String options_name;
        private String units;
        private String order_units;
        /**
         * This field and the price, stock, order and rate fields after it are Strings, not
         * numbers. Each holds whatever text was set and is null until then, so callers parse it
         * and must handle null, empty or non-numeric text.
         */
        private String number;
        /**
         * A String, not a boolean, so selection is read by comparing text; it is null until set.
         */
        private String is_selected;
        private String whole_price;
        private String goods_price;
        private String offer_whole_price;
        private String stock;
        private String min_order;
        private String available_number;
        private String available_ok;
        private String promotion_note;
        private String conversion_number;
        private String base2middle_unit_rate;
        /**
         * The only primitive flag in this line, so it reads false until set, unlike the String
         * fields, which read null.
         */
        private boolean is_remark;
        /**
         * For Java serialization to succeed, a non-null units_price and every element of
         * number_price must themselves be serializable, or writing throws
         * NotSerializableException.
         */
        private MultiUnitsBean units_price;
        private List<NOptionsResult.NumberPrice> number_price;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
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

        public String getOptions_name() {
            return options_name;
        }

        public void setOptions_name(String options_name) {
            this.options_name = options_name;
        }

        public String getUnits() {
            return units;
        }

        public void setUnits(String units) {
            this.units = units;
        }

        public String getOrder_units() {
            return order_units;
        }

        public void setOrder_units(String order_units) {
            this.order_units = order_units;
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

        public String getWhole_price() {
            return whole_price;
        }

        public void setWhole_price(String whole_price) {
            this.whole_price = whole_price;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getOffer_whole_price() {
            return offer_whole_price;
        }

        public void setOffer_whole_price(String offer_whole_price) {
            this.offer_whole_price = offer_whole_price;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getMin_order() {
            return min_order;
        }

        public void setMin_order(String min_order) {
            this.min_order = min_order;
        }

        public String getAvailable_number() {
            return available_number;
        }

        public void setAvailable_number(String available_number) {
            this.available_number = available_number;
        }

        public String getAvailable_ok() {
            return available_ok;
        }

        public void setAvailable_ok(String available_ok) {
            this.available_ok = available_ok;
        }

        public String getPromotion_note() {
            return promotion_note;
        }

        public void setPromotion_note(String promotion_note) {
            this.promotion_note = promotion_note;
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

        public boolean getIs_remark() {
            return is_remark;
        }

        public void setIs_remark(boolean is_remark) {
            this.is_remark = is_remark;
        }

        public MultiUnitsBean getUnits_price() {
            return units_price;
        }

        public void setUnits_price(MultiUnitsBean units_price) {
            this.units_price = units_price;
        }

        /**
         * Returns the held list itself, not a copy, so adding to or removing from it changes this
         * option line.
         */
        public List<NOptionsResult.NumberPrice> getNumber_price() {
            return number_price;
        }

        /**
         * Stores the caller's list reference as is, so later changes the caller makes to that list
         * show through this line; null is accepted.
         */
        public void setNumber_price(List<NOptionsResult.NumberPrice> number_price) {
            this.number_price = number_price;
        }


    }
}
