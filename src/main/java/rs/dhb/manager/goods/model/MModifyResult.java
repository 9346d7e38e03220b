/*
 * Holds the parsed reply for one goods item. Its price block carries one list whose entries act as
 * quantity tiers, customer levels or option prices depending on the goods. Everything is read-only
 * except MPriceData's num and whole_price, which the editing adapters write into.
 */
package rs.dhb.manager.goods.model;

import java.util.List;

/**
 * GoodsManager/getGoodsInfo: one goods item as the salesperson edits it (MModifyFragment).
 */
public class MModifyResult {
    private MModifyData data;

    /**
     * Null when the reply has no "data" object.
     */
    public MModifyData getData() {
        return data;
    }

    public static class MModifyData {
        private String goods_id;
        private String goods_name;
        private String category_name;
        private String brand_name;
        /**
         * A list of picture addresses, in the order the server sends them.
         */
        private List<String> picture;
        private List<MTags> tags;
        /** "T" on shelf, "F" off shelf. */
        private String putaway;
        private String base_barcode;
        /**
         * The possible sale types; the one whose flag is "1" is the goods' current type.
         */
        private List<MTransType> translation_type;
        private String base_multi_name;
        private String base_units;
        /**
         * The base prices are strings, exactly as sent. Nothing here parses them as numbers.
         */
        private String whole_price;
        private String selling_price;
        private String purchase_price;
        /** "T" when the goods has several options (specs). */
        private String is_multi;
        /** "number_price" (tiered by quantity) or "type_price" (by customer level). */
        private String goods_price_type;
        /**
         * Holds both the price id and the detail rows. How the rows are read depends on is_multi
         * and goods_price_type.
         */
        private MPrice price;

        public String getGoods_id() { return goods_id; }
        public String getGoods_name() { return goods_name; }
        public String getCategory_name() { return category_name; }
        public String getBrand_name() { return brand_name; }
        public List<String> getPicture() { return picture; }
        public List<MTags> getTags() { return tags; }
        public String getPutaway() { return putaway; }
        public String getBase_barcode() { return base_barcode; }
        public List<MTransType> getTranslation_type() { return translation_type; }
        public String getBase_multi_name() { return base_multi_name; }
        public String getBase_units() { return base_units; }
        public String getWhole_price() { return whole_price; }
        public String getSelling_price() { return selling_price; }
        public String getPurchase_price() { return purchase_price; }
        public String getIs_multi() { return is_multi; }
        public String getGoods_price_type() { return goods_price_type; }
        public MPrice getPrice() { return price; }
    }

    /**
     * The price block: its own price_id plus one list of MPriceData rows.
     */
    public static class MPrice {
        private String price_id;
        private List<MPriceData> data;

        public String getPrice_id() { return price_id; }
        public List<MPriceData> getData() { return data; }
    }

    /** A tier (num → whole_price), a customer level (type_id, type_name, type_percent) or an option's price. */
    public static class MPriceData {
        private String price_id;
        private String options_name;
        private String num;
        private String type_id;
        private String type_name;
        private String type_percent;
        private String whole_price;

        public String getPrice_id() { return price_id; }
        public String getOptions_name() { return options_name; }
        public String getNum() { return num; }
        public String getType_id() { return type_id; }
        public String getType_name() { return type_name; }
        public String getType_percent() { return type_percent; }
        public String getWhole_price() { return whole_price; }

        /**
         * Lets a tier's quantity be changed in place, in the same row object that the screen
         * keeps.
         */
        public void setNum(String num) {
            this.num = num;
        }

        /**
         * MModifyLevelAdapter calls this on every keystroke, so the value may be any typed text,
         * including an empty string.
         */
        public void setWhole_price(String whole_price) {
            this.whole_price = whole_price;
        }
    }

    public static class MTags {
        private String tags_id;
        private String tags_name;
        /** "1" when the goods carries the tag. */
        private String flag;

        public String getTags_id() { return tags_id; }
        public String getTags_name() { return tags_name; }
        public String getFlag() { return flag; }
    }

    /**
     * One sale type that can be chosen for the goods.
     */
    public static class MTransType {
        private String translation;
        private String translation_name;
        /** "1" when it is the goods' sale type. */
        private String flag;

        public String getTranslation() { return translation; }
        public String getTranslation_name() { return translation_name; }
        public String getFlag() { return flag; }
    }
}
