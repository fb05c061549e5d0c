/*
 * Lets the user build a custom watch face and send it to the connected band over BLE. The user
 * picks a background from the gallery, the camera or an AI history entry passed in the intent,
 * crops it to the device resolution, rounds it to the dial shape and picks a font colour while
 * watching a live preview. A picked image goes through startPhotoZoom to the cropping activity;
 * onActivityResult decodes the crop, changeBgToByte rounds it, and aysncTaskChange builds the
 * preview off the main thread before previewDial shows it. A sync tap runs prepareSyncWatch, which
 * sets the shared CustomDial status, installs a progress listener and starts
 * aysncTaskDealWithSyncData to begin the transfer; status codes come back through onlineDialStatus
 * into mHandler. The sync button's label also serves as the sync state: isSyncing and doFinish
 * read it to block edits and leaving while a transfer is running or being prepared.
 */
package com.yc.pedometer.watchface.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.umeng.analytics.MobclickAgent;
import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityCustomWatchFaceBinding;
import com.yc.pedometer.PermissionSettingsActivity;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customview.NoTitleDoubleDialog;
import com.yc.pedometer.listener.OnlineDialListener;
import com.yc.pedometer.log.LogDial;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.onlinedial.DialColorPickerDialog;
import com.yc.pedometer.onlinedial.DialSelectPicDialog;
import com.yc.pedometer.onlinedial.FontColorGirdAdapter;
import com.yc.pedometer.onlinedial.OnlineDialUtil;
import com.yc.pedometer.onlinedial.PicUtils;
import com.yc.pedometer.onlinedial.Rgb;
import com.yc.pedometer.onlinedial.WatchSyncProgressListener;
import com.yc.pedometer.onlinedial.acts.WatchFaceUtil;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.sports.device.Utils;
import com.yc.pedometer.sports.entity.WatchChanged;
import com.yc.pedometer.sports.util.BitmapUtil;
import com.yc.pedometer.ui.activity.base.BaseVActivity;
import com.yc.pedometer.utils.PermissoinUploadUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.ShowAlphaDialog;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.SyncParameterUtils;
import com.yc.pedometer.utils.UtePermissionsUtils;
import com.yc.pedometer.watchface.WatchFaceModelImpl;
import com.yc.pedometer.watchface.WatchFacePresenter;
import com.yc.pedometer.watchface.WatchFaceView;
import com.yc.pedometer.watchface.bean.ImageWatchFaceBean;
import com.yc.pedometer.watchface.bean.aiwatch.AIWatchHistoryInfo;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

public class CustomWatchFaceActivity extends BaseVActivity<ActivityCustomWatchFaceBinding, WatchFacePresenter> implements WatchFaceView, OnlineDialListener {

    private Context mContext;
    private WatchFaceFontStyleAdapter mWatchFaceFontStyleAdapter;
    private FontColorGirdAdapter mFontColorGirdAdapter;
    /**
     * Cache file name used both by takePicture as the camera output and by onActivityResult to
     * read the photo back, so both sides must build the same path.
     */
    private final String DIAL_BG = "dial_bg.png";
    /**
     * FileProvider content URI handed to the camera app; the camera result is read back through a
     * file URI of the same cache file, not through this field.
     */
    private Uri imageUri;
    private Bitmap mDialPreViewBitmap = null;
    /**
     * Rounded background read by aysncTaskChange; reset to null by displayDefaultDialPreView.
     */
    private Bitmap mDialBackgroundBitmap = null;
    /**
     * Colour passed to the preview builder; displayDefaultDialPreView replaces this initial value
     * with the dialFontColor0 resource during init.
     */
    private int currentFontColor = 0xffffff;
    private boolean isFontColorChange = false;
    /**
     * Index of the highlighted cell in the font colour grid; the last index opens the colour
     * picker instead of applying a colour.
     */
    private int fontColorPosition = 0;
    private final int[] fontColorIdList = {
            R.color.dialFontColor0, R.color.dialFontColor1, R.color.dialFontColor2, R.color.dialFontColor3, R.color.dialFontColor4,
            R.color.dialFontColor5, R.color.dialFontColor6, R.color.dialFontColor7, R.color.dialFontColor8, R.color.dialFontColor9,
            R.color.dialFontColor10, R.color.dialFontColor11
    };
    /**
     * Last index chosen in colorPickerList; it is restored as the picker's selection each time the
     * picker opens again.
     */
    private int pickerPosition = 0;
    private int[] colorPickerList = null;
    /**
     * Type "2" gives an oval preview and Rgb's round clipping; any other type uses the corner
     * radius from SPUtil.
     */
    private DialColorPickerDialog mDialColorPickerDialog;private String dialType = "2"; // 2 为圆形手表
    /**
     * Holds one preview item; previewDial and displayDefaultDialPreView replace the whole list and
     * hand it to the adapter through notifyData.
     */
    private List<ImageWatchFaceBean> mWatchFaceFontStyle = new ArrayList<>();
    private ImageWatchFaceBean mImageWatchFaceBean;
    /**
     * When this is non-empty, the screen came from the AI flow and any cancelled result closes it.
     */
    private String mAIDataBgFile = null; // AI 表盘历史记录信息的 JSON

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message message) {
            switch (message.what) {
                case 0:
                    LogDial.i("Custom获取手环的表盘配置ok");
                    break;
                case 1:
                    LogDial.i("Custom发送表盘数据 =" + WatchFaceUtil.getInstance().syncCustomDialData());
                    break;
                case 2:
                    LogDial.i("Custom发送完成，成功");
                    Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.send_online_dial_success));
                    break;
                case 3:
                    LogDial.i("Custom发送完成，校验失败");
                    Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.send_online_dial_crc_fail));
                    binding.syncWathch.setTextColor(mContext.getResources().getColor(R.color.white));
                    binding.syncWathch.setText(StringUtil.getInstance().getStringResources(R.string.syncWathch));
                    binding.syncWathch.setClickable(true);
                    binding.progressBar.setProgress(100);
                    break;
                case 4:
                    LogDial.i("Custom发送完成，表盘数据太大");
                    Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.send_online_dial_data_too_large));
                    binding.syncWathch.setTextColor(mContext.getResources().getColor(R.color.white));
                    binding.syncWathch.setText(StringUtil.getInstance().getStringResources(R.string.syncWathch));
                    binding.syncWathch.setClickable(true);
                    binding.progressBar.setProgress(100);
                    break;
            }
        }
    };

    @Override
    public void init() {
        // Application context, used for toasts, resources and the BLE singletons, so they do not
        // hold on to this activity.
        mContext = this.getApplicationContext();


        // All four ids are routed to onClick.
        addClickListener(R.id.back, R.id.dial_select_pic, R.id.dial_reset, R.id.syncWathch);

        Intent intent = getIntent();
        mAIDataBgFile = intent.getStringExtra("ai_watch_history_key");
        UteLog.i("mAIDataBgFile =  " + mAIDataBgFile);
        // In the AI flow, the folder and file name are joined with "/" into a file URI and sent
        // straight to the cropper, skipping the source selection dialog.
        if (!TextUtils.isEmpty(mAIDataBgFile)) {
            UteLog.i("从AI表盘界面历史记录或AI智能语音表盘界面进来的" + mAIDataBgFile);
            AIWatchHistoryInfo aiDataBean = new Gson().fromJson(mAIDataBgFile, AIWatchHistoryInfo.class);
            Uri uri = Uri.fromFile(new File(aiDataBean.getFilePath() + "/" + aiDataBean.getFileName()));
            startPhotoZoom(uri);
        }

        String imageWatchFaceBeanStr = intent.getStringExtra("image_watch_face_bean_key");
        LogDial.i("imageWatchFaceBeanStr = " + imageWatchFaceBeanStr);
        if (!TextUtils.isEmpty(imageWatchFaceBeanStr)) {
            // A JsonIOException is only logged; mImageWatchFaceBean keeps its previous value.
            try {
                mImageWatchFaceBean = new Gson().fromJson(imageWatchFaceBeanStr, ImageWatchFaceBean.class);
            } catch (JsonIOException e) {
                LogDial.i("imageWatchFaceBeanStr JsonIOException = " + e);
            }
        }


        // The shape type, picture folder and path status go into the PicUtils singleton before the
        // default preview is built below.
        dialType = mImageWatchFaceBean.getType();
        PicUtils.getInstance().setWatchFaceShapeType(dialType);

        PicUtils.getInstance().setFolderDial(mImageWatchFaceBean.getPicFolderPath());
        PicUtils.getInstance().setPathStatus(mImageWatchFaceBean.getPathStatus());
        LogDial.i("图片的路径是 picFolderPath = " + mImageWatchFaceBean.getPicFolderPath());

        if (dialType.equals("2")) {
            binding.mergeBitmap.setOval(true);
        } else {
            binding.mergeBitmap.setOval(false);
        }

        // Colours offered by the picker dialog, indexed by pickerPosition.
        colorPickerList = getResources().getIntArray(R.array.colorPickerList);

        mFontColorGirdAdapter = new FontColorGirdAdapter(mContext, fontColorIdList);
        binding.xxListView.setAdapter(mFontColorGirdAdapter);

        mFontColorGirdAdapter.setSeclection(fontColorPosition);

        mWatchFaceFontStyleAdapter = new WatchFaceFontStyleAdapter(mWatchFaceFontStyle);
        // Font style previews are laid out in three columns.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        binding.rvFontStyle.setLayoutManager(layoutManager);
        binding.rvFontStyle.setAdapter(mWatchFaceFontStyleAdapter);

        // Must run after both adapters exist, because it calls setSeclection and notifyData on
        // them.
        displayDefaultDialPreView();

        binding.xxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A colour change while the label contains the syncing text would change the face
                // during a transfer, so it is refused with a toast.
                if (isSyncing()) { //正在同步
                    Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.syncing));
                    return;
                }

                fontColorPosition = position;
                mFontColorGirdAdapter.setSeclection(fontColorPosition);

                // With twelve colours, tapping position 11 opens the picker; positions 0 to 10
                // apply their resource colour at once and rebuild the preview.
                if (position == fontColorIdList.length - 1) {
                    showDialColorPickerDialog();
                } else {
                    changeColorToByte(mContext.getResources().getColor(fontColorIdList[fontColorPosition]));
                }
            }
        });
    }

    @Override
    public WatchFacePresenter getPresenter() {
        return new WatchFacePresenter(new WatchFaceModelImpl(), this);
    }

    @Override
    protected void onDestroy() {
        // The BLE listener is cleared only if it still points at this activity, so a listener set
        // by another screen is kept. The progress listener and queued handler messages are dropped
        // as well, so no callback reaches the destroyed activity.
        BluetoothLeService bleService = BLEServiceOperate.getInstance(mContext).getBleService();
        if (bleService != null && bleService.getOnlineDialListener() == this) {
            bleService.setOnlineDialListener(null);
        }
        WriteCommandToBLE.getInstance(mContext).setWatchSyncProgressListener(null);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                doFinish();
                break;
            case R.id.dial_select_pic:
                if (isSyncing()) { //正在同步
                    Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.syncing));
                    return;
                }
                showDialSelectPicDialog();
                break;
            case R.id.dial_reset:
                if (isSyncing()) { //正在同步
                    Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.syncing));
                    return;
                }
                displayDefaultDialPreView();
                break;
            case R.id.syncWathch:
                LogDial.i("点击了syncWathch");
                // The listener is registered before the connection checks, so it stays set even
                // when one of those checks stops the sync.
                BluetoothLeService bleService = BLEServiceOperate.getInstance(mContext).getBleService();
                if (bleService != null) {
                    bleService.setOnlineDialListener(this);
                }

                // Not connected shows alpha dialog 1; a cleared SYNC_CLICK_ENABLE flag shows
                // dialog 4 instead.
                if (!SPUtil.getInstance().getBleConnectStatus()) {
                    ShowAlphaDialog.show(1, this);
                    return;
                }

                if (!GlobalVariable.SYNC_CLICK_ENABLE) {
                    ShowAlphaDialog.show(4, this);
                    return;
                }

                prepareSyncWatch();

                MobclickAgent.onEvent(this, "ImageWatchFaceRkActivity");
                break;
        }
    }

    @Override
    public <T> void onImageWatchFace(int type, T data) {

    }

    @Override
    public void onlineDialStatus(int status) {
        // A status is forwarded only while the shared dial status is CustomDial, which
        // prepareSyncWatch sets, so transfers started from other dial screens do not drive this
        // handler. The status becomes message.what; values other than 0 to 4 fall through the
        // switch.
        if (OnlineDialUtil.getInstance().getDialStatus() == OnlineDialUtil.DialStatus.CustomDial) {
            LogDial.i("CustomonlineDialStatus  status =" + status);
            mHandler.sendEmptyMessage(status);
        }
    }

    private void showDialSelectPicDialog() {
        DialSelectPicDialog.Builder builder = new DialSelectPicDialog.Builder(CustomWatchFaceActivity.this);
        builder.setAlbumonButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                // The gallery result comes back under IMAGE_REQUEST_CODE, with the picked URI in
                // the result intent's data.
                Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(pickIntent, IMAGE_REQUEST_CODE);
                dialog.dismiss();
            }
        });
        builder.setPhotoButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With camera permission the camera opens at once; otherwise dialog type 66
                // explains the request and can ask for the permission.
                boolean checkPermissionCamera = UtePermissionsUtils.getInstance().checkPermissionCamera(CustomWatchFaceActivity.this);
                if (checkPermissionCamera) {
                    takePicture();
                } else {
                    showNormalDialog(StringUtil.getInstance().getStringResources(R.string.custom_permission_camera), 66);
                }
                dialog.dismiss();
            }
        });
        builder.setCancelButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 调用相机拍照
     */
    private void takePicture() {
        // Without mounted external storage, nothing happens and no message is shown. Because
        // EXTRA_OUTPUT is set, the camera writes to the DIAL_BG file and onActivityResult rebuilds
        // that path instead of reading the result intent.
        if (hasSdcard()) {
            File file = new File(getExternalCacheDir(), DIAL_BG);
            imageUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + GlobalVariable.FILE_PROVIDER, file);
            // 激活相机
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 指定调用相机拍照后照片的储存路径
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE);
        }
    }

    /**
     * 判断是否有SD卡
     *
     * @return boolean
     */
    private boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts; read-only media returns false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * These codes tell the gallery and camera results apart in onActivityResult; the cropper
     * replies with the library's own request code.
     */
    private final int IMAGE_REQUEST_CODE = 0;
    private final int CAMERA_REQUEST_CODE = 1;
    private final int RESULT_REQUEST_CODE = 2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogDial.i("requestCode=" + requestCode + ",resultCode=" + resultCode);

        // Any cancel, including a cancelled crop, closes the screen when it was opened with AI
        // data, so backing out of the AI crop leaves the activity.
        if (resultCode == RESULT_CANCELED) {
            if (!TextUtils.isEmpty(mAIDataBgFile)) {
                finish();
            }
        } else {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    startPhotoZoom(data.getData());
                    break;
                case CAMERA_REQUEST_CODE:
                    if (hasSdcard()) {
                        // File URI of the same cache file the camera wrote through the
                        // FileProvider URI.
                        startPhotoZoom(Uri.fromFile(new File(getExternalCacheDir(), DIAL_BG)));
                    } else {
                        Toast.makeText(mContext, StringUtil.getInstance().getStringResources(R.string.find_no_sdcard), Toast.LENGTH_LONG).show();
                    }
                    break;
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE: //自定义裁剪工具
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    Uri resultUri = result.getUri();
                    LogDial.i("自定义裁剪工具  result=" + result + ",resultUri=" + resultUri);
                    if (resultUri == null) {
                        return;
                    }

                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // RGB_565 takes two bytes per pixel instead of four for ARGB_8888 and drops
                    // alpha.
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;

                    Bitmap bm = BitmapFactory.decodeFile(resultUri.getPath(), opts);
                    if (bm == null) {
                        return;
                    }
                    LogDial.i("自定义裁剪工具  bm.getWidth()=" + bm.getWidth() + "*" + bm.getHeight());
                    int resolutionWidth = SPUtil.getInstance().getResolutionWidth();
                    int resolutionHeight = SPUtil.getInstance().getResolutionHeight();
                    // The background is applied only on an exact size match; with a 240x240
                    // resolution, a 240x239 crop is ignored without a message. The cropper is
                    // asked for RESIZE_EXACT output at this size.
                    if (bm.getWidth() == resolutionWidth && bm.getHeight() == resolutionHeight) {
                        changeBgToByte(bm);
                    }
                    break;
                default:
                    break;
            }
        }

        // Every result, including handled ones, is also passed to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startPhotoZoom(Uri uri) {
        int resolutionWidth = SPUtil.getInstance().getResolutionWidth();
        int resolutionHeight = SPUtil.getInstance().getResolutionHeight();
        // The crop frame is locked to the device aspect ratio, and the output is resized exactly
        // to the resolution. For example, a 360x400 setting gives a 360x400 result from any
        // selection, returned under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setRequestedSize(resolutionWidth, resolutionHeight, CropImageView.RequestSizeOptions.RESIZE_EXACT)
                .setMinCropResultSize(resolutionWidth, resolutionHeight)
                .setAspectRatio(resolutionWidth, resolutionHeight)
                .start(this);
    }

    private void changeBgToByte(Bitmap bm) {
        if (dialType.equals("2")) {
            mDialBackgroundBitmap = Rgb.getInstance().roundedCornerBitmap(bm);
        } else {
            // The stored corner angle is used for both the x and y radius of the rounding.
            float dialScreenCornerAngle = SPUtil.getInstance().getDialScreenCornerAngle();
            mDialBackgroundBitmap = BitmapUtil.roundedCornerBitmap(bm, dialScreenCornerAngle, dialScreenCornerAngle);
        }
        // The background and font colour are combined on a worker thread; previewDial shows the
        // result.
        new aysncTaskChange().execute();
    }

    /**
     * mDialBackgroundBitmap and currentFontColor are read when doInBackground runs, not when
     * execute is called. A later change made before the worker starts is already included.
     */
    private class aysncTaskChange extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            long l = System.currentTimeMillis();
            Bitmap watchFaceBackground = WatchFaceUtil.getInstance().changeWatchFaceBackgroundAndColor(mDialBackgroundBitmap, currentFontColor);
            LogDial.i(" 耗时" + (System.currentTimeMillis() - l) + " 豪秒");
            return watchFaceBackground;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            // Runs on the main thread; previewDial ignores a null result.
            previewDial(bitmap);
        }
    }

    /**
     * Rebuilds the preview with the current background, which is null after a reset or before any
     * image is chosen.
     */
    private void changeColorToByte(int color) {
        currentFontColor = color;
        isFontColorChange = true;
        new aysncTaskChange().execute();
    }

    private void dealWithSyncDialData() {
        // Returns without starting anything while the band is not connected.
        if (!SPUtil.getInstance().getBleConnectStatus()) return;

        new aysncTaskDealWithSyncData().execute();
    }

    private class aysncTaskDealWithSyncData extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            long l = System.currentTimeMillis();
            // The result decides whether the transfer may start.
            Boolean isCanStart = WatchFaceUtil.getInstance().dealWithWatchFaceCustomData();
            LogDial.i(" 处理数据完成耗时 " + (System.currentTimeMillis() - l) + " 豪秒" + ",isCanStart =" + isCanStart);
            return isCanStart;
        }

        @Override
        protected void onPostExecute(Boolean isCanStart) {
            super.onPostExecute(isCanStart);

            // Setting the label to the syncing text makes isSyncing true, which blocks edits. With
            // SYNC_CLICK_ENABLE set, the transfer starts now; otherwise command index 76 is queued
            // with SyncParameterUtils.
            if (isCanStart) {
                binding.syncWathch.setText(StringUtil.getInstance().getStringResources(R.string.syncing));
                if (GlobalVariable.SYNC_CLICK_ENABLE) {
                    WriteCommandToBLE.getInstance(mContext).prepareSendOnlineDialData();
                } else {
                    SyncParameterUtils.getInstance(mContext).addCommandIndex(76);
                }

                LogDial.i("处理数据完成 isCanStart = " + isCanStart);
            } else {
                LogDial.i("处理数据失败 isCanStart = " + isCanStart);
                // On failure the label and clickability are restored so the user can try again.
                binding.syncWathch.setText(StringUtil.getInstance().getStringResources(R.string.syncWathch));
                binding.syncWathch.setClickable(true);
            }
        }
    }

    private void previewDial(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        mDialPreViewBitmap = bitmap;

        // Shown scaled by 2 in both directions; the unscaled bitmap is kept in mDialPreViewBitmap.
        binding.mergeBitmap.setImageBitmap(Rgb.getInstance().zoomBitmap(mDialPreViewBitmap, 2f, 2f));

        mWatchFaceFontStyle = new ArrayList<>();
        ImageWatchFaceBean imageWatchFaceBean1 = new ImageWatchFaceBean();
        imageWatchFaceBean1.setPreviewBitmap(mDialPreViewBitmap);
        imageWatchFaceBean1.setType(dialType);
        mWatchFaceFontStyle.add(imageWatchFaceBean1);

        updateRvFontStyle();
    }

    private void updateRvFontStyle() {
        mWatchFaceFontStyleAdapter.notifyData(mWatchFaceFontStyle);
    }

    private void prepareSyncWatch() {
        // Must be set before the transfer starts, or onlineDialStatus would drop its statuses.
        OnlineDialUtil.getInstance().setDialStatus(OnlineDialUtil.DialStatus.CustomDial);

        // The button is disabled, and the prepare_data label makes doFinish block leaving until
        // the label changes.
        binding.syncWathch.setClickable(false);
        binding.syncWathch.setText(StringUtil.getInstance().getStringResources(R.string.prepare_data));
        //开始处理数据然后发送
        LogDial.i("Custom下载完成，开始处理数据");
        dealWithSyncDialData();

        // Installed after the data task is launched, but the task's onPostExecute runs on the main
        // thread after this method returns, so the listener is in place before the transfer
        // starts.
        WriteCommandToBLE.getInstance(mContext).setWatchSyncProgressListener(new WatchSyncProgressListener() {
            @Override
            public void WatchSyncProgress(int progress) {
                // Repeated values are skipped. Each update writes "syncing N%", which isSyncing
                // matches by substring. At 0 the text colour changes. At 100 a finished label
                // shows for one second, then a main-thread timer restores the normal label and
                // clickability.
                if (binding.progressBar.getProgress() != progress) {
                    binding.syncWathch.setText(StringUtil.getInstance().getStringResources(R.string.syncing) + " " + progress + "%");
                    if (progress == 0) {
                        binding.syncWathch.setTextColor(mContext.getResources().getColor(R.color.fontColor));
                    } else if (progress == 100) {
                        binding.syncWathch.setText(StringUtil.getInstance().getStringResources(R.string.sync_finish));
                        binding.syncWathch.setTextColor(mContext.getResources().getColor(R.color.white));
                        Flowable.timer(1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong -> {
                                    binding.syncWathch.setText(StringUtil.getInstance().getStringResources(R.string.syncWathch));
                                    binding.syncWathch.setClickable(true);
                                });
                    }
                    binding.progressBar.setProgress(progress);
                }
            }
        });
    }

    private void displayDefaultDialPreView() {
        // Resets both colour selections, the font colour and the background, and resets
        // WatchFaceUtil's composition state before showing its default preview.
        fontColorPosition = 0;
        pickerPosition = 0;
        mFontColorGirdAdapter.setSeclection(fontColorPosition);
        currentFontColor = getResources().getColor(R.color.dialFontColor0);
        isFontColorChange = false;
        mDialBackgroundBitmap = null;
        WatchFaceUtil.getInstance().resetWatchFaceBackgroundAndColor();
        mDialPreViewBitmap = WatchFaceUtil.getInstance().getWatchFaceDefaultPreview();
        binding.mergeBitmap.setImageBitmap(Rgb.getInstance().zoomBitmap(mDialPreViewBitmap, 2f, 2f));

        mWatchFaceFontStyle = new ArrayList<>();
        ImageWatchFaceBean imageWatchFaceBean1 = new ImageWatchFaceBean();
        imageWatchFaceBean1.setPreviewBitmap(mDialPreViewBitmap);
        imageWatchFaceBean1.setType(dialType);
        mWatchFaceFontStyle.add(imageWatchFaceBean1);

        updateRvFontStyle();
    }

    /**
     * Set when the picker opens and cleared by its cancel button or the back key, so repeated taps
     * on the last colour cell open only one picker.
     */
    private boolean isDialogShowing = false; //dialog是否显示 防止多次dialog show
    private void showDialColorPickerDialog() {
        if (isDialogShowing) {
            return;
        }
        isDialogShowing = true;

        DialColorPickerDialog.Builder builder = new DialColorPickerDialog.Builder(this, colorPickerList);
        builder.setChooseButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int position) {
                LogDial.i("ChooseButton position =" + position);
                // The picked colour is applied at once; the dialog stays open until cancel or
                // back.
                pickerPosition = position;
                changeColorToByte(colorPickerList[pickerPosition]);
            }
        });

        builder.setCancelButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
                isDialogShowing = false;
            }
        });

        mDialColorPickerDialog = builder.create();
        mDialColorPickerDialog.show();
        // The selection is restored after show, and the stored picker colour is applied straight
        // away, so opening the picker already recolours the preview.
        builder.setSeclection(pickerPosition);
        changeColorToByte(colorPickerList[pickerPosition]);

        mDialColorPickerDialog.setOnKeyListener(new backlistener());
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Subscribe
    public void wach(WatchChanged watchChanged) {
        // On disconnect, a dialog opens and the label changes. On reconnect, the button is reset
        // to clickable, progress 100 and a white label.
        if (watchChanged != null && watchChanged.changePos == WatchChanged.disconnected) {
            LogDial.i("表盘对话框收到断开连接1");
            ShowAlphaDialog.showNoTitleNormalDialog(this, 1,StringUtil.getInstance().getStringResources(R.string.bluetoothDisconnect));//手环连接中断
            binding.syncWathch.setText(StringUtil.getInstance().getStringResources(R.string.have_not_connect_ble));
        } else if (watchChanged != null && watchChanged.changePos == WatchChanged.connected) {
            LogDial.i("表盘对话框收到连接成功1");
            binding.syncWathch.setClickable(true);
            ShowAlphaDialog.dismissNoTitleNormalDialog();
            binding.syncWathch.setText(StringUtil.getInstance().getStringResources(R.string.syncWathch));
            binding.progressBar.setProgress(100);
            binding.syncWathch.setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onBackPressed() {
        doFinish();
    }

    private void doFinish() {
        // While connected, leaving is refused with a toast if the label contains the syncing text
        // or equals prepare_data; when disconnected, the screen always closes.
        if (SPUtil.getInstance().getBleConnectStatus()) {
            String text = binding.syncWathch.getText().toString();
            if (text.contains(StringUtil.getInstance().getStringResources(R.string.syncing))) {
                Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.syncing));
            } else if (text.equals(StringUtil.getInstance().getStringResources(R.string.prepare_data))) {
                Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.prepare_data));
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * dialog的返回键监听
     */
    private class backlistener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // The back key is always consumed, even when the flag is already false, so it never
            // reaches the default dismissal.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isDialogShowing) {
                    if (mDialColorPickerDialog != null) {
                        mDialColorPickerDialog.dismiss();
                    }
                    isDialogShowing = false;
                }
                return true;
            } else {
                //默认返回 false 不拦截,这个时候交给系统,即官方的处理(直接让dialog dismiss)
                //系统就会进行 dialog.dismiss() 操作
                return false;
            }
        }
    }

    /**
     * 显示申请权限弹窗
     *
     * @param msg
     * @param type
     */
    private void showNormalDialog(String msg, int type) {
        NoTitleDoubleDialog.Builder builder = new NoTitleDoubleDialog.Builder(this);
        builder.setPositiveButton(StringUtil.getInstance().getStringResources(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Type 66 is the camera case: confirm requests CAMERA and takes the picture if it
                // is granted, while cancel opens PermissionSettingsActivity.
                if (type == 66) {
                    String[] permissions = {Manifest.permission.CAMERA};
                    PermissoinUploadUtil.getInstance().requestPermission("1", CustomWatchFaceActivity.this, permissions, new PermissoinUploadUtil.PermissionCallback() {
                        @Override
                        public void OnPermissionCallback(boolean isAllGrant) {
                            if (isAllGrant) {
                                //权限已经被授予
                                takePicture();
                            }
                        }
                    });
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(StringUtil.getInstance().getStringResources(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type == 66) {
                    startActivity(new Intent(mContext, PermissionSettingsActivity.class));
                }
                dialog.dismiss();
            }
        });
        builder.create().show();

        // The message is set after the dialog is shown; for type 66 the button labels are replaced
        // as well through updateMessage.
        builder.setMessage(msg);

        if (type == 66) {
            builder.updateMessage(StringUtil.getInstance().getStringResources(R.string.permission_dialog_confirm), StringUtil.getInstance().getStringResources(R.string.permission_dialog_cancel), msg);
        }
    }

    private boolean isSyncing() {
        // Matches any label containing the syncing text, such as "syncing 42%", so it stays true
        // during the whole transfer until the label is reset.
        return binding.syncWathch.getText().toString().contains(StringUtil.getInstance().getStringResources(R.string.syncing));
    }
}
