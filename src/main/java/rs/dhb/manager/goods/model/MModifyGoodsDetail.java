/*
 * Collects one goods edit through setters only, with no getters. Its field names use the same
 * snake_case keys as the reply models here.
 */
package rs.dhb.manager.goods.model;

import java.util.List;

/**
 * The edited values of a goods item that MModifyFragment sends (GoodsManager/modifyGoods).
 */
public class MModifyGoodsDetail {
    private String goods_id;
    private String price_id;
    /**
     * A list of tag ids, not one id, so several tags can be attached in one edit.
     */
    private List<String> tags_id;
    /**
     * Prices and sale type are all kept as strings, in the same form the reply models carry them.
     */
    private String translation;
    private String selling_price;
    private String whole_price;
    private String purchase_price;
    private String putaway;
    private String base_barcode;
    /** JSON map quantity → price (tiers) or level type_id → price; null for multi-spec goods. */
    private String price_detail;

    /**
     * Each setter only stores its value. Nothing checks whether the id or a price is empty or
     * numeric.
     */
    public void setGoods_id(String goods_id) { this.goods_id = goods_id; }
    public void setPrice_id(String price_id) { this.price_id = price_id; }
    public void setTags_id(List<String> tags_id) { this.tags_id = tags_id; }
    public void setTranslation(String translation) { this.translation = translation; }
    public void setSelling_price(String selling_price) { this.selling_price = selling_price; }
    public void setWhole_price(String whole_price) { this.whole_price = whole_price; }
    public void setPurchase_price(String purchase_price) { this.purchase_price = purchase_price; }
    public void setPutaway(String putaway) { this.putaway = putaway; }
    public void setBase_barcode(String base_barcode) { this.base_barcode = base_barcode; }
    public void setPrice_detail(String price_detail) { this.price_detail = price_detail; }
}
