package rs.dhb.manager.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.base.callback.ItemClickListener;

import java.util.List;

import rs.dhb.manager.goods.model.MModifyResult;

/**
 * The options (specs) of a multi-spec goods item on the edit screen: each row shows the option and its order price;
 * a tap reports the option's price_id so the host can open that option's prices.
 */
public class MDetailModifyOptionsAdapter extends BaseAdapter {
    private final List<MModifyResult.MPriceData> options;
    /**
     * This is not final, because the host sets it after construction; it is read at click time.
     */
    private ItemClickListener listener;

    public MDetailModifyOptionsAdapter(List<MModifyResult.MPriceData> options) {
        this.options = options;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView and getItem are never reached without a real
        // list.
        return options == null ? 0 : options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TwoColumnRow; anything else is dropped and a
        // new row is built.
        TwoColumnRow row = convertView instanceof TwoColumnRow ? (TwoColumnRow) convertView : new TwoColumnRow(parent);
        final MModifyResult.MPriceData option = options.get(position);
        row.name.setText(option.getOptions_name());
        row.value.setText(option.getWhole_price());
        // The tap reports the adapter position and the option's price_id. With no listener set,
        // the tap does nothing.
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.adapterViewClicked(position, v, option.getPrice_id());
            }
        });
        return row;
    }

    /** A row of two texts: a name on the left and a value on the right. */
    static class TwoColumnRow extends LinearLayout {
        final TextView name;
        final TextView value;

        TwoColumnRow(ViewGroup parent) {
            super(parent.getContext());
            // This converts 12 dp to pixels; at a density of 2.75 that gives 33 px, and the cast
            // truncates any fraction.
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            name = new TextView(getContext());
            value = new TextView(getContext());
            // Width 0 with weight 1 lets the name fill whatever space the value leaves.
            addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            addView(value, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
