package com.rs.dhb.goods.model;

/** One tip of a goods row (minimum order, stock...), shown by TipsTagAdapter. */
public class TipsTagItem {
    /**
     * A tip is fixed once built; make a new one to change its text.
     */
    public final String text;

    public TipsTagItem(String text) {
        this.text = text;
    }
}
