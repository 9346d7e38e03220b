/*
 * Shows rebate log entries as a vertical timeline in a ListView, reusing rows through a ViewHolder
 * stored in each row's tag. Position 0 is styled apart from the rest: its upper connector line is
 * hidden, its status uses an accent color and it gets the done flag icon. Later rows get black
 * status text and the undo icon. Row height is set by hand: from measured text heights when a
 * remark exists, a fixed height otherwise. The last row hides its lower connector.
 */
package com.rs.dhb.base.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.keyboard.TextMeasureUtil;
import com.rs.dhb.me.bean.RebateLogResult;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.List;

/**
 * 日志适配器
 */

public class RebateLogAdapter extends BaseAdapter {

    /**
     * Stored as passed in, not copied. getCount and getView read it directly, so its size decides
     * both the row count and which row counts as last.
     */
    private List<RebateLogResult.DataBean> dataList;

    public RebateLogAdapter(List<RebateLogResult.DataBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A new row is inflated and its views looked up once. Recycled rows get the cached holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rebate_ctrl_log_layout, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        RebateLogResult.DataBean dataBean = dataList.get(position);
        mViewHolder.status.setText(dataBean.getOperation());
        mViewHolder.reason.setText(dataBean.getRemark());
        mViewHolder.ctrlTime.setText(dataBean.getCreate_date());

        // Rows are recycled, so both branches set every property (visibility, height, color,
        // icon); otherwise a row reused at another position would keep the first row's styling.
        if (position == 0) {
            mViewHolder.line1.setVisibility(View.INVISIBLE);
            // The cast requires line1's parent in the item layout to be a LinearLayout; any other
            // parent type throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mViewHolder.line1.getLayoutParams();
            layoutParams.height = parent.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_40_dip);
            mViewHolder.line1.setLayoutParams(layoutParams);
            mViewHolder.status.setTextColor(Color.parseColor("#ff6645"));
            mViewHolder.flagImage.setImageResource(R.drawable.log_done);
            int flagImageWidth = parent.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_29_dip);

        } else {
            mViewHolder.line1.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mViewHolder.line1.getLayoutParams();
            layoutParams.height = parent.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_40_dip);
            mViewHolder.line1.setLayoutParams(layoutParams);
            mViewHolder.status.setTextColor(Color.parseColor("#000000"));
            mViewHolder.flagImage.setImageResource(R.drawable.log_undo);
            int flagImageWidth = parent.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_19_dip);
        }
        //时间线的高度
        AbsListView.LayoutParams rootLayoutParams = (AbsListView.LayoutParams) mViewHolder.rootLayout.getLayoutParams();
        // When the remark is non-empty, height is three 32dip gaps plus the measured heights of
        // the status and remark text, each measured with a 30dip dimension. For example, 64px gaps
        // with texts measuring 40 and 80px give 192+40+80=312px. The float sum is truncated to
        // int.
        if (!StringUtil.isNullOrEmpty(dataBean.getRemark())) {
            float statusTextHeight = TextMeasureUtil.measureTextHeight(mViewHolder.status, dataBean.getOperation(), parent.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_30_dip));
            float reasonTextHeight = TextMeasureUtil.measureTextHeight(mViewHolder.reason, dataBean.getRemark(), parent.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_30_dip));
            rootLayoutParams.height = (int) (parent.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_32_dip) * 3 + statusTextHeight + reasonTextHeight);
        } else {
            // With no remark, the row uses a fixed 100dip height.
            rootLayoutParams.height = parent.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_100_dip);
        }
        // The root's params were cast to AbsListView.LayoutParams above because it is the list row
        // itself.
        mViewHolder.rootLayout.setLayoutParams(rootLayoutParams);


        // The last row hides its lower connector. With a single entry, that row is both first and
        // last, so both connector lines are hidden.
        if (position == dataList.size() - 1) {
            mViewHolder.line3.setVisibility(View.GONE);
        } else {
            mViewHolder.line3.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Holds the row's child views so a recycled row needs no further findViewById calls.
     */
    private class ViewHolder {
        TextView line1;
        TextView line3;
        ImageView flagImage;
        TextView status;
        TextView reason;
        TextView ctrlTime;
        RelativeLayout rootLayout;

        public ViewHolder(View convertView) {
            line1 = convertView.findViewById(R.id.line1);
            line3 = convertView.findViewById(R.id.line3);
            flagImage = convertView.findViewById(R.id.img_flag);
            status = convertView.findViewById(R.id.status);
            reason = convertView.findViewById(R.id.reason);
            ctrlTime = convertView.findViewById(R.id.ctrl_time);
            rootLayout = convertView.findViewById(R.id.root_layout);
        }
    }
}
