package com.rs.dhb.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.rs.dhb.goods.model.MultiUnitsBean;

import java.util.List;

/**
 * The unit button of a goods row: shows the chosen unit's name, keeps its key ("base_units", "middle_units",
 * "container_units") in the tag, and once a change listener is set, a tap offers the goods' units (a menu of the
 * unit list, or base/container when the goods has no list) and reports the picked key to the listener, which
 * sets the text and tag.
 */
public class MultiUnitButton extends AppCompatTextView implements View.OnClickListener {
    private List<MultiUnitsBean> units;
    private String baseUnit;
    private OnUnitChangeListener listener;

    public MultiUnitButton(Context context) {
        this(context, null);
    }

    public MultiUnitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The button handles its own taps, and onClick returns at once while no listener is set.
        setOnClickListener(this);
    }

    public interface OnUnitChangeListener {
        void onUnitChange(MultiUnitButton button, String unitKey);
    }

    /** The goods' units (may be null) and its base unit's name. */
    public void setUnits(List<MultiUnitsBean> units, String baseUnit) {
        this.units = units;
        this.baseUnit = baseUnit;
    }

    public void setUnitsData(List<MultiUnitsBean> units, String baseUnit) {
        setUnits(units, baseUnit);
    }

    public void setUnitsOptions(List<MultiUnitsBean> units, String baseUnit) {
        setUnits(units, baseUnit);
    }

    public void setUnitsList(List<MultiUnitsBean> units, String baseUnit) {
        setUnits(units, baseUnit);
    }

    public void setChangeListener(OnUnitChangeListener listener) {
        this.listener = listener;
    }

    /** A background drawable when the unit can be switched; null: a plain label that can't. */
    public void setBackgroundProxy(Integer backgroundRes) {
        if (backgroundRes == null) {
            // Clearing the listener makes taps do nothing; a later setChangeListener turns
            // switching back on.
            listener = null;
            setBackgroundResource(0);
        } else {
            setBackgroundResource(backgroundRes);
        }
    }

    /** Background and the arrow shown at the right. */
    public void setStyle(int backgroundRes, int arrowRes) {
        setBackgroundResource(backgroundRes);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowRes, 0);
    }

    public void setButtonImages(int backgroundRes, int arrowRes) {
        setStyle(backgroundRes, arrowRes);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Without a unit list a tap toggles: a "base_units" tag asks for container, and any other
        // tag, null included, asks for base.
        if (units == null || units.isEmpty()) {
            listener.onUnitChange(this, "base_units".equals(getTag()) ? "container_units" : "base_units");
            return;
        }
        PopupMenu menu = new PopupMenu(getContext(), this);
        for (int i = 0; i < units.size(); i++) {
            // Item ids are list indexes, read back below; keep units unchanged while the menu is
            // open.
            menu.getMenu().add(Menu.NONE, i, i, units.get(i).getUnits_name());
        }
        menu.setOnMenuItemClickListener(item -> {
            // Checked again because the listener can be cleared while the menu is showing.
            if (listener != null) {
                listener.onUnitChange(this, units.get(item.getItemId()).getUnits_type());
            }
            return true;
        });
        menu.show();
    }
}
