package com.rs.dhb.base.callback;

/**
 * A piece of work that DbRxUtils.runTask runs off the main thread.
 */
public interface ActionTask {
    /**
     * Runs off the main thread, so it must not touch views.
     */
    void execute();
}
