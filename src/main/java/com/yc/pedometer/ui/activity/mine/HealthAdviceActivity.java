/*
 * Shows the health advice for one date as a single-column list of category cards plus a summary
 * line. initRecyclerView picks the date from the launching intent's extra, or today when it is
 * missing or empty, and loads the stored record through the presenter. It converts that record
 * into a recommendations bean with GsonUtil and passes the bean to constructDataModel, which
 * builds the cards and fills the summary text. onNewIntent swaps in the new intent and reruns the
 * same path, so a reused instance shows the new date. The history button and the presenter update
 * of the conclusion happen only in today's mode.
 */
package com.yc.pedometer.ui.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityHealthAdviceBinding;
import com.yc.pedometer.bean.HealthAdviceInfo;
import com.yc.pedometer.bean.HealthAnalysisAdviceResult;
import com.yc.pedometer.bean.HealthDataAnalysisContent;
import com.yc.pedometer.dao.bean.HealthAnalysisAdviceDao;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.model.mine.HealthAnalysisAdviceModelImpl;
import com.yc.pedometer.presenter.mine.HealthAnalysisAdvicePresenter;
import com.yc.pedometer.ui.activity.base.BaseVActivity;
import com.yc.pedometer.ui.adapter.device.HealthAdviceRecyclerAdapter;
import com.yc.pedometer.ui.base.BaseView;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.GsonUtil;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HealthAdviceActivity extends BaseVActivity<ActivityHealthAdviceBinding, HealthAnalysisAdvicePresenter> implements BaseView {
    /**
     * Intent extra key for the date whose advice to show; HealthAdviceHistoryActivity fills it
     * from a record's getDate(). A missing or empty value means today.
     */
    public static final String EXTRA_ADVICE_DATE = "extra_advice_date";

    /**
     * True when opened with a non-empty date extra; it hides the history icon and skips the
     * presenter update at the end of initRecyclerView.
     */
    private boolean isHistoryDetail;

    @Override
    public void init() {
        isActivityResume = true;
        addClickListener(new int[]{R.id.back, R.id.iv_health_report_history});
        initRecyclerView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() in initRecyclerView must see the new extra; without setIntent the rebuild
        // would reuse the old intent's date.
        setIntent(intent);
        initRecyclerView();
    }

    private void initRecyclerView() {
        String extraDate = getIntent().getStringExtra(EXTRA_ADVICE_DATE);
        isHistoryDetail = !TextUtils.isEmpty(extraDate);
        binding.ivHealthReportHistory.setVisibility(isHistoryDetail ? View.GONE : View.VISIBLE);

        // In history mode the extra is used unchanged as the query key; otherwise
        // CalendarUtil.getCalendar2(0) supplies today's date string.
        String dateTime = isHistoryDetail ? extraDate : CalendarUtil.getCalendar2(0);
        HealthAnalysisAdviceDao healthAnalysisAdviceDao = mPresenter.queryHealthAnalysisAdviceDao(dateTime);
        HealthAnalysisAdviceResult.HealthAnalysisRecommendationsBean healthAnalysisRecommendationsBean = null;
        if (healthAnalysisAdviceDao != null) {
            // A null DAO leaves the bean null, which makes constructDataModel return an empty list
            // and blank the summary.
            healthAnalysisRecommendationsBean = GsonUtil.getInstance().fromJson(healthAnalysisAdviceDao, HealthAnalysisAdviceResult.HealthAnalysisRecommendationsBean.class);
        }

        List<HealthAdviceInfo> infos = constructDataModel(healthAnalysisRecommendationsBean);
        // A new adapter and layout manager are built on each call, so a rerun from onNewIntent
        // replaces the old list rather than adding to it.
        HealthAdviceRecyclerAdapter adapter = new HealthAdviceRecyclerAdapter(mContext, infos);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        binding.mRecyclerView.setLayoutManager(manager);
        binding.mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HealthAdviceRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // The tap is only logged; pos indexes the infos list captured from this call,
                // which is the list the adapter was built with.
                LogUtils.i("你点击了：" + new Gson().toJson(infos.get(pos)));
            }
        });
        // Only today's view with a non-empty conclusion passes the conclusion to the presenter,
        // tagged with the value 2; history views never reach this call.
        if (!isHistoryDetail && healthAnalysisAdviceDao != null && !TextUtils.isEmpty(healthAnalysisAdviceDao.getConclusion())) {
            mPresenter.setHealthDataAnalysisContent(new HealthDataAnalysisContent(2, healthAnalysisAdviceDao.getConclusion()));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The history icon is GONE in history mode, so the second branch can only fire from
        // today's view.
        if (R.id.back == id) {
            finish();
        } else if (R.id.iv_health_report_history == id) {
            startActivity(new Intent(this, HealthAdviceHistoryActivity.class));
        }
    }

    /**
     * Builds the cards in a fixed order: steps, sleep, heart rate, blood oxygen, blood pressure.
     * Each card is added only when its text is non-empty, so the list holds zero to five items.
     * For example, a bean with only sleep and steps text gives two cards, steps first, and a
     * non-empty conclusion then goes to tvSumUp.
     */
    private List<HealthAdviceInfo> constructDataModel(HealthAnalysisAdviceResult.HealthAnalysisRecommendationsBean healthAnalysisRecommendationsBean) {
        List<HealthAdviceInfo> itemList = new ArrayList<>();
        // The summary is cleared before any early return, so rebuilding for a date with no record
        // or no conclusion does not leave the previous date's text on screen.
        binding.tvSumUp.setText("");
        if (null == healthAnalysisRecommendationsBean) {
            return itemList;
        }

        String sleepAdvice = healthAnalysisRecommendationsBean.getSleep();
        String heartAdvice = healthAnalysisRecommendationsBean.getHeartRate();
        String bloodOxygenAdvice = healthAnalysisRecommendationsBean.getBloodOxygen();
        String stepAdvice = healthAnalysisRecommendationsBean.getSteps();
        // 血压
        String bloodPressureAdvice = healthAnalysisRecommendationsBean.getBloodPressure();

        String sumUp = healthAnalysisRecommendationsBean.getConclusion();

        if (!TextUtils.isEmpty(stepAdvice)) {
            HealthAdviceInfo healthAdviceInfo = new HealthAdviceInfo();
            healthAdviceInfo.setItemIconId(R.drawable.health_report_step);
            healthAdviceInfo.setItemName(StringUtil.getInstance().getStringResources(R.string.step_count));
            healthAdviceInfo.setItemDes(stepAdvice);
            itemList.add(healthAdviceInfo);
        }

        if (!TextUtils.isEmpty(sleepAdvice)) {
            HealthAdviceInfo healthAdviceInfo = new HealthAdviceInfo();
            healthAdviceInfo.setItemIconId(R.drawable.health_report_sleep);
            healthAdviceInfo.setItemName(StringUtil.getInstance().getStringResources(R.string.title_sleep));
            healthAdviceInfo.setItemDes(sleepAdvice);
            itemList.add(healthAdviceInfo);
        }

        if (!TextUtils.isEmpty(heartAdvice)) {
            HealthAdviceInfo healthAdviceInfo = new HealthAdviceInfo();
            healthAdviceInfo.setItemIconId(R.drawable.health_report_heart_rate);
            healthAdviceInfo.setItemName(StringUtil.getInstance().getStringResources(R.string.title_rate));
            healthAdviceInfo.setItemDes(heartAdvice);
            itemList.add(healthAdviceInfo);
        }

        if (!TextUtils.isEmpty(bloodOxygenAdvice)) {
            HealthAdviceInfo healthAdviceInfo = new HealthAdviceInfo();
            healthAdviceInfo.setItemIconId(R.drawable.health_report_oxygen);
            healthAdviceInfo.setItemName(StringUtil.getInstance().getStringResources(R.string.bracelet_interface_blood_oxygen));
            healthAdviceInfo.setItemDes(bloodOxygenAdvice);
            itemList.add(healthAdviceInfo);
        }

        if (!TextUtils.isEmpty(bloodPressureAdvice)) {
            HealthAdviceInfo healthAdviceInfo = new HealthAdviceInfo();
            healthAdviceInfo.setItemIconId(R.drawable.health_report_bp);
            healthAdviceInfo.setItemName(StringUtil.getInstance().getStringResources(R.string.blood_pressure));
            healthAdviceInfo.setItemDes(bloodPressureAdvice);
            itemList.add(healthAdviceInfo);
        }

        // An empty conclusion leaves the summary blank, as cleared above.
        if (!TextUtils.isEmpty(sumUp)) {
            binding.tvSumUp.setText(sumUp);
        }

        return itemList;
    }

    @Override
    public HealthAnalysisAdvicePresenter getPresenter() {
        // Pairs a new advice model with this activity as the view; HealthAdviceHistoryActivity
        // builds its presenter the same way.
        return new HealthAnalysisAdvicePresenter(new HealthAnalysisAdviceModelImpl(), this);
    }
}
