package com.rs.dhb.goods.model;

import android.content.Context;

import java.util.List;

/** One add-to-cart call waiting to be sent: where from, what, and whether the cart may regroup its rows. */
public class CartBean {

    /**
     * The screen the call came from. It is held for as long as the bean waits.
     */
    public Context context;
    public List<CartRequest> reqs;
    public boolean ischangeTemplate;

    public CartBean(Context context, List<CartRequest> reqs, boolean ischangeTemplate) {
        this.context = context;
        this.reqs = reqs;
        this.ischangeTemplate = ischangeTemplate;
    }
}
