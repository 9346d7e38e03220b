/*
 * Creates cart row holders, using a layout id as the view type, and keeps parent and child
 * selection in step across a flat row list. When a row is tapped, updateSelection copies a group
 * head's state down to the rows that share its key. It then recomputes each head's state from the
 * rows that follow it, and collects selected goods rows and package-buy rows with their summed
 * quantity. The result lists and totalQuantity are public fields rebuilt on each call. getGoodsIds
 * reads them, so it reflects only the most recent updateSelection.
 */
package com.rs.dhb.base.adapter.cart;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.cart.holder.CollaboratorHolder;
import com.rs.dhb.base.adapter.cart.holder.EmptyGoodsHolder;
import com.rs.dhb.base.adapter.cart.holder.GoodsHolder;
import com.rs.dhb.base.adapter.cart.holder.GoodsSplitHolder;
import com.rs.dhb.base.adapter.cart.holder.InvalidGoodsHeadHolder;
import com.rs.dhb.base.adapter.cart.holder.InvalidGoodsHolder;
import com.rs.dhb.base.adapter.cart.holder.LineHolder;
import com.rs.dhb.base.adapter.cart.holder.MultiSpecGoodsHeadHolder;
import com.rs.dhb.base.adapter.cart.holder.MultiSpecHolder;
import com.rs.dhb.base.adapter.cart.holder.PackageGoodsHolder;
import com.rs.dhb.base.adapter.cart.holder.PromotionHolder;
import com.rs.dhb.base.adapter.cart.holder.PromotionPackageBuyHolder;
import com.rs.dhb.base.adapter.cart.holder.SelfHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rsung.dhbplugin.math.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class CartAdapter extends BaseMultiSelectAdapter {

    /**
     * The quantity of the selected rows, counted again by each updateSelection call.
     */
    public double totalQuantity;
    /**
     * Selected goods and multi-spec rows, plus the package-buy rows of a selected package
     * promotion, from the last updateSelection.
     */
    public List<NewCartResult.DataBean.ListBean> selectedItems = new ArrayList<>();
    /**
     * package_goods rows of a selected package promotion; they are not counted in totalQuantity.
     */
    public List<NewCartResult.DataBean.ListBean> packageItems = new ArrayList<>();
    /**
     * Rows whose selection was copied from the tapped row, or the tapped row itself, each listed
     * once.
     */
    public List<NewCartResult.DataBean.ListBean> updatedItems = new ArrayList<>();

    @Override
    @SuppressLint("NonConstantResourceId")
    public BaseCartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseCartViewHolder holder = null;
        // The view type is the layout resource id itself, so each case inflates the layout it
        // names; a type not listed returns null.
        switch (viewType) {
            case R.layout.item_cart_self_layout://自营
                holder = new SelfHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_cart_self_layout, parent, false));
                break;
            case R.layout.item_cart_line_layout:
                holder = new LineHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_cart_line_layout, parent, false));
                break;
            case R.layout.item_cart_promotion_layout://促销活动
                holder = new PromotionHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_cart_promotion_layout, parent, false));
                break;
            case R.layout.item_cart_goods_layout://单品条目
                holder = new GoodsHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_cart_goods_layout, parent, false));
                break;
            case R.layout.item_cart_goods_split_layout:
                holder = new GoodsSplitHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_cart_goods_split_layout, parent, false));
                break;
            case R.layout.item_cart_multi_spec_goods_head_layout://多规格组头部
                holder = new MultiSpecGoodsHeadHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_cart_multi_spec_goods_head_layout, parent, false));
                break;
            case R.layout.item_cart_multi_spec_layout://多规格条目
                holder = new MultiSpecHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_cart_multi_spec_layout, parent, false));
                break;
            case R.layout.item_cart_promotion_package_buy_layout:
                holder = new PromotionPackageBuyHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_cart_promotion_package_buy_layout, parent, false));
                break;
            case R.layout.item_cart_package_goods_layout:
                holder = new PackageGoodsHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_cart_package_goods_layout, parent, false));
                break;
            case R.layout.item_cart_invalid_goods_head_layout://失效条目头部
                holder = new InvalidGoodsHeadHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_cart_invalid_goods_head_layout, parent, false));
                break;
            case R.layout.item_cart_invalid_goods_layout://失效条目
                holder = new InvalidGoodsHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_cart_invalid_goods_layout, parent, false));
                break;
            case R.layout.item_cart_collaborator_layout:
                holder = new CollaboratorHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_cart_collaborator_layout, parent, false));
                break;
            case R.layout.cart_no_goods_layout:
                holder = new EmptyGoodsHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.cart_no_goods_layout, parent, false));
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseCartViewHolder holder, int position) {

    }

    /**
     * 更新父与子之间的选中状态
     */
    public List<NewCartResult.DataBean.ListBean> updateSelection(int position) {
        // Only cart-line rows are handled; for any other row, the lists from the previous call are
        // returned unchanged.
        if (items.get(position) instanceof NewCartResult.DataBean.ListBean) {
            selectedItems.clear();
            packageItems.clear();
            updatedItems.clear();
            totalQuantity = 0;
            NewCartResult.DataBean.ListBean current = (NewCartResult.DataBean.ListBean) items.get(position);
            // Each head flag starts true and is cleared by the first unselected row of its group;
            // each head reference is filled by the first matching head row.
            boolean goodsHeadSelected = true;
            NewCartResult.DataBean.ListBean goodsHead = null;
            boolean promotionSelected = true;
            NewCartResult.DataBean.ListBean promotion = null;
            boolean packageBuySelected = true;
            NewCartResult.DataBean.ListBean packageBuy = null;
            boolean goodsSelected = true;
            NewCartResult.DataBean.ListBean goods = null;
            String packageBuyId = null;
            // A single pass does steps one and two for each row in list order. Step one changes a
            // row before step two reads it, so the children of a tapped head are already updated
            // when their head's state is checked.
            for (CartItem cartItem : items) {
                // Every row is cast to a cart line, so items must hold only that type.
                NewCartResult.DataBean.ListBean item = (NewCartResult.DataBean.ListBean) cartItem;
                //===============================
                //步骤一、判断父级子级
                switch (current.getTemplate_id()) {
                    // A tapped head copies its state to every row with the same key, itself
                    // included. The key is the goods id for a multi-spec head, the promotion id
                    // for a promotion, the split type for a split header and the collaborator id
                    // for a collaborator.
                    case "multi_spec_goods_head":
                        if (current.getGoods_id().equals(item.getGoods_id())) {
                            item.setIs_selected(current.getIs_selected());
                            addUpdated(item);
                        }
                        break;
                    case "promotion":
                        if (current.getPromotion_id().equals(item.getPromotion_id())) {
                            item.setIs_selected(current.getIs_selected());
                            addUpdated(item);
                        }
                        break;
                    case "goods_split":
                        if (current.getSplit_type().equals(item.getSplit_type())) {
                            item.setIs_selected(current.getIs_selected());
                            addUpdated(item);
                        }
                        break;
                    case "collaborator":
                        if (current.getCollaborator_id().equals(item.getCollaborator_id())) {
                            item.setIs_selected(current.getIs_selected());
                            addUpdated(item);
                        }
                        break;
                    // A tapped goods or multi-spec row is copied nowhere; its own is_selected is
                    // read as already set, and it is only recorded as updated.
                    case "goods":
                    case "multi_spec":
                        addUpdated(current);
                        break;
                }
                //组头部
                String itemTemplate = item.getTemplate_id();
                // Heads that match the tapped row's keys are taken at their first occurrence.
                // Later rows with the same key clear the head's flag when unselected. Only rows
                // after the head is found are checked, since the head reference is null before
                // then.
                switch (itemTemplate) {
                    // The collaborator head is held in the variable named goods.
                    case "collaborator":
                        if (goods == null) {
                            if (current.getCollaborator_id().equals(item.getCollaborator_id())) {
                                goods = item;
                            }
                        }
                        break;
                    case "promotion":
                        if (promotion == null) {
                            if (current.getPromotion_id().equals(item.getPromotion_id())) {
                                promotion = item;
                            }
                        }
                        break;
                    // The split header is held in packageBuy.
                    case "goods_split":
                        if (packageBuy == null) {
                            if (current.getSplit_type().equals(item.getSplit_type())) {
                                packageBuy = item;
                            }
                        }
                        break;
                    // A multi-spec head also counts as a child of split and collaborator groups,
                    // so its state affects those heads.
                    case "multi_spec_goods_head":
                        if (goodsHead == null) {
                            if (current.getGoods_id().equals(item.getGoods_id())) {
                                goodsHead = item;
                            }
                        }
                        if (packageBuy != null && packageBuySelected) {
                            if (packageBuy.getSplit_type().equals(item.getSplit_type()) && !item.is_selected()) {
                                packageBuySelected = false;
                            }
                        }
                        if (goods != null && goods.getCollaborator_id().equals(item.getCollaborator_id())) {
                            if (!item.is_selected()) {
                                goodsSelected = false;
                            }
                        }
                        break;
                    // Plain goods count toward promotion, split and collaborator heads, but not
                    // toward a multi-spec head.
                    case "goods":
                        if (promotion != null && promotionSelected) {
                            if (promotion.getPromotion_id().equals(item.getPromotion_id()) && !item.is_selected()) {
                                promotionSelected = false;
                            }
                        }
                        if (packageBuy != null && packageBuySelected) {
                            if (packageBuy.getSplit_type().equals(item.getSplit_type()) && !item.is_selected()) {
                                packageBuySelected = false;
                            }
                        }
                        if (goods != null && goods.getCollaborator_id().equals(item.getCollaborator_id())) {
                            if (!item.is_selected()) {
                                goodsSelected = false;
                            }
                        }
                        break;
                    case "multi_spec":
                        if (goodsHead != null && goodsHeadSelected) {
                            if (goodsHead.getGoods_id().equals(item.getGoods_id()) && !item.is_selected()) {
                                goodsHeadSelected = false;
                            }
                        }
                        if (promotion != null && promotionSelected) {
                            if (promotion.getPromotion_id().equals(item.getPromotion_id()) && !item.is_selected()) {
                                promotionSelected = false;
                            }
                        }
                        if (packageBuy != null && packageBuySelected) {
                            if (packageBuy.getSplit_type().equals(item.getSplit_type()) && !item.is_selected()) {
                                packageBuySelected = false;
                            }
                        }
                        if (goods != null && goods.getCollaborator_id().equals(item.getCollaborator_id())) {
                            if (!item.is_selected()) {
                                goodsSelected = false;
                            }
                        }
                        break;
                    // Package goods count only toward the promotion head.
                    case "package_goods":
                        if (promotion != null && promotionSelected) {
                            if (promotion.getPromotion_id().equals(item.getPromotion_id()) && !item.is_selected()) {
                                promotionSelected = false;
                            }
                        }
                        break;
                }
                //===============================
                //步骤二、遍历选中项目
                if (item.is_selected() && "promotion".equals(item.getTemplate_id())) {
                    // A selected package promotion sets packageBuyId; a later selected one
                    // replaces it, and only rows after it can match.
                    if (item.getPromotion_type().equals("package")) {
                        packageBuyId = item.getPromotion_id();
                    }
                }
                // Package-buy rows of that promotion are collected and add their quantity whatever
                // their own is_selected says.
                if ("promotion_package_buy".equals(item.getTemplate_id()) && item.getPromotion_id().equals(packageBuyId)) {
                    selectedItems.add(item);
                    totalQuantity += NumberUtil.toDouble(item.getQuantity());
                }
                // The promotion's package goods are collected separately and add nothing to
                // totalQuantity.
                if ("package_goods".equals(item.getTemplate_id()) && item.getPromotion_id().equals(packageBuyId)) {
                    packageItems.add(item);
                }
                // Selected goods and multi-spec rows add their quantity; for example, two selected
                // rows with quantities "3" and "2.5" give totalQuantity 5.5.
                if (item.is_selected() && ("goods".equals(item.getTemplate_id()) || "multi_spec".equals(item.getTemplate_id()))) {
                    selectedItems.add(item);
                    totalQuantity += NumberUtil.toDouble(item.getQuantity());
                }
            }

            //===============================
            //步骤三、设置父级
            if (goodsHead != null) {
                // Heads get their recomputed state only after the pass. For example, take a
                // promotion with goods A selected and B not. Tapping A leaves the promotion
                // unselected. Tapping the promotion instead selects A and B in step one, so the
                // promotion stays selected.
                goodsHead.setIs_selected(goodsHeadSelected);
            }
            if (promotion != null) {
                promotion.setIs_selected(promotionSelected);
            }
            if (packageBuy != null) {
                packageBuy.setIs_selected(packageBuySelected);
            }
            if (goods != null) {
                goods.setIs_selected(goodsSelected);
            }
        }
        return selectedItems;
    }

    private void addUpdated(NewCartResult.DataBean.ListBean item) {
        // The contains check keeps a row that matches on many passes in the list only once.
        if (!updatedItems.contains(item)) {
            updatedItems.add(item);
        }
    }

    /**
     * Distinct non-empty goods ids, from selected rows first and then package goods, in first-seen
     * order, read from the lists of the last updateSelection.
     */
    public List<String> getGoodsIds() {
        List<String> result = new ArrayList<>();
        for (NewCartResult.DataBean.ListBean item : selectedItems) {
            if (!com.rsung.dhbplugin.text.StringUtil.isNullOrEmpty(item.getGoods_id()) && !result.contains(item.getGoods_id())) {
                result.add(item.getGoods_id());
            }
        }
        for (NewCartResult.DataBean.ListBean item : packageItems) {
            if (!com.rsung.dhbplugin.text.StringUtil.isNullOrEmpty(item.getGoods_id()) && !result.contains(item.getGoods_id())) {
                result.add(item.getGoods_id());
            }
        }
        return result;
    }
}
