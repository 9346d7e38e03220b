package com.rs.dhb.daggerbase;

import com.rs.dhb.search.activity.SearchResultActivity;

/**
 * Hands the search screen its presenter (the screen's @Inject field).
 */
public interface AppComponent {
    /**
     * Sets the screen's presenter field. The presenter is built with the screen as its view.
     */
    void inject(SearchResultActivity activity);
}
