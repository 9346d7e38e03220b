/*
 * Flattens a list of full-discount promotion rules into one row list for a BaseAdapter and draws
 * each row according to its type string. For each rule, the constructor adds a built title row,
 * then the rule's gift entries, then a built separator row. getView maps the type to a case number
 * and calls the matching bind method. setVisibilities then shows only the section of the shared
 * row layout that this case needs. All row kinds share one layout and one holder, so each call
 * must reset the visibility of every section.
 */
package com.rs.dhb.base.adapter;

import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.sale.model.FullDiscountsResult;
import com.rs.dhb.utils.CommonUtils;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FullDiscountsRuleAdapter extends BaseAdapter{
    /**
     * Rows in display order. The title and line entries are created here and carry only a title or
     * a type, not gift data.
     */
    private List<FullDiscountsResult.DataBean.PromotionRuleBean.GiftListBean> items;

    public FullDiscountsRuleAdapter(List<FullDiscountsResult.DataBean.PromotionRuleBean> rules) {
        if (items == null){
            items = new ArrayList<>();
        }
        // Example: two rules with 2 gifts and 1 gift give (1+2+1) + (1+1+1) = 7 rows. rules and
        // each rule's gift list must be non-null for the loop and addAll.
        for (FullDiscountsResult.DataBean.PromotionRuleBean rule : rules ) {
            FullDiscountsResult.DataBean.PromotionRuleBean.GiftListBean tips = new FullDiscountsResult.DataBean.PromotionRuleBean.GiftListBean();
            tips.setTitle(rule.getTitle());
            tips.setType("title");//表示是 类型 提示
            items.add(tips);
            items.addAll(rule.getGift_list());

            FullDiscountsResult.DataBean.PromotionRuleBean.GiftListBean line = new FullDiscountsResult.DataBean.PromotionRuleBean.GiftListBean();
            line.setType("line");
            items.add(line);
        }
    }

    @Override
    public int getCount() {
        if (!CollectionUtils.isEmpty(items)) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (!CollectionUtils.isEmpty(items)) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_disscounts_rule_layout,
                    parent, false);
            holder = new H(convertView);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        FullDiscountsResult.DataBean.PromotionRuleBean.GiftListBean item = items.get(position);
        //满减规则商品可能子活动类型：coupon:赠优惠券；goods_self:赠本品；goods:赠商品
        String type = item.getType();
        int i = -1;
        switch (type){
            case "title":
                    i = 0;
                    break;
            case "goods":
                    i = 1;
                    break;
            case "goods_self":
                    i = 2;
                    break;
            case "coupon":
                    i = 3;
                    break;
            case "line":
                    i = 4;
                    break;
            default:
                    break;
        }
        // Every section starts hidden and the chosen case turns on at most one. A recycled row
        // that last showed another kind therefore loses its old section.
        int tipsVisibility = View.GONE;
        int goodsVisibility = View.GONE;
        int ruleImgVisibility = View.GONE;
        int ruleValueVisibility = View.GONE;
        int lineVisibility = View.GONE;
        switch (i){
            case 0://提示
                bindTitle(holder,item);
                tipsVisibility = View.VISIBLE;
                break;
            case 1://商品
                bindGoods(holder,item);
                goodsVisibility = View.VISIBLE;
                break;
            case 2://赠本品
                bindOwnGoods(holder,item);
                ruleImgVisibility = View.VISIBLE;
                break;
            case 3://赠券
                bindCoupon(holder,item);
                ruleValueVisibility = View.VISIBLE;
                break;
            case 4://线
                lineVisibility = View.VISIBLE;
                break;
            default://不展示
                break;
        }

        // Runs after the bind step, so visibility is set for every section on every call, whatever
        // the row showed before.
        setVisibilities(holder,tipsVisibility,goodsVisibility,ruleImgVisibility,ruleValueVisibility,lineVisibility);
        return convertView;
    }

    private void bindTitle(H holder, FullDiscountsResult.DataBean.PromotionRuleBean.GiftListBean item) {
        holder.tipsV.setText(item.getTitle());
    }

    private void bindGoods(H holder, FullDiscountsResult.DataBean.PromotionRuleBean.GiftListBean item) {
        // 商品图
        if (!StringUtil.isNullOrEmpty(item.getImg())) {
            holder.imgV.setImageURI(Uri.parse(item.getImg()));
        }
        // 商品名
        holder.nameV.setText(item.getGoods_name());

        // 商品属性
        String optionName = item.getOptions_name_value();
        // The option line is shown or hidden on each bind because a recycled row may still show a
        // previous item's options.
        if (StringUtil.isNullOrEmpty(optionName)) {
            holder.optionV.setVisibility(View.GONE);
        } else {
            holder.optionV.setVisibility(View.VISIBLE);
            holder.optionV.setText(item.getOptions_name_value());
        }
        // A numeric price is formatted by CommonUtils.formatNumberText with argument 1. Any other
        // value is shown exactly as received.
        if (StringUtil.isNumeric(item.getWhole_price())) {
            String price = CommonUtils.formatNumberText(item.getWhole_price(), 1);
            holder.priceV.setText(price);
        } else {
            holder.priceV.setText(item.getWhole_price());
        }
        holder.unitV.setText(item.getUnit_trans());
        // The quantity gets an X prefix; for example, num 2 shows X2.
        holder.countV.setText("X" + item.getNum());
    }

    /**
     * Fills the rule section for a goods_self row: the image, fixed label texts and the quantity.
     * For this case setVisibilities hides ruleValueV, ruleValueTipsV and ruleTips2V, so only the
     * image, name, first tips line and count remain.
     */
    private void bindOwnGoods(H holder, FullDiscountsResult.DataBean.PromotionRuleBean.GiftListBean item) {
        if (item.getType().equals("coupon")) {//赠优惠券（红色背景）
            holder.infoLayout2.setBackgroundResource(R.drawable.gradient_bg_red2_half);
        } else {
            holder.infoLayout2.setBackgroundResource(R.drawable.gradient_bg_org_half);
        }

        // 商品图
        if (!StringUtil.isNullOrEmpty(item.getImg())) {
            holder.ruleImgV.setImageURI(Uri.parse(item.getImg()));
        }
        holder.ruleNameV.setText("商品本品");//赠本品 //名字
        holder.ruleTips1V.setText("购买任一活动单品满足条件即送");
        holder.ruleCountV.setText("X" + item.getNum());
    }

    /**
     * Fills the rule section for a coupon row: the value and its threshold text, the coupon name,
     * the goods scope in the first tips line, the date scope in the second, and the quantity.
     * ruleImgV is hidden for this case.
     */
    private void bindCoupon(H holder, FullDiscountsResult.DataBean.PromotionRuleBean.GiftListBean item) {
        if (item.getType().equals("coupon")) {//赠优惠券（红色背景）
            holder.infoLayout2.setBackgroundResource(R.drawable.gradient_bg_red2_half);
        } else {
            holder.infoLayout2.setBackgroundResource(R.drawable.gradient_bg_org_half);
        }
        holder.ruleValueV.setText(item.getValue());
        holder.ruleValueTipsV.setText(item.getThreshold_value_trans());
        holder.ruleNameV.setText(item.getCoupon_name());
        holder.ruleTips1V.setText(item.getCoupon_goods_scope());
        holder.ruleTips2V.setText(item.getCoupon_date_scope());
        holder.ruleCountV.setText("X" + item.getNum());
    }

    /**
     * The rule section is shown when its image or its coupon value is visible, that is for
     * goods_self and coupon rows. Inside it, the image shows only for goods_self, while the value,
     * value tips and second tips line show only for coupon. Otherwise the whole section is hidden
     * and its children keep their last visibility, which has no effect while the parent is gone.
     */
    private void setVisibilities(H holder, int tips, int goods, int ruleImg, int ruleValue, int line) {
        holder.tipsLayout.setVisibility(tips);
        holder.goodsLayout.setVisibility(goods);

        holder.lineV.setVisibility(line);

        if (ruleImg == View.VISIBLE || ruleValue == View.VISIBLE) {//前面的图片 显示或者 赠券显示隐藏
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.ruleImgV.setVisibility(ruleImg);
            holder.ruleValueV.setVisibility(ruleValue);
            holder.ruleValueTipsV.setVisibility(ruleValue);

            holder.ruleTips2V.setVisibility(ruleValue);
        } else {
            holder.infoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for the shared row layout. One instance sits in each recycled row's tag and holds the
     * views for all five row kinds.
     */
    public class H {
        @BindView(R.id.goods_layout)
        LinearLayout goodsLayout;

        @BindView(R.id.img)
        SimpleDraweeView imgV;
        @BindView(R.id.name)
        TextView nameV;
        @BindView(R.id.option_name)
        TextView optionV;
        @BindView(R.id.money)
        TextView priceV;
        @BindView(R.id.unit)
        TextView unitV;
        @BindView(R.id.count)
        TextView countV;
        @BindView(R.id.tips_layout)
        LinearLayout tipsLayout;

        @BindView(R.id.tips)
        TextView tipsV;
        @BindView(R.id.line)
        TextView lineV;

        @BindView(R.id.info_layout)
        ConstraintLayout infoLayout;
        @BindView(R.id.rule_p_layout2)
        View infoLayout2;

        @BindView(R.id.rule_p_img)
        SimpleDraweeView ruleImgV;
        @BindView(R.id.rule_p_value)
        TextView ruleValueV;
        @BindView(R.id.rule_p_value_tips)
        TextView ruleValueTipsV;
        @BindView(R.id.rule_p_name)
        TextView ruleNameV;
        @BindView(R.id.rule_p_tips1)
        TextView ruleTips1V;
        @BindView(R.id.rule_p_tips2)
        TextView ruleTips2V;
        @BindView(R.id.rule_p_count)
        TextView ruleCountV;

        public H(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
