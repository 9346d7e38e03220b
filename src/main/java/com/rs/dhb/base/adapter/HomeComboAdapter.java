/*
 * Renders home-page combo package cards in a BaseQuickAdapter. convert hands each item to
 * bindCombo, which sets the first card's extra left margin and rebuilds the row of product
 * thumbnails. It then fills the savings, package price, goods count, name and a date line colored
 * by status. Tapping a card passes its layout position, the view and the package id to the
 * listener from setClickListener.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.ItemClickListener;
import com.rs.dhb.home.model.HomeMidBean;
import com.rs.dhb.utils.CommonUtils;

import java.util.List;

public class HomeComboAdapter extends BaseQuickAdapter<HomeMidBean.PromotionBean.ComboListBean, BaseViewHolder> {
    private ItemClickListener clickListener;

    @Override
    protected void convert(BaseViewHolder helper, HomeMidBean.PromotionBean.ComboListBean item) {
        bindCombo(helper, item);
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public HomeComboAdapter(int layoutResId, @Nullable List<HomeMidBean.PromotionBean.ComboListBean> data) {
        super(layoutResId, data);
    }

    protected void bindCombo(final BaseViewHolder holder, final HomeMidBean.PromotionBean.ComboListBean item) {
        // 第一条list间隔比较大
        int position = holder.getLayoutPosition();
        LinearLayout rootL = (LinearLayout) holder.getView(R.id.root_layout);
        applyFirstItemMargin(position, rootL);
        // 图片
        addImages(holder, item.getGoods_picture());
        // 省多少钱
        TextView saveV = holder.getView(R.id.save_price);
        String save = "￥" + item.getSave_money();
        // The savings text gets a price size span using the 18dip dimension, while the package
        // price below is set as plain text.
        saveV.setText(CommonUtils.applyPriceSizeSpan(save, R.dimen.dimen_18_dip));
        // 套餐价
        TextView priceV = holder.getView(R.id.tc_price);
        priceV.setText("￥" + item.getPackage_amount());
        // 商品数量
        TextView countV = holder.getView(R.id.goods_count);
        // The count line is built from two string resources placed around the item's goods count.
        String goodsCount = AppUtils.appContext.getString(R.string.gong_djc) + item.getGoods_counts() +
                AppUtils.appContext.getString(R.string.zhongshangpin_sx3);
        countV.setText(goodsCount);
        // 套餐名
        TextView nameV = holder.getView(R.id.tc_name);
        nameV.setText(item.getPackage_name());
        // 时间
        TextView timeV = holder.getView(R.id.time);
        String time = item.getBegin_date() + " - " + item.getEnd_date() + "  " + item.getPackage_status();
        timeV.setText(time);
        Drawable drawable = null;
        // Status is compared with string resources. R.string.jinxingzhong_kwa gets #FF6645 and
        // tc_time, R.string.weikaishi_ih9 gets #191919 and tc_time2, and any other status, null
        // included, gets #4C4C4C and tc_time3. This way drawable is always set before setBounds.
        if (AppUtils.appContext.getString(R.string.jinxingzhong_kwa).equals(item.getPackage_status())) {
            timeV.setTextColor(Color.parseColor("#FF6645"));
            drawable = timeV.getContext().getResources().getDrawable(R.drawable.tc_time);
        } else if (AppUtils.appContext.getString(R.string.weikaishi_ih9).equals( item.getPackage_status())) {
            timeV.setTextColor(Color.parseColor("#191919"));
            drawable = timeV.getContext().getResources().getDrawable(R.drawable.tc_time2);
        } else {
            timeV.setTextColor(Color.parseColor("#4C4C4C"));
            drawable = timeV.getContext().getResources().getDrawable(R.drawable.tc_time3);
        }
        // Bounds must be set by hand because setCompoundDrawables, unlike
        // setCompoundDrawablesWithIntrinsicBounds, draws nothing for a drawable without bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        timeV.setCompoundDrawables(drawable, null, null, null);

        // 点击事件
        holder.getView(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The position is read from the holder at click time, so it matches the card's
                    // current place. The payload is the package id, not the whole item.
                    clickListener.adapterViewClicked(holder.getLayoutPosition(), v, item.getPackage_id());
                }
            }
        });
    }

    private void applyFirstItemMargin(int position, LinearLayout root) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        // Only position 0 gets the 30dip left margin. Other positions are reset to 0 explicitly,
        // because a recycled view that was once first would otherwise keep that margin.
        if (position == 0) {
            lp.leftMargin = root.getResources().getDimensionPixelOffset(R.dimen.dimen_30_dip);
        } else {
            lp.leftMargin = 0;
        }
        root.setLayoutParams(lp);
    }

    /**
     * Earlier images are removed from img_layout before new ones are appended, since rows are
     * recycled. urls must not be null.
     */
    private void addImages(BaseViewHolder holder, List<String> urls) {
        LinearLayout imgL = (LinearLayout) holder.getView(R.id.img_layout);
        imgL.removeAllViews();
        // At most three thumbnails are shown. With 5 URLs, show is 3 and an extra home_ddd image
        // is appended; with 2 URLs, show is 2 and nothing is appended.
        int show = 3;
        if (urls.size() <= 3) {
            show = urls.size();
        }
        for (int i = 0; i < show; i++) {
            // The last shown thumbnail gets no plus icon after it, so 3 thumbnails produce 2 plus
            // icons.
            boolean isLast = (i == (show - 1));//是否最后一条
            addImage(imgL, urls.get(i), isLast);
        }
        if (urls.size() > show) {//还有图片的
            Context context = imgL.getContext();
            int width = (int) context.getResources().getDimension(R.dimen.dimen_32_dip);
            int height = (int) context.getResources().getDimension(R.dimen.dimen_8_dip);
            int left = (int) context.getResources().getDimension(R.dimen.dimen_15_dip);
            ImageView img = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            lp.leftMargin = left;
            img.setLayoutParams(lp);
            img.setImageResource(R.drawable.home_ddd);
            imgL.addView(img);
        }
    }

    private void addImage(LinearLayout lin, String url, boolean isLast) {
        Context context = lin.getContext();
        int size = (int) context.getResources().getDimension(R.dimen.dimen_135_dip);
        SimpleDraweeView imgV = new SimpleDraweeView(context);
        // Each thumbnail is a new 135dip square with corners rounded by 2 pixels, the invalid
        // placeholder, and a gray border background exposed by 1px padding.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(2f);
        imgV.getHierarchy().setRoundingParams(roundingParams);
        imgV.getHierarchy().setPlaceholderImage(R.drawable.invalid);
        imgV.setBackgroundResource(R.drawable.img_border_gray);
        imgV.setPadding(1, 1, 1, 1);
        imgV.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        imgV.setImageURI(Uri.parse(url));
        lin.addView(imgV);
        //加号：不是最后一个商品加
        if (!isLast) {
            //加号size
            int jsize = (int) context.getResources().getDimension(R.dimen.dimen_17_dip);
            ImageView add = new ImageView(context);
            LinearLayout.LayoutParams jLayoutParams = new LinearLayout.LayoutParams(jsize, jsize);
            jLayoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.dimen_5_dip);
            jLayoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.dimen_5_dip);
            add.setLayoutParams(jLayoutParams);
            add.setImageResource(R.drawable.tc_add);
            lin.addView(add);
        }
    }

}
