/*
 * Renders one row's promotion cards as ViewPager pages. It reads the same list the caller holds,
 * so the page count follows that list's current size. Each page is a newly inflated view with a
 * rounded image, a name and a date-and-status line; the last index is treated as the trailing card
 * and shows only its image. Tapping anywhere on a page passes the page index to the listener,
 * which decides where to navigate. Pages are added to the container when instantiated and removed
 * on destroy, with the view itself as the page key.
 */
package com.rs.dhb.base.adapter.homefragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.home.model.HomeMidBean;
import com.rs.dhb.utils.CommonUtils;
import com.rs.dhb.utils.OnItemClickListener;

import java.util.List;

public class HomePromotionBannerAdapter extends PagerAdapter {


    private OnItemClickListener listener;
    private final List<HomeMidBean.PromotionBean.PromotionListBean> promotions;
    private LayoutInflater inflater;

    public HomePromotionBannerAdapter(Context context, OnItemClickListener listener, List<HomeMidBean.PromotionBean.PromotionListBean> promotions) {
        this.listener = listener;
        this.promotions = promotions;
        this.inflater = LayoutInflater.from(context);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        return createItemView(parent, position);
    }

    @Override
    public int getCount() {
        return promotions.size();
    }

    @SuppressLint("ResourceAsColor")
    public View createItemView(ViewGroup parent, final int position) {
        final HomeMidBean.PromotionBean.PromotionListBean promotionListBean = promotions.get(position);
        View itemView = inflater.inflate(R.layout.item_home_promotion_viewpager, parent, false);
        SimpleDraweeView imageView = (SimpleDraweeView) itemView.findViewById(R.id.image_view);
        // The corner radius comes from a dimension resource and is applied to each page
        // separately.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(CommonUtils.getDimenPixelSizeById(R.dimen.dimen_10_dip));
        imageView.getHierarchy().setRoundingParams(roundingParams);
        TextView nameV = (TextView) itemView.findViewById(R.id.tv_name);
        TextView timeV = (TextView) itemView.findViewById(R.id.time);

        // Every index except the last is a real promotion; with a single card, position 0 counts
        // as the last.
        if (position != promotions.size() - 1) {
            CommonUtils.setViewsVisibility(View.VISIBLE, new View[]{timeV, nameV});
            // Produces text like "begin - end  status", with two spaces before the status.
            timeV.setText(promotionListBean.getBegin_date() + " - " + promotionListBean.getEnd_date() + "  " + promotionListBean.getPromotion_status());
            // The status text picks the icon and the color. A value matching none of the three
            // cases keeps the layout's defaults, since the view is newly inflated rather than
            // recycled.
            switch (promotionListBean.getPromotion_status()) {
                case "进行中":
                    CommonUtils.setCompoundDrawable(timeV, CommonUtils.getDrawableById(R.drawable.home_sales_time_underway));
                    timeV.setTextColor(CommonUtils.getColorById(R.color.logo_color2));
                    break;
                case "未开始":
                    CommonUtils.setCompoundDrawable(timeV, CommonUtils.getDrawableById(R.drawable.home_sales_time_coming));
                    timeV.setTextColor(CommonUtils.getColorById(R.color.new_black_text_color));

                    break;
                case "已结束":
                    CommonUtils.setCompoundDrawable(timeV, CommonUtils.getDrawableById(R.drawable.home_sales_time_over));
                    timeV.setTextColor(Color.GRAY);
                    break;
            }
            nameV.setText(promotionListBean.getPromotion_name());
        } else {
            // INVISIBLE rather than GONE keeps the text space, so the trailing card lines up with
            // the other cards.
            CommonUtils.setViewsVisibility(View.INVISIBLE, new View[]{timeV, nameV});
        }
        imageView.setImageURI(promotionListBean.getPicture_url());
        // The click is set on the whole page view, not only on the image.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClick(position);
                }
            }
        });
        parent.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

}
