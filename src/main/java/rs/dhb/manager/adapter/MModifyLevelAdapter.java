/*
 * Shows each customer level of a goods item beside an editable price field. Every keystroke is
 * written straight into the shared MPriceData objects, so the screen that owns the list reads the
 * typed prices from those objects and not from the views.
 */
package rs.dhb.manager.adapter;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;

import java.util.List;

import rs.dhb.manager.goods.model.MModifyResult;

/**
 * The customer-level prices of a single-spec goods item: each row shows the level and its editable order price,
 * written back into the level's MPriceData as it is typed.
 */
public class MModifyLevelAdapter extends BaseAdapter {
    private final List<MModifyResult.MPriceData> levels;

    public MModifyLevelAdapter(List<MModifyResult.MPriceData> levels) {
        this.levels = levels;
    }

    @Override
    public int getCount() {
        return levels == null ? 0 : levels.size();
    }

    @Override
    public Object getItem(int position) {
        return levels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The level is final so the watcher below writes into this position's object.
        final MModifyResult.MPriceData level = levels.get(position);
        // A fresh row is built on every call and convertView is not used. Each EditText therefore
        // carries exactly one watcher, bound to one level.
        LinearLayout row = new LinearLayout(parent.getContext());
        // Converts 8dp to pixels. At density 2.0 this gives 16 px of padding on each side.
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        TextView name = new TextView(parent.getContext());
        name.setText(level.getType_name());
        EditText price = new EditText(parent.getContext());
        // The shared id lets code that searches the row find the price field by R.id.et_price.
        price.setId(R.id.et_price);
        // Accepts digits and a decimal point but no sign, so a negative price cannot be typed.
        price.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The text is set before the watcher is added, so this initial fill does not write back
        // into the level.
        price.setText(level.getWhole_price());
        price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the raw text, including an empty string when the field is cleared. No
                // number check is made here.
                level.setWhole_price(s.toString());
            }
        });
        // Both children use width 0 with weight 1, so the name and the price each take half of the
        // row.
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(price, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return row;
    }
}
