/*
 * Shows the free watch faces stored as synced in a three-column grid and lets the user open one or
 * select several for deletion. The activity and WatchFaceFreeMoreAdapter share the same bean list
 * and the isEditMode flag, which the activity hands over through notifyData. The adapter stores
 * selection on each bean's select flag, and the activity reads that flag back when deleting. A
 * confirmed deletion clears the beans' sync state and removes them from local storage through the
 * presenter. It also removes them from the device: one apply request per face on the JX platform,
 * or on other platforms a device query whose reply reaches mOnlineDialListener, which maps the
 * faces to device indexes. At start-up, details are also requested for faces the device reports as
 * synced but that are missing locally, and the results are appended to the grid.
 */
package com.yc.pedometer.watchface.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityWatchFaceFreeMoreBinding;
import com.yc.pedometer.ble.DevicePlatform;
import com.yc.pedometer.customview.NoTitleDoubleDialog;
import com.yc.pedometer.listener.OnlineDialListener;
import com.yc.pedometer.log.LogDial;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.onlinedial.acts.ActsDialUtil;
import com.yc.pedometer.onlinedial.acts.ApplyWatchFace;
import com.yc.pedometer.onlinedial.acts.DeviceWatchFaceDao;
import com.yc.pedometer.onlinedial.acts.WatchFaceTypeMode;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.ui.activity.base.BaseVActivity;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.ShowAlphaDialog;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.watchface.WatchFaceModelImpl;
import com.yc.pedometer.watchface.WatchFacePresenter;
import com.yc.pedometer.watchface.WatchFaceView;
import com.yc.pedometer.watchface.bean.WatchFaceAll;
import com.yc.pedometer.watchface.bean.WatchFaceInfoBean;
import com.yc.pedometer.watchface.bean.WatchFaceSerialNumberInfo;
import com.yc.pedometer.watchface.eventbus.EventBusWatchFace;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WatchFaceFreeMoreActivity extends BaseVActivity<ActivityWatchFaceFreeMoreBinding, WatchFacePresenter>
        implements WatchFaceView{

    private WatchFaceFreeMoreAdapter mWatchFaceFreeMoreAdapter;
    private WatchFaceInfoBean mWatchFaceInfoBean;
    /**
     * List shown by the adapter; loadFreeWatchFace swaps in a new reference, so each change has to
     * be pushed again through notifyData.
     */
    private List<WatchFaceInfoBean> mWatchFaceInfoFreeBeans = new ArrayList<>();
    /**
     * Faces chosen in the last confirmed deletion. mOnlineDialListener reads this list when the
     * device replies, so it must be assigned before the device query is sent.
     */
    private List<WatchFaceInfoBean> mDeleteWatchFaceBeans = new ArrayList<>();
    boolean isEditMode = false;

    @Override
    public void init() {
        isEditMode = false;
        addClickListener(new int[]{R.id.back, R.id.tv_edit});

        // The adapter starts with the initial empty list; loadFreeWatchFace then gives it the
        // queried list.
        mWatchFaceFreeMoreAdapter = new WatchFaceFreeMoreAdapter(this, mWatchFaceInfoFreeBeans);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        binding.mRecyclerView.setLayoutManager(gridLayoutManager);
        binding.mRecyclerView.setAdapter(mWatchFaceFreeMoreAdapter);
        // The adapter forwards taps here only outside edit mode; in edit mode it toggles selection
        // itself.
        mWatchFaceFreeMoreAdapter.setOnItemClickListener(new WatchFaceFreeMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, WatchFaceInfoBean watchFaceInfoBean) {
                LogUtils.i("点击了Free position = " + position + ",title = " + watchFaceInfoBean.getTitle());
                mWatchFaceInfoBean = watchFaceInfoBean;

                // The Bluetooth connection is checked before the network: dialog 1 is shown when
                // disconnected and dialog 2 when offline, and neither opens the detail screen.
                if (!SPUtil.getInstance().getBleConnectStatus()) {
                    ShowAlphaDialog.show(1, WatchFaceFreeMoreActivity.this);
                    return;
                }

                if (!NetworkUtils.getInstance(mContext).isNetworkAvailable()) {
                    ShowAlphaDialog.show(2, WatchFaceFreeMoreActivity.this);
                    return;
                }

                Intent displayPriceIntent = new Intent(mContext, WatchDisplayPriceActivity.class);
                // The whole bean is passed as JSON under this key for the next screen to read.
                displayPriceIntent.putExtra("intent_watch_face_info_key", new Gson().toJson(watchFaceInfoBean));
                startActivity(displayPriceIntent);
            }
        });

        // The stored list is shown first, then details are requested for faces that exist only on
        // the device; those arrive later in getWatchFaceByIdsResult.
        loadFreeWatchFace();
        getDeviceHadSyncWatchFaceDaoFromServer();
    }

    private void loadFreeWatchFace(){
        List<WatchFaceInfoBean> watchFaceInfoFreeBeans = mPresenter.queryWatchFaceSyncDao(0);
        LogUtils.i("查询同步的更多免费表盘：" + new Gson().toJson(watchFaceInfoFreeBeans));
        // A null query result becomes an empty list, so size() checks and loops elsewhere never
        // meet null.
        if (watchFaceInfoFreeBeans == null) {
            mWatchFaceInfoFreeBeans = new ArrayList<>();
        } else {
            mWatchFaceInfoFreeBeans = watchFaceInfoFreeBeans;
        }
        mWatchFaceFreeMoreAdapter.notifyData(isEditMode, mWatchFaceInfoFreeBeans);
    }

    @Override
    public WatchFacePresenter getPresenter() {
        return new WatchFacePresenter(new WatchFaceModelImpl(), this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            doFinish();
        } else if (v.getId() == R.id.tv_edit) {
            LogUtils.i("点击了 编辑");
            // With nothing listed, the edit toggle does nothing, so edit mode is never entered
            // with nothing to delete.
            if (mWatchFaceInfoFreeBeans.size() == 0) {
                return;
            }

            // Leaving edit mode while faces are selected asks for confirmation before deleting.
            // Leaving with no selection only redraws the grid without markers.
            isEditMode = !isEditMode;
            if (isEditMode) {
                binding.tvEdit.setText(getString(R.string.goal_done));
                myNotifyDataSetChanged();
            } else {
                binding.tvEdit.setText(getString(R.string.edit));
                if (haveSelected()) {
                    //弹框
                    showNormalDialog(getString(R.string.suredeleteWatch));
                } else {
                    myNotifyDataSetChanged();
                }

            }

        }
    }


    private void showNormalDialog(String message) {
        NoTitleDoubleDialog.Builder builder = new NoTitleDoubleDialog.Builder(this);
        builder.setPositiveButton(StringUtil.getInstance().getStringResources(R.string.confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // This local list shadows the field. It collects the selected beans, resets their
                // sync state to 0, and is then copied into the field for the device reply handler.
                List<WatchFaceInfoBean> mDeleteWatchFaceBeans = new ArrayList<>();
                for (WatchFaceInfoBean watchFaceInfoBean : mWatchFaceInfoFreeBeans) {
                    if (watchFaceInfoBean.getSelect()) {
                        watchFaceInfoBean.setSyncState(0);
                        mDeleteWatchFaceBeans.add(watchFaceInfoBean);
                    }
                }

                WatchFaceFreeMoreActivity.this.mDeleteWatchFaceBeans = mDeleteWatchFaceBeans;
                // Device removal is started first, then the local records are deleted and the list
                // is reloaded from the presenter, so the grid drops the removed faces.
                deleteDeviceWatchFace(mDeleteWatchFaceBeans);

                mPresenter.deleteWatchFaceSyncDao(mDeleteWatchFaceBeans);

                isEditMode = false;
                loadFreeWatchFace();
                EventBus.getDefault().post(new EventBusWatchFace(3));
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(StringUtil.getInstance().getStringResources(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling clears every selection flag so the selections do not carry over into
                // the next edit session.
                for (WatchFaceInfoBean watchFaceInfoBean : mWatchFaceInfoFreeBeans) {
                    if (watchFaceInfoBean.getSelect()) {
                        watchFaceInfoBean.setSelect(false);
                    }
                }
                isEditMode = false;
                myNotifyDataSetChanged();

                dialog.dismiss();
            }
        });
        builder.create().show();
        builder.setMessage(message);

    }


    private void myNotifyDataSetChanged() {
        mWatchFaceFreeMoreAdapter.notifyData(isEditMode, mWatchFaceInfoFreeBeans);
    }


    /**
     * 判断是否有被选中的。
     */
    private boolean haveSelected() {
        // Returns at the first selected bean; an empty list gives false.
        boolean flag = false;
        for (WatchFaceInfoBean watchFaceInfoBean : mWatchFaceInfoFreeBeans) {
            if (watchFaceInfoBean.getSelect()) {
                flag = true;
                break;
            }
        }
        return flag;
    }


    /**
     * Only onWatchFaceParams acts. It is registered on the Bluetooth service just before the
     * device is asked for its watch face info.
     */
    private final OnlineDialListener mOnlineDialListener = new OnlineDialListener() {
        @Override
        public void onlineDialStatus(int status) {

        }

        @Override
        public <T> void onImageWatchFace(int type, T object) {
        }

        @Override
        public <T> void onWatchFaceParams(int type, T object) {
            // 26: serial numbers of the online watch faces read from the device
            if (type == 26) {
                List<WatchFaceSerialNumberInfo> infos = (List<WatchFaceSerialNumberInfo>) object;
                SPUtil.getInstance().setWatchFaceSerialNumberInfos(infos);
                LogDial.i("读取手环在线表盘编号 infos = " + new Gson().toJson(infos));
            }
            // This part runs for every callback type, not only 26. It takes the stored serial
            // numbers, matches them against the pending deletion list to get device indexes, and
            // asks the presenter to delete those indexes on the device.
            List<WatchFaceSerialNumberInfo> watchFaceSerialNumberInfos = SPUtil.getInstance().getWatchFaceSerialNumberInfos();
            List<Integer> deleteIndex = mPresenter.matchIndexes(watchFaceSerialNumberInfos, mDeleteWatchFaceBeans);
            LogDial.i("开始删除表盘 deleteIndex = " + new Gson().toJson(deleteIndex));
            mPresenter.deleteDeviceWatchFaceOnline(mContext, deleteIndex);
        }
    };
    /**
     * On JX devices each face is removed by its own request. On other devices the method returns
     * early if several watch faces aren't supported or the list is empty; otherwise it installs
     * the listener and then queries the device.
     */
    private void deleteDeviceWatchFace(List<WatchFaceInfoBean> deleteWatchFaceBeans){
        if (DevicePlatform.getInstance().isJXPlatform()){
            for (WatchFaceInfoBean deleteWatchFaceBean : deleteWatchFaceBeans) {
                deleteDeviceWatchFace(deleteWatchFaceBean);
            }
        } else {
            if (!mPresenter.isSupportManyWatchFace() || deleteWatchFaceBeans.isEmpty())
                return;
            LogUtils.i("WatchFaceSerialNumberInfos = " + new Gson().toJson(SPUtil.getInstance().getWatchFaceSerialNumberInfos()));
            BluetoothLeService bleService = BLEServiceOperate.getInstance(mContext).getBleService();
            // If the service is null, the query is still sent but no listener is installed here to
            // handle the reply.
            if (bleService != null)
                bleService.setOnlineDialListener(mOnlineDialListener);
            mPresenter.queryAllWatchFaceInfo(mContext);
        }
    }
    /**
     * A face is removed only if it has a BLE id, has a stored record with a non-empty version, and
     * its stored type passes watchFaceMode(4, type). The request then carries the id, the stored
     * version and operation 2, and the delete callback flag is set before it is sent.
     */
    private void deleteDeviceWatchFace(WatchFaceInfoBean deletewatch){
        if(!DevicePlatform.getInstance().isJXPlatform())
            return ;
        if (!TextUtils.isEmpty(deletewatch.getBleID())) {
            //查询之前该表盘的版本号
            DeviceWatchFaceDao dao= ActsDialUtil.getInstance().queryDeviceWatchFaceDao(deletewatch.getBleID());
            ApplyWatchFace apply=new ApplyWatchFace();
            apply.setId(deletewatch.getBleID());
            if (dao!= null && !TextUtils.isEmpty(dao.getVersion())&& WatchFaceTypeMode.watchFaceMode(4,dao.getType())) {
                ActsDialUtil.getInstance().setDeleteCallBack(true);
                apply.setVersion(dao.getVersion());
                apply.setOperate(2);
                ActsDialUtil.getInstance().applyWatchFace(apply);
            }
        }
    }

    /**
     * Back goes through doFinish, so the first press in edit mode only leaves edit mode.
     */
    @Override
    public void onBackPressed() {
        doFinish();
    }

    /**
     * Leaves edit mode without deleting: it clears the selections, restores the edit label and
     * redraws the grid.
     */
    private void onClickBack() {
        if (haveSelected()) {
            for (WatchFaceInfoBean watchFaceInfoBean : mWatchFaceInfoFreeBeans) {
                if (watchFaceInfoBean.getSelect()) {
                    watchFaceInfoBean.setSelect(false);
                }
            }
        }
        binding.tvEdit.setText(getString(R.string.edit));
        isEditMode = false;
        myNotifyDataSetChanged();
    }

    private void doFinish() {
        if (isEditMode) {
            onClickBack();
        } else {
            finish();
        }
    }


    private void getDeviceHadSyncWatchFaceDaoFromServer(){
        // Collects the ids of faces the device reports as synced that have no local record, and
        // requests details only when at least one is missing.
        List<DeviceWatchFaceDao> deviceWatchFaceDaos = ActsDialUtil.getInstance().getDeviceHadSyncWatchFaceDao();
        if (deviceWatchFaceDaos.size() > 0){
            List<String> bleIds = new ArrayList<>();
            for (DeviceWatchFaceDao deviceWatchFaceDao : deviceWatchFaceDaos) {
                if (!mPresenter.isWatchFaceInfoDaoExit(deviceWatchFaceDao.getId())){
                    bleIds.add(deviceWatchFaceDao.getId());
                }
            }
            LogUtils.i("getDeviceHadSyncWatchFaceDaoFromServer 需要获取 bleIds = " + new Gson().toJson(bleIds));
            if (!bleIds.isEmpty())
                mPresenter.getWatchFaceByIds(bleIds, -1, true);
        }
    }

    @Override
    public void getWatchFaceByIdsResult(boolean ok, WatchFaceAll watchFaceAll, boolean isQueryDevice) {
        if (ok && isQueryDevice){
            LogUtils.e("免费表盘更多界面 getWatchFaceByIds isQueryDevice = " + isQueryDevice + ", watchFaceAll.getList() = " + new Gson().toJson(watchFaceAll.getList()));
            if (watchFaceAll.getList().size() > 0){
                mWatchFaceInfoFreeBeans.addAll(watchFaceAll.getList());
                for (WatchFaceInfoBean watchFaceInfoBean : watchFaceAll.getList()) {
                    watchFaceInfoBean.setSyncState(1);
                    mPresenter.saveWatchFaceInfoDao(watchFaceInfoBean);
                }
                myNotifyDataSetChanged();
            }
        }
    }
}
