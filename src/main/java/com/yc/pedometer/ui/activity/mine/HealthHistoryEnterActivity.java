/*
 * Entry menu for saved health records, with rows that open the data analysis history list or the
 * health advice history list, and a back button that closes the screen.
 */
package com.yc.pedometer.ui.activity.mine;

import android.content.Intent;
import android.view.View;

import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityHealthHistoryEnterBinding;
import com.yc.pedometer.ui.activity.base.BaseBindingActivity;

public class HealthHistoryEnterActivity extends BaseBindingActivity<ActivityHealthHistoryEnterBinding> {
    @Override
    public void init() {
        // Every id listed here is handled in onClick below; an id added here also needs a case
        // there.
        addClickListener(R.id.back, R.id.rl_health_data_analysis, R.id.rl_health_advice);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_health_data_analysis:
                startActivity(new Intent(this, HealthAnalysisHistoryActivity.class));
                break;
            case R.id.rl_health_advice:
                startActivity(new Intent(this, HealthAdviceHistoryActivity.class));
                break;
            default:
                break;
        }
    }
}
