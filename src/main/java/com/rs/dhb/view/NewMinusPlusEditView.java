package com.rs.dhb.view;

import android.content.Context;
import android.util.AttributeSet;

import com.rs.dhb.goods.model.SimpleEditItem;

/**
 * The minus / quantity / plus input of the spec dialogs: a SingleInputView under the names those dialogs use
 * (the item is bound with bindItem, and the loader that builds it runs before each tap).
 */
public class NewMinusPlusEditView extends SingleInputView {

    public interface StockValueLoader {
        void loadValue();
    }

    public NewMinusPlusEditView(Context context) {
        super(context);
    }

    public NewMinusPlusEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only forwards to putItem with the same arguments.
     */
    public void bindItem(SimpleEditItem item, int... isolationValues) {
        putItem(item, isolationValues);
    }

    public void setValueLoader(final StockValueLoader loader) {
        // StockValueLoader has one method, so the method reference adapts it to setLoadCallback's
        // callback.
        setLoadCallback(loader::loadValue);
    }
}
