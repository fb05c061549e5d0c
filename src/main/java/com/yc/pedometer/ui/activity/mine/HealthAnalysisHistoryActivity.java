/*
 * Lists all stored health data analysis records, newest first, and reveals them ten at a time.
 * initRecyclerView loads every record once through the presenter, sorts them by date string,
 * attaches the adapter to displayedInfos and shows the first page. Later pages come from load-more
 * gestures via loadNextPage. displayedRecords and displayedInfos stay index-aligned, so a tap
 * opens HealthDataAnalysisActivity with that record's date under the "extra_analysis_date" key.
 */
package com.yc.pedometer.ui.activity.mine;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityHealthAnalysisHistoryBinding;
import com.yc.pedometer.bean.HealthAnalysisHistoryInfo;
import com.yc.pedometer.dao.bean.HealthDataAnalysisDao;
import com.yc.pedometer.model.mine.HealthDataAnalysisModelImpl;
import com.yc.pedometer.presenter.mine.HealthDataAnalysisPresenter;
import com.yc.pedometer.ui.activity.base.BaseVActivity;
import com.yc.pedometer.ui.adapter.device.HealthAnalysisHistoryRecyclerAdapter;
import com.yc.pedometer.ui.base.BaseView;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HealthAnalysisHistoryActivity extends BaseVActivity<ActivityHealthAnalysisHistoryBinding, HealthDataAnalysisPresenter> implements BaseView {

    /**
     * Number of records added by each loadNextPage call.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Full sorted record list, filled once in initRecyclerView.
     */
    private final List<HealthDataAnalysisDao> allRecords = new ArrayList<>();
    /**
     * The prefix of allRecords already shown; its size is the next page's start index, aligned
     * with displayedInfos.
     */
    private final List<HealthDataAnalysisDao> displayedRecords = new ArrayList<>();
    /**
     * The list object the adapter was built with and is notified with.
     */
    private final List<HealthAnalysisHistoryInfo> displayedInfos = new ArrayList<>();
    private HealthAnalysisHistoryRecyclerAdapter adapter;

    @Override
    public void init() {
        addClickListener(new int[]{R.id.back});
        initRecyclerView();
    }

    @Override
    public HealthDataAnalysisPresenter getPresenter() {
        return new HealthDataAnalysisPresenter(new HealthDataAnalysisModelImpl(), this);
    }

    private void initRecyclerView() {
        List<HealthDataAnalysisDao> records = mPresenter.queryHealthDataAnalysisDao();
        if (records != null && !records.isEmpty()) {
            allRecords.addAll(records);
            // Newest first by comparing the date strings in reverse, with null dates treated as ""
            // so they sort last. This is time order only when all dates share one fixed-width,
            // largest-unit-first format.
            Collections.sort(allRecords, new Comparator<HealthDataAnalysisDao>() {
                @Override
                public int compare(HealthDataAnalysisDao o1, HealthDataAnalysisDao o2) {
                    String date1 = o1.getDate() == null ? "" : o1.getDate();
                    String date2 = o2.getDate() == null ? "" : o2.getDate();
                    return date2.compareTo(date1);
                }
            });
        }
        adapter = new HealthAnalysisHistoryRecyclerAdapter(mContext, displayedInfos);
        binding.mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        binding.mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HealthAnalysisHistoryRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Skips positions outside the records shown so far.
                if (pos >= 0 && pos < displayedRecords.size()) {
                    Intent intent = new Intent(HealthAnalysisHistoryActivity.this, HealthDataAnalysisActivity.class);
                    // The receiving activity reads this literal key; both sides must use the same
                    // string.
                    intent.putExtra("extra_analysis_date", displayedRecords.get(pos).getDate());
                    startActivity(intent);
                }
            }
        });

        // No refresh. Load-more starts only by gesture and stays enabled even when the first page
        // leaves the screen partly empty.
        binding.smartLayout.setEnableRefresh(false);
        binding.smartLayout.setEnableLoadMore(true);
        binding.smartLayout.setEnableAutoLoadMore(false);
        binding.smartLayout.setEnableLoadMoreWhenContentNotFull(true);
        binding.smartLayout.setOnLoadMoreListener(refreshLayout -> loadNextPage(true));
        // The first page needs no finishLoadMore because no gesture is pending.
        loadNextPage(false);
        // true means there are no records, which shows the empty view instead of the list.
        isHadData(allRecords.isEmpty());
    }

    /**
     * Adds up to PAGE_SIZE records starting at displayedRecords.size(). With 12 records, calls
     * cover 0–9, then 10–11. The next call shows the no-more toast and ends the load-more.
     */
    private void loadNextPage(boolean finishLoadMore) {
        int start = displayedRecords.size();
        // When every record is already shown, only a gesture-driven call shows the toast and stops
        // the indicator.
        if (start >= allRecords.size()) {
            if (finishLoadMore) {
                ToastUtils.showShort(mContext, R.string.no_more);
                binding.smartLayout.finishLoadMore();
            }
            return;
        }

        int end = Math.min(start + PAGE_SIZE, allRecords.size());
        for (int i = start; i < end; i++) {
            HealthDataAnalysisDao dao = allRecords.get(i);
            displayedRecords.add(dao);

            HealthAnalysisHistoryInfo info = new HealthAnalysisHistoryInfo();
            info.setDateTime(dao.getDate());
            info.setItemName(StringUtil.getInstance().getStringResources(R.string.health_data_analysis));
            // The conclusion is passed as stored, including null, unlike the advice history list,
            // which substitutes "".
            info.setItemDes(dao.getConclusion());
            displayedInfos.add(info);
        }
        adapter.notifyData(displayedInfos);
        // Stops the load-more indicator after a gesture-driven page.
        if (finishLoadMore) {
            binding.smartLayout.finishLoadMore();
        }
    }

    /**
     * true shows the no-data layout and hides the list container; false does the reverse.
     */
    private void isHadData(boolean isData) {
        if (isData) {
            binding.llNoData.setVisibility(View.VISIBLE);
            binding.smartLayout.setVisibility(View.GONE);
        } else {
            binding.llNoData.setVisibility(View.GONE);
            binding.smartLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

}
