package rs.dhb.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The root of the manager order detail page (fragment_morder_detail): a plain container around the page.
 */
public class MOrderDetailInterceptView extends FrameLayout {

    /**
     * Adds no behaviour of its own; the constructors allow creation from code and inflation from
     * XML.
     */
    public MOrderDetailInterceptView(Context context) {
        super(context);
    }

    public MOrderDetailInterceptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MOrderDetailInterceptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
