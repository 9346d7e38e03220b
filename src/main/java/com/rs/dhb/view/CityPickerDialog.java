/*
 * One ListView is reused for every level, with its adapter and click handler swapped each time.
 * onCreate parses cityData once into data and shows the first level. Each click appends the name,
 * then either calls showLevel again with the children keyed by the picked area_id, or reports to
 * the listener and dismisses.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a region from DingHuo/addressCityInfo's data (first_city[], second_city{parent id: [...]},
 * third_city{parent id: [...]}): province, then city, then district. When a level has no children the pick ends
 * there; the listener gets the number of levels picked and "names_areaId" of the last one.
 */
public class CityPickerDialog extends Dialog {

    public interface OnCityPickedListener {
        void onCityPicked(int area, Object level);
    }

    private final OnCityPickedListener listener;
    /**
     * Parsed in onCreate, so its toString() must give JSON text with a top-level "data" object.
     */
    private final Object cityData;
    private ListView list;
    private JSONObject data;
    /**
     * 1 while provinces show, 2 for cities, 3 for districts; showLevel raises it and nothing
     * lowers it.
     */
    private int level;
    /**
     * Picked names joined by single spaces, e.g. "A B" after two picks; it is empty before the
     * first pick.
     */
    private String names = "";

    public CityPickerDialog(Context context, int theme, OnCityPickedListener listener, Object cityData, int type) {
        super(context, theme);
        this.listener = listener;
        this.cityData = cityData;
    }

    public void setAnimStyle(int style) {
        if (getWindow() != null) {
            getWindow().setWindowAnimations(style);
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ListView(getContext());
        list.setId(android.R.id.list);
        list.setBackgroundColor(0xffffffff);
        setContentView(list);
        try {
            data = new JSONObject(cityData.toString()).getJSONObject("data");
            showLevel(data.getJSONArray("first_city"));
        } catch (JSONException e) {
            // Missing or malformed JSON closes the dialog without calling the listener.
            dismiss();
        }
    }

    private void showLevel(final JSONArray areas) {
        level++;
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < areas.length(); i++) {
            shown.add(areas.optJSONObject(i).optString("area_name"));
        }
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, shown));
        list.setOnItemClickListener((parent, view, position, id) -> {
            JSONObject area = areas.optJSONObject(position);
            String areaId = area.optString("area_id");
            names = names.isEmpty() ? area.optString("area_name") : names + " " + area.optString("area_name");
            // At level 1 children come from second_city, at level 2 from third_city; at level 3
            // the level check below stops the descent.
            JSONObject next = data.optJSONObject(level == 1 ? "second_city" : "third_city");
            JSONArray children = level < 3 && next != null ? next.optJSONArray(areaId) : null;
            if (children != null && children.length() > 0) {
                showLevel(children);
            } else {
                // Example: a province with no cities entry reports (1, "Name_id"), and a full pick
                // reports (3, "A B C_districtId").
                listener.onCityPicked(level, names + "_" + areaId);
                dismiss();
            }
        });
    }
}
