/*
 * Shows the locally stored watch faces in three grid sections (free, bought, collected), hiding
 * any section whose list is empty and showing a tip when all three are empty. init wires each
 * grid, fills it from presenter queries, then asks the server about faces the device holds but
 * local storage lacks, and about the status of every stored face. The presenter answers through
 * getWatchFaceByIdsResult and getWatchFaceIsSetResult, which save or delete local records and may
 * refresh the free section. EventBus events later reload single sections; event handling and the
 * missing-face result both recompute the empty-state tip from the three list fields.
 */
package com.yc.pedometer.watchface.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.FragmentWatchFaceManageBinding;
import com.yc.pedometer.ble.DevicePlatform;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.onlinedial.acts.ActsDialUtil;
import com.yc.pedometer.onlinedial.acts.DeviceWatchFaceDao;
import com.yc.pedometer.ui.activity.base.BaseFragment;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.ShowAlphaDialog;
import com.yc.pedometer.watchface.WatchFaceModelImpl;
import com.yc.pedometer.watchface.WatchFacePresenter;
import com.yc.pedometer.watchface.WatchFaceView;
import com.yc.pedometer.watchface.bean.ResultWatchFaceIsSet;
import com.yc.pedometer.watchface.bean.WatchFaceAll;
import com.yc.pedometer.watchface.bean.WatchFaceInfoBean;
import com.yc.pedometer.watchface.eventbus.EventBusWatchFace;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 表盘管理fragment
 */

public class WatchFaceManageFragment extends BaseFragment<FragmentWatchFaceManageBinding, WatchFacePresenter> implements WatchFaceView {

    /**
     * Lazily created shared instance; onDestroy clears it only when the destroyed fragment is this
     * same object, so destroying an older fragment does not drop a newer one.
     */
    private static WatchFaceManageFragment instance;
    /**
     * Last face tapped in any of the three grids, set before the connection and network checks
     * run.
     */
    private WatchFaceInfoBean mWatchFaceInfoBean;
    private WatchFaceManageFreeAdapter mWatchFaceManageFreeAdapter;
    private WatchFaceManageBoughtAdapter mWatchFaceManageBoughtAdapter ;
    private WatchFaceManageCollectAdapter mWatchFaceManageCollectAdapter ;
    /**
     * Start empty so the adapters built in init have a non-null list; the load methods later swap
     * these fields for new lists rather than filling them in place.
     */
    private List<WatchFaceInfoBean> mWatchFaceInfoFreeBeans=new ArrayList<>();
    private List<WatchFaceInfoBean> mWatchFaceInfoBoughtBeans=new ArrayList<>();
    private List<WatchFaceInfoBean> mWatchFaceInfoCollectBeans=new ArrayList<>();


    public static WatchFaceManageFragment getInstance() {
        if (instance == null) {
            instance = new WatchFaceManageFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public WatchFacePresenter getPresenter() {
        return new WatchFacePresenter(new WatchFaceModelImpl(), this);
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }


    @Override
    public void init() {

        // Only the three section header rows get click handling here; see onClick for where each
        // one leads.
        addClickListener(new int[]{R.id.rl_title_free, R.id.rl_title_bought, R.id.rl_title_collect});

        //初始化免费表盘
        mWatchFaceManageFreeAdapter = new WatchFaceManageFreeAdapter(getContext() ,mWatchFaceInfoFreeBeans);
        // Three columns per row; the free adapter shows at most three items, so that section fills
        // a single row.
        GridLayoutManager freeLayoutManager = new GridLayoutManager(mContext, 3);
        binding.mFreeRecyclerView.setLayoutManager(freeLayoutManager);
        binding.mFreeRecyclerView.setAdapter(mWatchFaceManageFreeAdapter);
        // All three grids share the same tap flow: remember the face, require a Bluetooth
        // connection and then a network connection, and only then open the detail screen with the
        // face serialized as JSON.
        mWatchFaceManageFreeAdapter.setOnItemClickListener(new WatchFaceManageFreeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, WatchFaceInfoBean watchFaceInfoBean) {
                LogUtils.i("点击了Free position = " + position + ",title = " + watchFaceInfoBean.getTitle());
                mWatchFaceInfoBean = watchFaceInfoBean;
                // The Bluetooth check runs first, so with both connections down only the Bluetooth
                // dialog appears.
                if (!SPUtil.getInstance().getBleConnectStatus()) {
                    ShowAlphaDialog.show(1, mContext);
                    return;
                }
                if (!NetworkUtils.getInstance(mContext).isNetworkAvailable()) {
                    ShowAlphaDialog.show(2, mContext);
                    return;
                }
                Intent intent = new Intent(mContext, WatchDisplayPriceActivity.class);
                intent.putExtra("intent_watch_face_info_key", new Gson().toJson(watchFaceInfoBean));
                startActivity(intent);
            }
        });
        // Must run after the adapter is created, because a non-empty result is pushed straight
        // into mWatchFaceManageFreeAdapter.
        loadFreeWatchFace();


        //初始化已购买
        mWatchFaceManageBoughtAdapter = new WatchFaceManageBoughtAdapter(getContext(), mWatchFaceInfoBoughtBeans);
        GridLayoutManager boughtLayoutManager = new GridLayoutManager(mContext, 3);
        binding.mBoughtRecyclerView.setLayoutManager(boughtLayoutManager);
        binding.mBoughtRecyclerView.setAdapter(mWatchFaceManageBoughtAdapter);
        mWatchFaceManageBoughtAdapter.setOnItemClickListener(new WatchFaceManageBoughtAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, WatchFaceInfoBean watchFaceInfoBean) {
                LogUtils.i("点击了Bought position = " + position + ",title = " + watchFaceInfoBean.getTitle());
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
                intent.putExtra("intent_watch_face_info_key", new Gson().toJson(watchFaceInfoBean));
                startActivity(intent);
            }
        });
        loadBoughtWatchFace();


        //初始化收藏
        mWatchFaceManageCollectAdapter = new WatchFaceManageCollectAdapter(getContext(), mWatchFaceInfoCollectBeans);
        GridLayoutManager collectLayoutManager = new GridLayoutManager(mContext, 3);
        binding.mCollectRecyclerView.setLayoutManager(collectLayoutManager);
        binding.mCollectRecyclerView.setAdapter(mWatchFaceManageCollectAdapter);
        mWatchFaceManageCollectAdapter.setOnItemClickListener(new WatchFaceManageCollectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, WatchFaceInfoBean watchFaceInfoBean) {
                LogUtils.i("点击了Collect position = " + position + ",title = " + watchFaceInfoBean.getTitle());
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
                intent.putExtra("intent_watch_face_info_key", new Gson().toJson(watchFaceInfoBean));
                startActivity(intent);
            }
        });
        loadCollectWatchFace();

        // Runs after the three local loads, so any faces fetched here are added on top of sections
        // already drawn.
        getDeviceHadSyncWatchFaceDaoFromServer();
        getWatchFaceIsSet();

        // Computed after getWatchFaceIsSet, so it reads mWatchFaceInfoCollectBeans as that method
        // left it, not as loadCollectWatchFace set it.
        isNoHasDial();
    }

    /**
     * Reads the sync table with argument 0. A null result is treated as empty, which hides the
     * header and grid. On an empty result the adapter is not cleared, only hidden.
     */
    private void loadFreeWatchFace() {
        //查表盘同步表
        List<WatchFaceInfoBean> beans = mPresenter.queryWatchFaceSyncDao(0);
        LogUtils.i("查询同步的免费表盘:" + new Gson().toJson(beans));

        mWatchFaceInfoFreeBeans = (beans == null ? new ArrayList<>() : beans);

        // A non-empty list is handed to the adapter, which keeps its own copy of the first few
        // items; an empty list only changes visibility.
        if (mWatchFaceInfoFreeBeans.size() == 0) {
            binding.rlTitleFree.setVisibility(View.GONE);
            binding.mFreeRecyclerView.setVisibility(View.GONE);
        } else {
            binding.rlTitleFree.setVisibility(View.VISIBLE);
            binding.mFreeRecyclerView.setVisibility(View.VISIBLE);
            mWatchFaceManageFreeAdapter.notifyData(mWatchFaceInfoFreeBeans);
        }
    }

    /**
     * Bought faces follow the same null-as-empty and hide-when-empty rules as the other sections,
     * inside updateWatchFaceInfoBoughtUi.
     */
    private void loadBoughtWatchFace() {
        //查已购买的表盘
        List<WatchFaceInfoBean> watchFaceInfoBeans = mPresenter.queryWatchFaceBoughtDao();
        updateWatchFaceInfoBoughtUi(watchFaceInfoBeans);
    }

    /**
     * Same pattern as the free section: null becomes an empty list, and the collect header and
     * grid are hidden when nothing is collected.
     */
    private void loadCollectWatchFace() {
        //查表盘收藏表
        List<WatchFaceInfoBean> beans = mPresenter.queryWatchFaceCollectDao();
        LogUtils.i("查询收藏的表盘:" + new Gson().toJson(beans));

        mWatchFaceInfoCollectBeans = (beans == null ? new ArrayList<>() : beans);
        if (mWatchFaceInfoCollectBeans.size() == 0) {
            binding.rlTitleCollect.setVisibility(View.GONE);
            binding.mCollectRecyclerView.setVisibility(View.GONE);
        } else {
            binding.rlTitleCollect.setVisibility(View.VISIBLE);
            binding.mCollectRecyclerView.setVisibility(View.VISIBLE);
            mWatchFaceManageCollectAdapter.notifyData(mWatchFaceInfoCollectBeans);
        }
    }


    /**
     * 查询所有表盘，并向服务器确认其是否仍有效
     */
    private void getWatchFaceIsSet() {
        List<WatchFaceInfoBean> beans = mPresenter.queryWatchFaceDaoAll();
        LogUtils.i("查询所有的表盘:" + new Gson().toJson(beans));

        // Reuses the collect list field to hold every stored face, and isNoHasDial reads this
        // field when deciding whether to show the tip.
        mWatchFaceInfoCollectBeans = (beans == null ? new ArrayList<>() : beans);

        List<String> stringList = new ArrayList<>();
        for (WatchFaceInfoBean infoBean : mWatchFaceInfoCollectBeans) {
            stringList.add(infoBean.getId());
        }

        // The server is asked only when at least one stored face exists; its reply arrives in
        // getWatchFaceIsSetResult.
        if (!stringList.isEmpty()) {
            mPresenter.getWatchFaceIsSet(stringList);
        }
    }

    /**
     * Each header row opens the full list for its section; unknown view ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_free:
                Intent freeIntent = new Intent(mContext, WatchFaceFreeMoreActivity.class);
                startActivity(freeIntent);
                break;
            case R.id.rl_title_bought:
                Intent boughtIntent = new Intent(mContext, WatchFaceBoughtMoreActivity.class);
                startActivity(boughtIntent);
                break;
            case R.id.rl_title_collect:
                Intent collectIntent = new Intent(mContext, WatchFaceCollectMoreActivity.class);
                startActivity(collectIntent);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusWatchFace(EventBusWatchFace eventBusWatchFace) {
        // Types 2 and 3 reload the free section, 4 the collected section and 5 the bought section;
        // any other type only recomputes the tip.
        if (eventBusWatchFace.getEventType() == 2) {
            loadFreeWatchFace();
        }else if ( eventBusWatchFace.getEventType() ==3 ){
            // On this device platform, type 3 also asks ActsDialUtil to fetch watch face info
            // before the free section reloads.
            if ( DevicePlatform.getInstance().isJXPlatform() ){
                ActsDialUtil.getInstance().getWatchFaceInfo();
            }
            loadFreeWatchFace();
        }else if (eventBusWatchFace.getEventType() == 4) {
            loadCollectWatchFace();
        } else if (eventBusWatchFace.getEventType() == 5) {
            loadBoughtWatchFace();
        }
        // Runs for every event, including types that reload nothing.
        isNoHasDial();
    }

    /**
     * Null is treated as an empty list. With an empty list, the header and grid are hidden and the
     * adapter keeps whatever it showed before.
     */
    private void updateWatchFaceInfoBoughtUi(List<WatchFaceInfoBean> watchFaceInfoBeans) {
        LogUtils.i("已购买的收费表盘：" + new Gson().toJson(watchFaceInfoBeans));
        mWatchFaceInfoBoughtBeans = (watchFaceInfoBeans == null ? new ArrayList<>() : watchFaceInfoBeans);

        if (mWatchFaceInfoBoughtBeans.size() == 0) {
            binding.rlTitleBought.setVisibility(View.GONE);
            binding.mBoughtRecyclerView.setVisibility(View.GONE);
        } else {
            binding.rlTitleBought.setVisibility(View.VISIBLE);
            binding.mBoughtRecyclerView.setVisibility(View.VISIBLE);
            mWatchFaceManageBoughtAdapter.notifyData(mWatchFaceInfoBoughtBeans);
        }
    }



    /**
     * 获取设备已同步、但本地没有信息的表盘，从服务器请求其信息
     */
    private void getDeviceHadSyncWatchFaceDaoFromServer() {
        //获取设备已同步的表盘
        List<DeviceWatchFaceDao> deviceWatchFaceDaoList = ActsDialUtil.getInstance().getDeviceHadSyncWatchFaceDao();
        // Builds the list of ids the device reports as synced but that have no local record.
        // Example: the device reports ids A, B and C and only B is stored, so A and C are
        // requested.
        if (deviceWatchFaceDaoList.size() > 0) {
            List<String> bleIds = new ArrayList<>();
            for (DeviceWatchFaceDao d : deviceWatchFaceDaoList) {
                boolean isExit = mPresenter.isWatchFaceInfoDaoExit(d.getId());
                if (!isExit) {//本地没有，需要获取信息
                    bleIds.add(d.getId());
                }
            }
            LogUtils.i("getDeviceHadSyncWatchFaceDaoFromServer 需要获取 bleIds = " + new Gson().toJson(bleIds));
            if (!bleIds.isEmpty()) {
                // Passes true as the last argument; getWatchFaceByIdsResult acts only when its
                // isQueryDevice flag is true.
                mPresenter.getWatchFaceByIds(bleIds, -1,true);
            }
        }
    }

    /**
     * Ignores failures and results where isQueryDevice is false, and does nothing when the
     * returned list is empty.
     */
    @Override
    public void getWatchFaceByIdsResult(boolean isSuccess, WatchFaceAll bean, boolean isQueryDevice) {
        if (isSuccess && isQueryDevice) {
            LogUtils.e("表盘管理 getWatchFaceByIds isQueryDevice = " + isQueryDevice + ", watchFaceAll.getList() = " + new Gson().toJson(bean.getList()));

            if (bean.getList().size() > 0){
                // This in-memory add is replaced soon after, because loadFreeWatchFace reassigns
                // mWatchFaceInfoFreeBeans from storage.
                mWatchFaceInfoFreeBeans.addAll(bean.getList());

                for (WatchFaceInfoBean watchFaceInfoBean:bean.getList()){
                    //保存表盘信息
                    watchFaceInfoBean.setSyncState(1);
                    mPresenter.saveWatchFaceInfoDao(watchFaceInfoBean);
                }
                // Reloads the free section from storage after all saves have finished, then
                // updates the tip.
                loadFreeWatchFace();
                isNoHasDial();
            }
        }
    }

    /**
     * Only a non-null result with flag -11 and a non-empty id list deletes local records. Any
     * other flag, a null result or an empty id list leaves storage untouched, and the UI is not
     * refreshed here.
     */
    @Override
    public void getWatchFaceIsSetResult(ResultWatchFaceIsSet resultWatchFaceIsSet) {
        if (resultWatchFaceIsSet != null) {
            if (resultWatchFaceIsSet.getFlag() == -11) {
                if (resultWatchFaceIsSet.getIds() != null && !resultWatchFaceIsSet.getIds().isEmpty()) {
                    mPresenter.deleteWatchFaceDaoByIds(resultWatchFaceIsSet.getIds());
                }
            }
        }
    }

    /**
     * The tip is shown only when the free, bought and collect list fields are all empty; one item
     * in any of them hides it.
     */
    private void isNoHasDial() {
        if ((mWatchFaceInfoFreeBeans.isEmpty()) && (mWatchFaceInfoBoughtBeans.isEmpty()) && (mWatchFaceInfoCollectBeans.isEmpty())) {
            binding.noDialTip.setVisibility(View.VISIBLE);
        } else {
            binding.noDialTip.setVisibility(View.GONE);
        }
    }
}
