package com.rs.dhb.daggerbase;

import android.os.Bundle;

import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.order.presenter.OrderCombinePayPresenter;
import com.rs.dhb.search.presenter.SearchPresenter;

/**
 * A screen whose presenter is injected: in onCreate, before the screen's own set-up, the screen
 * receives the components (setupComponent / inject) and asks them to fill its @Inject fields.
 * Each presenter is built on the screen as its view.
 */
public class BasePresenterActivity extends DHBActivity {
    /**
     * Both are shared by all screens and keep no state; each call builds a new presenter.
     */
    private static final AppComponent APP_COMPONENT = activity -> activity.searchPresenter = new SearchPresenter(activity);
    private static final ActivityComponent ACTIVITY_COMPONENT = activity -> activity.presenter = new OrderCombinePayPresenter(activity);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These run after super.onCreate. Both hooks do nothing here, so a presenter is set only
        // where a subclass overrides them.
        setupComponent(APP_COMPONENT);
        inject(ACTIVITY_COMPONENT);
    }

    public void setupComponent(AppComponent component) {
    }

    public void inject(ActivityComponent component) {
    }
}
