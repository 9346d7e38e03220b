package data.dhb.db;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

/**
 * One option (price line) of a goods item in the offline base data (table base_goods_price), saved from
 * the price sync (SynManager/synBaseGoodsPrice). price_id is unique, so a later sync replaces the row.
 */
public class BaseGoodsPrice extends SugarRecord {
    /**
     * price_id is the only unique key; goods_id and options_id can repeat across rows, one per
     * price line of the same goods item.
     */
    @Column(name = "price_id", unique = true)
    private String price_id;
    @Column(name = "goods_id")
    private String goods_id;
    @Column(name = "options_id")
    private String options_id;
    @Column(name = "options_name")
    private String options_name;
    @Column(name = "options_barcode")
    private String options_barcode;
    /**
     * The middle and big barcodes are stored, but this class gives them no getters.
     */
    @Column(name = "options_middle_barcode")
    private String options_middle_barcode;
    @Column(name = "options_big_barcode")
    private String options_big_barcode;
    /**
     * Every price is stored as text, so parse it before comparing or adding.
     */
    @Column(name = "whole_price")
    private String whole_price;
    @Column(name = "selling_price")
    private String selling_price;
    @Column(name = "middle_unit_whole_price")
    private String middle_unit_whole_price;
    @Column(name = "big_unit_whole_price")
    private String big_unit_whole_price;
    /** JSON {client id: {base_units, middle_units, container_units, order_units, min_order}}. */
    @Column(name = "client_price")
    private String client_price;
    /** The same shape as client_price. */
    @Column(name = "type_price")
    private String type_price;
    private String putaway;
    @Column(name = "order_num")
    private String order_num;

    public String getPrice_id() {
        return price_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getOptions_id() {
        return options_id;
    }

    public String getOptions_name() {
        return options_name;
    }

    public String getOptions_barcode() {
        return options_barcode;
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

    public String getClient_price() {
        return client_price;
    }

    public String getType_price() {
        return type_price;
    }
}
