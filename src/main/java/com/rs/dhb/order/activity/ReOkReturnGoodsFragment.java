package com.rs.dhb.order.activity;

import com.rs.dhb.base.activity.DHBFragment;

/**
 * Sub-page of the order detail: confirms a return, with the shop's return contact, phone and address.
 * OrderDetailActivity switches to it; only what the activity calls is written (nothing else describes the page).
 */
public class ReOkReturnGoodsFragment extends DHBFragment {

    Object[] infos;

    /**
     * Held as a plain field, not in the arguments, so only the instance it was set on has it.
     */
    public void setInfos(Object[] infos) {
        this.infos = infos;
    }
}
