/*
 * Holds what one price tag is drawn from: an amount, three unit texts, the kind of price and an
 * extra text.
 */
package com.rs.dhb.goods.model;

import com.rsung.dhbplugin.text.StringUtil;

/** One price tag of a goods row (PriceTagAdapter shows one of four kinds). */
public class PriceTagItem {
    public enum PriceType {NORMAL_PRICE, SPECIAL_PRICE, ORG_PRICE, OFFER_PRICE}

    public double price;
    public String unit;
    public String chosenUnit;
    public String offerUnit;
    public PriceType type;
    public String extra;

    public PriceTagItem(String price, String unit, String chosenUnit, String offerUnit, PriceType type, String extra) {
        this.price = StringUtil.toDoubleOrZero(price);
        this.unit = unit;
        this.chosenUnit = chosenUnit;
        this.offerUnit = offerUnit;
        this.type = type;
        this.extra = extra;
    }
}
