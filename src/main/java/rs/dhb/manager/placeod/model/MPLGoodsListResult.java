/*
 * Holds one offline goods row as plain fields plus a few flags, with getters and setters that only
 * store and return. Every value given for the goods stays a String, including prices, rates, stock
 * and limits, so each reader parses it and must cope with null, empty or non-numeric text. The
 * tier list reuses MCartOfflineOptionsModel.NumberPrice, and the unit rates and per-unit whole
 * prices carry the same names that MCartOfflineOptionsModel.getPrice reads. numberOk and priceOk
 * start true and change only through their setters.
 */
package rs.dhb.manager.placeod.model;

import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.MultiUnitsBean;

import java.io.Serializable;
import java.util.List;

/**
 * A goods row of the salesperson's offline goods list (MNewPlaceODActivity), filled from the local database by
 * GoodsConverter; cart_num, cart_units and cart_price hold what the salesperson enters in the row.
 */
public class MPLGoodsListResult {

    /**
     * Serializable, so a row can be put in a Bundle or Intent; the lists' element types must be
     * Serializable as well for that to succeed at run time, and NumberPrice is.
     */
    public static class MPLGoodsList implements Serializable {
        /**
         * Base units in one middle unit, kept as text. Example: a rate of "6" with a tier price of
         * 2.5 per base unit makes MCartOfflineOptionsModel.getPrice charge 6 × 2.5 = 15 for one
         * middle unit when no hand-set middle price exists; a null or non-numeric rate counts as 1
         * there.
         */
        private String base2middle_unit_rate;
        private String base_units;
        /**
         * Whole price of one container unit; the cart option's getPrice uses its field of this
         * name only when no tiers apply and the text parses as a number.
         */
        private String big_unit_whole_price;
        /**
         * Quantity typed in the row, as text; nothing here checks that it is numeric or positive,
         * so whoever reads it must handle an empty or null value.
         */
        private String cart_num;
        /**
         * Price entered for the row, also text; this class never updates whole_price or the unit
         * prices from it.
         */
        private String cart_price;
        /**
         * Unit that cart_num counts in; stored apart from order_units, and no code here keeps the
         * two in step.
         */
        private String cart_units;
        private String container_units;
        /**
         * Base units in one container unit. Example: "24" with a tier price of 2.5 per base unit
         * gives 24 × 2.5 = 60 per container in the cart option's getPrice, and a non-numeric value
         * counts as 1 there.
         */
        private String conversion_number;
        private String goods_id;
        private String goods_model;
        private String goods_name;
        private String goods_num;
        private String goods_picture;
        private String goods_type;
        private String inventory_control;
        private String is_double_sell;
        private String is_out_of_stock;
        private String max_order;
        private String middle_barcode;
        private String middle_offer_price;
        /**
         * Whole price of one middle unit; like big_unit_whole_price, the cart option's getPrice
         * bypasses its field of this name whenever tiers exist.
         */
        private String middle_unit_whole_price;
        private String middle_units;
        /**
         * Minimum order, as text; the row only stores it, and any check against cart_num happens
         * outside this class.
         */
        private String min_order;
        private String multi_id;
        private String offer_price;
        private String options;
        private String options_id;
        private String order_units;
        private String price_count;
        private String price_id;
        private String selling_price;
        private String stock;
        private String subtitle;
        private String translation;
        private String whole_price;
        private String available_number;
        private String base_barcode;
        private String brand_id;
        private String category_id;
        private String keywords;
        private String relation_goods;
        private List<GoodsItem.GoodsNewType> goods_new_type;
        /**
         * Unit choices for the row; may be null, so check before iterating.
         */
        private List<MultiUnitsBean> units_list;
        /**
         * Tier prices over base-unit ranges; when the cart option's list is null or empty, its
         * getPrice falls back to the whole unit prices that parse as numbers.
         */
        private List<MCartOfflineOptionsModel.NumberPrice> number_price;
        /** True when the goods is off the shelf (GoodsConverter sets it from putaway "F"). */
        private boolean putAway;
        /**
         * Starts true, so a new row counts as passing the quantity check until something calls
         * setNumberOk(false).
         */
        private boolean numberOk = true;
        /**
         * Same default for the price check: true until setPriceOk(false).
         */
        private boolean priceOk = true;

        public String getBase2middle_unit_rate() {
            return base2middle_unit_rate;
        }

        public void setBase2middle_unit_rate(String base2middle_unit_rate) {
            this.base2middle_unit_rate = base2middle_unit_rate;
        }

        public String getBase_units() {
            return base_units;
        }

        public void setBase_units(String base_units) {
            this.base_units = base_units;
        }

        public String getBig_unit_whole_price() {
            return big_unit_whole_price;
        }

        public void setBig_unit_whole_price(String big_unit_whole_price) {
            this.big_unit_whole_price = big_unit_whole_price;
        }

        public String getCart_num() {
            return cart_num;
        }

        /**
         * Stores the text as given, without trimming or validating; setting it does not reset
         * numberOk.
         */
        public void setCart_num(String cart_num) {
            this.cart_num = cart_num;
        }

        public String getCart_price() {
            return cart_price;
        }

        /**
         * Any text is accepted; priceOk is not changed here, so callers that validate must also
         * set it.
         */
        public void setCart_price(String cart_price) {
            this.cart_price = cart_price;
        }

        public String getCart_units() {
            return cart_units;
        }

        /**
         * Changing the unit does not rescale cart_num; the caller must convert the quantity when
         * the unit changes.
         */
        public void setCart_units(String cart_units) {
            this.cart_units = cart_units;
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

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_model() {
            return goods_model;
        }

        public void setGoods_model(String goods_model) {
            this.goods_model = goods_model;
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

        public String getGoods_picture() {
            return goods_picture;
        }

        public void setGoods_picture(String goods_picture) {
            this.goods_picture = goods_picture;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        public String getInventory_control() {
            return inventory_control;
        }

        public void setInventory_control(String inventory_control) {
            this.inventory_control = inventory_control;
        }

        public String getIs_double_sell() {
            return is_double_sell;
        }

        public void setIs_double_sell(String is_double_sell) {
            this.is_double_sell = is_double_sell;
        }

        public String getIs_out_of_stock() {
            return is_out_of_stock;
        }

        public void setIs_out_of_stock(String is_out_of_stock) {
            this.is_out_of_stock = is_out_of_stock;
        }

        public String getMax_order() {
            return max_order;
        }

        public void setMax_order(String max_order) {
            this.max_order = max_order;
        }

        public String getMiddle_barcode() {
            return middle_barcode;
        }

        public void setMiddle_barcode(String middle_barcode) {
            this.middle_barcode = middle_barcode;
        }

        public String getMiddle_offer_price() {
            return middle_offer_price;
        }

        public void setMiddle_offer_price(String middle_offer_price) {
            this.middle_offer_price = middle_offer_price;
        }

        public String getMiddle_unit_whole_price() {
            return middle_unit_whole_price;
        }

        public void setMiddle_unit_whole_price(String middle_unit_whole_price) {
            this.middle_unit_whole_price = middle_unit_whole_price;
        }

        public String getMiddle_units() {
            return middle_units;
        }

        public void setMiddle_units(String middle_units) {
            this.middle_units = middle_units;
        }

        public String getMin_order() {
            return min_order;
        }

        public void setMin_order(String min_order) {
            this.min_order = min_order;
        }

        public String getMulti_id() {
            return multi_id;
        }

        public void setMulti_id(String multi_id) {
            this.multi_id = multi_id;
        }

        public String getOffer_price() {
            return offer_price;
        }

        public void setOffer_price(String offer_price) {
            this.offer_price = offer_price;
        }

        public String getOptions() {
            return options;
        }

        public void setOptions(String options) {
            this.options = options;
        }

        public String getOptions_id() {
            return options_id;
        }

        public void setOptions_id(String options_id) {
            this.options_id = options_id;
        }

        public String getOrder_units() {
            return order_units;
        }

        public void setOrder_units(String order_units) {
            this.order_units = order_units;
        }

        public String getPrice_count() {
            return price_count;
        }

        public void setPrice_count(String price_count) {
            this.price_count = price_count;
        }

        public String getPrice_id() {
            return price_id;
        }

        public void setPrice_id(String price_id) {
            this.price_id = price_id;
        }

        public String getSelling_price() {
            return selling_price;
        }

        public void setSelling_price(String selling_price) {
            this.selling_price = selling_price;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getTranslation() {
            return translation;
        }

        public void setTranslation(String translation) {
            this.translation = translation;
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

        public String getBase_barcode() {
            return base_barcode;
        }

        public void setBase_barcode(String base_barcode) {
            this.base_barcode = base_barcode;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public String getRelation_goods() {
            return relation_goods;
        }

        public void setRelation_goods(String relation_goods) {
            this.relation_goods = relation_goods;
        }

        public List<GoodsItem.GoodsNewType> getGoods_new_type() {
            return goods_new_type;
        }

        public void setGoods_new_type(List<GoodsItem.GoodsNewType> goods_new_type) {
            this.goods_new_type = goods_new_type;
        }

        public List<MultiUnitsBean> getUnits_list() {
            return units_list;
        }

        public void setUnits_list(List<MultiUnitsBean> units_list) {
            this.units_list = units_list;
        }

        public List<MCartOfflineOptionsModel.NumberPrice> getNumber_price() {
            return number_price;
        }

        public void setNumber_price(List<MCartOfflineOptionsModel.NumberPrice> number_price) {
            this.number_price = number_price;
        }

        /**
         * Derived, not stored: true for any non-empty goods_picture, so a string of spaces still
         * counts as a picture; null or empty gives false.
         */
        public boolean isHasPicture() {
            return goods_picture != null && !goods_picture.isEmpty();
        }

        public boolean isPutAway() {
            return putAway;
        }

        public void setPutAway(boolean putAway) {
            this.putAway = putAway;
        }

        /**
         * Returns the stored flag only; it is not recomputed from cart_num or min_order.
         */
        public boolean isNumberOk() {
            return numberOk;
        }

        /**
         * Set by whatever check judges the quantity; the row never resets it on its own.
         */
        public void setNumberOk(boolean numberOk) {
            this.numberOk = numberOk;
        }

        /**
         * Likewise a stored flag, not derived from cart_price.
         */
        public boolean isPriceOk() {
            return priceOk;
        }

        public void setPriceOk(boolean priceOk) {
            this.priceOk = priceOk;
        }
    }
}
