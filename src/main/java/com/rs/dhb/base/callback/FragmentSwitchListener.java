package com.rs.dhb.base.callback;

/**
 * A fragment asks its host to switch pages: action says which page, type and data what it shows.
 * onSwitch and switchFragment are the names some callers use for the same request.
 */
public interface FragmentSwitchListener {
    void onPageAction(int action, int type, Object data);

    /**
     * Both defaults forward unchanged, so implementers override only onPageAction.
     */
    default void onSwitch(int action, int type, Object data) {
        onPageAction(action, type, data);
    }

    default void switchFragment(int action, int type, Object data) {
        onPageAction(action, type, data);
    }
}
