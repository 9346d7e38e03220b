/*
 * Renders each PromotionInfo as one TextView tag in a FlowLayout. The item's type string selects
 * the background drawable, an optional left icon and the text color. A type not listed in the
 * switch keeps the defaults: a null background, color 0 (fully transparent) and no icon.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.goods.model.PriceTagItem;
import com.rs.dhb.goods.model.PromotionInfo;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class PromotionTagAdapter extends TagAdapter<PromotionInfo> {

    public PromotionTagAdapter(List<PromotionInfo> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, PromotionInfo item) {
        Context context = parent.getContext();
        // Inflated against the parent without attaching it, so the root gets layout params suited
        // to the FlowLayout.
        FrameLayout rootLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.goods_tag_promotion_item, parent, false);
        TextView title = rootLayout.findViewById(R.id.title);
        // These defaults are used whenever item.type matches no case.
        Drawable drawable = null;
        Drawable tag = null;
        int color = 0;
        // Switching on a String throws NullPointerException if item.type is null.
        switch (item.type) {
            case "coupon":
                tag = context.getResources().getDrawable(R.drawable.btn_rect_light_pink_bg);
                drawable = context.getResources().getDrawable(R.drawable.coupon);
                color = Color.parseColor("#F72578");
                break;
            case "buy_present":
                tag = context.getResources().getDrawable(R.drawable.btn_rect_light_org2_bg);
                drawable = context.getResources().getDrawable(R.drawable.gift);
                color = Color.parseColor("#F77E00");
                break;
            case "group_buy":
                tag = context.getResources().getDrawable(R.drawable.btn_rect_light_blue_bg);
                drawable = context.getResources().getDrawable(R.drawable.team);
                color = Color.parseColor("#1E7FFB");
                break;
            case "integral":
                tag = context.getResources().getDrawable(R.drawable.btn_rect_light_green_bg);
                drawable = context.getResources().getDrawable(R.drawable.integral);
                color = Color.parseColor("#26D400");
                break;
            // package and full_discounts get no icon, only white text on a filled background.
            case "package":
                tag = context.getResources().getDrawable(R.drawable.btn_rect_red2_bg);
                color = context.getResources().getColor(R.color.white);
                break;
            case "full_discounts":
                tag = context.getResources().getDrawable(R.drawable.btn_rect_red_bg);
                color = context.getResources().getColor(R.color.white);
                break;
            case "rebate":
                tag = context.getResources().getDrawable(R.drawable.btn_rect_light_red_bg);
                drawable = context.getResources().getDrawable(R.drawable.return_img);
                color = Color.parseColor("#FE472D");
                break;

            // tag has no icon; setting drawable to null here matches the default.
            case "tag":
                tag = context.getResources().getDrawable(R.drawable.btn_rect_light_org_bg);
                drawable = null;
                color = Color.parseColor("#FF694A");
                break;


        }
        // For an unknown type, tag is still null, which removes any background.
        title.setBackground(tag);
        title.setText(item.title);
        title.setTextColor(color);
        if (drawable != null) {
            // setCompoundDrawables draws using the drawable's own bounds, so they must be set
            // first, here to its intrinsic size; otherwise the icon would not show.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The gap between icon and text is 2 pixels, not dp.
            title.setCompoundDrawablePadding(2);
            title.setCompoundDrawables(drawable, null, null, null);

        } else {
            // Rows without an icon clear any compound drawables explicitly.
            title.setCompoundDrawables(null, null, null, null);
        }
        return rootLayout;
    }

    private void applyVisibility(PriceTagItem.PriceType priceType, LinearLayout normalPriceLayout, ConstraintLayout specialPriceLayout, TextView orgPriceLayout, ConstraintLayout salePriceLayout) {
        normalPriceLayout.setVisibility(priceType == PriceTagItem.PriceType.NORMAL_PRICE ? View.VISIBLE : View.GONE);
        specialPriceLayout.setVisibility(priceType == PriceTagItem.PriceType.SPECIAL_PRICE ? View.VISIBLE : View.GONE);
        orgPriceLayout.setVisibility(priceType == PriceTagItem.PriceType.ORG_PRICE ? View.VISIBLE : View.GONE);
        salePriceLayout.setVisibility(priceType == PriceTagItem.PriceType.OFFER_PRICE ? View.VISIBLE : View.GONE);
    }
}
