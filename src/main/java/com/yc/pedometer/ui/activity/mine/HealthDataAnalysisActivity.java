/*
 * Shows one day's stored health data analysis report as a list of cards, with the report's
 * conclusion shown as summary text above them. initRecyclerView reads an optional date from the
 * launching intent; with no date it loads today's report and keeps the history button visible, and
 * with a date it shows that past report and hides the button. The stored record is turned into a
 * report bean, and constructDataModel turns each non-empty section of the bean into one card for
 * the adapter. For today's report only, a non-empty conclusion is also handed to the presenter.
 */
package com.yc.pedometer.ui.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityHealthDataAnalysisBinding;
import com.yc.pedometer.bean.HealthDataAnalysisContent;
import com.yc.pedometer.bean.HealthDataAnalysisInfo;
import com.yc.pedometer.bean.HealthDataAnalysisReportResult;
import com.yc.pedometer.dao.bean.HealthDataAnalysisDao;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.model.mine.HealthDataAnalysisModelImpl;
import com.yc.pedometer.presenter.mine.HealthDataAnalysisPresenter;
import com.yc.pedometer.ui.activity.base.BaseVActivity;
import com.yc.pedometer.ui.adapter.device.HealthDataAnalysisRecyclerAdapter;
import com.yc.pedometer.ui.base.BaseView;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.GsonUtil;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HealthDataAnalysisActivity extends BaseVActivity<ActivityHealthDataAnalysisBinding, HealthDataAnalysisPresenter> implements BaseView {

    public static final String EXTRA_ANALYSIS_DATE = "extra_analysis_date";

    private boolean isHistoryDetail;

    /**
     * Sets up click handling for the back and history buttons, then builds the list for the date
     * carried by the launching intent.
     */
    @Override
    public void init() {
        isActivityResume = true;
        addClickListener(R.id.back, R.id.iv_health_report_history);
        initRecyclerView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replacing the stored intent first matters because initRecyclerView reads its date
        // through getIntent(); without it a reused instance would keep showing the old date's
        // report.
        super.onNewIntent(intent);
        setIntent(intent);
        initRecyclerView();
    }

    /**
     * 功能描述：初始化RecyclerView
     */
    private void initRecyclerView() {
        String date = getIntent().getStringExtra(EXTRA_ANALYSIS_DATE);
        // An absent or empty date extra means today's report is being shown, not a history entry.
        isHistoryDetail = !TextUtils.isEmpty(date);
        // The history entry button only makes sense on today's report, so it is hidden when a past
        // report is shown.
        binding.ivHealthReportHistory.setVisibility(isHistoryDetail ? View.GONE : View.VISIBLE);
        // CalendarUtil.getCalendar2(0) gives the key for today, so today's report is looked up
        // with the same date form the report screen uses when it saves one.
        if (!isHistoryDetail) date = CalendarUtil.getCalendar2(0);
        HealthDataAnalysisDao dao = mPresenter.queryHealthDataAnalysisDao(date);
        // With no stored record for the date, the bean stays null and constructDataModel returns
        // an empty list, leaving the screen with no cards.
        HealthDataAnalysisReportResult.HealthDataAnalysisReportBean bean = dao == null ? null : GsonUtil.getInstance().fromJson(dao, HealthDataAnalysisReportResult.HealthDataAnalysisReportBean.class);
        List<HealthDataAnalysisInfo> infos = constructDataModel(bean);
        HealthDataAnalysisRecyclerAdapter adapter = new HealthDataAnalysisRecyclerAdapter(mContext, infos);
        // One column, laid out vertically, so each card takes the full width.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        binding.mRecyclerView.setLayoutManager(layoutManager);
        binding.mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HealthDataAnalysisRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicking a card only logs that item as JSON; it opens nothing.
                LogUtils.i("你点击了：" + new Gson().toJson(infos.get(position)));
            }
        });

        // Only today's report passes its conclusion to the presenter, tagged with type 1; a
        // history entry or a record with an empty conclusion skips this.
        if (!isHistoryDetail && null != dao && !TextUtils.isEmpty(dao.getConclusion())) {
            HealthDataAnalysisContent healthDataAnalysisContent = new HealthDataAnalysisContent(1, dao.getConclusion());
            mPresenter.setHealthDataAnalysisContent(healthDataAnalysisContent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_health_report_history:
                startActivity(new Intent(this, HealthAnalysisHistoryActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the card list in a fixed order: steps, sleep, heart rate, blood oxygen, then blood
     * pressure. Any section whose text is null or empty gets no card, so a report with only sleep
     * and steps yields two cards, steps first. The conclusion is not a card; it goes to the
     * summary text.
     */
    private List<HealthDataAnalysisInfo> constructDataModel(HealthDataAnalysisReportResult.HealthDataAnalysisReportBean healthDataAnalysisReportBean) {
        List<HealthDataAnalysisInfo> infos = new ArrayList<>();
        // The summary is cleared first, so that after onNewIntent a report without a conclusion
        // does not keep showing the previous report's text.
        binding.tvSumUp.setText("");
        if (null == healthDataAnalysisReportBean) return infos;
        String sleep = healthDataAnalysisReportBean.getSleep();//分析睡眠
        String heartRate = healthDataAnalysisReportBean.getHeartRate();//心率
        String bloodOxygen = healthDataAnalysisReportBean.getBloodOxygen();//血氧
        String steps = healthDataAnalysisReportBean.getSteps();//步数
        String bloodPressure = healthDataAnalysisReportBean.getBloodPressure();//血压
        String conclusion = healthDataAnalysisReportBean.getConclusion();//分析结论

        if (!TextUtils.isEmpty(steps)) {
            HealthDataAnalysisInfo healthDataAnalysisInfo = new HealthDataAnalysisInfo();
            healthDataAnalysisInfo.setItemIconId(R.drawable.health_report_step);
            healthDataAnalysisInfo.setItemName(StringUtil.getInstance().getStringResources(R.string.step_count));
            healthDataAnalysisInfo.setItemDes(steps);
            infos.add(healthDataAnalysisInfo);
        }

        if (!TextUtils.isEmpty(sleep)) {
            HealthDataAnalysisInfo healthDataAnalysisInfo = new HealthDataAnalysisInfo();
            healthDataAnalysisInfo.setItemIconId(R.drawable.health_report_sleep);
            healthDataAnalysisInfo.setItemName(StringUtil.getInstance().getStringResources(R.string.title_sleep));
            healthDataAnalysisInfo.setItemDes(sleep);
            infos.add(healthDataAnalysisInfo);
        }

        if (!TextUtils.isEmpty(heartRate)) {
            HealthDataAnalysisInfo healthDataAnalysisInfo = new HealthDataAnalysisInfo();
            healthDataAnalysisInfo.setItemIconId(R.drawable.health_report_heart_rate);
            healthDataAnalysisInfo.setItemName(StringUtil.getInstance().getStringResources(R.string.title_rate));
            healthDataAnalysisInfo.setItemDes(heartRate);
            infos.add(healthDataAnalysisInfo);
        }

        if (!TextUtils.isEmpty(bloodOxygen)) {
            HealthDataAnalysisInfo healthDataAnalysisInfo = new HealthDataAnalysisInfo();
            healthDataAnalysisInfo.setItemIconId(R.drawable.health_report_oxygen);
            healthDataAnalysisInfo.setItemName(StringUtil.getInstance().getStringResources(R.string.bracelet_interface_blood_oxygen));
            healthDataAnalysisInfo.setItemDes(bloodOxygen);
            infos.add(healthDataAnalysisInfo);
        }

        if (!TextUtils.isEmpty(bloodPressure)) {
            HealthDataAnalysisInfo healthDataAnalysisInfo = new HealthDataAnalysisInfo();
            healthDataAnalysisInfo.setItemIconId(R.drawable.health_report_bp);
            healthDataAnalysisInfo.setItemName(StringUtil.getInstance().getStringResources(R.string.blood_pressure));
            healthDataAnalysisInfo.setItemDes(bloodPressure);
            infos.add(healthDataAnalysisInfo);
        }

        // An empty conclusion leaves the summary blank, as cleared above.
        if (!TextUtils.isEmpty(conclusion)) {
            binding.tvSumUp.setText(conclusion);
        }

        return infos;
    }

    @Override
    public HealthDataAnalysisPresenter getPresenter() {
        // Each call creates a new presenter wired to a fresh model and to this activity as its
        // view.
        return new HealthDataAnalysisPresenter(new HealthDataAnalysisModelImpl(), this);
    }
}
