/*
 * Puts the edit fragment in a generated container, and saves the container id so that a recreated
 * fragment finds its container again. onModifySuccess hands back RESULT_OK and closes the page.
 */
package rs.dhb.manager.goods.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.callback.FragmentSwitchListener;

/**
 * Hosts the goods edit page (MModifyFragment) for the goods in extra "goods_id"; closes with RESULT_OK once the
 * edits are saved so the goods list that started it reloads.
 */
public class MGoodsModifyActivity extends DHBActivity implements FragmentSwitchListener {
    /** The page's root, the anchor of the image preview. */
    public View navLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        // The restored id must match the one the saved fragment was added under.
        root.setId(savedInstanceState != null
                ? savedInstanceState.getInt("container_id", View.generateViewId()) : View.generateViewId());
        navLayout = root;
        setContentView(root);
        // After recreation the framework brings the fragment back itself; adding it again here
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(root.getId(), MModifyFragment.newInstance(getIntent().getStringExtra("goods_id")))
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // navLayout is the root, so this saves the container id.
        outState.putInt("container_id", navLayout.getId());
    }

    /** The fragment's requests to open an option's prices (100) or the full goods editor (200) have no page here. */
    @Override
    public void onPageAction(int action, int type, Object data) {
    }

    public void onModifySuccess() {
        // The result is set before finish so that the starting page receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
