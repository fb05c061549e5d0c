/*
 * Shows one online watch face with its preview, size, download count, price and favourite state,
 * lets the user pay for it, and pushes it to the connected watch over Bluetooth. init merges the
 * face passed in the intent with any locally stored record and picks a pay state, and
 * updateWatchDisplayUi shows or hides the preview, payment and sync panels from that state.
 * Payment runs createOrder, then the presenter, then createOrderResult, which starts WeChat Pay or
 * an Alipay thread; either result ends in queryOrderPayState, which settles the state. Sync runs
 * from onClick through optional watch slot checks to downloadWatchFile, syncWatch and
 * OnlineDialDataTask, which loads the file into mOnlineDialData; watch status callbacks all go
 * through mHandler on the main thread. The sync button's text also serves as progress state, and
 * doFinish and onClick read it back.
 */
package com.yc.pedometer.watchface.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityWatchDisplayPriceBinding;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.ble.DevicePlatform;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.listener.OnlineDialListener;
import com.yc.pedometer.log.LogDial;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.onlinedial.OnlineDialUtil;
import com.yc.pedometer.onlinedial.Rgb;
import com.yc.pedometer.onlinedial.WatchSyncProgressListener;
import com.yc.pedometer.onlinedial.acts.ActsDialCommandUtil;
import com.yc.pedometer.onlinedial.acts.ActsDialUtil;
import com.yc.pedometer.onlinedial.acts.ApplyWatchFace;
import com.yc.pedometer.onlinedial.acts.DeviceWatchFaceDao;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.sports.device.Utils;
import com.yc.pedometer.sports.util.BitmapUtil;
import com.yc.pedometer.ui.activity.base.BaseVActivity;
import com.yc.pedometer.utils.HttpUtil;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.SyncParameterUtils;
import com.yc.pedometer.watchface.AmountDisplayUtils;
import com.yc.pedometer.watchface.WatchFaceModelImpl;
import com.yc.pedometer.watchface.WatchFacePresenter;
import com.yc.pedometer.watchface.WatchFaceView;
import com.yc.pedometer.watchface.bean.AliPayResult;
import com.yc.pedometer.watchface.bean.AliPayResult2;
import com.yc.pedometer.watchface.bean.ImageWatchFacePreViewBean;
import com.yc.pedometer.watchface.bean.WatchFaceAll;
import com.yc.pedometer.watchface.bean.WatchFaceInfoBean;
import com.yc.pedometer.watchface.bean.WatchFaceSerialNumberInfo;
import com.yc.pedometer.watchface.eventbus.EventBusWatchFace;
import com.yc.pedometer.watchface.request.CreateOrderRequest;
import com.yc.pedometer.watchface.request.OrderNumberRequest;
import com.yc.pedometer.watchface.result.BaseOrderResult;
import com.yc.pedometer.watchface.result.PriceDetailInfo;
import com.yc.pedometer.watchface.result.SignOrderResult;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives presenter results through WatchFaceView and watch face status callbacks through
 * OnlineDialListener, and turns both into UI changes on this page.
 */
public class WatchDisplayPriceActivity extends BaseVActivity<ActivityWatchDisplayPriceBinding, WatchFacePresenter> implements WatchFaceView, OnlineDialListener {
    private ActivityResultLauncher<Intent> resultLauncher = null;
    /**
     * Bytes of the downloaded face file, set by OnlineDialDataTask.onPostExecute and read by
     * mHandler message 1 when the watch is ready to receive them.
     */
    private byte[] mOnlineDialData = null;
    /**
     * Guards downloadWatchFile: only NotStart starts a new download, UPGRADING skips straight to
     * syncWatch, and a failed download resets it to NotStart.
     */
    Status state = Status.NotStart;
    private WatchFaceInfoBean mWatchFaceInfoBean;
    private IWXAPI api;
    /**
     * Replaced by the number from createOrderResult; the WeChat callback queries this number, and
     * the Alipay handler uses it when the SDK result carries no out_trade_no.
     */
    private String mOrderNumber = "1725676034";
    /**
     * Must match the case 101 branch in mHandler, which is where aliPayTask's result message is
     * handled.
     */
    private final int ALIPAY_SDK_PAY_RESULT_MSG = 101;
    /**
     * Holds one of the FREE to PAYMENT_FAIL constants below; updateWatchDisplayUi reads only this
     * field to choose which panels are visible.
     */
    private int mPayState = FREE;
    public static final int FREE = 1;
    public static final int BOUGHT = 2;
    public static final int NEED_BUY = 3;
    public static final int SELECT_PAYMENT = 4;
    public static final int PAYMENT_SUCCESS = 5;
    public static final int PAYMENT_FAIL = 6;
    /**
     * Album faces found when every watch slot is full; onWatchFaceParams rebuilds this list, and
     * getWatchFaceByIdsResult appends it to the replacement dialog's list.
     */
    private List<ImageWatchFacePreViewBean> imageWatchFacePreViewBeans = new ArrayList<>();

    @Override
    protected boolean registerEventBus() {
        // Returning true makes the base activity register this page with EventBus; without it
        // onEventBusWatchFace would never receive the WeChat payment result.
        return true;
    }

    /**
     * 下载状态状态机
     */
    public enum Status {
        NotStart,                //未开始下载
        DownLoading,            //下载中
        UPGRADING,               //正在升级
        FINISH,                    //完成
        NETERROR,                //网络异常
        BLUETOOTHERROR            //蓝牙异常
    }

    @Override
    public void init() {
        // The same app id is set on PayReq in createOrderResult, so the two values must stay equal
        // for the WeChat request to match this registration.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        imageWatchFacePreViewBeans=new ArrayList<>();
        addClickListener(R.id.back, R.id.iv_watch_face_collect, R.id.bt_pay_to_buy, R.id.tv_sync_watch_face,
                R.id.rl_alipay_payment, R.id.rl_wechat_payment, R.id.bt_confirm_payment);
        BluetoothLeService bleService = BLEServiceOperate.getInstance(mContext).getBleService();
        // With no BLE service, no listener is set and watch status callbacks never reach
        // onlineDialStatus; RegularDial is the status onlineDialStatus requires before forwarding
        // anything.
        if (bleService != null) {
            OnlineDialUtil.getInstance().setDialStatus(OnlineDialUtil.DialStatus.RegularDial);
            bleService.setOnlineDialListener(this);
        }
        String json = getIntent().getStringExtra("intent_watch_face_info_key");
        // A stored record with the same BleID replaces the intent data, so local collect, sync and
        // bought state are kept, but the title still comes from the intent.
        WatchFaceInfoBean watchFaceInfoBean = new Gson().fromJson(json, WatchFaceInfoBean.class);
        WatchFaceInfoBean watchFaceInfo = mPresenter.queryWatchFaceInfoDao(watchFaceInfoBean.getBleID());
        if (watchFaceInfo != null) {
            mWatchFaceInfoBean = watchFaceInfo;
            mWatchFaceInfoBean.setTitle(watchFaceInfoBean.getTitle());
        } else {
            mWatchFaceInfoBean = watchFaceInfoBean;
        }
        binding.tvDialName.setText(mWatchFaceInfoBean.getTitle());
        binding.tvDialName2.setText(mWatchFaceInfoBean.getTitle());
        // Both counts use integer division: capacity "204800" gives 200, and download_num "2500"
        // gives 2500 / 1000 + 1 = 3, while "0" still shows 1.
        String mSize = String.format(StringUtil.getInstance().getStringResources(R.string.SizedownLoad), Integer.parseInt(mWatchFaceInfoBean.getCapacity()) / 1024);
        String mNum = String.format(StringUtil.getInstance().getStringResources(R.string.NumdownLoad), Integer.parseInt(mWatchFaceInfoBean.getDownload_num()) / 1000 + 1);
        binding.tvDownloadCount.setText(mSize + "  " + mNum);

        // An empty price list means the face is free; otherwise the local bought table decides,
        // and only unpaid faces show the first price entry on the labels and buttons.
        if (mWatchFaceInfoBean.getPriceDetail().isEmpty()) {
            mPayState = FREE;
        } else {
            if (isBought()) {
                mPayState = BOUGHT;
            } else {
                mPayState = NEED_BUY;
                // Only element 0 of the price list is shown; createOrder charges that same entry.
                String mPrice = AmountDisplayUtils.amountDisplay(mWatchFaceInfoBean.getPriceDetail().get(0));
                binding.tvDownloadPrice.setText(mPrice);
                binding.btPayToBuy.setText(String.format(StringUtil.getInstance().getStringResources(R.string.pay_to_buy), mPrice));
                binding.tvPrice.setText(mPrice);
                binding.btConfirmPayment.setText(String.format(StringUtil.getInstance().getStringResources(R.string.confirm_payment), mPrice));
                updatePaymentMethodUI();
            }
        }

        // A collect state of 0 shows the uncollected icon, and any other value shows the collected
        // one; onClick toggles between 0 and 1.
        if (mWatchFaceInfoBean.getCollectState() == 0) {
            binding.ivWatchFaceCollect.setImageResource(R.drawable.icon_watch_face_uncollected);
        } else {
            binding.ivWatchFaceCollect.setImageResource(R.drawable.icon_watch_face_collected);
        }

        // The preview is loaded only when a network is available and the activity has not been
        // destroyed, so offline the image view keeps its layout default.
        if (NetworkUtils.getInstance(getApplicationContext()).isNetworkAvailable() && !BitmapUtil.isActivityDestroy(WatchDisplayPriceActivity.this)) {
            BitmapUtil.loadBitmap(getApplicationContext(), mWatchFaceInfoBean.getPreview(), binding.ivPic);
        }

        // Only shape "2" draws the preview as an oval; any other value draws it as a rectangle.
        if (mWatchFaceInfoBean.getShape().equals("2")) {
            binding.ivPic.setOval(true);
        } else {
            binding.ivPic.setOval(false);
        }

        // Reads the button's text from the layout: the button is clickable only while it shows the
        // plain sync label.
        binding.tvSyncWatchFace.setClickable(StringUtil.getInstance().getStringResources(R.string.syncWathch).equals(binding.tvSyncWatchFace.getText().toString()));
        updateWatchDisplayUi();
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        });
    }

    @Override
    public WatchFacePresenter getPresenter() {
        // Creates a presenter backed by WatchFaceModelImpl, with this activity as the view that
        // receives its results.
        return new WatchFacePresenter(new WatchFaceModelImpl(), this);
    }

    @Override
    protected void onDestroy() {
        BluetoothLeService bleService = BLEServiceOperate.getInstance(mContext).getBleService();
        // Clears the listener only if it still points at this activity, so a page that registered
        // itself later is not unhooked.
        if (bleService != null && bleService.getOnlineDialListener() == this) {
            bleService.setOnlineDialListener(null);
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                doFinish();
                break;
            case R.id.iv_watch_face_collect:
                // Toggles the collect state between 0 and 1: collecting saves the bean and
                // uncollecting deletes it from the collect table; both then post event type 4.
                if (mWatchFaceInfoBean.getCollectState() == 0) {
                    mWatchFaceInfoBean.setCollectState(1);
                    binding.ivWatchFaceCollect.setImageResource(R.drawable.icon_watch_face_collected);
                    mPresenter.saveWatchFaceInfoDao(mWatchFaceInfoBean);
                    Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.watch_face_collected));
                } else {
                    mWatchFaceInfoBean.setCollectState(0);
                    binding.ivWatchFaceCollect.setImageResource(R.drawable.icon_watch_face_uncollected);
                    mPresenter.deleteWatchFaceCollectDao(mWatchFaceInfoBean);
                    Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.watch_face_uncollected));
                }
                EventBus.getDefault().post(new EventBusWatchFace(4));
                break;
            case R.id.bt_pay_to_buy:
                // Only logged-in users move to the SELECT_PAYMENT panel; otherwise the page stays
                // as it is and shows a toast.
                if (SPUtil.getInstance().isLogin()) {
                    mPayState = SELECT_PAYMENT;
                    updateWatchDisplayUi();
                } else {
                    Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.please_login));
                }
                break;
            case R.id.rl_wechat_payment:
                // Method 1 is WeChat and 2 is Alipay; the choice is stored in preferences, where
                // createOrder and createOrderResult read it back later.
                SPUtil.getInstance().setWatchFacePaymentMethod(1);
                updatePaymentMethodUI();
                break;
            case R.id.rl_alipay_payment:
                SPUtil.getInstance().setWatchFacePaymentMethod(2);
                updatePaymentMethodUI();
                break;
            case R.id.bt_confirm_payment:
                createOrder(mWatchFaceInfoBean);
                break;
            case R.id.tv_sync_watch_face://同步表盘
                LogDial.e("点击了同步表盘");
                // After a successful sync the button reads sync_finish, and a click then closes
                // the page instead of syncing again.
                if (binding.tvSyncWatchFace.getText().toString().equals(StringUtil.getInstance().getStringResources(R.string.sync_finish))) {
                    doFinish();
                } else {

                    // Each of these three checks shows a toast and returns before the button
                    // changes, so it stays clickable for a retry.
                    if (!NetworkUtils.getInstance().isNetworkAvailable()) {
                        Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.downError));
                        return;
                    }

                    if (!(boolean) SPUtil.getInstance().getBleConnectStatus()) {
                        Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.have_not_connect_ble));
                        return;
                    }

                    if (!GlobalVariable.SYNC_CLICK_ENABLE) {
                        Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.syncing_in_background));
                        return;
                    }

                    // From here the button is locked, and doFinish refuses to close while this
                    // prepare_data text is shown.
                    binding.tvSyncWatchFace.setText(StringUtil.getInstance().getStringResources(R.string.prepare_data));
                    binding.tvSyncWatchFace.setClickable(false);
                    // JX devices first ask the watch whether it already holds this face, with the
                    // answer arriving in onImageWatchFace; clearing the delete flag lets that
                    // answer through. Multi-face devices read their slots, with results in
                    // onWatchFaceParams. All other devices download at once.
                    if (DevicePlatform.getInstance().isJXPlatform()){
                        ActsDialUtil.getInstance().setDeleteCallBack(false);
                        ApplyWatchFace applyWatchFace=new ApplyWatchFace();//操作缓存的表盘信息
                        applyWatchFace.setId(mWatchFaceInfoBean.getBleID());
                        // Operate 1 records the face in the watch's cache of synced faces.
                        applyWatchFace.setOperate(1);//1增加 缓存已同步表盘信息
                        ActsDialUtil.getInstance().applyWatchFace(applyWatchFace);
                    } else if (mPresenter.isSupportManyWatchFace()) {
                        mPresenter.queryAllWatchFaceInfo(mContext);
                    } else {
                        downloadWatchFile();
                    }
                    MobclickAgent.onEvent(this, "tv_sync_watch_face");
                }

                break;
        }
    }

    private void downloadWatchFile() {
        binding.tvSyncWatchFace.setClickable(false);
        // Resetting RegularDial keeps onlineDialStatus forwarding status callbacks for this
        // transfer.
        OnlineDialUtil.getInstance().setDialStatus(OnlineDialUtil.DialStatus.RegularDial);

        // A call while state is DownLoading or any other state does nothing, so repeated triggers
        // cannot start two downloads of the same file.
        if (state == Status.NotStart) {
            state = Status.DownLoading;
            binding.tvSyncWatchFace.setText(StringUtil.getInstance().getStringResources(R.string.downLoading));
            Flowable.just(0).map(result -> {
                        // Saves to <title>.bin in the app's external files directory;
                        // OnlineDialDataTask later reads that exact path, so the two names must
                        // stay in step.
                        int downloadState = HttpUtil.downloadFile(mWatchFaceInfoBean.getResource(), MyApplication.getContext().getExternalFilesDir(null) + "/", mWatchFaceInfoBean.getTitle() + ".bin");
                        LogDial.i("下载结果状态 1 = " + downloadState);
                        // A result of -1 from the main resource retries with getResourceBg into
                        // the same file name; a second -1 throws, which sends the flow to the
                        // error consumer.
                        if (downloadState == -1) {
                            downloadState = HttpUtil.downloadFile(mWatchFaceInfoBean.getResourceBg(), MyApplication.getContext().getExternalFilesDir(null) + "/", mWatchFaceInfoBean.getTitle() + ".bin");
                            LogDial.i("下载结果状态 2 = " + downloadState);
                        }
                        if (downloadState == -1) {
                            throw new Exception(StringUtil.getInstance().getStringResources(R.string.downError));
                        }
                        return downloadState;
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        // Setting UPGRADING before syncWatch means a later call skips the download
                        // and reuses the file already on disk.
                        state = Status.UPGRADING;
                        binding.tvSyncWatchFace.setText(StringUtil.getInstance().getStringResources(R.string.syncing));
                        syncWatch();
                    }, throwable -> {
                        // Resetting to NotStart and restoring the clickable sync label lets the
                        // user start the whole download again.
                        state = Status.NotStart;
                        Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.downError));
                        binding.tvSyncWatchFace.setText(StringUtil.getInstance().getStringResources(R.string.syncWathch));
                        binding.tvSyncWatchFace.setClickable(true);
                    });
        } else if (state == Status.UPGRADING) {
            binding.tvSyncWatchFace.setText(StringUtil.getInstance().getStringResources(R.string.syncing));
            syncWatch();
        }
    }

    private void syncWatch() {
        LogDial.i("下载完成，开始处理数据");
        binding.tvSyncWatchFace.setText(StringUtil.getInstance().getStringResources(R.string.prepare_data));
        // Reading the file runs in the background task, while the progress listener below reports
        // the BLE transfer that follows the data preparation.
        new OnlineDialDataTask().execute();
        WriteCommandToBLE.getInstance(mContext).setWatchSyncProgressListener(new WatchSyncProgressListener() {
            @Override
            public void WatchSyncProgress(int progress) {
                // Updates only when the value differs from the bar and the watch is still
                // connected, so repeated values cause no redraw; for example, progress 37 shows
                // the syncing label followed by " 37%".
                if (binding.progressBar.getProgress() != progress && (boolean) SPUtil.getInstance().getBleConnectStatus()) {
                    binding.tvSyncWatchFace.setText(StringUtil.getInstance().getStringResources(R.string.syncing) + " " + progress + "%");
                    LogDial.i("正在同步进度progress = " + progress);
                    if (progress == 0) {
                        binding.tvSyncWatchFace.setTextColor(mContext.getResources().getColor(R.color.fontColor));
                    } else if (progress == 100) {
                        binding.tvSyncWatchFace.setTextColor(mContext.getResources().getColor(R.color.white));
                        binding.progressBar.setProgress(100);  //完成
                        LogDial.i("同步完成了");
                        mWatchFaceInfoBean.setSyncState(1);
                        mPresenter.saveWatchFaceInfoDao(mWatchFaceInfoBean);
                        EventBus.getDefault().post(new EventBusWatchFace(2));
                    }
                    binding.progressBar.setProgress(progress);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        doFinish();
    }

    private void doFinish() {
        // Reads progress from the button text while a watch is connected: any text containing the
        // syncing label (including "syncing 37%") blocks closing, downloading blocks only while a
        // network is available, and prepare_data blocks. Everything else, or a disconnected watch,
        // closes the page.
        if ((boolean) SPUtil.getInstance().getBleConnectStatus()) {
            if (binding.tvSyncWatchFace.getText().toString().contains(StringUtil.getInstance().getStringResources(R.string.syncing))) {
                Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.syncing));
            } else if (binding.tvSyncWatchFace.getText().toString().equals(StringUtil.getInstance().getStringResources(R.string.downLoading))) {
                if (NetworkUtils.getInstance(mContext).isNetworkAvailable()) {
                    Utils.showToast(mContext, binding.tvSyncWatchFace.getText().toString());
                } else {
                    finish();
                }
            } else if (binding.tvSyncWatchFace.getText().toString().equals(StringUtil.getInstance().getStringResources(R.string.prepare_data))) {
                Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.prepare_data));
            } else {
                finish();
            }
        } else {
            finish();
        }
    }


    /**
     * 同步数据
     */
    public class OnlineDialDataTask extends AsyncTask<Void, Void, Boolean> {
        byte[] data = null;
        long rechargeSpan = 0;

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Start time for the duration logged in onPostExecute.
            rechargeSpan = System.currentTimeMillis();
            // Must match the directory and <title>.bin name written by downloadWatchFile.
            String filename = MyApplication.getContext().getExternalFilesDir(null) + "/" + mWatchFaceInfoBean.getTitle() + ".bin";

            LogDial.i(" 在线表盘正在处理数据");
            try {
                // On IOException, data stays null, and onPostExecute takes the failure branch.
                data = Rgb.getInstance().readBinToByte(filename);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The return value is always false; onPostExecute decides success from data, not from
            // this flag.
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            LogDial.i(" 在线表盘处理数据耗时" + (System.currentTimeMillis() - rechargeSpan) + " 豪秒");
			// Data that is null or of length zero restores the sync button; otherwise the bytes
			// are cached for mHandler message 1 before anything is sent.
			if (data != null && data.length > 0) {
                mOnlineDialData = data;
                // A watch that disconnected during preparation stops the flow here; the bytes stay
                // cached in mOnlineDialData.
                if(!(boolean) SPUtil.getInstance().getBleConnectStatus()){//如果表已经断开链接
                    return;
                }
                
				if(DevicePlatform.getInstance().isJXPlatform()){
					// When syncing is not allowed right now, JX devices queue command index 183 in
					// SyncParameterUtils instead of uploading at once.
					if (GlobalVariable.SYNC_CLICK_ENABLE) {//在线表盘数据准备好了，如果还允许同步表盘，则立即同步
						ActsDialCommandUtil.getInstance().uploadWatchFace();
					}else{
						SyncParameterUtils.getInstance(mContext).addCommandIndex(183);
						//否则加入同步指令队列
					}
					
				}else{
					// Other devices hand the transfer to the presenter, and its progress comes
					// back through the status callbacks handled below.
					mPresenter.prepareSendOnlineDialData(mContext);
				}
            } else {
                binding.tvSyncWatchFace.setText(StringUtil.getInstance().getStringResources(R.string.syncWathch));
                binding.tvSyncWatchFace.setClickable(true);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    LogDial.i("准备发送表盘数据");
                    // Sends the bytes cached by OnlineDialDataTask through the writer for the
                    // current platform; if nothing is cached, this only logs.
                    byte[] data = mOnlineDialData;
                    if (data != null && data.length > 0) {
                        if(DevicePlatform.getInstance().isJXPlatform()){
							ActsDialCommandUtil.getInstance().sendOnlineDialData(data);
						}else{
							WriteCommandToBLE.getInstance(mContext).sendOnlineDialData(data);
						}
                    } else {
                        LogDial.i(" 在线表盘处理数据失败");//处理数据失败
                    }
                    break;
                case 2:
                    LogDial.i("发送完成，成功");
                    Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.send_online_dial_success));
                    // JX devices re-read the watch's face list after a send; sync_finish below
                    // makes the next button click close the page.
                    if(DevicePlatform.getInstance().isJXPlatform()){
						//获取融合表盘中的所有表盘，判断其中是否已经包含该表盘，
						ActsDialUtil.getInstance().getWatchFaceInfo();
					}
					
                    binding.progressBar.setProgress(100);  //完成;
                    binding.tvSyncWatchFace.setClickable(true);
                    binding.tvSyncWatchFace.setText(StringUtil.getInstance().getStringResources(R.string.sync_finish));
                    break;
                case 3:
                    LogDial.i("发送完成，校验失败");
                    Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.send_online_dial_crc_fail));

                    // Codes 3, 4, 5, 7 and 33 all reset the button to the clickable sync label,
                    // white text and a full bar, so the user can retry; 7 reuses the too-large
                    // message.
                    binding.tvSyncWatchFace.setText(StringUtil.getInstance().getStringResources(R.string.syncWathch));
                    binding.tvSyncWatchFace.setTextColor(mContext.getResources().getColor(R.color.white));
                    binding.progressBar.setProgress(100);  //完成;
                    binding.tvSyncWatchFace.setClickable(true);
                    break;
                case 4:
                    LogDial.i("发送完成，表盘数据太大");
                    Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.send_online_dial_data_too_large));
                    binding.tvSyncWatchFace.setText(StringUtil.getInstance().getStringResources(R.string.syncWathch));
                    binding.tvSyncWatchFace.setTextColor(mContext.getResources().getColor(R.color.white));
                    binding.progressBar.setProgress(100);  //完成;
                    binding.tvSyncWatchFace.setClickable(true);
                    break;
                case 5:
                    LogDial.i("断开连接失败");
                    Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.bluetoothDisconnect));
                    binding.tvSyncWatchFace.setText(StringUtil.getInstance().getStringResources(R.string.syncWathch));
                    binding.tvSyncWatchFace.setTextColor(mContext.getResources().getColor(R.color.white));
                    binding.progressBar.setProgress(100);  //完成;
                    binding.tvSyncWatchFace.setClickable(true);
                    break;
                case 6:
                    LogDial.i("取消发送");
                    break;
                case 7:
                    LogDial.i("超出表盘个数");
                    Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.send_online_dial_data_too_large));
                    binding.tvSyncWatchFace.setText(StringUtil.getInstance().getStringResources(R.string.syncWathch));
                    binding.tvSyncWatchFace.setTextColor(mContext.getResources().getColor(R.color.white));
                    binding.progressBar.setProgress(100);  //完成;
                    binding.tvSyncWatchFace.setClickable(true);
                    break;
                case 14:
                    //这里做一下校验  查看表盘是否超过上限
                    List<DeviceWatchFaceDao> deviceWatchFaceDaos = ActsDialUtil.getInstance().getDeviceUpperLimitWatchFaceDao();
                    // A non-empty over-limit list fetches details for those ids, and the result
                    // arrives in getWatchFaceByIdsResult, which may show the replacement dialog;
                    // an empty list downloads at once.
                    if (deviceWatchFaceDaos.size() != 0) {
                        LogDial.i("已超上限 " + new Gson().toJson(deviceWatchFaceDaos));
                        List<String> ids = new ArrayList<>();
                        for (DeviceWatchFaceDao deviceWatchFaceDao : deviceWatchFaceDaos) {
                            ids.add(deviceWatchFaceDao.getId());
                        }
                        mPresenter.getWatchFaceByIds(ids, mWatchFaceInfoBean.getUseOf(), false);
                    } else {
                        LogDial.i("没超上限 " + new Gson().toJson(deviceWatchFaceDaos));
                        downloadWatchFile();
                    }
                    break;
                case 27:
                    LogDial.i("查询所有序号表盘信息失败");
                    // When reading slot info fails, this falls back to slot index 0; the slot
                    // result comes back as 28 or 29.
                    mPresenter.setWhichWatchFace(mContext, 0);
                    break;
                case 28:
                case 29:
                    LogDial.i("设置将要发送表盘位置序号 成功");
                    // Codes 28 and 29 both mean the target slot is set, so the download can begin.
                    downloadWatchFile();
                    break;
                case 32:
                    LogDial.i("APP切换手表在线表盘，同步手表本地已存在的在线表盘时 成功");
                    // The watch already held this face and switched to it, so it is marked synced
                    // and saved here, and the success UI of case 2 is reused by posting 2.
                    mWatchFaceInfoBean.setSyncState(1);
                    mPresenter.saveWatchFaceInfoDao(mWatchFaceInfoBean);
                    EventBus.getDefault().post(new EventBusWatchFace(2));
                    mHandler.sendEmptyMessage(2);
                    break;
                case 33:
                    LogDial.i("APP切换手表在线表盘，同步手表本地已存在的在线表盘时 失败");
                    Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.send_online_dial_crc_fail));
                    binding.tvSyncWatchFace.setText(StringUtil.getInstance().getStringResources(R.string.syncWathch));
                    binding.tvSyncWatchFace.setTextColor(mContext.getResources().getColor(R.color.white));
                    binding.progressBar.setProgress(100);  //完成;
                    binding.tvSyncWatchFace.setClickable(true);
                    break;
                case 101:
                    OrderNumberRequest orderNumberRequest = new OrderNumberRequest();
                    // Defaults to the stored order number, which is replaced only when the SDK
                    // reports "9000" and its result JSON carries a non-empty out_trade_no.
                    orderNumberRequest.setOrderNumber(mOrderNumber);
                    final AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    LogDial.i("payResult = " + new Gson().toJson(payResult));
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    final String result = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        LogDial.i("支付成功，该笔订单是否真实支付成功，需要依赖服务端的异步通知。 ");
                        if (!TextUtils.isEmpty(result)) {
                            AliPayResult2 aliPayResult2 = new Gson().fromJson(result, new TypeToken<AliPayResult2>() {
                            }.getType());
                            LogDial.i("aliPayResult2 = " + new Gson().toJson(aliPayResult2));
                            String out_trade_no = aliPayResult2.getAlipayTradeAppPayResponse().getOut_trade_no();
                            if (!TextUtils.isEmpty(out_trade_no)) {
                                orderNumberRequest.setOrderNumber(out_trade_no);
                            }
                        }
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。 支付失败 处理
                        LogDial.i("支付失败， 该笔订单真实的支付结果，需要依赖服务端的异步通知 ");
                    }
                    // The server is queried whatever the SDK reported, and
                    // queryOrderPayStateResult alone decides whether the face counts as bought.
                    mPresenter.queryOrderPayState(orderNumberRequest);
                    break;

            }
        }
    };

    // 表盘发送状态回调
    @Override
    public void onlineDialStatus(int status) {
        // Status codes are forwarded only while the dial status is RegularDial; init and
        // downloadWatchFile both set that status.
        if (OnlineDialUtil.getInstance().getDialStatus() == OnlineDialUtil.DialStatus.RegularDial) {
            LogDial.i("onlineDialStatus  status =" + status);
            mHandler.sendEmptyMessage(status);
        }

    }

    @Override
    public <T> void onWatchFaceParams(int status, T t) {
        // Code 26 carries the watch's slot list: a slot already holding this BleID is switched to
        // (result 32 or 33); otherwise free room sets the next index (result 28 or 29); a full
        // watch sends its faces to the replacement flow.
        if (status == 26) {
            List<WatchFaceSerialNumberInfo> infos = (List<WatchFaceSerialNumberInfo>) t;
            SPUtil.getInstance().setWatchFaceSerialNumberInfos(infos);
            // Reset on each read so album entries from an earlier slot list are not added to the
            // dialog twice.
            imageWatchFacePreViewBeans=new ArrayList<>();
            LogDial.i("读取手环在线表盘编号 infos = " + new Gson().toJson(infos));
            LogDial.i("mWatchFaceInfoBean = " + new Gson().toJson(mWatchFaceInfoBean));
            boolean isOldWatchFace = false;
            for (int i = 0; i < infos.size(); i++) {
                if (infos.get(i).getBleID().equals(mWatchFaceInfoBean.getBleID())) {
                    isOldWatchFace = true;
                    WatchFaceSerialNumberInfo watchFaceSerialNumberInfo = new WatchFaceSerialNumberInfo();
                    watchFaceSerialNumberInfo.setDisplayIndex(infos.get(i).getDisplayIndex());
                    watchFaceSerialNumberInfo.setBleID(infos.get(i).getBleID());
                    mPresenter.switchWatchFace(mContext, watchFaceSerialNumberInfo);
                    break;
                }
            }
            if (!isOldWatchFace) {
                // The watch has room while its supported count exceeds the used slots; for
                // example, support 5 with 4 used takes the next index, and 5 used takes the full
                // branch.
                if (mPresenter.queryWatchFaceSupportCount() > infos.size()) {
                    LogDial.i("没有满，就先设置位置序号回调后再 downloadWatchFile");
                    mPresenter.setWhichWatchFace(mContext, mPresenter.generateNextIndex(infos));
                } else {
                    LogDial.i("满了，就先设置位置序号回调后再 downloadWatchFile");
                    List<String> ids = new ArrayList<>();
                    for (WatchFaceSerialNumberInfo watchFaceSerialNumberInfo : infos) {
                        // BleID "-2" marks an album face, which has no server record, so it gets a
                        // local preview bean instead of joining the id lookup.
                        if ("-2".equals(watchFaceSerialNumberInfo.getBleID())) {
                            LogDial.i("有1个是相册表盘");
                            ImageWatchFacePreViewBean imageWatchFacePreViewBean = new ImageWatchFacePreViewBean();
                            imageWatchFacePreViewBean.setBleID(watchFaceSerialNumberInfo.getBleID());
                            imageWatchFacePreViewBean.setPreview(mPresenter.getImageWatchFacePreviewPathName());
                            imageWatchFacePreViewBeans.add(imageWatchFacePreViewBean);
                        }else {
                            ids.add(watchFaceSerialNumberInfo.getBleID());
                        }
                    }
                    mPresenter.getWatchFaceByIds(ids, mWatchFaceInfoBean.getUseOf(), false);//只要获取到序号 就去手环端获取
                }
            }
        } else if (status == 27) {
            // Failure code 27 is passed on to mHandler after a 20 ms delay, where it falls back to
            // slot 0.
            mHandler.sendEmptyMessageDelayed(status, 20);
        }
    }

    @Override
    public <T> void onImageWatchFace(int status, T t) {

        // The delete flag is set while the replacement dialog is pending, so a code 13 reply that
        // arrives then is ignored instead of starting a second flow.
        boolean deleteCallBack = ActsDialUtil.getInstance().getDeleteCallBack();
        LogDial.i("onImageWatchFace  status =" + status + ",isDeleteCallBack = " + deleteCallBack);
        if (status == 13) {//在线表盘是否存在缓存里
            if (deleteCallBack) return;
            ApplyWatchFace applyWatchFace = (ApplyWatchFace) t;
            // A watch that needs the file goes to message 14 for the limit check and download;
            // otherwise it switched locally and message 2 shows success.
            if (applyWatchFace.getNeedReceiveFile()) {
                LogDial.i("手表端不存在该表盘，需要下载 id = " + applyWatchFace.getId());
                mHandler.sendEmptyMessage(14);
            } else {
                LogDial.i("手表端已存在该表盘，快速切换成功");
                mHandler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public void getWatchFaceByIdsResult(boolean needDelete, WatchFaceAll watchFaceAll, boolean isDialOnline) {
        LogDial.e("同步表盘 界面 getWatchFaceByIdsResult = " + new Gson().toJson(watchFaceAll));
        // When needDelete is set, the user must choose a face to replace; otherwise the download
        // starts directly.
        if (needDelete) {
            LogDial.e("同步表盘 界面 getWatchFaceByIds 需要弹出替换表盘");
            if (DevicePlatform.getInstance().isJXPlatform()){
                // Set before the dialog so that code 13 replies are ignored while it is open.
                ActsDialUtil.getInstance().setDeleteCallBack(true);
            }
            List<WatchFaceInfoBean> list = watchFaceAll.getList();
            if(!imageWatchFacePreViewBeans.isEmpty()){
                for(ImageWatchFacePreViewBean imageWatchFacePreViewBean:imageWatchFacePreViewBeans){
                    WatchFaceInfoBean watchFaceInfoBean=new WatchFaceInfoBean();
                    watchFaceInfoBean.setBleID(imageWatchFacePreViewBean.getBleID());
                    watchFaceInfoBean.setPreview(imageWatchFacePreViewBean.getPreview());
                    // Album entries carry only a BleID and a preview path, and they are added to
                    // the list from watchFaceAll itself before it is shown.
                    list.add(watchFaceInfoBean);
                }
            }
            showWatchFaceUpperLimitDialog(list);
        } else {
            LogDial.e("同步表盘 界面 getWatchFaceByIds 直接下载同步表盘");
            downloadWatchFile();
        }
    }

    /**
     * 更新支付方式
     */
    private void updatePaymentMethodUI() {
        // Values other than 1 or 2 leave both icons as they are in the layout.
        int watchFacePaymentMethod = SPUtil.getInstance().getWatchFacePaymentMethod();
        if (watchFacePaymentMethod == 2) {
            binding.ivSelectAlipayPayment.setImageResource(R.drawable.iv_select_payment);
            binding.ivSelectWechatPayment.setImageResource(R.drawable.iv_unselect_payment);
        } else if (watchFacePaymentMethod == 1) {
            binding.ivSelectAlipayPayment.setImageResource(R.drawable.iv_unselect_payment);
            binding.ivSelectWechatPayment.setImageResource(R.drawable.iv_select_payment);
        }

    }

    /**
     * 更新UI
     */
    private void updateWatchDisplayUi() {
        switch (mPayState) {
            case FREE:
            // Free, bought and just-paid faces show the preview and sync panel with no pay
            // buttons.
            case BOUGHT:
            case PAYMENT_SUCCESS:
                binding.llDisplayPrevice.setVisibility(View.VISIBLE);
                binding.llSelectPaymentMethod.setVisibility(View.GONE);
                binding.rlSyncWatch.setVisibility(View.VISIBLE);

                binding.btPayToBuy.setVisibility(View.GONE);
                binding.btConfirmPayment.setVisibility(View.GONE);
                break;
            case NEED_BUY:
                binding.llDisplayPrevice.setVisibility(View.VISIBLE);
                binding.llSelectPaymentMethod.setVisibility(View.GONE);
                binding.rlSyncWatch.setVisibility(View.GONE);

                binding.btPayToBuy.setVisibility(View.VISIBLE);
                binding.btConfirmPayment.setVisibility(View.GONE);
                break;
            case SELECT_PAYMENT:
            // A failed payment reuses the payment-method panel, so the confirm button stays
            // available for another try.
            case PAYMENT_FAIL:
                binding.llDisplayPrevice.setVisibility(View.GONE);
                binding.llSelectPaymentMethod.setVisibility(View.VISIBLE);
                binding.rlSyncWatch.setVisibility(View.GONE);

                binding.btPayToBuy.setVisibility(View.GONE);
                binding.btConfirmPayment.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 创建订单
     */
    private void createOrder(WatchFaceInfoBean watchFaceInfoBean) {
        CreateOrderRequest createOrderRequest = new CreateOrderRequest();
        createOrderRequest.setWatchID(watchFaceInfoBean.getBleID());
        // Charges the first price entry, the same one init displays; the amount is multiplied by
        // 100, so 6.0 becomes 600.0.
        PriceDetailInfo priceDetail = watchFaceInfoBean.getPriceDetail().get(0);
        createOrderRequest.setCurrency(priceDetail.getCurrency());
        createOrderRequest.setAmount(priceDetail.getAmount() * 100.0F);
        // Any stored method other than 1, including one never chosen, is sent as pay type 2.
        if (SPUtil.getInstance().getWatchFacePaymentMethod() == 1) {
            createOrderRequest.setPayType(1);
        } else {
            createOrderRequest.setPayType(2);
        }
        mPresenter.createOrder(createOrderRequest);
    }

    /**
     * 是否已购买
     */
    private boolean isBought() {
        // Gathers the BleIDs of every locally stored bought face and checks this face against
        // them; an empty table gives false.
        List<String> boughtIds = new ArrayList<>();
        List<WatchFaceInfoBean> watchFaceBoughtDaos = mPresenter.queryWatchFaceBoughtDao();
        for (WatchFaceInfoBean watchFaceBoughtDao : watchFaceBoughtDaos) {
            boughtIds.add(watchFaceBoughtDao.getBleID());
        }
        return boughtIds.contains(mWatchFaceInfoBean.getBleID());
    }

    /**
     * 支付宝异步处理
     */
    private void aliPayTask(SignOrderResult payInfoResult) {
        final String orderInfo = payInfoResult.getAliStr();
        // payV2 blocks until the Alipay flow ends, so it runs on its own thread, and its result
        // map reaches mHandler as message 101.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WatchDisplayPriceActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = ALIPAY_SDK_PAY_RESULT_MSG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void createOrderResult(boolean result, SignOrderResult signOrderResult) {
        LogUtils.i("OrderConstant", "createOrderResult enable = " + result + ",result = " + new Gson().toJson(signOrderResult));
        // Stored before launching payment, so the WeChat callback and the Alipay handler query
        // this order.
        mOrderNumber = signOrderResult.getOrderNumber();
        // Method 1 sends a WeChat PayReq built from the signed order fields, and 2 starts Alipay;
        // any other stored value launches no payment.
        if (SPUtil.getInstance().getWatchFacePaymentMethod() == 1) {
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = signOrderResult.getPartnerId();
            request.prepayId = signOrderResult.getPrepayId();
            request.nonceStr = signOrderResult.getNonceStr();
            request.timeStamp = signOrderResult.getTimeStamp();
            request.packageValue = signOrderResult.getPackageX();
            request.sign = signOrderResult.getSign();
            api.sendReq(request);
        } else if (SPUtil.getInstance().getWatchFacePaymentMethod() == 2) {
            LogUtils.i("OrderConstant", "使用支付宝支付");
            aliPayTask(signOrderResult);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusWatchFace(EventBusWatchFace eventBusWatchFace) {
        // Event type 1 carries the WeChat payment errCode: 0 asks the server for the real order
        // state, and any other code switches to PAYMENT_FAIL.
        if (eventBusWatchFace.getEventType() == 1) {
            LogUtils.e("微信支付回调 errCode = " + eventBusWatchFace.getErrCode());
            if (eventBusWatchFace.getErrCode() == 0) {
                // 该笔订单是否真实支付成功，以服务端查询结果为准
                OrderNumberRequest orderNumberRequest = new OrderNumberRequest();
                orderNumberRequest.setOrderNumber(mOrderNumber);
                mPresenter.queryOrderPayState(orderNumberRequest);
            } else {
                mPayState = PAYMENT_FAIL;
                mWatchFaceInfoBean.setBoughtState(0);
                updateWatchDisplayUi();
            }
        }
    }

    @Override
    public void queryOrderPayStateResult(boolean result, BaseOrderResult baseOrderResult) {
        LogUtils.i("OrderConstant", "queryOrderPayStateResult enable = " + result + ",result = " + new Gson().toJson(baseOrderResult));
        // Only a successful query with order status 1 marks the face bought, saves it, posts event
        // 5 and reveals the sync panel; any other answer leaves the page unchanged.
        if (result) {
            if (baseOrderResult.getOrderStatus() == 1) {
                mPayState = PAYMENT_SUCCESS;
                mWatchFaceInfoBean.setBoughtState(1);
                mPresenter.saveWatchFaceInfoDao(mWatchFaceInfoBean);
                EventBus.getDefault().post(new EventBusWatchFace(5));
                updateWatchDisplayUi();
            }
        }
    }

    /**
     * 展示 表盘上限弹框
     */
    private void showWatchFaceUpperLimitDialog(List<WatchFaceInfoBean> watchFaceAll) {
        WatchFaceUpperLimitDialog watchFaceUpperLimitDialog = new WatchFaceUpperLimitDialog(this, watchFaceAll, new WatchFaceUpperLimitDialog.OnDialogClickListener() {
            @Override
            public void onClick(DialogInterface alertDialog, int which, int position) {
                // Choice 2 downloads straight away, choice 3 sets the picked slot (followed by 28
                // or 29 and then the download), and choice 1 cancels and restores the sync button;
                // the dialog is dismissed after any choice.
                if (which == 2) {
                    downloadWatchFile();
                } else if (which == 3) {
                    mPresenter.setWhichWatchFace(mContext, position);
                } else if (which == 1) {
                    binding.tvSyncWatchFace.setTextColor(mContext.getResources().getColor(R.color.white));
                    binding.tvSyncWatchFace.setText(StringUtil.getInstance().getStringResources(R.string.syncWathch));
                    binding.tvSyncWatchFace.setClickable(true);
                    binding.progressBar.setProgress(100);
                }
                alertDialog.dismiss();
            }
        });
        watchFaceUpperLimitDialog.show();
    }
}
