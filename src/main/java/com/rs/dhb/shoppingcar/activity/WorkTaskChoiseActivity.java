package com.rs.dhb.shoppingcar.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * Chooses the work task of an "iss" company's order; a screen the code only starts (extra "job_task_id", the
 * current task). Its callers read back RESULT_OK with "job_no", "task_no", "job_task_name", "bill_name",
 * "job_task_id" and "has_income_with_tax"; nothing describes the task list, so it shows none.
 */
public class WorkTaskChoiseActivity extends DHBActivity {

    String jobTaskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the starting intent has no "job_task_id" extra; the screen then has no current
        // task.
        jobTaskId = getIntent().getStringExtra("job_task_id");
        TextView title = new TextView(this);
        title.setText("工作任务");
        // Nothing here calls setResult, so leaving the screen returns RESULT_CANCELED and callers
        // never get the extras they read.
        setContentView(title);
    }
}
