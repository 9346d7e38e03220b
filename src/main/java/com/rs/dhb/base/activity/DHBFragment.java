package com.rs.dhb.base.activity;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments (pages and tabs), a support-library Fragment as HttpRequestUtils
 * takes it.
 */
public class DHBFragment extends Fragment {
}
