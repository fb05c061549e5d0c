/*
 * Shows the online watch-face market as a list of face classes. On init a logged-in user first has
 * the faces they bought fetched from the server and stored locally through the presenter, and the
 * class list is requested afterwards; without login the class list is requested straight away.
 * Each class-list result goes to the adapter together with the stored bought faces, and an event
 * of type 5 redraws it with the same classes and a fresh query of bought faces. Tapping a face
 * opens the price screen only when the band is connected and the network is up; tapping "more"
 * opens the per-class list.
 */
package com.yc.pedometer.watchface.ui;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.yc.gloryfit.databinding.FragmentWatchFaceMarketBinding;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.ui.activity.base.BaseFragment;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.ShowAlphaDialog;
import com.yc.pedometer.watchface.WatchFaceModelImpl;
import com.yc.pedometer.watchface.WatchFacePresenter;
import com.yc.pedometer.watchface.WatchFaceView;
import com.yc.pedometer.watchface.bean.RequestWatchFaceByClass;
import com.yc.pedometer.watchface.bean.WatchFaceAll;
import com.yc.pedometer.watchface.bean.WatchFaceByClass;
import com.yc.pedometer.watchface.bean.WatchFaceInfoBean;
import com.yc.pedometer.watchface.eventbus.EventBusWatchFace;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WatchFaceMarketFragment extends BaseFragment<FragmentWatchFaceMarketBinding, WatchFacePresenter>
        implements WatchFaceView {

    private static WatchFaceMarketFragment instance;
    private DialTypeListAdapter mDialTypeListAdapter;
    private WatchFaceInfoBean mWatchFaceInfoBean;

    /**
     * Returns the same fragment until it is destroyed, so its fields survive between uses.
     * The null check is not synchronized.
     */
    public static WatchFaceMarketFragment getInstance() {
        if (instance == null) {
            instance = new WatchFaceMarketFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the cached instance only when it still points at this fragment, so destroying a
        // fragment that is no longer the cached one leaves the cached one in place.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public WatchFacePresenter getPresenter() {
        return new WatchFacePresenter(new WatchFaceModelImpl(), this);
    }

    @Override
    public void init() {
        // The adapter starts on a new empty list; later results replace watchListType by
        // reference, so they reach the adapter through setWatchFaceClassList, not through this
        // shared list.
        watchListType = new ArrayList<>();
        mDialTypeListAdapter = new DialTypeListAdapter(getContext(), watchListType, mOnClickWatchFaceListener);
        binding.xxListView.setAdapter(mDialTypeListAdapter);
        // Login only decides whether bought faces are fetched first; the class request is issued
        // either here or at the end of getUserBoughtWatchFaceResult.
        if (SPUtil.getInstance().isLogin()) {
            mPresenter.getUserBoughtWatchFace();
        } else {
            //如果是还没登录使用（单机版）
            getWatchFaceByClass();
        }
    }

    @Override
    public void getUserBoughtWatchFaceResult(boolean isSuccess, WatchFaceAll watchFaceAll) {
        LogUtils.i("表盘市场 从服务器获取该用户已购买的表盘 isSuccess = " + isSuccess + ",WatchFaceAll = " + new Gson().toJson(watchFaceAll));
        if (isSuccess) {
            List<WatchFaceInfoBean> watchFaceInfoBeans = watchFaceAll.getList();
            // A successful but empty list saves nothing, while a failed request passes an empty
            // list to saveWatchFaceBoughtDaos.
            if (!watchFaceInfoBeans.isEmpty()) {
                ((WatchFacePresenter) mPresenter).saveWatchFaceBoughtDaos(watchFaceInfoBeans);
            }
        } else {
            ((WatchFacePresenter) mPresenter).saveWatchFaceBoughtDaos(new ArrayList<>());
        }
        // The class request goes out after the save call, so the queryWatchFaceBoughtDao call made
        // when the classes arrive runs after that save.
        getWatchFaceByClass();
    }

    private void getWatchFaceByClass() {
        LogUtils.i("开始获取在线表盘");
        // The request is sent as constructed; no fields are set on it here.
        RequestWatchFaceByClass requestWatchFaceByClass = new RequestWatchFaceByClass();
        mPresenter.getWatchFaceByClass(requestWatchFaceByClass);
    }

    private List<WatchFaceByClass.WatchFaceClass> watchListType = new ArrayList<>();

    @Override
    public void getWatchFaceByClassResult(WatchFaceByClass watchFaceByClass) {
        LogUtils.e("getWatchFaceByClass = " + new Gson().toJson(watchFaceByClass));
        // This reference is the list that onEventBusWatchFace sends again on a later redraw.
        watchListType = watchFaceByClass.getList();
        mDialTypeListAdapter.setWatchFaceClassList(watchListType, ((WatchFacePresenter) mPresenter).queryWatchFaceBoughtDao());
    }

    /**
     * Checks run in order, band connection first and then network; the first one that fails shows
     * dialog 1 or 2 and stops. Otherwise the face travels to the price screen as Gson JSON under
     * "intent_watch_face_info_key".
     */
    DialTypeListAdapter.OnClickWatchFaceListener mOnClickWatchFaceListener = new DialTypeListAdapter.OnClickWatchFaceListener() {

        @Override
        public void onClickWatchFace(WatchFaceInfoBean watchFaceInfoBean) {
            LogUtils.i("点击了1 " + watchFaceInfoBean.getTitle() + "," + watchFaceInfoBean.getClassId());
            mWatchFaceInfoBean = watchFaceInfoBean;
            if (!SPUtil.getInstance().getBleConnectStatus()) {
                ShowAlphaDialog.show(1, mContext);
                return;
            }

            if (!NetworkUtils.getInstance(mContext).isNetworkAvailable()) {
                ShowAlphaDialog.show(2, mContext);
                return;
            }

            Intent intent = new Intent(mContext, WatchDisplayPriceActivity.class);
            Gson gson = new Gson();
            String json = gson.toJson(watchFaceInfoBean);
            intent.putExtra("intent_watch_face_info_key", json);
            startActivity(intent);
        }

        @Override
        public void onClickWatchMore(WatchFaceByClass.WatchFaceClass watchFaceClass) {
            LogUtils.i("点击了更多1 " + watchFaceClass.getClassId() + "," + watchFaceClass.getClassName());

            Intent intent = new Intent(mContext, WatchFaceMoreActivity.class);
            // These two keys are the ones WatchFaceMoreActivity.init reads for its title and its
            // request's class id.
            intent.putExtra("class_name_key", watchFaceClass.getClassName());
            intent.putExtra("class_id_key", watchFaceClass.getClassId());

            startActivity(intent);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusWatchFace(EventBusWatchFace event) {
        int eventType = event.getEventType();
        // Only type 5 is handled; it redraws with the current classes and bought faces queried
        // again now, and every other type is ignored.
        if (eventType == 5) {
            mDialTypeListAdapter.setWatchFaceClassList(watchListType, ((WatchFacePresenter) mPresenter).queryWatchFaceBoughtDao());
        }
    }
}
