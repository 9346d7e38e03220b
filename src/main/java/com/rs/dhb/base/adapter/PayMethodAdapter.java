/*
 * Adapts a list of PayMethods for a ListView that shows two kinds of row: a header and a payment
 * option. getItemViewType marks a row as a header when its paytype value equals HEAD_PAYTYPE, and
 * getView uses that to pick which layout to inflate. For an option row, the paytype value decides
 * which tip, promote and new labels appear. The is_manager and is_client flags together choose
 * enabled or disabled styling and the text of the not-opened notice. On enabled rows, the selected
 * flag sets the highlight background.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.pay.model.PayMethodsResult.PayMethods;

import java.util.List;

public class PayMethodAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is stored as passed in, not copied. getCount, getItem, getItemViewType and getView
     * all index into it, so positions must stay within its current size.
     */
    private List<PayMethods> payMethods;
    /**
     * These values are what getItemViewType returns and what getView compares against. They are
     * public static and not final.
     */
    public static int VIEW_TYPE_HEAD = 1;
    public static int VIEW_TYPE_ITEM = 2;
    /**
     * A marker paytype value. getItemViewType compares it with equals, so an item's value must
     * match this exact string, leading space included, to render as a header.
     */
    public static String HEAD_PAYTYPE = " HEHEAD_TYPE";

    public PayMethodAdapter(Context context, List<PayMethods> payMethods) {
        this.context = context;
        this.payMethods = payMethods;
    }

    @Override
    public int getCount() {
        return payMethods.size();
    }

    @Override
    public Object getItem(int position) {
        return payMethods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Each call inflates a fresh view, so every label starts from its layout default and only
        // needs to be turned on, never reset.
        if (getItemViewType(position) == VIEW_TYPE_HEAD) {
            view = LayoutInflater.from(context).inflate(R.layout.paymethod_lv_head_layout, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.paymethod_lv_layout, null);
            ImageView payMethodBG = view.findViewById(R.id.pay_method_lv_img);
            RelativeLayout rootLayout = view.findViewById(R.id.root_layout);
            ImageView payMethodSelect = view.findViewById(R.id.pay_method_lv_aw);
            TextView payMethodName = view.findViewById(R.id.pay_method_name);
            TextView payMethodSuggest = view.findViewById(R.id.pay_method_lv_sug_img);
            TextView payMethodOpen = view.findViewById(R.id.pay_method_opened);
            TextView payMethodPromote = view.findViewById(R.id.pay_method_promote);
            TextView payMethodTips = view.findViewById(R.id.pay_method_tips);
            TextView payMethodNew2 = view.findViewById(R.id.pay_method_lv_new2);
            LinearLayout ll_suggest = view.findViewById(R.id.ll_suggest);
            LinearLayout ll_promote = view.findViewById(R.id.ll_promote);

            PayMethods payMethd = payMethods.get(position);
            String paytypeName = payMethd.getPaytype();

            // The recommended badge appears only when is_recom is exactly "T"; any other value,
            // including null, leaves the layout default.
            if ("T".equals(payMethd.getIs_recom())) {
                payMethodSuggest.setVisibility(View.VISIBLE);
            }
            // Switching on a String throws NullPointerException if paytype_value is null. Values
            // with no case, such as "Baitiao", keep the tips hidden and the name gravity
            // unchanged.
            switch (payMethd.getPaytype_value()) {
                case "Quick":
                    // Quick shows the tips view without setting its text, so the tip comes from
                    // the layout.
                    payMethodPromote.setVisibility(View.VISIBLE);
                    payMethodTips.setVisibility(View.VISIBLE);
                    payMethodName.setGravity(Gravity.BOTTOM);
                    break;
                case "Zhongjin":
                    payMethodTips.setVisibility(View.VISIBLE);
                    payMethodName.setGravity(Gravity.BOTTOM);
                    payMethodNew2.setVisibility(View.VISIBLE);
                    break;
                // Zhongjin_Micro falls through to Zhongjin_Alipay, so both show the same tip text.
                case "Zhongjin_Micro":
                case "Zhongjin_Alipay":
                    payMethodTips.setText(AppUtils.appContext.getString(R.string.yongqita_i7d));
                    payMethodTips.setVisibility(View.VISIBLE);
                    payMethodName.setGravity(Gravity.BOTTOM);
                    break;
                case "Zhongjin_Micro_Other":
                    payMethodTips.setText(AppUtils.appContext.getString(R.string.fageiwei_yi9));
                    payMethodTips.setVisibility(View.VISIBLE);
                    payMethodName.setGravity(Gravity.BOTTOM);
                    break;
                case "Offline":
                    payMethodTips.setText(AppUtils.appContext.getString(R.string.zhichidui_o33));
                    payMethodTips.setVisibility(View.VISIBLE);
                    payMethodName.setGravity(Gravity.BOTTOM);
                    break;
                case "Delivery":
                    payMethodTips.setText(AppUtils.appContext.getString(R.string.shouhuoshi_bjk));
                    payMethodTips.setVisibility(View.VISIBLE);
                    payMethodName.setGravity(Gravity.BOTTOM);
                    break;
                case "MyBank":
                    payMethodTips.setText(AppUtils.appContext.getString(R.string.samrt_receipt_text));
                    payMethodTips.setVisibility(View.VISIBLE);
                    payMethodName.setGravity(Gravity.BOTTOM);
                    break;
            }
            // getImgIcon supplies a drawable resource id, which sets the row's icon.
            payMethodBG.setImageResource(payMethd.getImgIcon());
            payMethodName.setText(paytypeName);

            // The method counts as usable only when both flags are exactly "T". Any other
            // combination, null included, takes the disabled branch.
            if ("T".equals(payMethd.getIs_manager()) && "T".equals(payMethd.getIs_client())) {//可以使用该支付方式
                view.setEnabled(true);
                payMethodSelect.setEnabled(true);
                payMethodSuggest.setTextColor(context.getResources().getColor(R.color.bg_text_confirm));
                payMethodSuggest.setBackground(context.getResources().getDrawable(R.drawable.bg_pay_method01));
                payMethodName.setTextColor(Color.parseColor("#222222"));
                payMethodTips.setTextColor(context.getResources().getColor(R.color.text_gray));

                // Selection is drawn only on enabled rows; a disabled row ignores isSelected and
                // keeps the layout background.
                if (payMethd.isSelected()) {
                    payMethodSelect.setSelected(true);
                    rootLayout.setBackgroundResource(R.color.new_normal_bgcolor);
                } else {
                    payMethodSelect.setSelected(false);
                    rootLayout.setBackgroundResource(R.color.white);
                }
            } else {
                view.setEnabled(false);
                payMethodSelect.setEnabled(false);
                payMethodSuggest.setTextColor(context.getResources().getColor(R.color.text_gray4));
                payMethodSuggest.setBackground(context.getResources().getDrawable(R.drawable.bg_pay_method02));
                payMethodName.setTextColor(Color.parseColor("#999999"));
                payMethodTips.setTextColor(context.getResources().getColor(R.color.text_gray4));
                // Which notice text appears depends on which side is "T". If both flags are "F",
                // or hold any other values, neither branch runs and payMethodOpen shows its layout
                // default text.
                if ("T".equals(payMethd.getIs_manager()) && "F".equals(payMethd.getIs_client())) {
                    payMethodOpen.setText(AppUtils.appContext.getString(R.string.jingxiaoshang_wg0));
                }
                if ("F".equals(payMethd.getIs_manager()) && "T".equals(payMethd.getIs_client())) {
                    payMethodOpen.setText(AppUtils.appContext.getString(R.string.gonghuoshang_c5f));
                }
                payMethodOpen.setVisibility(View.VISIBLE);
                // This check runs after the notice text is chosen, so for Baitiao it overrides
                // whatever text was set above.
                if (payMethd.getPaytype_value().equals("Baitiao")) {
                    payMethodOpen.setText(AppUtils.appContext.getString(R.string.jijiangtuichu_mpu));//白条没有未启用状态，只有即将停用状态
                }
            }
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {

        // getView calls this to choose the layout, so changing the header marker changes which
        // rows get the header layout.
        if (HEAD_PAYTYPE.equals(payMethods.get(position).getPaytype_value())) {
            return VIEW_TYPE_HEAD;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }


}
