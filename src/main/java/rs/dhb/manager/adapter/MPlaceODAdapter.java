package rs.dhb.manager.adapter;

import android.view.View;

/** The valet goods list's rows report to their screen through this listener. */
public class MPlaceODAdapter {

    /**
     * One callback serves every row action, so implementations must switch on action.
     */
    public interface OnOrderChangeListener {
        /** action 2: a row's quantity changed (obj is the row); 200: the row's entry is done. */
        void onOrderChange(int action, int position, Object obj, View extra);
    }
}
