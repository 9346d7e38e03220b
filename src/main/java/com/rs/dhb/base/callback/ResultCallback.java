package com.rs.dhb.base.callback;

/**
 * A dialog's or page's answer to its opener: type tells which action, data carries its value.
 */
public interface ResultCallback {
    /**
     * The class of data depends on type, so the receiver reads data by type.
     */
    void callBack(int type, Object data);
}
