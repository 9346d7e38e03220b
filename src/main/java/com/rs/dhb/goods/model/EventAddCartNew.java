/*
 * Event naming the page that added goods to the cart, with any cart error entries.
 */
package com.rs.dhb.goods.model;

import java.util.List;

public class EventAddCartNew {

	public String pageName;
	public List<CartBaseInfoResult.CartErrorResponse> error;

	public EventAddCartNew(String pageName) {
		this.pageName = pageName;
	}
	
}
