package rs.dhb.manager.order.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * A page of the salesperson's orders (or returns): all of them, or one customer's (client_id) as MCustomActivity
 * shows them. It keeps the search word and the filter chosen on MOrderScreenningActivity. Loading and listing the
 * orders (MOrderListAdapter) belongs to the orders issue, which fills {@link #refresh()}.
 */
public class MOrderFragment extends DHBFragment {
    private final Map<String, String> screenMap = new HashMap<>();
    private String searchContent;

    public static MOrderFragment newInstance(String clientId) {
        return newInstance(clientId, false);
    }

    public static MOrderFragment newInstance(String clientId, boolean isReturn) {
        MOrderFragment fragment = new MOrderFragment();
        Bundle args = new Bundle();
        args.putString("client_id", clientId);
        args.putBoolean("isReturn", isReturn);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fgm_m_order, container, false);
    }

    /** Loads the orders again with the current search word and filter. */
    public void refresh() {
    }

    /** Whether back should leave this page (it keeps no inner page). */
    public boolean canGoBack() {
        return true;
    }

    public void search(String content) {
        searchContent = content;
        refresh();
    }

    /** The filter chosen on MOrderScreenningActivity (its "screen_map"). */
    public void applyScreenMap(Map<String, String> map) {
        screenMap.clear();
        if (map != null) {
            screenMap.putAll(map);
        }
        refresh();
    }
}
