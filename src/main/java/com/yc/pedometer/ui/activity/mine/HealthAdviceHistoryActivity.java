/*
 * Lists all stored health advice records, newest first, and reveals them ten at a time.
 * initRecyclerView loads every record once, sorts them by date string, attaches the adapter to
 * displayedInfos and shows the first page. Each load-more gesture calls loadNextPage to add the
 * next slice. displayedRecords and displayedInfos grow together, so a tapped position maps to its
 * record, and that record's date opens HealthAdviceActivity for that day.
 */
package com.yc.pedometer.ui.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityHealthAdviceHistoryBinding;
import com.yc.pedometer.bean.HealthAdviceHistoryInfo;
import com.yc.pedometer.dao.bean.HealthAnalysisAdviceDao;
import com.yc.pedometer.model.mine.HealthAnalysisAdviceModelImpl;
import com.yc.pedometer.presenter.mine.HealthAnalysisAdvicePresenter;
import com.yc.pedometer.ui.activity.base.BaseVActivity;
import com.yc.pedometer.ui.adapter.device.HealthAdviceHistoryRecyclerAdapter;
import com.yc.pedometer.ui.base.BaseView;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HealthAdviceHistoryActivity extends BaseVActivity<ActivityHealthAdviceHistoryBinding, HealthAnalysisAdvicePresenter> implements BaseView {

    /**
     * Number of records added by each loadNextPage call.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Full sorted record list, filled once in initRecyclerView and then only read.
     */
    private final List<HealthAnalysisAdviceDao> allRecords = new ArrayList<>();
    /**
     * The prefix of allRecords already shown; its size is where the next page starts, and index i
     * matches displayedInfos index i.
     */
    private final List<HealthAnalysisAdviceDao> displayedRecords = new ArrayList<>();
    /**
     * The same list object given to the adapter's constructor and to each notifyData call.
     */
    private final List<HealthAdviceHistoryInfo> displayedInfos = new ArrayList<>();
    private HealthAdviceHistoryRecyclerAdapter adapter;

    @Override
    public void init() {
        addClickListener(new int[]{R.id.back});
        initRecyclerView();
    }

    @Override
    public HealthAnalysisAdvicePresenter getPresenter() {
        return new HealthAnalysisAdvicePresenter(new HealthAnalysisAdviceModelImpl(), this);
    }

    private void initRecyclerView() {
        List<HealthAnalysisAdviceDao> records = mPresenter.queryHealthAnalysisAdviceDao();
        if (records != null && !records.isEmpty()) {
            allRecords.addAll(records);
            // Sorts in descending order by comparing the date strings (date2 to date1), with null
            // dates treated as "" so they sort last. This matches time order only if every date
            // uses one fixed-width format with the largest unit first.
            Collections.sort(allRecords, new Comparator<HealthAnalysisAdviceDao>() {
                @Override
                public int compare(HealthAnalysisAdviceDao o1, HealthAnalysisAdviceDao o2) {
                    String date1 = o1.getDate() == null ? "" : o1.getDate();
                    String date2 = o2.getDate() == null ? "" : o2.getDate();
                    return date2.compareTo(date1);
                }
            });
        }
        adapter = new HealthAdviceHistoryRecyclerAdapter(mContext, displayedInfos);
        binding.mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        binding.mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HealthAdviceHistoryRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (pos >= 0 && pos < displayedRecords.size()) {
                    Intent intent = new Intent(HealthAdviceHistoryActivity.this, HealthAdviceActivity.class);
                    // A non-empty date opens HealthAdviceActivity in history mode; a null or empty
                    // date would make it fall back to today.
                    intent.putExtra(HealthAdviceActivity.EXTRA_ADVICE_DATE, displayedRecords.get(pos).getDate());
                    startActivity(intent);
                }
            }
        });
        // Refresh is off. Load-more starts only from a user gesture, not automatically, and stays
        // available when the first page does not fill the screen.
        binding.smartLayout.setEnableRefresh(false);
        binding.smartLayout.setEnableLoadMore(true);
        binding.smartLayout.setEnableAutoLoadMore(false);
        binding.smartLayout.setEnableLoadMoreWhenContentNotFull(true);
        binding.smartLayout.setOnLoadMoreListener(refreshLayout -> loadNextPage(true));
        // The first page is loaded with no gesture in progress, so there is no load-more indicator
        // to stop.
        loadNextPage(false);
        // An argument of true means no records, which shows the empty view.
        isHadData(allRecords.isEmpty());
    }

    /**
     * Adds records from displayedRecords.size() up to PAGE_SIZE more. With 23 records, successive
     * calls cover 0–9, 10–19 and 20–22. A fourth call finds start equal to 23, shows the no-more
     * toast and ends the load-more.
     */
    private void loadNextPage(boolean finishLoadMore) {
        int start = displayedRecords.size();
        if (start >= allRecords.size()) {
            // The initial call with no records returns without a toast; only a gesture-driven call
            // reports the end.
            if (finishLoadMore) {
                ToastUtils.showShort(mContext, R.string.no_more);
                binding.smartLayout.finishLoadMore();
            }
            return;
        }

        int end = Math.min(start + PAGE_SIZE, allRecords.size());
        for (int i = start; i < end; i++) {
            HealthAnalysisAdviceDao dao = allRecords.get(i);
            displayedRecords.add(dao);

            HealthAdviceHistoryInfo info = new HealthAdviceHistoryInfo();
            info.setDateTime(dao.getDate());
            info.setItemName(StringUtil.getInstance().getStringResources(R.string.health_advice));
            String conclusion = dao.getConclusion();
            // A null conclusion becomes "" before it reaches the item.
            if (TextUtils.isEmpty(conclusion)) {
                conclusion = "";
            }
            info.setItemDes(conclusion);
            displayedInfos.add(info);
        }
        adapter.notifyData(displayedInfos);
        // Ends the load-more state that the gesture started; the initial call skips this.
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
