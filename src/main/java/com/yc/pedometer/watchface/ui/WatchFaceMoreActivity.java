/*
 * Pages through the faces of one class, named by the launching intent, fifteen at a time. The
 * first page loads on start, and another loads each time the pull-to-refresh layout asks for more.
 * dialSec counts pages already requested and dialCount holds the total reported by the latest
 * response; getWatchFacePreview uses both to decide whether another page exists. Results build up
 * in watchList, which goes to the adapter along with the stored bought faces, and an event of type
 * 5 redraws it. Tapping a face runs the same connection and network checks as the market screen
 * before the price screen opens.
 */
package com.yc.pedometer.watchface.ui;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityWatchFaceMoreBinding;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.onlinedial.PullToRefreshLayout;
import com.yc.pedometer.sports.device.Utils;
import com.yc.pedometer.ui.activity.base.BaseVActivity;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.ShowAlphaDialog;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.watchface.WatchFaceModelImpl;
import com.yc.pedometer.watchface.WatchFacePresenter;
import com.yc.pedometer.watchface.WatchFaceView;
import com.yc.pedometer.watchface.bean.RequestWatchFace;
import com.yc.pedometer.watchface.bean.WatchFaceAll;
import com.yc.pedometer.watchface.bean.WatchFaceInfoBean;
import com.yc.pedometer.watchface.eventbus.EventBusWatchFace;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WatchFaceMoreActivity extends BaseVActivity<ActivityWatchFaceMoreBinding, WatchFacePresenter> implements WatchFaceView {

    private String classId = "";
    /**
     * Total face count for the class, taken from each response; zero until the first result
     * arrives.
     */
    private int dialCount = 0;
    /**
     * Number of pages already requested, counted when a request is sent rather than when its
     * result arrives.
     */
    private int dialSec = 0;
    /**
     * Page size; getWatchFaceResult compares the total against the same value written as the
     * literal 15.
     */
    private final int dialSecCount = 15;
    private WatchFaceListAdapter mWatchFaceListAdapter;
    private WatchFaceInfoBean mWatchFaceInfoBean;
    private List<WatchFaceInfoBean> watchList = new ArrayList<>();

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    public void init() {
        binding.refreshView.setOnRefreshListener(new MyListener());
        mWatchFaceListAdapter = new WatchFaceListAdapter(this, watchList, mOnClickWatchFaceListener);
        binding.xxListView.setAdapter(mWatchFaceListAdapter);

        Intent intent = getIntent();
        String className = intent.getStringExtra("class_name_key");
        classId = intent.getStringExtra("class_id_key");

        binding.tvTitle.setText(className);
        addClickListener(new int[]{R.id.back});
        getWatchFacePreview();
    }

    private void getWatchFacePreview() {
        // Worked example with a total of 40: dialSec 0 asks for 0..14, then 15 < 40 asks for
        // 15..29, then 30 < 40 asks for 30..44, and at dialSec 3, 45 < 40 fails, so only the toast
        // shows. The end index is inclusive.
        if (dialSec == 0 || dialSec * dialSecCount < dialCount) {
            RequestWatchFace requestWatchFace = new RequestWatchFace();
            requestWatchFace.setStart(dialSec * dialSecCount);
            requestWatchFace.setEnd((dialSec + 1) * dialSecCount - 1);
            requestWatchFace.setClassId(classId);
            mPresenter.getWatchFace(requestWatchFace);
            dialSec++;
        } else {
            Utils.showToast(this, StringUtil.getInstance().getStringResources(R.string.no_more));
        }
    }

    public class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            pullToRefreshLayout.refreshFinish(0);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            pullToRefreshLayout.loadmoreFinish(0);
            // Called after loadmoreFinish, so once no page is left the toast shows and no request
            // is made.
            getWatchFacePreview();
        }
    }

    @Override
    public WatchFacePresenter getPresenter() {
        return new WatchFacePresenter(new WatchFaceModelImpl(), this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void getWatchFaceResult(WatchFaceAll watchFaceAll) {
        LogUtils.i("getWatchFaceResult 获取到了更多表盘 size =" + watchFaceAll.getList().size());
        dialCount = watchFaceAll.getCount();
        // When the total fits in one page, the response list replaces watchList; otherwise each
        // page is appended. With a total of 40, three pages append 15 + 15 + 10 items.
        if (dialCount <= 15) {
            watchList = watchFaceAll.getList();
        } else {
            watchList.addAll(watchFaceAll.getList());
        }
        LogUtils.i("getWatchFaceResult 获取到了更多表盘 watchList =" + watchList.size());
        // Passes the current watchList, because the replacement branch above can leave the
        // adapter's original list out of date.
        mWatchFaceListAdapter.setWatchFaceInfoList(watchList, ((WatchFacePresenter) mPresenter).queryWatchFaceBoughtDao());
    }

    WatchFaceListAdapter.OnClickWatchFaceListener mOnClickWatchFaceListener = new WatchFaceListAdapter.OnClickWatchFaceListener() {

        @Override
        public void onClickWatchFace(WatchFaceInfoBean watchFaceInfoBean) {
            LogUtils.i("点击了1 " + watchFaceInfoBean.getTitle() + "," + watchFaceInfoBean.getClassId());
            mWatchFaceInfoBean = watchFaceInfoBean;
            // Same order as the market screen: a missing band connection shows dialog 1 and a
            // missing network shows dialog 2, each stopping before the price screen opens.
            if (!SPUtil.getInstance().getBleConnectStatus()) {
                ShowAlphaDialog.show(1, WatchFaceMoreActivity.this);
                return;
            }

            if (!NetworkUtils.getInstance(mContext).isNetworkAvailable()) {
                ShowAlphaDialog.show(2, WatchFaceMoreActivity.this);
                return;
            }

            Intent intent = new Intent(mContext, WatchDisplayPriceActivity.class);
            Gson gson = new Gson();
            String json = gson.toJson(watchFaceInfoBean);
            intent.putExtra("intent_watch_face_info_key", json);
            startActivity(intent);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusWatchFace(EventBusWatchFace event) {
        int eventType = event.getEventType();
        // Type 5 redraws the loaded faces with the bought faces queried again; other types are
        // ignored.
        if (eventType == 5) {
            mWatchFaceListAdapter.setWatchFaceInfoList(watchList, ((WatchFacePresenter) mPresenter).queryWatchFaceBoughtDao());
        }
    }
}
