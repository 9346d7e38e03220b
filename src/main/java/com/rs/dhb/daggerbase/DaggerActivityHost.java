package com.rs.dhb.daggerbase;

/**
 * A screen that hosts a presenter-driven page and is its view.
 */
public abstract class DaggerActivityHost extends BasePresenterActivity {
}
