/*
 * Builds a ListView over the modes array each time onCreate runs. Nothing here dismisses the
 * dialog, so closing it after a pick is left to the callback.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rs.dhb.base.callback.ResultCallback;

/** Picks the dispatch (delivery) mode among the shop's modes: a tap calls back 3 with the mode's text. */
public class DispatchDialog extends Dialog {

    private final ResultCallback callback;
    private final String[] modes;

    public DispatchDialog(Context context, int theme, ResultCallback callback, String[] modes, int type) {
        super(context, theme);
        this.callback = callback;
        this.modes = modes;
    }

    /**
     * Acts only when getWindow() is non-null. Besides setting the animation style, it docks the
     * window to the bottom of the screen, so a caller that wants a bottom sheet has to call this.
     */
    public void setWindowAnimation(int style) {
        if (getWindow() != null) {
            getWindow().setWindowAnimations(style);
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(getContext());
        list.setId(android.R.id.list);
        list.setBackgroundColor(0xffffffff);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, modes));
        // position indexes modes directly because the adapter was built from that same array in
        // the same order. The callback is used without a null check, so it must be set.
        list.setOnItemClickListener((parent, view, position, id) -> callback.callBack(3, modes[position]));
        setContentView(list);
    }
}
