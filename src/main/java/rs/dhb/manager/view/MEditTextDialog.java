/*
 * One dialog serves two callback kinds, kept in a single Object field and told apart with
 * instanceof when the confirm button is pressed. The title is read once in onCreate, so it must be
 * set before the dialog is shown. The price field starts with the chosen unit's price, and its
 * typed value is used only if the field is visible and numeric. The cancel button dismisses
 * without calling back.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.CommonUtils;
import com.rsung.dhbplugin.text.StringUtil;

import rs.dhb.manager.home.activity.MHomeActivity;

/**
 * The salesperson's quantity entry for a goods row (InputView / SingleInputView in manager mode): types a number in
 * the item's chosen unit and, where the salesperson may change prices (order_set.update_price_rights is not "F"),
 * the chosen unit's price; hands them back with the item's gift number and unit. The rows' own checks judge the
 * quantity (minimum, stock, multiple).
 */
public class MEditTextDialog extends Dialog {
    private final SimpleEditItem item;
    private final Object callback;
    private String title;
    /**
     * Default true: a ResultCallback gets the item's chosen unit unless this is turned off, in
     * which case it gets the order unit instead.
     */
    private boolean unitSelectable = true;

    public MEditTextDialog(Context context, int theme, SimpleEditItem item, ValueCallback callback) {
        super(context, theme);
        this.item = item;
        this.callback = callback;
    }

    public MEditTextDialog(Context context, int theme, SimpleEditItem item, ResultCallback callback) {
        super(context, theme);
        this.item = item;
        this.callback = callback;
    }

    /** Called back with (number, converted number, converted unit, price of the chosen unit, tag). */
    public abstract static class ValueCallback {
        final Object tag;

        public ValueCallback(Object tag) {
            this.tag = tag;
        }

        public abstract void onValueChanged(String number, String convertNumber, String convertUnit, String price,
                                            Object tag);
    }

    /** Called back with (number, unit, unit price, order unit, tag). */
    public abstract static class ResultCallback {
        final Object tag;

        public ResultCallback(Object tag) {
            this.tag = tag;
        }

        public abstract void onResult(String input, String unit, String unitPrice, String orderUnit, Object tag);
    }

    /**
     * Overloads Dialog.setTitle with a String parameter and only stores the text; onCreate copies
     * it to the title view, so a call after the dialog is shown changes nothing on screen.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setCancelEnabled(boolean enabled) {
        setCancelable(enabled);
    }

    public void setUnitSelectable(boolean selectable) {
        unitSelectable = selectable;
    }

    /**
     * Writes straight into the shared item, so the caller's SimpleEditItem sees the new maxStock
     * too.
     */
    public void setStock(double stock) {
        item.maxStock = stock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edittext_dialog_layout);
        if (title != null) {
            ((TextView) findViewById(R.id.title)).setText(title);
        }
        ((TextView) findViewById(R.id.info)).setText(item.info);
        ((TextView) findViewById(R.id.unit)).setText(item.unit);
        final EditText input = findViewById(R.id.input);
        input.setText(item.inputNumber);
        final EditText priceInput = findViewById(R.id.et_price);
        // Picks the stored price by chosen unit: "middle_units" gives middlePrice,
        // "container_units" gives bigPrice, and any other value, null included, gives dfPrice.
        final String unitPrice = CommonUtils.formatPrice("middle_units".equals(item.chosenUnit) ? item.middlePrice
                : "container_units".equals(item.chosenUnit) ? item.bigPrice : item.dfPrice);
        priceInput.setText(unitPrice);
        // The price field shows only for a ValueCallback and only when the update rights are
        // anything but "F"; a null system info or order set hides it.
        priceInput.setVisibility(callback instanceof ValueCallback && MHomeActivity.managerSystemInfo != null
                && MHomeActivity.managerSystemInfo.getOrder_set() != null
                && !"F".equals(MHomeActivity.managerSystemInfo.getOrder_set().getUpdate_price_rights())
                ? View.VISIBLE : View.GONE);
        findViewById(R.id.dialog_textViewID).setOnClickListener(v -> dismiss());
        findViewById(R.id.dialog_textViewID1).setOnClickListener(v -> {
            // The quantity is trimmed but not checked, so an empty string can be sent.
            String number = input.getText().toString().trim();
            String typed = priceInput.getText().toString().trim();
            // A hidden field or non-numeric text falls back to the unit price. Example: "12.5"
            // typed in the visible field is sent, while "abc" sends unitPrice instead.
            String price = priceInput.getVisibility() == View.VISIBLE && StringUtil.isNumeric(typed) ? typed : unitPrice;
            if (callback instanceof ValueCallback) {
                ValueCallback c = (ValueCallback) callback;
                c.onValueChanged(number, item.zsNumber, item.zsUnit, price, c.tag);
            } else if (callback instanceof ResultCallback) {
                ResultCallback c = (ResultCallback) callback;
                c.onResult(number, unitSelectable ? item.chosenUnit : item.orderUnit, price, item.orderUnit, c.tag);
            }
            // Dismisses after calling back, so a callback that throws leaves the dialog open.
            dismiss();
        });
    }
}
