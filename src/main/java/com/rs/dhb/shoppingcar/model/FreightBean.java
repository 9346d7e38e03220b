/*
 * Holds a freight reply: an outer wrapper whose data is a Freight, which carries the freight
 * charge, a free threshold and a free type as strings, plus a keyed map of SplitOrderFreight
 * entries. Freight parses its two amounts into doubles when they are read. SplitOrderFreight
 * returns its strings unparsed, with null turned into "".
 */
package com.rs.dhb.shoppingcar.model;

import com.rsung.dhbplugin.text.StringUtil;

import java.util.Map;

public class FreightBean {

    private String code;
    private String message;
    private Freight data;
    private String action_time;

    public Freight getData() {
        return data;
    }

    /**
     * Each getter returns "" in place of null, so callers can compare or test length without a
     * null check. Amounts such as freight and free stay raw text here and must be parsed by the
     * caller.
     */
    public static class SplitOrderFreight {
        private String enable;
        private String freight;
        private String free;
        private String free_type;
        private String rule_id;

        public String getEnable() {
            return enable == null ? "" : enable;
        }

        public void setEnable(String enable) {
            this.enable = enable;
        }

        public String getFreight() {
            return freight == null ? "" : freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getFree() {
            return free == null ? "" : free;
        }

        public void setFree(String free) {
            this.free = free;
        }

        public String getFree_type() {
            return free_type == null ? "" : free_type;
        }

        public void setFree_type(String free_type) {
            this.free_type = free_type;
        }

        public String getRule_id() {
            return rule_id == null ? "" : rule_id;
        }

        public void setRule_id(String rule_id) {
            this.rule_id = rule_id;
        }
    }

    public static class Freight {

        private String freight;
        private String free;
        private String free_type;
        /**
         * Stays null when never set, and getSplit_order returns it as is, so callers must check
         * for null before iterating the map.
         */
        private Map<String, SplitOrderFreight> split_order;

        public Map<String, SplitOrderFreight> getSplit_order() {
            return split_order;
        }

        public void setSplit_order(Map<String, SplitOrderFreight> split_order) {
            this.split_order = split_order;
        }

        /**
         * A null or empty freight string reads as 0. Any other text goes through
         * Double.parseDouble, so "12.5" gives 12.5 while "abc" throws NumberFormatException.
         */
        public double getFreight() {
            return StringUtil.isNullOrEmpty(freight) ? 0 : Double.parseDouble(freight);
        }

        /**
         * Follows the same rule as getFreight: null or empty gives 0, any other text is parsed and
         * may throw.
         */
        public double getFree() {
            return StringUtil.isNullOrEmpty(free) ? 0 : Double.parseDouble(free);
        }

        /**
         * Unlike the getters in SplitOrderFreight, this one can return null.
         */
        public String getType() {
            return free_type;
        }

        public void setType(String free_type) {
            this.free_type = free_type;
        }
    }
}
