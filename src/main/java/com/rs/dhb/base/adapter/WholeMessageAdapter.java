/*
 * Inflates item_whole_msg rows showing each message category's icon resource, its title and a
 * count view. The count view is hidden when the count is not above zero.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.message.model.MessageListResult;
import com.rsung.dhbplugin.math.NumberUtil;

import java.util.List;

/** The message centre's rows: a category's icon, title and unread count (hidden at 0). */
public class WholeMessageAdapter extends BaseAdapter {
    private final Context context;
    private final List<MessageListResult.MessageListItem> items;

    public WholeMessageAdapter(Context context, List<MessageListResult.MessageListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Expects a non-null list; there is no null guard here.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only missing rows are inflated; recycled rows are rebound below, including the count's
        // visibility.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_whole_msg, parent, false);
        }
        MessageListResult.MessageListItem item = items.get(position);
        ((ImageView) convertView.findViewById(R.id.msg_icon)).setImageResource(item.getIconId());
        ((TextView) convertView.findViewById(R.id.msg_title)).setText(item.getTitle());
        TextView count = convertView.findViewById(R.id.msg_count);
        // The count is shown as the item's text exactly as given.
        count.setText(item.getCount());
        // The count is converted to a number and truncated to int: "3" shows, "0" hides, and "0.5"
        // truncates to 0 and also hides. Visibility is set both ways so a recycled row does not
        // keep the earlier state.
        count.setVisibility(NumberUtil.toDouble(item.getCount()).intValue() > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
