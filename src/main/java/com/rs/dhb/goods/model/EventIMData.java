package com.rs.dhb.goods.model;

/**
 * An EventBus event telling the cart's lines changed on the server: data is the changed lines (a list of
 * maps of price_id, goods_id, number, units...), or null for "reload all"; typeFrom and typeControl
 * say who sent it and what to do, goodsId names the goods of a single line.
 */
public class EventIMData {
    /**
     * Fixed at construction. The other fields are set afterwards and stay 0 or null unless their
     * setters are called.
     */
    public final Object data;
    public int typeFrom;
    public int typeControl;
    public String goodsId;

    public EventIMData(Object data) {
        this.data = data;
    }

    public void setTypeFrom(int typeFrom) {
        this.typeFrom = typeFrom;
    }

    public void setTypeControl(int typeControl) {
        this.typeControl = typeControl;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
