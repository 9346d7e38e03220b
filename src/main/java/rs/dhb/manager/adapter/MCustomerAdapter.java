/*
 * Binds a held list of customers to recycled rows and turns two kinds of tap into calls on one
 * ItemClickListener, told apart by tag. The list is kept by reference, so the host changes it and
 * then calls notifyDataSetChanged.
 */
package rs.dhb.manager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ItemClickListener;

import java.util.List;

import rs.dhb.manager.home.model.CustomResult;

/**
 * Rows of the salesperson's customer list: name, contact and phone, state, and a valet-order button. The button
 * reports tag {@link #TAG_VALET} with {client_id, client_name}; a row click reports {@link #TAG_DETAIL} with
 * {base_client_id, client_id}.
 */
public class MCustomerAdapter extends BaseAdapter {
    /**
     * The listener gets these tags in place of a row position, so it learns which customer was
     * tapped only from the string array it is handed.
     */
    public static final int TAG_VALET = 9000;
    public static final int TAG_DETAIL = 9001;

    private final List<CustomResult.Custom> customs;
    private final ItemClickListener listener;

    public MCustomerAdapter(List<CustomResult.Custom> customs, ItemClickListener listener) {
        this.customs = customs;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return customs.size();
    }

    @Override
    public Object getItem(int position) {
        return customs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated only when none is recycled. Every field and both listeners are set
        // again below, so a reused row never shows or reports an earlier customer.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_m_custom, parent, false);
        }
        final CustomResult.Custom custom = customs.get(position);
        ((TextView) view.findViewById(R.id.custom_name)).setText(custom.getClient_name());
        ((TextView) view.findViewById(R.id.custom_contact)).setText(custom.getContact() + "  " + custom.getMobile());
        ((TextView) view.findViewById(R.id.custom_status)).setText(custom.getStatus());
        // The lambda captures this position's customer, which is why the listener is replaced on
        // each bind.
        view.findViewById(R.id.custom_valet).setOnClickListener(v -> listener.adapterViewClicked(TAG_VALET, v,
                new String[]{custom.getClient_id(), custom.getClient_name()}));
        // The array order differs from the valet tap: base_client_id comes first, then client_id.
        view.setOnClickListener(v -> listener.adapterViewClicked(TAG_DETAIL, v,
                new String[]{custom.getBase_client_id(), custom.getClient_id()}));
        return view;
    }
}
