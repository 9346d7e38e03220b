/*
 * Reads the current filter map in onCreate: its prices fill the two boxes, and its ids decide
 * which radio button starts checked in each of the four groups, each group led by an "all" entry.
 * Reset empties the prices and returns every group to that first entry without closing. Confirm
 * builds a fresh map from the boxes and the checked buttons' tags, dismisses, then calls back. The
 * window is pinned right and stretched full screen.
 */
package com.rs.dhb.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.goods.model.ScreeningItemResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The filter panel of a goods list: a price range and one choice each of goods tag, brand, collaborator and topic.
 * Confirming answers code 300 with the filter map (price1, price2, id, brand, collaborator_id, topic_id; brand and
 * collaborator "0000" = any), started from the filter already in force.
 */
public class ScreeningDialog extends Dialog {
    /**
     * The goods tag and topic groups use the empty string as their "all" value instead of this
     * one.
     */
    public static final String NONE = "0000";
    private final ScreeningItemResult.ScreeningData data;
    private final Map<String, String> current;
    private final ResultCallback callback;
    private int animation;
    private EditText price1;
    private EditText price2;
    private RadioGroup typeGroup;
    private RadioGroup brandGroup;
    private RadioGroup collaboratorGroup;
    private RadioGroup topicGroup;

    public ScreeningDialog(Activity activity, int theme, ScreeningItemResult.ScreeningData data,
                           Map<String, String> currentFilter, ResultCallback callback) {
        super(activity, theme);
        this.data = data;
        // A null filter becomes an empty map, so every get in onCreate returns null, the boxes
        // start blank and each group falls back to its "all" entry.
        this.current = currentFilter == null ? new HashMap<String, String>() : currentFilter;
        this.callback = callback;
    }

    public void setWindowAnimation(int style) {
        // The style is only stored here and applied in onCreate, so setting it after the dialog
        // has been created changes nothing.
        animation = style;
    }

    public void setAnimationStyle(int style) {
        setWindowAnimation(style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_screening);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.RIGHT);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (animation != 0) {
                window.setWindowAnimations(animation);
            }
        }
        price1 = findViewById(R.id.screening_price1);
        price2 = findViewById(R.id.screening_price2);
        price1.setText(current.get("price1"));
        price2.setText(current.get("price2"));
        // The last argument is the tag of the group's leading "all" button, which is also what
        // confirm reports while that button stays checked.
        typeGroup = fill(R.id.screening_type, data.goods_type, current.get("id"), "");
        brandGroup = fill(R.id.screening_brand, data.brand, current.get("brand"), NONE);
        collaboratorGroup = fill(R.id.screening_collaborator, data.collaborator, current.get("collaborator_id"), NONE);
        topicGroup = fill(R.id.screening_topic, data.topic, current.get("topic_id"), "");
        findViewById(R.id.screening_reset).setOnClickListener(v -> {
            price1.setText("");
            price2.setText("");
            // Child 0 of each group is the "all" button that fill adds first, so this returns
            // every group to no filter.
            for (RadioGroup g : new RadioGroup[]{typeGroup, brandGroup, collaboratorGroup, topicGroup}) {
                ((RadioButton) g.getChildAt(0)).setChecked(true);
            }
        });
        findViewById(R.id.screening_confirm).setOnClickListener(v -> {
            Map<String, String> filter = new HashMap<>();
            filter.put("price1", price1.getText().toString().trim());
            filter.put("price2", price2.getText().toString().trim());
            filter.put("id", chosen(typeGroup));
            filter.put("brand", chosen(brandGroup));
            filter.put("collaborator_id", chosen(collaboratorGroup));
            filter.put("topic_id", chosen(topicGroup));
            dismiss();
            // Empty price boxes give empty strings, never null. The callback is used without a
            // null check, so it must be set.
            callback.callBack(300, filter);
        });
    }

    /** One radio button per choice after "all" (value {@code none}); the current value is checked. */
    private RadioGroup fill(int groupId, List<ScreeningItemResult.Choice> choices, String value, String none) {
        RadioGroup group = findViewById(groupId);
        add(group, getContext().getString(R.string.quanbu_screening), none, value);
        if (choices != null) {
            for (ScreeningItemResult.Choice c : choices) {
                add(group, c.name, c.id, value);
            }
        }
        // When no choice matched the current value, for instance a null value or an id no longer
        // offered, the "all" button is checked, so every group ends with a selection.
        if (group.getCheckedRadioButtonId() == View.NO_ID) {
            ((RadioButton) group.getChildAt(0)).setChecked(true);
        }
        // A group with no choices is hidden but still holds its checked "all" button, so confirm
        // still reports that group's none value.
        group.setVisibility(choices == null || choices.isEmpty() ? View.GONE : View.VISIBLE);
        return group;
    }

    private void add(RadioGroup group, String name, String id, String value) {
        RadioButton b = new RadioButton(getContext());
        b.setId(View.generateViewId());
        b.setText(name);
        b.setTag(id);
        group.addView(b);
        // id must be non-null here, while value may be null, since equals then returns false. If
        // two entries share the value, the later one ends up checked because a RadioGroup keeps
        // only one checked.
        if (id.equals(value)) {
            b.setChecked(true);
        }
    }

    private static String chosen(RadioGroup group) {
        // With nothing checked, the id is NO_ID, the lookup returns null, and the result becomes
        // an empty string.
        View b = group.findViewById(group.getCheckedRadioButtonId());
        return b == null ? "" : (String) b.getTag();
    }
}
