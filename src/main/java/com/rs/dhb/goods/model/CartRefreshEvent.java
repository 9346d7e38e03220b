package com.rs.dhb.goods.model;

import com.rs.dhb.shoppingcar.model.NewCartResult;

import java.util.List;

/** Posted after the server accepted a cart change: what kind, what was sent, and the rows whose plan texts changed. */
public class CartRefreshEvent {

    public enum RefreshType {ADD, SELECTED, DELETE, DELETE_ALL, DELETE_INVALID}

    public RefreshType type;
    /**
     * What was sent for this change. Its type depends on type, so cast according to it.
     */
    public Object data;
    public List<NewCartResult.DataBean.ListBean> updateList;

    public CartRefreshEvent(RefreshType type, Object data, List<NewCartResult.DataBean.ListBean> updateList) {
        this.type = type;
        this.data = data;
        this.updateList = updateList;
    }
}
