/*
 * Binds a promotion header row. The invalid flag chooses between two selector states: a disabled
 * grey "失效" selector with faded type and name, or an enabled red selector at full opacity. In the
 * invalid case, a "delete_promotion" tag on the tips view marks it as a delete action. That tag is
 * read back later to choose the tips text, either "删除" or the plan money text.
 * applyPromotionTypeStyle turns the promotion type string into a coloured badge with an optional
 * left icon.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

public class PromotionHolder extends BaseCartViewHolder {
  public PromotionHolder(@NonNull View itemView) {
    super(itemView);
  }

  @Override
  public void onBindItem(NewCartResult.DataBean.ListBean item) {
    if (item.isInvalid()) {
      setClickEnabled(R.id.promotion_sel, false);
      setText(R.id.promotion_sel, "失效");
      // The tag is cleared to null in the valid branch, so a previous invalid bind of this view
      // cannot leave the delete marker in place. The tag is checked again at the end of this
      // method.
      setTag(R.id.promotion_tips, "delete_promotion");
      findView(R.id.promotion_sel).setBackgroundColor(Color.parseColor("#969696"));
      findView(R.id.promotion_type).setAlpha(0.5f);
      findView(R.id.promotion_name).setAlpha(0.5f);
    } else {
      setClickEnabled(R.id.promotion_sel, true);
      setText(R.id.promotion_sel, "");
      findView(R.id.promotion_sel).setBackgroundResource(R.drawable.btn_red_select);
      setTag(R.id.promotion_tips, null);
      findView(R.id.promotion_type).setAlpha(1.0f);
      findView(R.id.promotion_name).setAlpha(1.0f);
    }
    // Tips and layout stay clickable in both states, so the tips view still receives clicks while
    // it reads "删除".
    setClickEnabled(R.id.promotion_tips, true);
    setClickEnabled(R.id.promotion_layout, true);
    applyPromotionTypeStyle((TextView) findView(R.id.promotion_type), item.getPromotion_type());
    setText(R.id.promotion_name, item.getPromotion_name());
    setText(R.id.promotion_sub_title, item.getPlan_content());
    // Reads back the tag set in the branch above. A null plan money text falls back to an empty
    // string.
    if ("delete_promotion".equals(findView(R.id.promotion_tips).getTag())) {
      setText(R.id.promotion_tips, "删除");
    } else {
      setText(R.id.promotion_tips, item.getPlan_money_content() != null ? item.getPlan_money_content() : "");
    }
  }

  /**
   * Maps a promotion type string to badge text, background, text colour and an optional left icon.
   * An unmatched type leaves empty text, a null background and colour 0, which is fully
   * transparent. "tag" sets no logo, so it keeps null. The type must not be null, because a switch
   * on a null String throws NullPointerException.
   */
  private void applyPromotionTypeStyle(TextView promotionType, String type) {
    Resources res = promotionType.getContext().getResources();
    String text = "";
    Drawable bg = null;
    Drawable logo = null;
    int textColor = 0;
    switch (type) {
      case "full_discounts":
        text = "满立惠";
        bg = res.getDrawable(R.drawable.btn_rect_red_bg);
        logo = null;
        textColor = res.getColor(R.color.white);
        break;
      case "full_gift":
        text = "满赠券";
        bg = res.getDrawable(R.drawable.btn_rect_light_pink_bg);
        logo = res.getDrawable(R.drawable.coupon);
        textColor = Color.parseColor("#F72578");
        break;
      case "coupon":
        text = "优惠券";
        bg = res.getDrawable(R.drawable.btn_rect_light_pink_bg);
        logo = res.getDrawable(R.drawable.coupon);
        textColor = Color.parseColor("#F72578");
        break;
      case "package":
        text = "套餐";
        bg = res.getDrawable(R.drawable.btn_rect_red2_bg);
        logo = null;
        textColor = res.getColor(R.color.white);
        break;
      case "rebate":
        text = "返利";
        bg = res.getDrawable(R.drawable.btn_rect_light_red_bg);
        logo = res.getDrawable(R.drawable.return_img);
        textColor = Color.parseColor("#FE472D");
        break;
      case "integral":
        text = "积分";
        bg = res.getDrawable(R.drawable.btn_rect_light_green_bg);
        logo = res.getDrawable(R.drawable.integral);
        textColor = Color.parseColor("#26D400");
        break;
      case "group_buy":
        text = "团购";
        bg = res.getDrawable(R.drawable.btn_rect_light_blue_bg);
        logo = res.getDrawable(R.drawable.team);
        textColor = Color.parseColor("#1E7FFB");
        break;
      case "buy_present":
        text = "买赠";
        bg = res.getDrawable(R.drawable.btn_rect_light_org2_bg);
        logo = res.getDrawable(R.drawable.gift);
        textColor = Color.parseColor("#F77E00");
        break;
      case "tag":
        text = "标签";
        bg = res.getDrawable(R.drawable.btn_rect_light_org_bg);
        textColor = Color.parseColor("#FF694A");
        break;
      case "special":
        text = "特价";
        bg = res.getDrawable(R.drawable.btn_rect_light_red_bg);
        logo = res.getDrawable(R.drawable.price);
        textColor = Color.parseColor("#FE472D");
        break;
    }
    promotionType.setBackground(bg);
    promotionType.setText(text);
    promotionType.setTextColor(textColor);
    // setCompoundDrawables draws using the drawable's own bounds, so they are set to its intrinsic
    // size first. Clearing the drawables in the other branch removes an icon left over from an
    // earlier type.
    if (logo != null) {
      logo.setBounds(0, 0, logo.getIntrinsicWidth(), logo.getIntrinsicHeight());
      promotionType.setCompoundDrawablePadding(2);
      promotionType.setCompoundDrawables(logo, null, null, null);
    } else {
      promotionType.setCompoundDrawables(null, null, null, null);
    }
  }
}
