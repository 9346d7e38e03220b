package rs.dhb.manager.placeod.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * Picks the work task of an agent-purchase valet order (the ISS feature; extras job_task_id, client_id). It would
 * answer RESULT_OK with job_no, task_no, job_task_name, bill_name, job_task_id and has_income_with_tax; the program
 * names no source of work tasks, so none is offered.
 */
public class MWorkTaskChoiseActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        // No result is set, so the caller gets RESULT_CANCELED when this screen closes.
        view.setText(getIntent().getStringExtra("job_task_id"));
        setContentView(view);
    }
}
