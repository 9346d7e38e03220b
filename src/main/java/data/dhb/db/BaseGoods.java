/*
 * Sugar ORM maps each field to a base_goods column and fills records from query results. The
 * @Column names fix the snake_case column names, while fields without one take their column from
 * the field name. Every value is text, prices and unit rates included, so readers parse numbers
 * themselves. Apart from order_units, records are read-only here.
 */
package data.dhb.db;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

/**
 * A goods item of the salesperson's offline base data (table base_goods), saved from the goods sync
 * (SynManager/synBaseGoods) and searched by CartHelper. Columns keep the server's snake_case names
 * that the queries use; goods_id is unique, so a later sync replaces the row.
 */
public class BaseGoods extends SugarRecord {
    /**
     * goods_id, not Sugar's own id, is the key that links to other tables; BaseGoodsPrice rows
     * name their goods by a goods_id column.
     */
    @Column(name = "goods_id", unique = true)
    private String goods_id;
    @Column(name = "multi_id")
    private String multi_id;
    @Column(name = "goods_num")
    private String goods_num;
    @Column(name = "goods_name")
    private String goods_name;
    /**
     * This class has no getter for this field, nor for category_pnum, split_type, order_num or
     * conversion_barcode.
     */
    @Column(name = "goods_mnemonic")
    private String goods_mnemonic;
    @Column(name = "goods_model")
    private String goods_model;
    private String translation;
    @Column(name = "goods_picture")
    private String goods_picture;
    private String subtitle;
    private String keywords;
    @Column(name = "brand_id")
    private String brand_id;
    @Column(name = "category_id")
    private String category_id;
    /** The category path the goods sits in, searched with LIKE. */
    @Column(name = "category_pnum")
    private String category_pnum;
    @Column(name = "split_type")
    private String split_type;
    @Column(name = "order_num")
    private String order_num;
    /** "T" on shelf, "F" off. */
    private String putaway;
    @Column(name = "relation_goods")
    private String relation_goods;
    @Column(name = "base_units")
    private String base_units;
    @Column(name = "middle_units")
    private String middle_units;
    @Column(name = "container_units")
    private String container_units;
    /**
     * The unit rates are strings like every field here; parse them before any arithmetic.
     */
    @Column(name = "base2middle_unit_rate")
    private String base2middle_unit_rate;
    @Column(name = "conversion_number")
    private String conversion_number;
    @Column(name = "order_units")
    private String order_units;
    /**
     * Text like the other figures; parse it before comparing a quantity with it.
     */
    @Column(name = "min_order")
    private String min_order;
    @Column(name = "is_double_sell")
    private String is_double_sell;
    /**
     * Barcodes per unit size (base, middle and conversion); only base and middle have getters.
     */
    @Column(name = "base_barcode")
    private String base_barcode;
    @Column(name = "middle_barcode")
    private String middle_barcode;
    @Column(name = "conversion_barcode")
    private String conversion_barcode;
    /**
     * Goods-level prices as text; BaseGoodsPrice rows carry the same four price columns for each
     * option.
     */
    @Column(name = "whole_price")
    private String whole_price;
    @Column(name = "selling_price")
    private String selling_price;
    @Column(name = "middle_unit_whole_price")
    private String middle_unit_whole_price;
    @Column(name = "big_unit_whole_price")
    private String big_unit_whole_price;

    public String getGoods_id() {
        return goods_id;
    }

    public String getMulti_id() {
        return multi_id;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_model() {
        return goods_model;
    }

    public String getTranslation() {
        return translation;
    }

    public String getGoods_picture() {
        return goods_picture;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getPutaway() {
        return putaway;
    }

    public String getRelation_goods() {
        return relation_goods;
    }

    public String getBase_units() {
        return base_units;
    }

    public String getMiddle_units() {
        return middle_units;
    }

    public String getContainer_units() {
        return container_units;
    }

    public String getBase2middle_unit_rate() {
        return base2middle_unit_rate;
    }

    public String getConversion_number() {
        return conversion_number;
    }

    public String getOrder_units() {
        return order_units;
    }

    /**
     * The only setter. It changes this in-memory record, and the stored row keeps its old value
     * unless save() is called.
     */
    public void setOrder_units(String order_units) {
        this.order_units = order_units;
    }

    public String getMin_order() {
        return min_order;
    }

    public String getIs_double_sell() {
        return is_double_sell;
    }

    public String getBase_barcode() {
        return base_barcode;
    }

    public String getMiddle_barcode() {
        return middle_barcode;
    }

    public String getWhole_price() {
        return whole_price;
    }

    public String getSelling_price() {
        return selling_price;
    }

    public String getMiddle_unit_whole_price() {
        return middle_unit_whole_price;
    }

    public String getBig_unit_whole_price() {
        return big_unit_whole_price;
    }
}
