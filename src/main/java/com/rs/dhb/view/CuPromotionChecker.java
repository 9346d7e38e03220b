package com.rs.dhb.view;

import com.rs.dhb.goods.model.GoodsItem;

/** Whether a goods row shows the "促" (promotion) badge: its promotions say to show the discount tag. */
public final class CuPromotionChecker {
    private CuPromotionChecker() {
    }

    /**
     * False for a null item, a null promotion or a null tag; only an exact "T" shows the badge.
     */
    public static boolean shouldShowCu(GoodsItem item) {
        return item != null && item.getGoodsPromotion() != null
                && "T".equals(item.getGoodsPromotion().getShow_discount_tag());
    }
}
