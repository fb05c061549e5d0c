/*
 * Opens the Health Connect or Strava screen from its rows, and closes on back; the screen keeps no
 * state of its own.
 */
package com.yc.pedometer.ui.activity.mine;

import android.content.Intent;
import android.view.View;

import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityThirdPartyProgramBinding;
import com.yc.pedometer.health.HealthConnectActivity;
import com.yc.pedometer.ui.activity.base.BaseBindingActivity;

/**
 * 第三方应用：Health Connect 与 Strava 的入口
 */
public class ThirdPartyProgramActivity extends BaseBindingActivity<ActivityThirdPartyProgramBinding> {
    @Override
    public void init() {
        addClickListener(R.id.back, R.id.rl_health_connect, R.id.rl_strava);
    }

    @Override
    public void onClick(View v) {
        // Each row starts its screen without extras, so pressing back there returns here.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_health_connect:
                startActivity(new Intent(this, HealthConnectActivity.class));
                break;
            case R.id.rl_strava:
                startActivity(new Intent(this, StravaActivity.class));
                break;
        }
    }
}
