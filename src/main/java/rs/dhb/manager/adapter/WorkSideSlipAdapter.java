/*
 * Shows the choices of one filter as colored text rows. Each tap first updates the selected flags
 * held inside the shared TypeBean objects, then redraws every row, then sends the listener a fresh
 * list of all selected choices. A null list is replaced with an empty one, so the count and
 * binding code never meets null.
 */
package rs.dhb.manager.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rs.dhb.base.callback.ItemClickListener;
import com.rs.dhb.shoppingcar.model.ConditionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of one work-task filter (job type, service type or cost center). A tap selects the option (alone in
 * single-choice mode, toggled in multi-choice mode) and reports the selected options through valueChange.
 */
public class WorkSideSlipAdapter extends RecyclerView.Adapter<WorkSideSlipAdapter.Holder> {
    private final List<ConditionResult.DataBean.TypeBean> types;
    /**
     * False by default, which gives single-choice behavior until setMultiChoice(true) is called.
     */
    private boolean multiChoice;
    private ItemClickListener listener;

    public WorkSideSlipAdapter(List<ConditionResult.DataBean.TypeBean> types) {
        this.types = types == null ? new ArrayList<ConditionResult.DataBean.TypeBean>() : types;
    }

    public void setMultiChoice(boolean multiChoice) {
        this.multiChoice = multiChoice;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        // Converts 12dp of padding to pixels. At density 3.0 this gives 36 px.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ConditionResult.DataBean.TypeBean type = types.get(position);
        // The code "-1" shows only the name. Any other code is printed before the name with four
        // spaces, so code "03" and name "Repair" show as "03    Repair".
        holder.text.setText("-1".equals(type.getCode()) ? type.getName() : type.getCode() + "    " + type.getName());
        // Selected rows are drawn blue and the others dark gray. The color is set again on every
        // bind because rows are recycled.
        holder.text.setTextColor(type.isSelected() ? Color.rgb(0x1e, 0x88, 0xe5) : Color.rgb(0x33, 0x33, 0x33));
        // The click reads the holder's current adapter position, not the bound position, so it
        // stays correct after items move.
        holder.text.setOnClickListener(v -> onItemClick(holder.getAdapterPosition()));
    }

    private void onItemClick(int position) {
        // getAdapterPosition returns a negative value when the row is no longer bound, for example
        // during a change, and such a tap is ignored.
        if (position < 0) {
            return;
        }
        ConditionResult.DataBean.TypeBean clicked = types.get(position);
        if (multiChoice) {
            clicked.setSelected(!clicked.isSelected());
        } else {
            // Tapping a choice that is already selected keeps it selected, so single-choice mode
            // cannot clear its selection.
            for (ConditionResult.DataBean.TypeBean type : types) {
                type.setSelected(type == clicked);
            }
        }
        // Redraws every row, because in single-choice mode the previously selected row changes
        // color too.
        notifyDataSetChanged();
        // The new list keeps adapter order and holds the same objects. In single-choice mode it
        // has at most one element.
        List<ConditionResult.DataBean.TypeBean> selected = new ArrayList<>();
        for (ConditionResult.DataBean.TypeBean type : types) {
            if (type.isSelected()) {
                selected.add(type);
            }
        }
        if (listener != null) {
            listener.valueChange(position, selected);
        }
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
