package com.yc.pedometer;

import android.os.Bundle;

import com.yc.gloryfit.R;
import com.yc.pedometer.fragment.StepWeekFragment2;

/**
 * The mine tab's weekly row: the steps of the last 52 weeks (StepWeekFragment2) under a title.
 */
public class StepWeekActivity extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_step_week;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_step_week;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new StepWeekFragment2()).commit();
    }
}
