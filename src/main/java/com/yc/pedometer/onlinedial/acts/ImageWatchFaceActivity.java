/*
 * Lets the user build an image watch face. The background comes from a cropped gallery pick or
 * from an AI history file passed in as JSON, and the widget position comes from a horizontal list.
 * Sync saves the cropped bitmap as a JPEG, adds it to the stored image list, builds an
 * index-and-name config and sends it, after registering a listener on the BLE service. The watch
 * then asks for images by index, the listener uploads them from the app's ImageWatchFace folder,
 * and final status callbacks re-enable the sync button. On destroy, the listener is removed only
 * if it is still the current one.
 */
package com.yc.pedometer.onlinedial.acts;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.yc.gloryfit.R;
import com.yc.pedometer.listener.OnlineDialListener;
import com.yc.pedometer.log.LogDial;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sports.device.Utils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.watchface.bean.WidgetPositionBean;
import com.yc.pedometer.watchface.bean.aiwatch.AIWatchHistoryInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 炬芯相册表盘：选背景图（AI历史或相册裁剪）和控件位置，下发39.9配置，手表40.1请求时上传背景图
 */
public class ImageWatchFaceActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for the gallery picker; crop results come back under the cropper library's own
     * request code.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private RoundedImageView rivPreview;
    private TextView tvSync;
    /**
     * Cropped background shown in the preview; sync does nothing while this is null.
     */
    private Bitmap mBgBitmap;
    /**
     * Widget position sent in the config; it stays 1 until the user taps a position item.
     */
    private int mPositionIndex = 1;
    /**
     * Folder in app-specific external storage where backgrounds are saved; later uploads look up
     * file names in this folder.
     */
    private String mImageWatchFaceBgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_watch_face);
        rivPreview = findViewById(R.id.rivImageWatchFacePreview);
        tvSync = findViewById(R.id.tv_sync_watch_face);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_select_pic).setOnClickListener(this);
        tvSync.setOnClickListener(this);
        mImageWatchFaceBgPath = getExternalFilesDir("ImageWatchFace").getAbsolutePath();

        WatchFaceParams watchFaceParams = SPUtil.getInstance().getWatchFaceParams();
        // Screen type 0 gets an oval preview; any other type, or missing params, keeps the rounded
        // shape.
        if (watchFaceParams != null && watchFaceParams.getScreenType() == 0) {
            rivPreview.setOval(true);
        }
        initPosition(watchFaceParams);

        // When AI history JSON is passed in, the referenced file goes straight to the cropper and
        // the gallery is skipped.
        String aiData = getIntent().getStringExtra("ai_watch_history_key");
        if (!TextUtils.isEmpty(aiData)) {
            AIWatchHistoryInfo info = new Gson().fromJson(aiData, AIWatchHistoryInfo.class);
            startCrop(Uri.fromFile(new File(info.getFilePath() + "/" + info.getFileName())));
        }
    }

    private void initPosition(WatchFaceParams watchFaceParams) {
        GetImageWatchFaceDefaultBgResult result = SPUtil.getInstance().getImageWatchFaceDefaultBgResult();
        // Without stored default-background data or watch params, the position list is not set up
        // and mPositionIndex stays 1.
        if (result == null || result.getList() == null || result.getList().isEmpty() || watchFaceParams == null) {
            return;
        }
        GetImageWatchFaceDefaultBgResult.ListBean listBean = result.getList().get(0);
        // The position beans are converted by writing them to JSON and parsing that back as
        // WidgetPositionBean, with Gson matching fields by name.
        List<WidgetPositionBean> positions = new Gson().fromJson(new Gson().toJson(listBean.getPosition()),
                new TypeToken<List<WidgetPositionBean>>() {
                }.getType());
        ImageWatchFacePositionRecyclerAdapter adapter = new ImageWatchFacePositionRecyclerAdapter();
        RecyclerView rvPosition = findViewById(R.id.rv_position);
        rvPosition.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvPosition.setAdapter(adapter);
        // Tapping an item only records its widgetPosition; nothing is sent until sync.
        adapter.setOnclickItemListener(positionBean -> {
            mPositionIndex = positionBean.getWidgetPosition();
            return true;
        });
        // A null position list is replaced by an empty one before it reaches the adapter.
        adapter.notifyData(positions == null ? new ArrayList<>() : positions, listBean.getDefaultBg(), mPositionIndex,
                watchFaceParams.getScreenCorner(), watchFaceParams.getScreenType());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.tv_select_pic) {
            // Picks from the external image store; the result returns under IMAGE_REQUEST_CODE and
            // is then cropped.
            Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(pickIntent, IMAGE_REQUEST_CODE);
        } else if (id == R.id.tv_sync_watch_face) {
            syncImageWatchFace();
        }
    }

    private void startCrop(Uri uri) {
        WatchFaceParams watchFaceParams = SPUtil.getInstance().getWatchFaceParams();
        // With missing or non-positive screen dimensions the image cannot be cropped, so the pick
        // is dropped without any message.
        if (watchFaceParams == null || watchFaceParams.getWidth() <= 0 || watchFaceParams.getHeight() <= 0) {
            return;
        }
        // Crops to the screen's aspect ratio and resizes to exactly its width and height; for
        // example, a 240 by 280 screen yields a 240 by 280 image.
        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setRequestedSize(watchFaceParams.getWidth(), watchFaceParams.getHeight(), CropImageView.RequestSizeOptions.RESIZE_EXACT)
                .setAspectRatio(watchFaceParams.getWidth(), watchFaceParams.getHeight())
                .start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored for both the picker and the cropper.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == IMAGE_REQUEST_CODE) {
            startCrop(data.getData());
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            Uri uri = CropImage.getActivityResult(data).getUri();
            if (uri != null) {
                // The cropper returns a file URI, so its path is decoded directly into the bitmap
                // kept for sync.
                mBgBitmap = BitmapFactory.decodeFile(uri.getPath());
                rivPreview.setImageBitmap(mBgBitmap);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The service listener is cleared only if it is still this activity's, so a listener set
        // later by another screen stays in place.
        BluetoothLeService service = BLEServiceOperate.getInstance(this).getBleService();
        if (service != null && service.getOnlineDialListener() == mOnlineDialListener) {
            service.setOnlineDialListener(null);
        }
        super.onDestroy();
    }

    /**
     * 保存背景图，加入已有图片列表，下发配置
     */
    private void syncImageWatchFace() {
        // Without a cropped image or an active BLE connection nothing happens and no message is
        // shown.
        if (mBgBitmap == null) {
            return;
        }
        if (!SPUtil.getInstance().getBleConnectStatus()) {
            return;
        }
        // Timestamp file names keep each saved background distinct.
        String saveName = System.currentTimeMillis() + ".jpg";
        try (FileOutputStream out = new FileOutputStream(new File(mImageWatchFaceBgPath, saveName))) {
            mBgBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogDial.e("ImageWatchFaceActivity 保存背景失败 " + e);
            return;
        }
        ImageWatchFace imageWatchFace = SPUtil.getInstance().getImageWatchFaceSp();
        List<ImageWatchFace.ImageInfo> imageInfoList = imageWatchFace.getImageInfoList() == null ? new ArrayList<>() : imageWatchFace.getImageInfoList();
        // When a positive cap is reached, the first and oldest entry is removed. Example: cap 3
        // with indexes 0, 1 and 2 drops 0, and the new image gets index 3.
        if (imageWatchFace.getMaxCount() > 0 && imageInfoList.size() >= imageWatchFace.getMaxCount()) {
            imageInfoList.remove(0);
        }
        // Starting at -1 gives the first image index 0 when the list is empty.
        int maxIndex = -1;
        for (ImageWatchFace.ImageInfo info : imageInfoList) {
            maxIndex = Math.max(info.getIndex(), maxIndex);
        }
        ImageWatchFace.ImageInfo imageInfo = new ImageWatchFace.ImageInfo();
        imageInfo.setIndex(maxIndex + 1);
        imageInfo.setName(saveName);
        imageInfoList.add(imageInfo);
        imageWatchFace.setImageInfoList(imageInfoList);
        // The updated list is stored before sending, so it is kept even if the watch never
        // answers.
        SPUtil.getInstance().setImageWatchFaceSp(imageWatchFace);

        ImageWatchFaceConfig config = new ImageWatchFaceConfig();
        config.setPositionIndex(mPositionIndex);
        List<ImageWatchFaceConfig.ImageInfoConfig> configList = new ArrayList<>();
        // Config indexes are list positions 0 to n-1, not the stored indexes, so stored 1, 2, 3 go
        // out as 0, 1, 2. The request handler below looks indexes up by position in the config
        // list read from SPUtil.
        for (int i = 0; i < imageInfoList.size(); i++) {
            ImageWatchFaceConfig.ImageInfoConfig infoConfig = new ImageWatchFaceConfig.ImageInfoConfig();
            infoConfig.setIndex(i);
            infoConfig.setName(imageInfoList.get(i).getName());
            configList.add(infoConfig);
        }
        config.setImageInfoConfigList(configList);

        // Registered before sending, so the watch's file requests and status replies reach this
        // activity.
        ActsDialCommandUtil.getInstance().setOnlineDialListener(mOnlineDialListener);
        tvSync.setText(StringUtil.getInstance().getStringResources(R.string.syncing));
        // The button stays disabled until a final status arrives, so a second sync cannot start
        // during a transfer.
        tvSync.setClickable(false);
        ActsDialUtil.getInstance().setImageWatchFace(config);
    }

    /**
     * The file-request path does no UI work and runs on the calling thread, while status handling
     * is posted to the UI thread.
     */
    private final OnlineDialListener mOnlineDialListener = new OnlineDialListener() {
        @Override
        public <T> void onImageWatchFace(int status, T data) {
            if (status == 11) {//手表请求背景图
                // For this status, data must be a SingleFileRequired.
                int index = ((SingleFileRequired) data).getIndex();
                List<ImageWatchFaceConfig.ImageInfoConfig> list = SPUtil.getInstance().getImageWatchFaceConfig().getImageInfoConfigList();
                // A missing config list or an out-of-range index is ignored, and the watch
                // receives no file.
                if (list != null && index >= 0 && index < list.size()) {
                    ActsDialCommandUtil.getInstance().uploadImageWatchFace(new File(mImageWatchFaceBgPath, list.get(index).getName()), index);
                }
            }
        }

        @Override
        public void onlineDialStatus(int status) {
            runOnUiThread(() -> {
                if (status == 2) {
                    Utils.showToast(ImageWatchFaceActivity.this, StringUtil.getInstance().getStringResources(R.string.send_online_dial_success));
                } else if (status == 3) {
                    Utils.showToast(ImageWatchFaceActivity.this, StringUtil.getInstance().getStringResources(R.string.send_online_dial_crc_fail));
                } else if (status == 4) {
                    Utils.showToast(ImageWatchFaceActivity.this, StringUtil.getInstance().getStringResources(R.string.send_online_dial_data_too_large));
                } else {
                    // Any status other than 2, 3 or 4 returns here, leaving the button disabled
                    // and showing nothing.
                    return;
                }
                // Each of the three final statuses restores the sync label and re-enables the
                // button.
                tvSync.setText(StringUtil.getInstance().getStringResources(R.string.syncWathch));
                tvSync.setClickable(true);
            });
        }
    };
}
