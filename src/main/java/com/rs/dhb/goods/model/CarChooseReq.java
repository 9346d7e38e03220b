/*
 * Request item carrying a cart line's unique id and its selected flag. It is built one at a time
 * or converted in bulk from cart list beans.
 */
package com.rs.dhb.goods.model;

import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CarChooseReq {
	private String cart_item_unique_id;
	private boolean is_selected;


	
	public CarChooseReq(String cart_item_unique_id, boolean is_selected) {
		super();
		this.cart_item_unique_id = cart_item_unique_id;
		this.is_selected = is_selected;
	}
	public String getCart_item_unique_id() {
		// A null id is reported as an empty string, so callers of this getter never see null.
		return cart_item_unique_id==null?"":cart_item_unique_id;
	}
	public void setCart_item_unique_id(String cart_item_unique_id) {
		this.cart_item_unique_id = cart_item_unique_id;
	}
	public boolean is_selected() {
		return is_selected;
	}
	public void setIs_selected(boolean is_selected) {
		this.is_selected = is_selected;
	}

    /**
     * Returns null, not an empty list, for null or empty input. Beans with a null or empty unique
     * id are skipped, so three beans with one blank id yield two requests.
     */
    public static List<CarChooseReq> getList(List<NewCartResult.DataBean.ListBean> list) {
        if (CollectionUtils.isEmpty(list)) return null;
	    List<CarChooseReq> data = new ArrayList<>();
        for (NewCartResult.DataBean.ListBean listBean : list) {
            String cart_item_unique_id = listBean.getCart_item_unique_id();
            if (!StringUtil.isNullOrEmpty(cart_item_unique_id))
                data.add(new CarChooseReq(cart_item_unique_id,listBean.is_selected()));
        }
        return data;
    }
}
