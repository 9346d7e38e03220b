package com.rs.dhb.goods.model;

/** Parts of a goods detail answer: its custom fields (name/value). */
public class GoodsDetail {

    public static class FieldData {
        /**
         * The class has no setters, so these are set only by parsing.
         */
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
