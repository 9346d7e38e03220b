package com.rs.dhb.goods.model;

/** The specs list of a goods detail (NGoodsDetailData.multi_data); no member of it is read yet. */
public class MultiOptionsResult {

    /**
     * It has no fields, so only whether the object is present can be read.
     */
    public static class MultiData {
    }
}
