/*
 * Fills a ListView with an order's payment records and reuses row views through a ButterKnife
 * holder kept in each view's tag. getView writes the number, status, time and amount. It then uses
 * the status code to decide which of the revert, cancel and confirm actions appear, and it can
 * expand a block of payment details. Button taps do nothing by themselves: they report the record
 * and an action word ("more", "revert", "cancel" or "confirm") to the OnItemClickListener supplied
 * by the caller. Tapping an attached image opens a preview dialog over all of the record's images,
 * starting at the tapped one.
 */
package com.rs.dhb.base.adapter.homefragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.ImageResourceAdapter;
import com.rs.dhb.me.bean.BudgeDetailResult;
import com.rs.dhb.order.model.OrderPaymentResult;
import com.rs.dhb.view.ImagePreviewDialog;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.text.StringUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import rs.dhb.manager.order.model.MBudgeResult;

public class MPayRecordAdapter extends BaseAdapter {

    /**
     * Read live by getCount and getView, so it must not be null.
     */
    private List<OrderPaymentResult.OrderPayments> payments;
    private OnItemClickListener listener;

    public MPayRecordAdapter(List<OrderPaymentResult.OrderPayments> payments, OnItemClickListener listener) {
        this.payments = payments;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return payments.size();
    }

    @Override
    public Object getItem(int position) {
        return payments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A recycled row reuses its holder. Every view below is therefore reset explicitly;
        // otherwise it would keep the previous row's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_pay_reord_lv_layout, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final OrderPaymentResult.OrderPayments payments = this.payments.get(position);

        holder.numberV.setText(payments.getType_id());
        holder.statusV.setText(payments.getStatus());
        holder.timeV.setText(payments.getCreate_date());
        // For example, an amount of "12.50" shows as "¥ 12.50".
        holder.priceV.setText("¥ " + payments.getAmount());
        // The status text sets only the label color; any text other than the two listed gets the
        // grey fallback.
        switch (payments.getStatus()) {
            case "待确认":
                holder.statusV.setTextColor(Color.parseColor("#FF6645"));
                break;
            case "已确认":
                holder.statusV.setTextColor(Color.parseColor("#000000"));
                break;
            default:
                holder.statusV.setTextColor(Color.parseColor("#999999"));
                break;
        }


        // Each case sets all three buttons because rows are reused. pend_receipted offers only
        // revert, pend_receipt offers cancel and confirm, and canceled offers none.
        switch (payments.getStatus_code()) {
            case "pend_receipted":
                holder.revertBtn.setVisibility(View.VISIBLE);
                holder.cancelBtn.setVisibility(View.GONE);
                holder.confirmBtn.setVisibility(View.GONE);
                break;
            case "pend_receipt":
                holder.revertBtn.setVisibility(View.GONE);
                holder.cancelBtn.setVisibility(View.VISIBLE);
                holder.confirmBtn.setVisibility(View.VISIBLE);
                break;
            case "canceled":
                holder.revertBtn.setVisibility(View.GONE);
                holder.cancelBtn.setVisibility(View.GONE);
                holder.confirmBtn.setVisibility(View.GONE);
                break;
            // An unknown status_code offers no actions.
            default:
                holder.revertBtn.setVisibility(View.GONE);
                holder.cancelBtn.setVisibility(View.GONE);
                holder.confirmBtn.setVisibility(View.GONE);
                break;
        }

        // The detail block needs both a pay-info object and the record's show flag; otherwise it
        // is hidden.
        if (payments.getPayInfo() != null && payments.isNeedShowPayInfo()) {
            holder.payInfoLayout.setVisibility(View.VISIBLE);
            bindPayInfo(holder, payments);
        } else {
            holder.payInfoLayout.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind so the lambdas capture this row's record, not the
        // one the recycled view showed before.
        holder.moreBtn.setOnClickListener(v -> onMoreClicked(payments, v));
        holder.revertBtn.setOnClickListener(v -> onRevertClicked(payments, v));
        holder.cancelBtn.setOnClickListener(v -> onCancelClicked(payments, v));
        holder.confirmBtn.setOnClickListener(v -> onConfirmClicked(payments, v));
        return convertView;
    }

    private void onMoreClicked(OrderPaymentResult.OrderPayments payments, View v) {
        if (listener != null) {
            listener.onItemClicked(payments, "more");
        }
    }

    private void onRevertClicked(OrderPaymentResult.OrderPayments payments, View v) {
        if (listener != null) {
            listener.onItemClicked(payments, "revert");
        }
    }

    private void onCancelClicked(OrderPaymentResult.OrderPayments payments, View v) {
        if (listener != null) {
            listener.onItemClicked(payments, "cancel");
        }
    }

    private void onConfirmClicked(OrderPaymentResult.OrderPayments payments, View v) {
        if (listener != null) {
            listener.onItemClicked(payments, "confirm");
        }
    }

    /**
     * Every detail line after the first follows one rule: it is shown with its Chinese label when
     * its value is non-empty and hidden otherwise, so a recycled row never keeps a stale line.
     */
    private void bindPayInfo(Holder holder, OrderPaymentResult.OrderPayments payments) {
        MBudgeResult.MBudgeData payInfo = payments.getPayInfo();
        // The order count is written without an empty check.
        holder.pay_num.setText(payInfo.getOrders_num());
        if (!StringUtil.isNullOrEmpty(payInfo.getType_id())) {
            holder.pay_method.setVisibility(View.VISIBLE);
            holder.pay_method.setText("支付方式：" + payInfo.getType_id());
        } else {
            holder.pay_method.setVisibility(View.GONE);
        }
        if (!StringUtil.isNullOrEmpty(payInfo.getAmount())) {
            holder.pay_money.setVisibility(View.VISIBLE);
            holder.pay_money.setText("支付金额：" + payInfo.getAmount());
        } else {
            holder.pay_money.setVisibility(View.GONE);
        }
        if (!StringUtil.isNullOrEmpty(payInfo.getAccount_number())) {
            holder.receive_account.setVisibility(View.VISIBLE);
            holder.receive_account.setText("收款账号：" + payInfo.getAccount_number());
        } else {
            holder.receive_account.setVisibility(View.GONE);
        }
        if (!StringUtil.isNullOrEmpty(payInfo.getAccount_name())) {
            holder.receive_account_name.setVisibility(View.VISIBLE);
            holder.receive_account_name.setText("账号名称：" + payInfo.getAccount_name());
        } else {
            holder.receive_account_name.setVisibility(View.GONE);
        }
        if (!StringUtil.isNullOrEmpty(payInfo.getBank_name())) {
            holder.receive_account_bank.setVisibility(View.VISIBLE);
            holder.receive_account_bank.setText("开户银行：" + payInfo.getBank_name());
        } else {
            holder.receive_account_bank.setVisibility(View.GONE);
        }
        if (!StringUtil.isNullOrEmpty(payInfo.getCreate_date())) {
            holder.submit_time.setVisibility(View.VISIBLE);
            holder.submit_time.setText("提交支付时间：" + payInfo.getCreate_date());
        } else {
            holder.submit_time.setVisibility(View.GONE);
        }
        if (!StringUtil.isNullOrEmpty(payInfo.getCancel_date())) {
            holder.cancel_time.setVisibility(View.VISIBLE);
            holder.cancel_time.setText("取消时间：" + payInfo.getCancel_date());
        } else {
            holder.cancel_time.setVisibility(View.GONE);
        }
        // The review time also needs the pend_receipted status, so an update date on any other
        // status stays hidden.
        if (!StringUtil.isNullOrEmpty(payInfo.getUpdate_date()) && "pend_receipted".equals(payments.getStatus_code())) {
            holder.check_time.setVisibility(View.VISIBLE);
            holder.check_time.setText("审核确认时间：" + payInfo.getUpdate_date());
        } else {
            holder.check_time.setVisibility(View.GONE);
        }
        if (!StringUtil.isNullOrEmpty(payInfo.getCancel_reason())) {
            holder.cancel_reason.setVisibility(View.VISIBLE);
            holder.cancel_reason.setText("取消原因：" + payInfo.getCancel_reason());
        } else {
            holder.cancel_reason.setVisibility(View.GONE);
        }
        // Images go into a tag flow layout, and both its adapter and its click handler are
        // replaced on each bind.
        if (!CollectionUtils.isEmpty(payInfo.getResource())) {
            holder.img_layout.setVisibility(View.VISIBLE);
            holder.extra_imgs.setAdapter(new ImageResourceAdapter(payInfo.getResource()));
            holder.extra_imgs.setOnTagClickListener((view, position, parent) -> onImageTagClicked(payInfo, view, position, parent));
        } else {
            holder.img_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Collects every image's file path so the preview can page through all of them, starting at
     * the tapped index.
     */
    private boolean onImageTagClicked(MBudgeResult.MBudgeData payInfo, View view, int position, FlowLayout parent) {
        String[] paths = new String[payInfo.getResource().size()];
        for (int i = 0; i < paths.length; i++) {
            // Expects each resource entry to be a BudgeDetailResult.ImageResource; any other type
            // makes the cast throw.
            paths[i] = ((BudgeDetailResult.ImageResource) payInfo.getResource().get(i)).getFile_path();
        }
        showImagePreview(position, parent, paths);
        return true;
    }

    private void showImagePreview(int currentIndex, View view, String... extra_imgs_path) {
        // The dialog takes its context from the anchor view, is shown at that view, and opens on
        // the given index.
        ImagePreviewDialog imagePreviewDialog = new ImagePreviewDialog(view.getContext(), extra_imgs_path);
        imagePreviewDialog.setAnimationStyle(R.style.DialogAnim);
        imagePreviewDialog.show(view, currentIndex);
    }

    /**
     * Receives the tapped record and its action word, so the owning screen can carry out the
     * request.
     */
    public interface OnItemClickListener {
        void onItemClicked(OrderPaymentResult.OrderPayments item, String action);
    }

    /**
     * Holds the row's views. ButterKnife binds them once when the row is inflated, and the holder
     * is then kept in the view tag.
     */
    class Holder {

        @BindView(R.id.pay_rcd_title_name)
        TextView numberV;
        @BindView(R.id.pay_rcd_title_status)
        TextView statusV;
        @BindView(R.id.pay_rcd_time)
        TextView timeV;
        @BindView(R.id.revert)
        TextView revertBtn;
        @BindView(R.id.cancel)
        TextView cancelBtn;
        @BindView(R.id.more_btn)
        TextView moreBtn;
        @BindView(R.id.pay_rcd_price)
        TextView priceV;
        @BindView(R.id.confirm_pay)
        TextView confirmBtn;
        @BindView(R.id.pay_info_layout)
        LinearLayout payInfoLayout;
        @BindView(R.id.pay_num)
        TextView pay_num;
        @BindView(R.id.pay_method)
        TextView pay_method;
        @BindView(R.id.pay_money)
        TextView pay_money;
        @BindView(R.id.receive_account)
        TextView receive_account;
        @BindView(R.id.receive_account_name)
        TextView receive_account_name;
        @BindView(R.id.receive_account_bank)
        TextView receive_account_bank;
        @BindView(R.id.submit_time)
        TextView submit_time;
        @BindView(R.id.cancel_time)
        TextView cancel_time;
        @BindView(R.id.check_time)
        TextView check_time;
        @BindView(R.id.cancel_reason)
        TextView cancel_reason;
        @BindView(R.id.img_layout)
        LinearLayout img_layout;
        @BindView(R.id.extra_imgs)
        TagFlowLayout extra_imgs;

        public Holder(View itemV) {
            ButterKnife.bind(this, itemV);
        }
    }
}
