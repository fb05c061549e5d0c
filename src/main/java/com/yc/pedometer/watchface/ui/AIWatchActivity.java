/*
 * Shows a grid of past AI watch faces and a grid of AI styles, and gets the watch-face data that
 * opening a history entry needs. init sets up both RecyclerViews and asks the presenter for styles
 * and server face data. On non-JX platforms it also loads face beans already saved locally. The
 * presenter answers through the AIWatchView callbacks here. Server face entries missing from the
 * local store are downloaded as zips on an IO thread, unzipped on the main thread and appended to
 * mImageWatchFaceBeans, which non-JX history clicks read. An event bus message of type 1 reloads
 * the history grid.
 */
package com.yc.pedometer.watchface.ui;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityAiWatchBinding;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.ble.DevicePlatform;
import com.yc.pedometer.log.LogDial;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.onlinedial.PicUtils;
import com.yc.pedometer.onlinedial.ZipUtils;
import com.yc.pedometer.onlinedial.acts.ImageWatchFace;
import com.yc.pedometer.onlinedial.acts.ImageWatchFaceActivity;
import com.yc.pedometer.onlinedial.acts.MarginDecoration;
import com.yc.pedometer.onlinedial.acts.WatchFaceParams;
import com.yc.pedometer.sports.widget.DensityUtil;
import com.yc.pedometer.ui.activity.base.BaseVActivity;
import com.yc.pedometer.utils.HttpUtil;
import com.yc.pedometer.utils.Response;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.watchface.bean.ImageWatchFaceBean;
import com.yc.pedometer.watchface.bean.ImageWatchFaceResult;
import com.yc.pedometer.watchface.bean.aiwatch.AIWatchHistoryInfo;
import com.yc.pedometer.watchface.bean.aiwatch.AIWatchStyleInfo;
import com.yc.pedometer.watchface.eventbus.EventBusAIWatchStatus;
import com.yc.pedometer.watchface.model.AIWatchModelImpl;
import com.yc.pedometer.watchface.presenter.AIWatchPresenter;
import com.yc.pedometer.watchface.view.AIWatchView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AIWatchActivity extends BaseVActivity<ActivityAiWatchBinding, AIWatchPresenter> implements AIWatchView {
    public static final String TAG = "AIWatchActivity";
    /**
     * Replaced by reference when the presenter returns styles successfully, and sent as JSON to
     * AIWatchSmartActivity; before that it is the empty initial list.
     */
    private List<AIWatchStyleInfo> mAIWatchStyleInfoList = new ArrayList<>();
    private AIWatchHistoryRecyclerAdapter mAIWatchHistoryAdapter;
    private AIWatchStyleRecyclerAdapter mAIWatchStyleAdapter;
    /**
     * Stays null until init registers it, so the record-icon click depends on init having run
     * first.
     */
    private ActivityResultLauncher<Intent> resultLauncher = null;

    /**
     * Filled from the local store in getWatchFaceCustomRk and from finished downloads in
     * downLoadZip; history clicks only read element 0.
     */
    private List<ImageWatchFaceBean> mImageWatchFaceBeans = new ArrayList<>();//保存ImageWatchFaceBean对象
    /**
     * Set in init to the app external files dir plus "/DialCustom"; every zip and unzipped folder
     * lives directly under it.
     */
    private String folderDial = "";//DialCustom,存放自定义表盘文件夹的父目录

    @Override
    public void init() {
        mContext = this.getApplicationContext();
        this.addClickListener(new int[]{R.id.back, R.id.iv_ai_watch_alert, R.id.icon_ai_watch_record});
        // Face data is only requested while BLE is connected; getImageWatchFaceResult stores the
        // answer in SPUtil.
        if (SPUtil.getInstance().getBleConnectStatus()){
            mPresenter.getImageWatchFace();//然后将imageWatchFaceUseInfo d返回的表盘属性存儲到本地
        }

        // The same screen params go to both adapters so that previews take the watch's oval or
        // rounded shape.
        WatchFaceParams mWatchFaceParamsDao = mPresenter.queryWatchFaceParamsDao();

        List<AIWatchHistoryInfo> aiWatchHistoryInfoList = mPresenter.getAIWatchHistoryInfoList();
        mAIWatchHistoryAdapter = new AIWatchHistoryRecyclerAdapter(aiWatchHistoryInfoList, mWatchFaceParamsDao);
        binding.rvHistoryRecord.addItemDecoration(new MarginDecoration(DensityUtil.dp2px(this, 6)));
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);//加载显示AI创作历史记录
        binding.rvHistoryRecord.setLayoutManager(mLayoutManager);
        binding.rvHistoryRecord.setAdapter(mAIWatchHistoryAdapter);
        // JX platforms open ImageWatchFaceActivity with just the history entry. Other platforms
        // open CustomWatchFaceActivity and also pass the first stored face bean.
        mAIWatchHistoryAdapter.setOnItemClickListener((view, position, watchName1) -> {
            if (DevicePlatform.getInstance().isJXPlatform()) {
                Intent intent = new Intent(AIWatchActivity.this, ImageWatchFaceActivity.class);
                intent.putExtra("ai_watch_history_key", new Gson().toJson(watchName1));
                startActivity(intent);
            } else {
                // If no face bean has been loaded or downloaded yet, the tap does nothing.
                if (mImageWatchFaceBeans!=null && !mImageWatchFaceBeans.isEmpty()) {
                    Intent intent = new Intent(mContext, CustomWatchFaceActivity.class);
                    intent.putExtra("image_watch_face_bean_key", new Gson().toJson(mImageWatchFaceBeans.get(0)));
                    intent.putExtra("ai_watch_history_key", new Gson().toJson(watchName1));
                    startActivity(intent);
                }
            }
        });
        isHasHistory(!aiWatchHistoryInfoList.isEmpty());

        mAIWatchStyleAdapter = new AIWatchStyleRecyclerAdapter(mAIWatchStyleInfoList, mWatchFaceParamsDao);
        binding.rvAiStyle.addItemDecoration(new MarginDecoration(DensityUtil.dp2px(this, 6)));
        GridLayoutManager mLayoutManager2 = new GridLayoutManager(this, 3);//加载显示AI表盘风格
        binding.rvAiStyle.setLayoutManager(mLayoutManager2);
        binding.rvAiStyle.setAdapter(mAIWatchStyleAdapter);
        // Picking a style only stores the style string in SPUtil; nothing is requested here.
        mAIWatchStyleAdapter.setOnItemClickListener((view, position, aiWatchStyleStr) -> SPUtil.getInstance().setCurrentAIWatchStyle(aiWatchStyleStr));
        getAIWatchStyleOverseas();
        // Only result code 1 from the launched screen is handled, and it re-notifies the style
        // adapter with the current list; other codes are ignored.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result != null && result.getResultCode() == 1) {
                mAIWatchStyleAdapter.notifyData(mAIWatchStyleInfoList);
            }
        });


        folderDial = MyApplication.getContext().getExternalFilesDir(null) + "/DialCustom";
        // Cleared before refilling so that running init again does not duplicate beans.
        mImageWatchFaceBeans.clear();
        if (!DevicePlatform.getInstance().isJXPlatform()) {
            // Only non-JX platforms preload beans, because only their click path reads
            // mImageWatchFaceBeans.
            getWatchFaceCustomRk();//查看是否之前下载过imageWatchFaceBeans 表盘属性
        }
        mPresenter.getServerImageWatch();
    }

    @Override
    public AIWatchPresenter getPresenter() {
        return new AIWatchPresenter(new AIWatchModelImpl(), this);
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.icon_ai_watch_record) {
            Intent intent = new Intent(this, AIWatchSmartActivity.class);
            // If styles have not arrived yet, an empty JSON array is sent.
            intent.putExtra("ai_watch_style_data_key",new Gson().toJson(mAIWatchStyleInfoList));
            resultLauncher.launch(intent);
        } else if (id == R.id.iv_ai_watch_alert) {
            showAIWatchTipDialog();
        }
     }

    /**
     * Exactly one of the empty placeholder and the history grid is visible at a time.
     */
    private void isHasHistory(boolean isHas){
        binding.rlNoHistory.setVisibility(isHas?View.GONE:View.VISIBLE);
        binding.rvHistoryRecord.setVisibility(isHas?View.VISIBLE:View.GONE);
    }


    //获取AI表盘风格
    private void getAIWatchStyleOverseas(){
        mPresenter.getAIWatchStyleOverseas();
    }
    @Override
    public void getAIWatchStyleOverseasResult(boolean isOk,List<AIWatchStyleInfo> aiWatchStyleInfoList) {
        if (isOk){
            // On failure the old list and adapter contents are kept unchanged.
            mAIWatchStyleInfoList = aiWatchStyleInfoList;
            UteLog.i("getAIWatchStyleResult = "+new Gson().toJson(aiWatchStyleInfoList));
            mAIWatchStyleAdapter.notifyData(mAIWatchStyleInfoList);
        }
    }

    @Override
    public void getImageWatchFaceResult(Response<?> httpResult) {
        UteLog.e("AI表盘 界面 getImageWatchFaceResult = " + new Gson().toJson(httpResult));
        // Data is saved only when the response succeeded and carries non-null data, which is cast
        // to ImageWatchFace.
        if (httpResult.isSuccess()) {
            //请求成功
            if (httpResult.getData() != null) {
                ImageWatchFace data = (ImageWatchFace) httpResult.getData();
                SPUtil.getInstance().setImageWatchFaceSp(data);
            }
        }
    }


    //AI表盘 自定义json 弹窗
    private void showAIWatchTipDialog() {
        AIWatchTipDialog.Builder builder = new AIWatchTipDialog.Builder(this);
        builder.setConfirmButton((dialog, which) -> dialog.dismiss());
        if (!builder.create().isShowing()) {
            builder.create().show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusAIWatchStatus(EventBusAIWatchStatus event){
         // Only event type 1 reloads history from the presenter and updates the empty-state
         // toggle; other types are ignored.
         if (event.getEventType() == 1){
             List<AIWatchHistoryInfo> aiWatchHistoryInfoList = mPresenter.getAIWatchHistoryInfoList();
             mAIWatchHistoryAdapter.notifyData(aiWatchHistoryInfoList);
             isHasHistory(!aiWatchHistoryInfoList.isEmpty());
         }
    }


    //非君信平台-获取表盘分辨率-查看是否之前已经下载过表盘属性
    private void getWatchFaceCustomRk() {
        String screenRk = SPUtil.getInstance().getResolutionWidthHeight();
        int dialScreenType = SPUtil.getInstance().getDialScreenType();
        // 查看本地保存的分辨率是否有同样的分辨率表盘
        List<ImageWatchFaceBean> dbList = mPresenter.queryImageWatchFaceDao(String.valueOf(dialScreenType), screenRk);
        for (int i = 0; i < dbList.size(); i++) {
            LogDial.i("不需要下载：" + dbList.get(i).getId());
            ImageWatchFaceBean bean = dbList.get(i);
            // Each stored bean gets its preview rebuilt from its saved picture folder before being
            // added.
            bean.setPreviewBitmap(PicUtils.getInstance().getDefaultPreviewSDPath(dbList.get(i).getPicFolderPath()));
            mImageWatchFaceBeans.add(bean);
        }
        LogDial.i("不需要下载重新排序后：" + new Gson().toJson(mImageWatchFaceBeans));
    }

    private void isdownLoadZip(ImageWatchFaceBean bean) {
        // A bean whose id is already in the store is skipped, so each face is downloaded at most
        // once while that record is kept.
        boolean isExit = mPresenter.isImageWatchFaceDaoExit(bean.getId());
        if (!isExit) {
            LogDial.i("需要下载：" + bean.getId());
            downLoadZip(bean);
        }
    }
    private void downLoadZip(ImageWatchFaceBean item) {
        String downloadPath = this.folderDial;//下载存放路径
        // For example, dpi "454*454" and id 12 give "DialCustom_454x454_12.zip", unzipped into
        // folder "DialCustom_454x454_12".
        String dpi = item.getDpi().replace("*", "x");
        String zipName = "DialCustom_" + dpi + "_" + item.getId() + ".zip";
        String folderName = "DialCustom_" + dpi + "_" + item.getId();
        // The single dummy item only moves the blocking download onto the IO scheduler; the result
        // comes back on the main thread.
        Flowable.just(0).map(integer -> {
                    int status = HttpUtil.downloadFile(item.getFile(), downloadPath + "/", zipName);//下载
                    LogDial.i("下载结果状态 1 = " + status);
                    // A status of -1 means the first download failed, so the background file URL
                    // is tried under the same zip name.
                    if (status == -1) {
                        status = HttpUtil.downloadFile(item.getFileBg(), downloadPath + "/", zipName);//下载
                        LogDial.i("下载结果状态 2 = " + status);
                    }
                    if (status == -1) {
                        // The exception reaches the error handler, which only logs, so a failed
                        // bean is neither added nor saved.
                        throw new Exception(mContext.getString(R.string.downError));
                    }
                    return status;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    LogDial.d(TAG, "下载完成，开始解压 " + integer);
                    // Runs on the main thread, so unzipping happens before the bean's paths are
                    // set and it is saved.
                    ZipUtils.UnZipFolder(downloadPath + "/" + zipName, downloadPath + "/" + folderName);
                    item.setPreviewBitmap(PicUtils.getInstance().getDefaultPreviewSDPath(downloadPath + "/" + folderName));
                    item.setPicFolderPath(downloadPath + "/" + folderName);
                    // Path status 1 marks the bean as unzipped locally, and saving it makes later
                    // isdownLoadZip calls skip this id.
                    item.setPathStatus(1);
                    mImageWatchFaceBeans.add(item);//保存ImageWatchFaceBean对象
                    mPresenter.saveImageWatchFaceDao(item);
                }, throwable -> {
                    LogDial.d(TAG, "最终");
                });
    }

    @Override
    public void getImageWatchFaceDefaultBgResult(boolean isOk, ImageWatchFaceResult imageWatchFaceResult){

        LogDial.i("getImageWatchFaceDefaultBgResult isSuccess = " + isOk + "," + "GetImageWatchFaceDefaultBgResult = " + new Gson().toJson(imageWatchFaceResult));
        if (isOk) {
            // Each listed bean is checked against the store, and each one that is missing starts
            // its own download.
            for (int i = 0; i < imageWatchFaceResult.getList().size(); i++) {
                this.isdownLoadZip((ImageWatchFaceBean) imageWatchFaceResult.getList().get(i));
            }
        }
    }

}
