package com.rs.dhb.goods.model;

import java.util.List;

/** The sales promotions of a goods detail (NGoodsDetailData.sale); members as far as callers read them. */
public class GoodsSale {
    public List<SaleBean> promotion;

    public static class SaleBean {
        public String title;
        public String type;
    }
}
