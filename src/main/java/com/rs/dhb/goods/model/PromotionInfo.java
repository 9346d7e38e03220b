/*
 * Flattens promotion and goods-tag data into a list of PromotionInfo title and type pairs. The
 * three static builders differ in which promotion types they keep and which name they take. Each
 * builds a new list, and each returns an empty list rather than null when given null input.
 */
package com.rs.dhb.goods.model;

import com.rs.dhb.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PromotionInfo {
    public PromotionInfo(String title, String type) {
        this.title = title;
        this.type = type;
    }

    public String title;

    public String type;

    /**
     * Promotions come first, skipping the "special" and "full_gift" types. The integral, rebate
     * and coupon types take their title, other types their tag name, and a null type passes the
     * filter and takes the tag name. Tags from CommonUtils.buildGoodsTagList are then appended
     * with the type "tag".
     */
    public static List<PromotionInfo> getPromotions(String shopKey, String goodsId, List<GoodsItem.GoodsNewType> goodsNewTypes, GoodsItem.GoodsPromotion subPromotionList) {
        List<PromotionInfo> results = new ArrayList<>();
        if (subPromotionList != null && subPromotionList.getPromotion_list() != null) {
            for (GoodsItem.Promotion p : subPromotionList.getPromotion_list()) {
                if (!"special".equals(p.getType()) && !"full_gift".equals(p.getType())) {//过滤掉某些类型
                    if ("integral".equals(p.getType()) || "rebate".equals(p.getType()) || "coupon".equals(p.getType()))
                        results.add(new PromotionInfo(p.getTitle(), p.getType()));
                    else
                        results.add(new PromotionInfo(p.getTag_name(), p.getType()));
                }
            }
        }

        List<GoodsItem.GoodsNewType> typesList = CommonUtils.buildGoodsTagList(null, goodsId, goodsNewTypes);
        if (typesList != null) {
            for (GoodsItem.GoodsNewType t : typesList) {
                results.add(new PromotionInfo(t.getTags_name(), "tag"));
            }
        }

        return results;
    }

    /**
     * Same type filter as above, but always takes the tag name and adds no goods tags.
     */
    public static List<PromotionInfo> getPromotions(List<GoodsItem.Promotion> subPromotionList) {
        List<PromotionInfo> results = new ArrayList<>();

        if (subPromotionList != null) {
            for (GoodsItem.Promotion p : subPromotionList) {
                if (!"special".equals(p.getType()) && !"full_gift".equals(p.getType())) {//过滤掉某些类型
                    results.add(new PromotionInfo(p.getTag_name(), p.getType()));
                }
            }
        }
        return results;
    }

    /**
     * Copies every title and type as given, with no type filtering.
     */
    public static List<PromotionInfo> getPromotionsAndName(List<GoodsSale.SaleBean> subPromotionList) {
        List<PromotionInfo> results = new ArrayList<>();
        if (subPromotionList != null) {
            for (GoodsSale.SaleBean p : subPromotionList) {
                results.add(new PromotionInfo(p.title, p.type));
            }
        }
        return results;
    }
}
