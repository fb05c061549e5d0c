package com.yc.pedometer.sports.activity;

import android.os.Bundle;
import android.view.View;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseDrawsActivity;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.sports.fragment.HistoryDetailFragment;
import com.yc.pedometer.sports.fragment.TuAnFragment;

/**
 * The last exercise of the sport page's type (extra page): its numbers and its charts, both
 * found by the exercise's start date.
 */
public class HistoryActivity extends BaseDrawsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_history);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        int page = getIntent().getIntExtra("page", 0);
        ExerciseData exerciseData = UTESQLOperate.getInstance(this).getLatestExerciseData(page);
        if (exerciseData == null) {
            findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
            return;
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_history_detail, HistoryDetailFragment.newInstance(page, exerciseData.getStartDate()))
                    .add(R.id.fl_history_chart, TuAnFragment.newInstance(page, exerciseData.getStartDate()))
                    .commit();
        }
    }
}
