/*
 * Lets the user build an album watch face from a preset or cropped photo background, a date
 * position and a font color, previews it, and sends it to the band over BLE. The preview views and
 * mImageWatchFaceConfigRk hold the user's choices, and syncWatch turns the current background
 * bitmap, plus an optional rendered preview, into mSendToBleData with sizes and a CRC written into
 * the config. A sync click either prepares data directly or first reads the band's stored face
 * indices and picks a slot: an existing album face marked "-2", a newly generated index, or one
 * the user chooses in a replace dialog. BLE statuses arrive through onlineDialStatus and
 * onWatchFaceParams and are handled on the main thread by mHandler. mHandler starts syncWatch once
 * a slot is set, streams the payload when the band is ready, and restores the sync button when the
 * transfer ends.
 */
package com.yc.pedometer.watchface.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.FragmentWatchFaceImageBinding;
import com.yc.pedometer.PermissionSettingsActivity;
import com.yc.pedometer.alipay.ByteDataUtil;
import com.yc.pedometer.ble.DevicePlatform;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customview.CustomSetHeadDialog;
import com.yc.pedometer.customview.NoTitleDoubleDialog;
import com.yc.pedometer.listener.OnlineDialListener;
import com.yc.pedometer.log.LogDial;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.onlinedial.DialColorPickerDialog;
import com.yc.pedometer.onlinedial.ImageWatchFontColorGirdAdapter;
import com.yc.pedometer.onlinedial.OnlineDialUtil;
import com.yc.pedometer.onlinedial.WatchSyncProgressListener;
import com.yc.pedometer.onlinedial.acts.ActsDialUtil;
import com.yc.pedometer.onlinedial.acts.MarginDecoration;
import com.yc.pedometer.onlinedial.acts.WatchFaceParams;
import com.yc.pedometer.onlinedial.acts.WatchFaceUtil;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.sports.device.Utils;
import com.yc.pedometer.ui.activity.base.BaseFragment;
import com.yc.pedometer.utils.GetBitmapFromFile;
import com.yc.pedometer.utils.PermissoinUploadUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.ShowAlphaDialog;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.UtePermissionsUtils;
import com.yc.pedometer.watchface.ImageWatchFaceBgRecyclerAdapter;
import com.yc.pedometer.watchface.WatchFaceModelImpl;
import com.yc.pedometer.watchface.WatchFacePresenter;
import com.yc.pedometer.watchface.WatchFaceView;
import com.yc.pedometer.watchface.bean.ImageWatchFaceConfigRk;
import com.yc.pedometer.watchface.bean.ImageWatchFacePreViewBean;
import com.yc.pedometer.watchface.bean.WatchFaceAll;
import com.yc.pedometer.watchface.bean.WatchFaceInfoBean;
import com.yc.pedometer.watchface.bean.WatchFaceSerialNumberInfo;
import com.yc.pedometer.watchface.bean.aiwatch.AIWatchHistoryInfo;
import com.yc.pedometer.watchface.image.ImageWatchFaceRk;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * des: 相册表盘
 */
public class WatchFaceImageFragment extends BaseFragment<FragmentWatchFaceImageBinding, WatchFacePresenter>
        implements WatchFaceView, OnlineDialListener {

    private static final Log log = LogFactory.getLog(WatchFaceImageFragment.class);

    /**
     * Shared instance returned by getInstance; onDestroy clears it only when the destroyed
     * fragment is this same object.
     */
    private static WatchFaceImageFragment instance = null;

    /*
     *  选择背景的资源
     * */
    private final int[] mBgList = {
            R.drawable.image_watch_face_bg1,
            R.drawable.image_watch_face_bg2,
            R.drawable.image_watch_face_bg3,
            R.drawable.image_watch_face_bg4,
            R.drawable.image_watch_face_bg5,
            R.drawable.image_watch_face_camera};
    /**
     * Background currently shown in the preview and used by syncWatch; it holds a preset drawable
     * scaled by the presenter or a bitmap decoded from the cropped photo.
     */
    private Bitmap mBgBitmap;

    /*
     *  选择字体颜色
     * */
    private DialColorPickerDialog mDialColorPickerDialog;
    /**
     * Index into fontColorIdList of the selected font swatch; it starts at 2, and defaultSetting
     * sets it to 2 again.
     */
    private int mFontColorPosition = 2;
    /**
     * Ten entries, so the grid's last position, 9, opens the free color picker instead of applying
     * a fixed color.
     */
    private final int[] fontColorIdList = {
            R.color.imageFontColor0,
            R.color.imageFontColor1,
            R.color.imageFontColor2,
            R.color.imageFontColor3,
            R.color.imageFontColor4,
            R.color.imageFontColor5,
            R.color.imageFontColor6,
            R.color.imageFontColor7,
            R.color.imageFontColor8,
            R.color.imageFontColor9};
    /**
     * Index into colorPickerList that was last chosen in the picker dialog; the dialog restores it
     * as its selection when it opens again.
     */
    private int mPickerPosition = 0;
    private int[] colorPickerList = null;

    /*
     *  其他变量
     * */
    private final ImageWatchFaceConfigRk mImageWatchFaceConfigRk = new ImageWatchFaceConfigRk();
    /**
     * Bytes streamed to the band when status 1 or 30 arrives; it stays empty until syncWatch runs,
     * and mHandler refuses to send an empty array.
     */
    private byte[] mSendToBleData = new byte[0];
    /**
     * The camera writes here through a FileProvider URI, and onActivityResult reads the same file
     * back for cropping.
     */
    private final String TAKE_PICTURE_NAME = "image_watch_face_bg_tmp.png";//选择图片时的拍照生成的临时图片文件名
    private String mImageWatchFaceBgPath = "";
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the crop
     * result uses the library's own request code.
     */
    private final int IMAGE_REQUEST_CODE = 0;
    private final int CAMERA_REQUEST_CODE = 1;
    /**
     * Extra preview entries that getWatchFaceByIdsResult appends to the replace dialog list;
     * status 26 in onWatchFaceParams resets it to empty.
     */
    private List<ImageWatchFacePreViewBean> imageWatchFacePreViewBeans = new ArrayList<>();
    /**
     * When non-empty, init treats the fragment as opened from an AI watch face and opens its image
     * straight in the cropper; null is stored as "" so isEmpty checks are always valid.
     */
    private String mAIWatchHistoryJson = "";

    /**
     * 单例模式
     */
    public static WatchFaceImageFragment getInstance() {
        // The instance is created lazily and then reused until it is destroyed, so fields such as
        // mAIWatchHistoryJson carry over between uses.
        if (instance == null) {
            instance = new WatchFaceImageFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        // The singleton is cleared only when it points at this fragment, so a newer instance
        // created by getInstance is not dropped by an older one being destroyed.
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Must be called before init runs to have an effect, because init is where the JSON is parsed.
     */
    public void setAIWatchHistoryJson(String json) {
        mAIWatchHistoryJson = json == null ? "" : json;
    }

    public String getTvSyncWatchFaceText() {
        // Exposes the sync button's label, which shows states such as preparing, a syncing
        // percentage or the idle text.
        return binding.tvSyncWatchFace.getText().toString();
    }

    @Override
    public WatchFacePresenter getPresenter() {
        // Each call builds a new presenter with a fresh model, with this fragment as its view
        // callback.
        return new WatchFacePresenter(new WatchFaceModelImpl(), this);
    }

    @Override
    public void init() {
        // getActivity is used as the context for resources, toasts and BLE helpers throughout the
        // fragment.
        mContext = getActivity();
        LogUtils.i("WatchFaceImageFragment init(), 是否从AI表盘进入 = " + !mAIWatchHistoryJson.isEmpty() + ", mAIWatchHistoryJson = " + mAIWatchHistoryJson);
        //  背景图片拍照临时存放路径
        mImageWatchFaceBgPath = getActivity().getExternalFilesDir("ImageWatchFace").getAbsolutePath();
        addClickListener(new int[]{R.id.iv_set_date_bottom, R.id.iv_set_date_top, R.id.tv_sync_watch_face});

        // Runs before the shape setup and adapters so that mBgBitmap and the config's default
        // color and position exist before any click can reach syncWatch.
        defaultSetting();

        WatchFaceParams watchFaceParams = SPUtil.getInstance().getWatchFaceParams();
        // Screen type 0 gives a round preview and round date-position thumbnails; any other type
        // uses the stored corner radius, so a corner value of 0 gives square corners.
        int screenCorner = watchFaceParams.getScreenCorner();
        if (watchFaceParams.getScreenType() == 0) {
            binding.rivImageWatchFacePreview.setOval(true);
            binding.ivSetDateBottom.setOval(true);
            binding.ivSetDateTop.setOval(true);
        } else {
            binding.rivImageWatchFacePreview.setCornerRadius(screenCorner);
            binding.ivSetDateBottom.setCornerRadius(screenCorner);
            binding.ivSetDateTop.setCornerRadius(screenCorner);
        }

        //背景图片
        ImageWatchFaceBgRecyclerAdapter adapter = new ImageWatchFaceBgRecyclerAdapter(mBgList, mPresenter);
        // Three-column vertical grid of background tiles; the last tile is the camera entry and
        // opens the photo source dialog.
        binding.rvImageWatchFaceBg.addItemDecoration(new MarginDecoration(3));
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL);
        binding.rvImageWatchFaceBg.setLayoutManager(manager);
        binding.rvImageWatchFaceBg.setAdapter(adapter);
        adapter.setOnclickItemListener(mOnClickPositionItemListener);

        //字体颜色
        colorPickerList = getResources().getIntArray(R.array.colorPickerList);
        final ImageWatchFontColorGirdAdapter mFontColorGirdAdapter = new ImageWatchFontColorGirdAdapter(mContext);
        binding.mFontGridView.setAdapter(mFontColorGirdAdapter);
        // Highlights the swatch at mFontColorPosition (2 by default), matching the color
        // defaultSetting wrote into the config.
        mFontColorGirdAdapter.setSelection(mFontColorPosition);
        binding.mFontGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mFontColorPosition = position;
                mFontColorGirdAdapter.setSelection(mFontColorPosition);
                // Tapping the last of the ten swatches opens the picker, and the picker applies a
                // color itself; any other tap applies its fixed color at once.
                if (position == fontColorIdList.length - 1) {
                    showDialColorPickerDialog();
                } else {
                    changeColorToByte(mContext.getResources().getColor(fontColorIdList[position]));
                }
            }
        });

        // The AI JSON is parsed for a folder and file name; if the file is missing nothing
        // happens, and if parsing yields null only an error is logged.
        if (!mAIWatchHistoryJson.isEmpty()) {
            AIWatchHistoryInfo info = new Gson().fromJson(mAIWatchHistoryJson, AIWatchHistoryInfo.class);
            if (info != null) {
                File aiFile = new File(info.getFilePath() + "/" + info.getFileName());
                LogUtils.i("WatchFaceImageFragment 从AI进入，aiFile = " + aiFile.getAbsolutePath()
                        + ", exists = " + aiFile.exists());
                if (aiFile.exists()) {
                    // Posting defers the crop launch to the view's message queue, so it starts
                    // after init returns rather than in the middle of setup.
                    binding.getRoot().post(() -> startPhotoZoom(Uri.fromFile(aiFile)));
                }
            } else {
                LogUtils.e("WatchFaceImageFragment 从AI进入，但解析 mAIWatchHistoryJson 失败 = " + mAIWatchHistoryJson);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Date at the bottom maps to position index 2 and date at the top to 0; the outlines and
        // preview widgets are swapped so only the chosen layout is visible.
        if (viewId == R.id.iv_set_date_bottom) {//设置日期在图盘底部
            binding.ivSetDateBottomBond.setImageResource(R.drawable.color_corner_choose_selector);
            binding.ivSetDateTopBond.setImageResource(R.color.transparent);
            binding.rlPreviewWidgetBottom.setVisibility(View.VISIBLE);
            binding.rlPreviewWidgetTop.setVisibility(View.GONE);
            mImageWatchFaceConfigRk.setPositionIndex(2);
        } else if (viewId == R.id.iv_set_date_top) {//设置日期在图盘顶部
            binding.ivSetDateBottomBond.setImageResource(R.color.transparent);
            binding.ivSetDateTopBond.setImageResource(R.drawable.color_corner_choose_selector);
            binding.rlPreviewWidgetBottom.setVisibility(View.GONE);
            binding.rlPreviewWidgetTop.setVisibility(View.VISIBLE);
            mImageWatchFaceConfigRk.setPositionIndex(0);
        } else if (viewId == R.id.tv_sync_watch_face) {//开始同步
            LogDial.e("点击了同步表盘 bleConnectStatus = " + SPUtil.getInstance().getBleConnectStatus()
                    + ", SYNC_CLICK_ENABLE = " + GlobalVariable.SYNC_CLICK_ENABLE);
            // Without a band connection a dialog is shown and nothing else changes, so the button
            // stays clickable.
            if (!SPUtil.getInstance().getBleConnectStatus()) {
                ShowAlphaDialog.show(1, getActivity());
                return;
            }
            // While the global flag says a background sync is running, the click is rejected with
            // a toast.
            if (!GlobalVariable.SYNC_CLICK_ENABLE) {//正在后台自动同步中，不允许点击同步按钮
                Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.syncing_in_background));
                return;
            }
            BluetoothLeService mBluetoothLeService = BLEServiceOperate
                    .getInstance(mContext).getBleService();
            // Registers this fragment for online-dial statuses and marks the dial status as
            // CustomDial, which is the only state in which onlineDialStatus forwards statuses to
            // mHandler.
            if (mBluetoothLeService != null) {
                OnlineDialUtil.getInstance().setDialStatus(OnlineDialUtil.DialStatus.CustomDial);
                mBluetoothLeService.setOnlineDialListener(this);
            }

            binding.tvSyncWatchFace.setText(StringUtil.getInstance().getStringResources(R.string.prepare_data));
            // The button stays disabled until a handler case, the replace dialog's cancel, or the
            // post-success timer makes it clickable again.
            binding.tvSyncWatchFace.setClickable(false);

            boolean supportManyWatchFace = mPresenter.isSupportManyWatchFace();
            LogDial.i("同步表盘 isSupportManyWatchFace = " + supportManyWatchFace
                    + ", 支持的表盘个数 watchFaceCount = " + mPresenter.queryWatchFaceSupportCount());
            // Bands that support several faces first report their stored faces through
            // onWatchFaceParams so a slot can be chosen; other bands go straight to syncWatch.
            if (supportManyWatchFace) {
                LogDial.i("同步表盘 走 queryAllWatchFaceInfo 流程（查询手环在线表盘序号）");
                mPresenter.queryAllWatchFaceInfo(mContext);
            } else {
                LogDial.i("同步表盘 走 syncWatch 流程（直接发送）");
                syncWatch();
            }
        }
    }

    /*
     *  获取放大后的背景Bitmap
     * */
    private Bitmap getFixedBgBitmap(int resource) {
        // The raw drawable is decoded and then scaled by the presenter to the face size, and the
        // scaled bitmap becomes the preview and the payload source.
        Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), resource);
        return mPresenter.getBgBitmapZoom(bgBitmap);
    }

    /*
     * 展示字体选择器
     * */
    private boolean isDialogShowing = false;
    /**
     * isDialogShowing blocks a second dialog while one is open; the cancel button and BackListener
     * clear it.
     */
    private void showDialColorPickerDialog() {
        if (isDialogShowing) return;
        isDialogShowing = true;
        DialColorPickerDialog.Builder builder = new DialColorPickerDialog.Builder(
                getActivity(), colorPickerList);
        builder.setChooseButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogDial.i("ChooseButton position =" + which);
                // Picking a color stores its index for the next opening and applies it to the
                // preview and config right away.
                mPickerPosition = which;
                changeColorToByte(colorPickerList[which]);
            }
        });
        builder.setCancelButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isDialogShowing = false;
            }
        });
        mDialColorPickerDialog = builder.create();
        mDialColorPickerDialog.show();
        // The selection and color are applied after show, so opening the dialog immediately
        // previews the last picked palette color, index 0 on first use.
        builder.setSeclection(mPickerPosition);
        changeColorToByte(colorPickerList[mPickerPosition]);
        // Routes the back key through BackListener, which dismisses the dialog and clears
        // isDialogShowing.
        mDialColorPickerDialog.setOnKeyListener(new BackListener());
    }

    /*
     * 背景图片的点击事件
     * */
    private final ImageWatchFaceBgRecyclerAdapter.OnClickItemListener mOnClickPositionItemListener =
            new ImageWatchFaceBgRecyclerAdapter.OnClickItemListener() {
                @Override
                public void onClickPositionItem(int position) {
                    // With six entries in mBgList, position 5 is the camera tile and opens the
                    // album or camera chooser; positions 0 to 4 load a preset.
                    if (position == (mBgList.length - 1)) {//自定义图片
                        showSetHeadDialog();
                    } else {//预设背景图
                        mBgBitmap = getFixedBgBitmap(mBgList[position]);
                        binding.rivImageWatchFacePreview.setImageBitmap(mBgBitmap);
                    }
                }
            };

    /*
     * 设置默认值
     * */
    private void defaultSetting() {
        // Preset 0 is the starting background, and font swatch 2 with position index 2 (date at
        // the bottom) are the starting config values.
        mBgBitmap = getFixedBgBitmap(mBgList[0]);
        binding.rivImageWatchFacePreview.setImageBitmap(mBgBitmap);

        mFontColorPosition = 2;
        mImageWatchFaceConfigRk.setFontColor(mContext.getResources().getColor(fontColorIdList[mFontColorPosition]));
        mImageWatchFaceConfigRk.setPositionIndex(2);

        /*
        * 判断是否支持自定义字体颜色
        * */
        boolean supportFontColor = SPUtil.getInstance().getImageWatchFaceRk().getSupportFontColor();
        // The font color controls are shown only when the stored face capabilities report font
        // color support; otherwise the config keeps the default color.
        if (supportFontColor) {
            binding.llFontColor.setVisibility(View.VISIBLE);
            binding.tvFontColor.setVisibility(View.VISIBLE);
        } else {
            binding.llFontColor.setVisibility(View.GONE);
            binding.tvFontColor.setVisibility(View.GONE);
        }
    }

    /*
     * 在线表盘 状态回调
     * */
    @Override
    public void onlineDialStatus(int status) {
        // Called on a BLE callback path; statuses are forwarded to mHandler only while the dial
        // status is CustomDial, so statuses meant for other dial flows are ignored here.
        LogDial.i("ImageWatchFace onlineDialStatus 收到 status = " + status
                + ", 当前 dialStatus = " + OnlineDialUtil.getInstance().getDialStatus());
        if (OnlineDialUtil.getInstance().getDialStatus() == OnlineDialUtil.DialStatus.CustomDial) {
            mHandler.sendEmptyMessage(status);
        }
    }

    /*
     * yc协议读取手环在线表盘编号信息
     * */
    @Override
    public <T> void onWatchFaceParams(int status, T mData) {
        LogDial.i("读取手环在线表盘编号 onWatchFaceParams status = " + status);
        // Status 26 delivers the list of faces stored on the band; the list is saved to SPUtil
        // before a slot is chosen.
        if (status == 26) {//读取手环在线表盘编号
            @SuppressWarnings("unchecked")
            List<WatchFaceSerialNumberInfo> infos = (List<WatchFaceSerialNumberInfo>) mData;
            SPUtil.getInstance().setWatchFaceSerialNumberInfos(infos);
            imageWatchFacePreViewBeans = new ArrayList<>();
            LogDial.i("读取手环在线表盘编号 infos = " + new Gson().toJson(infos));
            int watchFaceCount = mPresenter.queryWatchFaceSupportCount();
            LogDial.i("判断表盘是否已满 watchFaceCount = " + watchFaceCount + ", 当前手环已有 infos.size() = " + infos.size());
            // Free room exists when the supported count exceeds the stored count, for example 5
            // supported and 3 stored.
            if (watchFaceCount > infos.size()) {
                // 没满，就先设置位置序号回调后再 downloadWatchFile
                LogDial.i("没有满，就先设置位置序号回调后再 downloadWatchFile");
                boolean hasDialogData = false;
                for (WatchFaceSerialNumberInfo info : infos) {
                    // An existing album face, bleID "-2", has its display index reused so a new
                    // album face replaces the old one instead of taking another slot.
                    if ("-2".equals(info.getBleID())) {//相册表盘
                        LogDial.i("有1个是相册表盘，复用其位置 index = " + info.getDisplayIndex());
                        mPresenter.setWhichWatchFace(mContext, info.getDisplayIndex());
                        hasDialogData = true;
                        break;
                    }
                }
                if (!hasDialogData) {
                    // With no album face stored, the presenter derives an unused index from the
                    // stored list.
                    int nextIndex = mPresenter.generateNextIndex(infos);
                    LogDial.i("没有相册表盘，生成新的空位置 nextIndex = " + nextIndex);
                    mPresenter.setWhichWatchFace(mContext, nextIndex);
                }
            } else {
                LogDial.i("满了，就先设置位置序号回调后再 downloadWatchFile");
                // On a full band the same "-2" reuse applies; if none is found, the IDs gathered
                // in the loop are looked up so the user can choose a face to replace.
                boolean whetherToEject = true;
                List<String> bleIds = new ArrayList<>();
                for (WatchFaceSerialNumberInfo info : infos) {
                    // IDs are collected only until an album face is found, and the loop stops
                    // there.
                    if ("-2".equals(info.getBleID())) {//相册表盘
                        LogDial.i("有1个是相册表盘，复用其位置 index = " + info.getDisplayIndex());
                        mPresenter.setWhichWatchFace(mContext, info.getDisplayIndex());
                        whetherToEject = false;
                        break;
                    } else {
                        bleIds.add(info.getBleID());
                    }
                }
                if (whetherToEject) {
                    LogDial.i("满了且没有相册表盘，查询在线表盘信息弹替换框 bleIds = " + new Gson().toJson(bleIds));
                    // 1.获取指定的 WatchFaceInfo
                    mPresenter.getWatchFaceByIds(bleIds, 0, false);
                }
            }
        } else if (status == 27) {
            //表盘序号查询失败
            LogDial.e("查询所有序号表盘信息失败(2609)，延迟后 setWhichWatchFace(0)");
            // Status 27 is the failed query; the short delayed message makes mHandler fall back to
            // slot 0.
            mHandler.sendEmptyMessageDelayed(27, 20);
        }
    }

    /*
     * yc协议 相册表盘操作 状态回调
     * */
    @Override
    public <T> void onImageWatchFace(int status, T mData) {
        // Album-face operation statuses are only logged; progress and completion are driven by
        // onlineDialStatus.
        LogDial.i("相册表盘 onImageWatchFace status = " + status + ", mData = " + mData);
    }

    /*
     * 获取指定的 WatchFaceInfo 回调
     * */
    @Override
    public void getWatchFaceByIdsResult(boolean toReplace, WatchFaceAll watchFaceAll, boolean forceOverwrite) {
        LogDial.e("相册表盘 界面 getWatchFaceByIdsResult = " + new Gson().toJson(watchFaceAll));
        // When replacement is needed, the fetched face list plus any stored album previews go to
        // the dialog; otherwise the face is written to slot 0 directly.
        if (toReplace) {
            LogDial.e("相册表盘 界面 getWatchFaceByIds 需要弹出替换表盘");
            if (DevicePlatform.getInstance().isJXPlatform()) {
                // On the JX platform the deletion callback flag is enabled before the user picks a
                // face to replace.
                ActsDialUtil.getInstance().setDeleteCallBack(true);
            }
            // The entries are added to the list returned by watchFaceAll, so that list must be
            // mutable.
            List<WatchFaceInfoBean> infos = watchFaceAll.getList();
            if (!imageWatchFacePreViewBeans.isEmpty()) {
                for (ImageWatchFacePreViewBean bean : imageWatchFacePreViewBeans) {
                    WatchFaceInfoBean info = new WatchFaceInfoBean();
                    info.setBleID(bean.getBleID());
                    info.setPreview(bean.getPreview());
                    infos.add(info);
                }
            }

            // 2.唤起弹框，选择需要删除的表盘
            showWatchFaceUpperLimitDialog(infos);

        } else {
            LogDial.e("同步表盘 界面 getWatchFaceByIds 直接下载同步表盘");
            // 1.设置要发送的表盘位置序号
            //  设置位置序号回调后再downloadWatchFile
            mPresenter.setWhichWatchFace(mContext, 0);

        }
    }

    /**
     * 设置预览字体颜色，并保存到表盘配置
     */
    private void changeColorToByte(int mCurrentDialColor) {
        // Both the bottom and top previews are recolored, so switching the date position keeps the
        // chosen color, and the same color is stored in the config that syncWatch sends.
        binding.tvPreviewTimeBottom.setTextColor(mCurrentDialColor);
        binding.tvPreviewDateBottom.setTextColor(mCurrentDialColor);
        binding.tvPreviewTimeTop.setTextColor(mCurrentDialColor);
        binding.tvPreviewDateTop.setTextColor(mCurrentDialColor);
        mImageWatchFaceConfigRk.setFontColor(mCurrentDialColor);
    }

    /*
     * 开始同步按钮，准备数据，然后发送
     * */
    private void syncWatch() {
        binding.tvSyncWatchFace.setText(StringUtil.getInstance().getStringResources(R.string.prepare_data));
        ImageWatchFaceRk imageWatchFaceRk = SPUtil.getInstance().getImageWatchFaceRk();
        LogUtils.i("开始同步 imageWatchFaceRk = " + new Gson().toJson(imageWatchFaceRk) + ", mBgBitmap = " + mBgBitmap);
        // The background is always picture index 0; its encoded size is written into the config so
        // the band knows the payload layout.
        mImageWatchFaceConfigRk.setPicIndex(0);//背景图序号
        byte[] bgBitmapData = mPresenter.getBgBitmapData(mBgBitmap);//背景图数据
        mImageWatchFaceConfigRk.setBgFileSize(bgBitmapData.length);//背景图字节大小
        LogUtils.i("背景图 bgBitmapData.length = " + bgBitmapData.length);
        // When the face needs a preview, the preview layout is rendered to a bitmap and its bytes
        // are combined with the background bytes by copyTwoArrays, preview first.
        if (imageWatchFaceRk.getNeedPreview()) {//需要预览图
            Bitmap preBitmap = mPresenter.createBitmapFromView(binding.rlImageWatchFacePreview);
            LogUtils.i("预览图 preBitmap = " + preBitmap);
            byte[] preBitmapData = (preBitmap != null) ? mPresenter.getPreBitmapData(preBitmap) : null;
            // If rendering or encoding the preview fails, the face is sent without one: only
            // background bytes and a preview size of 0.
            if (preBitmapData == null) {
                LogUtils.e("预览图 preBitmapData 为空，previewFileSize 置 0");
                mSendToBleData = bgBitmapData;
                mImageWatchFaceConfigRk.setPreviewFileSize(0);
            } else {
                LogUtils.i("preBitmapData.length = " + preBitmapData.length);
                // Example: a 20000-byte preview and a 100000-byte background give previewFileSize
                // 20000 and bgFileSize 100000, and the CRC below covers the array copyTwoArrays
                // returns.
                mSendToBleData =
                        ByteDataUtil.getInstance().copyTwoArrays(preBitmapData, bgBitmapData);
                mImageWatchFaceConfigRk.setPreviewFileSize(preBitmapData.length);//预览图字节大小
            }
        } else {
            mSendToBleData = bgBitmapData;
            mImageWatchFaceConfigRk.setPreviewFileSize(0);//预览图字节大小
        }

        LogUtils.i("bgBitmapData.length = " + bgBitmapData.length);
        LogUtils.i("mSendToBleData.length = " + mSendToBleData.length);
        // The CRC is computed after the payload is final, so it covers exactly the bytes that
        // mHandler later streams.
        int crc32Data = WatchFaceUtil.getInstance().uteDataCrc32(mSendToBleData);//bitmap图片校验码
        mImageWatchFaceConfigRk.setCrc32(crc32Data);
        LogUtils.i("开始同步 mImageWatchFaceConfigRk = " + new Gson().toJson(mImageWatchFaceConfigRk));
        //发送指令开始同步
        mPresenter.setImageWatchFaceConfigRk(mContext, mImageWatchFaceConfigRk);
        LogUtils.i("已调用 setImageWatchFaceConfigRk，等待 BLE 返回 SET_IMAGE_WATCH_FACE_CONFIG_RK_OK / PREPARE_SEND_ONLINE_DIAL_DATA");

        //实时获取进度
        setSyncProgressBar();
    }

    /*
     * 设置同步进度的监听
     * */
    private void setSyncProgressBar() {
        WriteCommandToBLE mWriteCommandToBLE = WriteCommandToBLE.getInstance(mContext);
        // Registered after every syncWatch so progress for this transfer updates the button text
        // and the bar.
        mWriteCommandToBLE.setWatchSyncProgressListener(new WatchSyncProgressListener() {
            @Override
            public void WatchSyncProgress(int i) {//实时获取进度
                // A value equal to the bar's current progress is skipped, so repeated reports do
                // not rewrite the text; 0 switches the text to fontColor and 100 switches it to
                // white.
                if (binding.progressBar.getProgress() != i) {
                    binding.tvSyncWatchFace.setText(StringUtil.getInstance().getStringResources(R.string.syncing) + " " + i + "%");
                    LogDial.i("正在同步进度progress = " + i);
                    if (i == 0) {
                        binding.tvSyncWatchFace.setTextColor(mContext.getResources().getColor(R.color.fontColor));
                    } else if (i == 100) {
                        binding.tvSyncWatchFace.setTextColor(mContext.getResources().getColor(R.color.white));
                        binding.progressBar.setProgress(100);
                        LogDial.i("同步完成了");
                    }
                    binding.progressBar.setProgress(i);
                }
            }
        });
    }

    /**
     * 相册选择照片、拍照 相关代码
     */
    private void showSetHeadDialog() {
        CustomSetHeadDialog.Builder builder = new CustomSetHeadDialog.Builder(getActivity());
        builder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAlbumonButton(
                getString(R.string.YC_Dolen_photo_album), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picks any image from external media; the result returns under
                        // IMAGE_REQUEST_CODE and its URI goes to the cropper.
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, IMAGE_REQUEST_CODE);
                        dialog.dismiss();
                    }

                });
        builder.setPhotoButton(
                getResources().getString(R.string.YC_takepicture), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With camera permission the camera opens at once; otherwise an
                        // explanation dialog (type 66) offers to request permission or open the
                        // settings screen.
                        if (UtePermissionsUtils.getInstance().checkPermissionCamera(getActivity())) {
                            takePicture();
                        } else {
                            showNormalDialog(getString(R.string.custom_permission_camera), 66);
                        }
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /*
     * 拍照
     * */
    private void takePicture() {
        // Nothing happens when external storage is not mounted, because the temp file lives on
        // external storage.
        if (hasSdcard()) {
            File sdcardTempFile = new File(mImageWatchFaceBgPath, TAKE_PICTURE_NAME);
            // A content URI from FileProvider lets the camera app write into this app's folder;
            // the authority is the package name plus the FILE_PROVIDER suffix.
            Uri imageUri = FileProvider.getUriForFile(mContext,
                    mContext.getPackageName() + GlobalVariable.FILE_PROVIDER, sdcardTempFile);//通过FileProvider创建一个content类型的Uri
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, CAMERA_REQUEST_CODE);
        }
    }

    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.i("个人界面，requestCode=" + requestCode + ",resultCode=" + resultCode);
        // Any result other than cancel is handled, and all three sources pass through the cropper
        // before becoming the background.
        if (resultCode != Activity.RESULT_CANCELED) {
            Bitmap bitmap = null;
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    startPhotoZoom(data.getData());//从相册选照片,返回图片的Uri的路径
                    break;
                case CAMERA_REQUEST_CODE:
                    if (hasSdcard()) {
                        // The camera wrote to the fixed temp file, so the same path is rebuilt
                        // here and passed to the cropper.
                        File tempFile = new File(mImageWatchFaceBgPath, TAKE_PICTURE_NAME);
                        startPhotoZoom(Uri.fromFile(tempFile));//裁剪拍摄的照片
                    } else {
                        Toast.makeText(mContext, getString(R.string.find_no_sdcard), Toast.LENGTH_LONG).show();
                    }
                    break;
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE://自定义裁剪
                    // The cropped file is decoded at the face's stored width and height; a null
                    // URI ends handling at once.
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    Uri resultUri = result.getUri();
                    LogUtils.i("自定义裁剪工具  result=" + result + ",resultUri=" + resultUri);
                    if (resultUri == null) {
                        return;
                    }
                    File file = new File(resultUri.getPath());
                    boolean isExists = file.exists();
                    LogUtils.i("isExists=" + isExists);
                    if (isExists) {
                        try {
                            WatchFaceParams watchFaceParams = SPUtil.getInstance().getWatchFaceParams();
                            int bgWidth = watchFaceParams.getWidth();
                            int bgHeight = watchFaceParams.getHeight();
                            // Nonpositive stored dimensions leave the background unchanged; decode
                            // exceptions count as a null bitmap.
                            if (bgWidth <= 0 || bgHeight <= 0) return;
                            bitmap = GetBitmapFromFile.getBitmapFromFile(file, bgWidth, bgHeight, mContext);
                        } catch (Exception e) {
                            bitmap = null;
                        }
                    }
                    // On failure the previous mBgBitmap and preview remain, so a sync still sends
                    // the last good background.
                    if (bitmap == null) {
                        LogUtils.i("自定义裁剪工具Bitmap为空");
                        break;
                    }
                    binding.rivImageWatchFacePreview.setImageBitmap(bitmap);
                    mBgBitmap = bitmap;
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     *  自定义的图片裁剪的方法
     *
     */
    private void startPhotoZoom(Uri uri) {
        // Example: a 240x280 face locks the crop frame to 240:280, forbids results smaller than
        // 240x280 and resizes the output to exactly 240x280; nonpositive sizes skip cropping.
        WatchFaceParams watchFaceParams = SPUtil.getInstance().getWatchFaceParams();
        int bgWidth = watchFaceParams.getWidth();
        int bgHeight = watchFaceParams.getHeight();
        if (bgWidth <= 0 || bgHeight <= 0) return;
        CropImage
                .activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setRequestedSize(bgWidth, bgHeight, CropImageView.RequestSizeOptions.RESIZE_EXACT)
                .setMinCropResultSize(bgWidth, bgHeight)
                .setAspectRatio(bgWidth, bgHeight)
                .start(requireContext(), this);
    }

    /*
     * 拍照权限的Dialog
     * */
    private void showNormalDialog(String text, final int type) {
        NoTitleDoubleDialog.Builder builder = new NoTitleDoubleDialog.Builder(getActivity());
        builder.setPositiveButton(getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only type 66 has behavior: confirm requests the camera permission and
                        // opens the camera if granted, and cancel opens the app's permission
                        // settings screen.
                        if (type == 66) {
                            String[] strings = {Manifest.permission.CAMERA};
                            PermissoinUploadUtil.getInstance().requestPermission("1", getActivity(),
                                    strings, new PermissoinUploadUtil.PermissionCallback() {
                                        @Override
                                        public void OnPermissionCallback(boolean flag) {
                                            if (flag) {
                                                takePicture();
                                            }
                                        }
                                    });
                        }
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type == 66) {
                    startActivity(new Intent(getActivity(), PermissionSettingsActivity.class));
                }
                dialog.dismiss();
            }
        });

        // For type 66 the button labels and message are replaced with the permission wording
        // before the dialog is built.
        if (type == 66) {
            builder.updateMessage(getString(R.string.permission_dialog_confirm),
                    getString(R.string.permission_dialog_cancel), text);
        }
        builder.create().show();
        // The message is set again after show, with the same text passed to updateMessage.
        builder.setMessage(text);
    }

    /*
     * 表盘已满时弹框，选择要替换的表盘
     * */
    private void showWatchFaceUpperLimitDialog(List<WatchFaceInfoBean> infos) {
        // which 3 writes the face to the chosen slot and continues through status 28 or 29; which
        // 1 cancels and restores the sync button to its clickable idle state.
        WatchFaceUpperLimitDialog dialog = new WatchFaceUpperLimitDialog(getActivity(), infos,
                (dialog1, which, index) -> {
                    if (which == 3) {//替换所选位置的表盘
                        mPresenter.setWhichWatchFace(mContext, index);
                    } else if (which == 1) {//取消
                        binding.tvSyncWatchFace.setTextColor(mContext.getResources().getColor(R.color.white));
                        binding.tvSyncWatchFace.setText(StringUtil.getInstance().getStringResources(R.string.syncWathch));
                        binding.tvSyncWatchFace.setClickable(true);
                        binding.progressBar.setProgress(100);
                    }
                    dialog1.dismiss();
                });
        dialog.show();
    }


    /**
     * Consumes every back key press on the color picker so the back key never passes to the
     * activity, and closes the dialog only while the flag says it is open.
     */
    private class BackListener implements DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isDialogShowing) {
                    if (mDialColorPickerDialog != null) {
                        mDialColorPickerDialog.dismiss();
                    }
                    isDialogShowing = false;
                }
                return true;
            }
            return false;
        }

    }

    /*
     * 处理 BLE 返回的表盘同步状态
     * */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Statuses 1 and 30 both mean the band is ready for data; without a payload from
                // syncWatch the transfer is not started.
                case 1:
                case 30://开始发送相册表盘数据
                    LogDial.i("收到 BLE 状态 msg.what = " + msg.what + "，开始发送相册表盘数据");
                    if (mSendToBleData != null && mSendToBleData.length > 0) {
                        LogDial.i("准备发送相册表盘数据 data.length = " + mSendToBleData.length);
                        WriteCommandToBLE mWriteCommandToBLE = WriteCommandToBLE.getInstance(mContext);
                        mWriteCommandToBLE.sendOnlineDialData(mSendToBleData);
                    } else {
                        LogDial.e("准备发送相册表盘数据为空，同步中断");
                    }
                    break;
                // Success shows the finished text, and after one second a timer restores the idle
                // label and makes the button clickable again.
                case 2://发送完成，成功
                    LogDial.i("ImageWatchFace 发送完成，成功");
                    Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.send_online_dial_success));
                    binding.progressBar.setProgress(100);
                    binding.tvSyncWatchFace.setText(StringUtil.getInstance().getStringResources(R.string.sync_finish));
                    Flowable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                binding.tvSyncWatchFace.setText(StringUtil.getInstance().getStringResources(R.string.syncWathch));
                                binding.tvSyncWatchFace.setClickable(true);
                            });
                break;
                // Statuses 31, 3 and 4 all end the sync the same way: a toast, white idle text, a
                // full progress bar and a clickable button.
                case 31://图片过大，取消发送
                    LogDial.i("ImageWatchFace 260B图片过大，APP取消发送");
                    Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.send_online_dial_data_too_large));
                    binding.tvSyncWatchFace.setTextColor(mContext.getResources().getColor(R.color.white));
                    binding.tvSyncWatchFace.setText(StringUtil.getInstance().getStringResources(R.string.syncWathch));
                    binding.tvSyncWatchFace.setClickable(true);
                    binding.progressBar.setProgress(100);
                break;
                case 3://发送完成，校验失败
                    LogDial.i("ImageWatchFace 发送完成，校验失败");
                    Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.send_online_dial_crc_fail));
                    binding.tvSyncWatchFace.setTextColor(mContext.getResources().getColor(R.color.white));
                    binding.tvSyncWatchFace.setText(StringUtil.getInstance().getStringResources(R.string.syncWathch));
                    binding.tvSyncWatchFace.setClickable(true);
                    binding.progressBar.setProgress(100);
                break;
                case 4://发送完成，表盘数据太大
                    LogDial.i("ImageWatchFace 发送完成，表盘数据太大");
                    Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.send_online_dial_data_too_large));
                    binding.tvSyncWatchFace.setTextColor(mContext.getResources().getColor(R.color.white));
                    binding.tvSyncWatchFace.setText(StringUtil.getInstance().getStringResources(R.string.syncWathch));
                    binding.tvSyncWatchFace.setClickable(true);
                    binding.progressBar.setProgress(100);
                break;
                // A failed face-list query falls back to slot 0 so the sync can still go ahead.
                case 27://查询所有表盘信息失败
                    LogDial.i("查询所有序号表盘信息失败");
                    mPresenter.setWhichWatchFace(mContext, 0);
                    break;
                // A set-slot result of success (28) or failure (29) both continue into syncWatch,
                // so a rejected slot does not stop the transfer.
                case 28://设置位置序号成功
                    LogDial.i("设置将要发送表盘位置序号 成功，开始 syncWatch");
                    syncWatch();
                    break;
                case 29://设置位置序号失败
                    LogDial.e("设置将要发送表盘位置序号 失败，仍尝试 syncWatch");
                    syncWatch();
                    break;
            }
        }
    };
}
