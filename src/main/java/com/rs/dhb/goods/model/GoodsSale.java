package com.rs.dhb.goods.model;

import java.util.List;

/**
 * The sales part of a goods detail (NGoodsDetailData.sale): discount, the coupons the goods takes (rows of the
 * get-coupon list), and promotion, the promotions running on it (tapped to open the promotion's page).
 */
public class GoodsSale {
    public List<SaleBean> discount;
    public List<GoodsItem.Promotion> promotion;

    /**
     * One coupon row: its title and type as text.
     */
    public static class SaleBean {
        public String title;
        public String type;
    }
}
