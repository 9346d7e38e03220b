package com.rs.dhb.view.textview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** One title of the banner's indicator; the first one (the leading copy page) is marked and takes no room. */
public class mSimplePagerTitleView extends TextView implements IPagerTitleView {

    private boolean firstPosition;

    public mSimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    /**
     * The flag is only stored here. Callers read it back through isFirstPosition.
     */
    public void setFirstPosition(boolean firstPosition) {
        this.firstPosition = firstPosition;
    }

    public boolean isFirstPosition() {
        return firstPosition;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // The selected state drives any state-list text colour or background.
        setSelected(true);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setSelected(false);
    }
}
