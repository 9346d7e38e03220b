/*
 * Supplies one row per BankCardResult.BankCard to an AdapterView, showing only the bank's name;
 * the list passed in is read directly, so changes to it show once the view is told to refresh.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.pay.model.BankCardResult;

import java.util.List;

/** The banks of the bind-card popup, one name a row. */
public class BankCardListAdapter extends BaseAdapter {
    private final Context context;
    private final List<BankCardResult.BankCard> banks;

    public BankCardListAdapter(Context context, List<BankCardResult.BankCard> banks) {
        this.context = context;
        this.banks = banks;
    }

    @Override
    public int getCount() {
        return banks.size();
    }

    @Override
    public Object getItem(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform's simple_list_item_1 layout has a TextView as its root, which is why
            // the row itself is cast below; recycled rows skip the inflate.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(banks.get(position).getBankName());
        return convertView;
    }
}
