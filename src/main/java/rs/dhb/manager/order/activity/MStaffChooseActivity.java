package rs.dhb.manager.order.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * Picks the salesperson a valet return is made for (extra client_id); the answer is
 * MOrderValetActivity.RESULT_STAFF_CHOSEN with staff_id and staff_name. The program holds no staff list (neither the
 * local database nor a server call names one), so the screen offers none.
 */
public class MStaffChooseActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_choose_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.xuanzeyewuyuan_m_valet);
    }
}
