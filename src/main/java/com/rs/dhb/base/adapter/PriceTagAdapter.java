/*
 * Renders each PriceTagItem as a tag in a FlowLayout. One layout holds four alternative price
 * blocks, and getView shows only the block that matches item.type. applyVisibility first hides
 * every block except the matching one. getView then fills that block with the formatted price and
 * its unit or label text.
 */
package com.rs.dhb.base.adapter;

import android.graphics.Paint;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.goods.model.PriceTagItem;
import com.rs.dhb.utils.CommonUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * Package-private, so only code in this package can create it.
 */
class PriceTagAdapter extends TagAdapter<PriceTagItem> {

    public PriceTagAdapter(List<PriceTagItem> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, PriceTagItem item) {
        // Inflating with the parent and attachToRoot false builds layout params for the FlowLayout
        // without adding the view to it.
        FrameLayout rootLayout = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_tag_price_item, parent, false);
        ConstraintLayout salePriceLayout = rootLayout.findViewById(R.id.sale_layout);
        TextView salePriceText = rootLayout.findViewById(R.id.sale_price);
        TextView orgPriceText = rootLayout.findViewById(R.id.org_price);
        ConstraintLayout specialPriceLayout = rootLayout.findViewById(R.id.special_layout);
        TextView specialUnit = rootLayout.findViewById(R.id.special_unit);
        TextView specialPriceText = rootLayout.findViewById(R.id.special_price);
        LinearLayout normalPriceLayout = rootLayout.findViewById(R.id.normal_layout);
        TextView normalUnit = rootLayout.findViewById(R.id.normal_unit);
        TextView normalPriceText = rootLayout.findViewById(R.id.normal_price);
        TextView saleText = rootLayout.findViewById(R.id.sale_txt);
        // The price is formatted once, via CommonUtils.formatNumber with argument 1, and every
        // branch below uses this result.
        final String price = CommonUtils.formatNumber(item.price, 1);
        // Exactly one block becomes visible. A type outside these four hides all of them, and
        // getView returns an empty frame.
        applyVisibility(item.type, normalPriceLayout, specialPriceLayout, orgPriceText, salePriceLayout);
        if (item.type == PriceTagItem.PriceType.NORMAL_PRICE) {
            normalPriceText.setText(price);
            // The unit text joins chosenUnit and extra after " / ". For example, chosenUnit "box"
            // with an empty extra gives " / box". A null field is concatenated as "null".
            normalUnit.setText(" / " + item.chosenUnit + item.extra);
        } else if (item.type == PriceTagItem.PriceType.SPECIAL_PRICE) {
            specialPriceText.setText(price);
            specialUnit.setText(" / " + item.unit);
        } else if (item.type == PriceTagItem.PriceType.ORG_PRICE) {
            orgPriceText.setText(price);
            // setFlags replaces all existing paint flags with just strike-through plus anti-alias,
            // so the original price is drawn crossed out.
            orgPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else if (item.type == PriceTagItem.PriceType.OFFER_PRICE) {
            // The price is wrapped with a currency prefix and a suffix: price "12" becomes "¥12起".
            salePriceText.setText("¥" + price + "起");
            saleText.setText("整" + item.offerUnit + "省");
        }
        return rootLayout;
    }

    /**
     * Each view is VISIBLE only when its type matches and GONE otherwise, so hidden blocks take no
     * space in the tag's size.
     */
    private void applyVisibility(PriceTagItem.PriceType priceType, LinearLayout normalPriceLayout, ConstraintLayout specialPriceLayout, TextView orgPriceLayout, ConstraintLayout salePriceLayout) {
        normalPriceLayout.setVisibility(priceType == PriceTagItem.PriceType.NORMAL_PRICE ? View.VISIBLE : View.GONE);
        specialPriceLayout.setVisibility(priceType == PriceTagItem.PriceType.SPECIAL_PRICE ? View.VISIBLE : View.GONE);
        orgPriceLayout.setVisibility(priceType == PriceTagItem.PriceType.ORG_PRICE ? View.VISIBLE : View.GONE);
        salePriceLayout.setVisibility(priceType == PriceTagItem.PriceType.OFFER_PRICE ? View.VISIBLE : View.GONE);
    }
}
