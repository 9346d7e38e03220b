package com.rs.dhb.order.activity;

import com.rs.dhb.base.activity.DHBFragment;

import java.util.List;

/**
 * Sub-page of the order detail: the order's operation log.
 * OrderDetailActivity switches to it; only what the activity calls is written (nothing else describes the page).
 */
public class OperateLogFragment extends DHBFragment {

    List logs;

    /**
     * The list is held only in this field, not in the arguments, so a recreated fragment starts
     * with logs null.
     */
    public void setLogs(List logs) {
        this.logs = logs;
    }
}
