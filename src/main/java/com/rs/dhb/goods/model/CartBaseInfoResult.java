/*
 * Response model for cart base info: a code, a message and a cart data bean, plus a serializable
 * error entry naming the goods, price and promotion it concerns.
 */
package com.rs.dhb.goods.model;

import com.rs.dhb.shoppingcar.model.NewCartResult;

import java.io.Serializable;

public class CartBaseInfoResult {


	public String code;
    public NewCartResult.DataBean data;
	public String message;

    public static class CartErrorResponse implements Serializable {
        public String code;

        public String type;
        public String goods_id;
        public String price_id;
        public String promotion_id;
        public String promotion_type;
        public String message;

    }
}
