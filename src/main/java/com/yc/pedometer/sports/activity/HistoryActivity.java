/*
 * Loads the stored exercises for the page type passed in the intent and lists each one's start
 * time, distance and duration. Distance is shown in km or miles, following the user's unit
 * setting. Picking a row replaces the detail and chart fragments with ones built from the page
 * type and that exercise's start date. The newest exercise is shown first on a fresh start.
 */
package com.yc.pedometer.sports.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseDrawsActivity;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sports.device.Utils;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.sports.fragment.HistoryDetailFragment;
import com.yc.pedometer.sports.fragment.TuAnFragment;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The exercises of the sport page's type (extra page), the watch's and the phone's, newest first
 * with their distance and time; under them the numbers and charts of the one picked (the newest
 * at first), both found by the exercise's start date.
 */
public class HistoryActivity extends BaseDrawsActivity {
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_history);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // Page type from the caller; 0 if the extra is absent. The same value selects the database
        // rows and is passed to both fragments.
        page = getIntent().getIntExtra("page", 0);
        List<ExerciseData> exercises = UTESQLOperate.getInstance(this).getExerciseDataList(page);
        // With no exercises, only the no-data text is shown; no list or fragments are set up.
        if (exercises.isEmpty()) {
            findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
            return;
        }
        boolean isKm = SPUtil.getInstance().isKmType();
        List<String> lines = new ArrayList<>();
        for (ExerciseData exercise : exercises) {
            // Distance is divided by 1000 to get km, e.g. 5230 gives 5.23 km, which is converted
            // to miles when the unit setting is not km.
            float km = exercise.distance / 1000f;
            lines.add(CalendarUtil.displayDateTimeSecond(exercise.getStartDate()) + "  " + Utils.formatSimpleData(isKm ? km : Utils.km2yl(km))
                    + getString(isKm ? R.string.kilometer : R.string.mile) + "  " + Utils.secToDetailHMS(exercise.duration));
        }
        ListView history = findViewById(R.id.lv_history);
        history.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        history.setOnItemClickListener((parent, view, position, id) -> showExercise(exercises.get(position).getStartDate()));
        // On recreation the fragment manager restores the fragments already shown, so the newest
        // exercise is only added on a fresh start.
        if (savedInstanceState == null) {
            showExercise(exercises.get(0).getStartDate());
        }
    }

    private void showExercise(String startDate) {
        // Both containers are replaced in one transaction, so the numbers and the charts always
        // belong to the same exercise.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_history_detail, HistoryDetailFragment.newInstance(page, startDate))
                .replace(R.id.fl_history_chart, TuAnFragment.newInstance(page, startDate))
                .commit();
    }
}
