/*
 * onCreate sets the wheels to hours 0 to 23 and minutes 0 to 59. In edit mode it finds the stored
 * test whose id matches and preloads that test's time. save either rewrites that test, keeping its
 * id and status, or adds a new test with the next id and status 1, unless twelve tests already
 * exist.
 */
package com.yc.pedometer;

import android.os.Bundle;
import android.widget.NumberPicker;

import com.yc.gloryfit.R;
import com.yc.pedometer.bpprotocol.BpTimedTestInfo;
import com.yc.pedometer.sdk.UTESQLOperate;

import java.util.List;

/**
 * Adds a blood-pressure timed test (extra bp_timed_test_status_key 0) or changes the time of the
 * one whose id is in bp_timed_test_id_key (status key 1). Saving returns 103 after an add and 104
 * after a change; FragmentSmartPlay then sends the list to the watch.
 */
public class BpTimedAddActivity extends BaseTitleActivity {
    /**
     * Upper limit on stored timed tests; reaching it makes an add close the screen without saving
     * or setting a result.
     */
    private static final int MAX_TIMED_TESTS = 12;
    private NumberPicker hourWheel, minuteWheel;
    private BpTimedTestInfo editInfo;

    @Override
    protected int getTitleRes() {
        return R.string.title_bp_timed_test;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_bp_timed_add;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hourWheel = findViewById(R.id.wheel_hour);
        minuteWheel = findViewById(R.id.wheel_minute);
        hourWheel.setMinValue(0);
        hourWheel.setMaxValue(23);
        minuteWheel.setMinValue(0);
        minuteWheel.setMaxValue(59);
        if (getIntent().getIntExtra("bp_timed_test_status_key", 0) == 1) {
            int id = getIntent().getIntExtra("bp_timed_test_id_key", 0);
            for (BpTimedTestInfo info : UTESQLOperate.getInstance(this).queryBpTimedTestAll()) {
                // If no stored test has the id, editInfo stays null and saving adds a new test; if
                // several match, the last one in the list wins.
                if (info.getTimedTestId() == id) editInfo = info;
            }
        }
        if (editInfo != null) {
            hourWheel.setValue(editInfo.getTimedTestHour());
            minuteWheel.setValue(editInfo.getTimedTestMinute());
        }
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
    }

    private void save() {
        UTESQLOperate sql = UTESQLOperate.getInstance(this);
        if (editInfo != null) {
            sql.saveBpTimedTest(new BpTimedTestInfo(editInfo.getTimedTestId(), editInfo.getTimedTestStatus(),
                    hourWheel.getValue(), minuteWheel.getValue()));
            setResult(104);
        } else {
            List<BpTimedTestInfo> all = sql.queryBpTimedTestAll();
            if (all.size() >= MAX_TIMED_TESTS) {
                finish();
                return;
            }
            int id = 0;
            // The new id is one above the largest existing id, not the count: ids 1, 2 and 5 give
            // 6, and an empty list gives 1.
            for (BpTimedTestInfo info : all) id = Math.max(id, info.getTimedTestId());
            sql.saveBpTimedTest(new BpTimedTestInfo(id + 1, 1, hourWheel.getValue(), minuteWheel.getValue()));
            setResult(103);
        }
        finish();
    }
}
