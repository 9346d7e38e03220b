package com.rs.dhb.daggerbase;

/**
 * Base of presenters built with their host screen.
 */
public abstract class DaggerBasePresenter {
    /**
     * Null until a subclass assigns it; protected so subclasses can reach their host.
     */
    protected DaggerActivityHost mActivity;
}
