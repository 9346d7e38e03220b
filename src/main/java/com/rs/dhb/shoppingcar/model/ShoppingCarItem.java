package com.rs.dhb.shoppingcar.model;

import java.io.Serializable;

/** A cart goods item handed to the goods detail page as "goodsItem". */
public class ShoppingCarItem implements Serializable {

    /**
     * Serializable so the item can travel as the "goodsItem" extra.
     */
    private String goods_id;

    public String getGoods_id() {
        return goods_id;
    }
}
