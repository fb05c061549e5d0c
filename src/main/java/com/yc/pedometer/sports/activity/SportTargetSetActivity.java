/*
 * Builds one tappable row per target; each opens a number picker and, on a choice, writes SPUtil
 * and redraws every row through showTargets. The distance row is only added for GPS sports, so
 * otherwise tvDistance stays null and showTargets skips it.
 */
package com.yc.pedometer.sports.activity;

import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.sports.device.Utils;
import com.yc.pedometer.sports.util.SportUtil;
import com.yc.pedometer.ui.activity.SwitchSettingActivity;
import com.yc.pedometer.utils.SPUtil;

/**
 * The exercise targets: distance (GPS sports, in the chosen unit), duration and calories. Extra
 * sportType is the sport page it was opened from.
 */
public class SportTargetSetActivity extends SwitchSettingActivity {
    private TextView tvDistance, tvDuration, tvCalories;

    @Override
    protected int getTitleRes() {
        return R.string.title_sport_target;
    }

    @Override
    protected void addRows() {
        SPUtil sp = SPUtil.getInstance();
        if (SportUtil.isGpsSport(getIntent().getIntExtra("sportType", 0))) {
            // The picker offers 1 to 100 and starts from the stored km target converted to the
            // display unit and rounded, e.g. 5 km opens at 3 in miles (5 / 1.609344 ≈ 3.1).
            tvDistance = addValue("", v -> pickNumber(R.string.sport_target_distance, 1, 100, Math.round(distanceInUnit()), value -> {
                sp.setJuliTarget(value);
                showTargets();
            }));
        }
        // Durations are stored in seconds and picked in minutes from 5 to 600, e.g. a stored 1800
        // opens the picker at 30, and picking 45 stores 2700.
        tvDuration = addValue("", v -> pickNumber(R.string.sport_target_duration, 5, 600, sp.getShichangTarget() / 60, value -> {
            sp.setShichangTarget(value * 60);
            showTargets();
        }));
        tvCalories = addValue("", v -> pickNumber(R.string.sport_target_calories, 50, 2000, sp.getCaloTarget(), value -> {
            sp.setCaloTarget(value);
            showTargets();
        }));
        showTargets();
        SportNoMapActivity.revealFrom(this);
    }

    private float distanceInUnit() {
        // The stored target is in km and is converted to miles when the imperial unit is chosen.
        float km = SPUtil.getInstance().getJuliTarget();
        return SPUtil.getInstance().isKmType() ? km : Utils.km2yl(km);
    }

    private void showTargets() {
        SPUtil sp = SPUtil.getInstance();
        if (tvDistance != null) {
            tvDistance.setText(getString(R.string.sport_target_distance) + "  " + Math.round(distanceInUnit())
                    + getString(sp.isKmType() ? R.string.kilometer : R.string.units_imperial));
        }
        // Integer division drops leftover seconds, e.g. 1830 s shows as 30 minutes.
        tvDuration.setText(getString(R.string.sport_target_duration) + "  " + sp.getShichangTarget() / 60 + getString(R.string.fminute));
        tvCalories.setText(getString(R.string.sport_target_calories) + "  " + sp.getCaloTarget() + getString(R.string.kilocalorie));
    }
}
