package com.rs.dhb.shoppingcar.model;

import java.util.List;

/** The reply of getFreightFreeGoods: the goods of an order that travel free of freight and those that are charged. */
public class NeedFareGoodsResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The fields keep the reply's snake_case keys while the getters use camel case; renaming a
         * field leaves it null. Either list is null when the reply omits it.
         */
        private List<ChargeGoodsBean> free_goods;
        private List<ChargeGoodsBean> charge_goods;

        public List<ChargeGoodsBean> getFreeGoods() {
            return free_goods;
        }

        public List<ChargeGoodsBean> getChargeGoods() {
            return charge_goods;
        }

        public static class ChargeGoodsBean {
            private String goods_id;
            private String goods_name;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }
        }
    }
}
