/*
 * Builds delete-request entries, one per cart line unique id, from a list of items, from a single
 * item, or from every item grouped with a given one. Each CartItem is cast to the cart list bean,
 * and lines with a null or empty unique id are left out.
 */
package com.rs.dhb.goods.model;

import com.rs.dhb.base.adapter.cart.CartItem;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CartDeleteReq {

	private String cart_item_unique_id;

	public String getCart_item_unique_id() {
		return cart_item_unique_id==null?"":cart_item_unique_id;
	}

	public void setCart_item_unique_id(String cart_item_unique_id) {
		this.cart_item_unique_id = cart_item_unique_id;
	}

	public CartDeleteReq(String cart_item_unique_id) {
		super();
		this.cart_item_unique_id = cart_item_unique_id;
	}

	public boolean isEqual(CartDeleteReq object) {
		// Compares the raw field, not the getter, so the getter's empty-string substitution does
		// not apply here.
		return cart_item_unique_id.equals(object.cart_item_unique_id);
	}

    public static List<CartDeleteReq> getCartDeleteReq(List<CartItem> beans) {
        List<CartDeleteReq> list = new ArrayList<>();
        for (CartItem cartItem : beans) {
            // Every element must be a cart list bean; any other CartItem fails the cast.
            NewCartResult.DataBean.ListBean listBean = (NewCartResult.DataBean.ListBean) cartItem;
            if (!StringUtil.isNullOrEmpty(listBean.getCart_item_unique_id())) {
                list.add(new CartDeleteReq(listBean.getCart_item_unique_id()));
            }
        }
        return list;
    }

    public static List<CartDeleteReq> getCartDeleteReq(CartItem bean) {
        List<CartDeleteReq> list = new ArrayList<>();
        // Yields at most one entry, and an empty list when the id is blank.
        NewCartResult.DataBean.ListBean listBean = (NewCartResult.DataBean.ListBean) bean;
        if (!StringUtil.isNullOrEmpty(listBean.getCart_item_unique_id())) {
            list.add(new CartDeleteReq(listBean.getCart_item_unique_id()));
        }
        return list;
    }



    /**
     * Picks which lines to delete along with the given line by its template id: promotion matches
     * on promotion id, multi_spec_goods_head on goods id, and collaborator on collaborator id. The
     * self and goods_split templates add nothing, as does any other template. The given line is
     * included itself when it is in the list, since it matches its own key.
     */
    public static List<CartDeleteReq> getCartDeleteReq(CartItem bean, List<CartItem> beans) {
        List<CartDeleteReq> list = new ArrayList<>();
        NewCartResult.DataBean.ListBean bean1 = (NewCartResult.DataBean.ListBean) bean;
        for (CartItem item : beans ) {
            NewCartResult.DataBean.ListBean bean2 = (NewCartResult.DataBean.ListBean) item;
            switch (bean1.getTemplate_id()){
                case  "self" :
                case  "goods_split" :

                    break;
                case  "promotion" :
                    if(bean1.getPromotion_id().equals(bean2.getPromotion_id())&& !StringUtil.isNullOrEmpty(bean2.getCart_item_unique_id())){
                        list.add(new CartDeleteReq(bean2.getCart_item_unique_id()));
                    }
                    break;
                case  "multi_spec_goods_head" :
                    if(bean1.getGoods_id().equals(bean2.getGoods_id())&& !StringUtil.isNullOrEmpty(bean2.getCart_item_unique_id())){
                        list.add(new CartDeleteReq(bean2.getCart_item_unique_id()));
                    }
                    break;
                case  "collaborator" :
                    if(bean1.getCollaborator_id().equals(bean2.getCollaborator_id())&& !StringUtil.isNullOrEmpty(bean2.getCart_item_unique_id())){
                        list.add(new CartDeleteReq(bean2.getCart_item_unique_id()));
                    }
                    break;
            }

        }
        return list;
    }
}
