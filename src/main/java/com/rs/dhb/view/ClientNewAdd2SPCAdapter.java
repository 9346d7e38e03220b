/*
 * Passes 1 as the parent's third constructor argument and overrides only the quantity hook. Each
 * change therefore reaches the listener as the row position and the delta, not as the typed
 * number.
 */
package com.rs.dhb.view;

import android.view.View;

import com.rs.dhb.base.adapter.NewAdd2SPCAdapter;
import com.rs.dhb.base.callback.ItemClickListener;
import com.rs.dhb.goods.model.NOptionsResult;

import java.util.List;

/** The spec rows of the scan page's spec dialog: as NewAdd2SPCAdapter, reporting valueChange(position, change). */
public class ClientNewAdd2SPCAdapter extends NewAdd2SPCAdapter {

    public ClientNewAdd2SPCAdapter(List<NOptionsResult.NOptions> options, NOptionsResult.GoodsOrder goodsOrder,
                                   ItemClickListener listener) {
        super(options, goodsOrder, 1, listener);
    }

    @Override
    protected void onQuantityChanged(int position, View input, NOptionsResult.NOptions option, String number,
                                     double delta) {
        // The listener comes from the parent and may be null, in which case changes go nowhere.
        if (listener != null) {
            listener.valueChange(position, delta);
        }
    }
}
