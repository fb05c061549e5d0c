/*
 * The Mine tab fragment, kept as a static lazy singleton, whose view is a set of rows that each
 * open one screen. onCreateView sends a click on every row to this fragment, and onClick picks the
 * screen by view id. The diet-plan row is the only one with a choice: it depends on whether a
 * saved plan response exists in SPUtil. The fragment keeps no state apart from the view binding,
 * which is cleared along with the view.
 */
package com.yc.pedometer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.FragmentMineBottomBinding;
import com.yc.pedometer.PermissionSettingsActivity;
import com.yc.pedometer.StepWeekActivity;
import com.yc.pedometer.ui.activity.main.mine.UteBleStressTestActivity;
import com.yc.pedometer.ui.activity.mine.DietPlanAllDetailActivity;
import com.yc.pedometer.ui.activity.mine.DietPlanStep0WeightActivity;
import com.yc.pedometer.ui.activity.mine.HealthReportActivity;
import com.yc.pedometer.ui.activity.mine.ThirdPartyProgramActivity;
import com.yc.pedometer.update.notify.MessageNotifyActivity;
import com.yc.pedometer.utils.SPUtil;

/**
 * "Mine" tab: the entries to the health report, the diet plan, the third-party programs (Health Connect, Strava),
 * the app's permissions and the BLE reconnect stress test.
 */
public class FragmentMine extends Fragment implements View.OnClickListener {
    private static FragmentMine instance;
    private FragmentMineBottomBinding binding;

    /**
     * Returns the same fragment on every call after the first, so the tab is reused rather than
     * rebuilt.
     */
    public static FragmentMine getInstance() {
        if (instance == null) {
            instance = new FragmentMine();
        }
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMineBottomBinding.inflate(inflater, container, false);
        binding.rlHealthReport.setOnClickListener(this);
        binding.rlDietPlan.setOnClickListener(this);
        binding.rlThirdPartyProgram.setOnClickListener(this);
        binding.rlPermissions.setOnClickListener(this);
        binding.rlWeekly.setOnClickListener(this);
        // These two rows are found by id on the root rather than through fields of the binding.
        // Their ids must match cases in onClick, or a tap on them does nothing.
        binding.getRoot().findViewById(R.id.rl_message).setOnClickListener(this);
        binding.getRoot().findViewById(R.id.rl_ble_stress_entry).setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        // The switch has no default, so a click from any view without a matching case is ignored.
        switch (v.getId()) {
            case R.id.rl_health_report:
                startActivity(new Intent(getActivity(), HealthReportActivity.class));
                break;
            case R.id.rl_diet_plan:
                // A plan made before opens its days; otherwise making one starts at the weight step
                boolean hasPlan = !SPUtil.getInstance().getDietPlanResponse().isEmpty();
                startActivity(new Intent(getActivity(), hasPlan ? DietPlanAllDetailActivity.class : DietPlanStep0WeightActivity.class));
                break;
            case R.id.rl_third_party_program:
                startActivity(new Intent(getActivity(), ThirdPartyProgramActivity.class));
                break;
            case R.id.rl_permissions:
                startActivity(new Intent(getActivity(), PermissionSettingsActivity.class));
                break;
            case R.id.rl_weekly:
                startActivity(new Intent(getActivity(), StepWeekActivity.class));
                break;
            case R.id.rl_message:
                startActivity(new Intent(getActivity(), MessageNotifyActivity.class));
                break;
            case R.id.rl_ble_stress_entry:
                startActivity(new Intent(getActivity(), UteBleStressTestActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released so the singleton does not keep the destroyed view; the next onCreateView makes
        // a new binding.
        binding = null;
    }
}
