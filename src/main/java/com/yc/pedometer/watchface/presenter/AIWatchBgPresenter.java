/*
 * Turns a spoken request into an AI-generated watch-face background and pushes it to the connected
 * watch. Opus voice data is decoded to a PCM file and transcribed. The text is sent back to the
 * watch and kept as the image prompt. The generated bitmap is scaled, center-cropped,
 * corner-masked and saved twice, then routed by device platform: JX devices get a new image-list
 * config and later upload the requested file, ZK devices run a slot/config/data handshake driven
 * by BLE callbacks posted to a main-thread Handler, and RK devices rebuild a downloaded template.
 * Fields such as mDialBackgroundBitmap, mNewImageWatchFaceBgName and mZKWatchFaceData carry state
 * between these asynchronous steps, so saveBitmap must finish before any sync step reads them.
 */
package com.yc.pedometer.watchface.presenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.alipay.ByteDataUtil;
import com.yc.pedometer.bean.AIWatchStatus;
import com.yc.pedometer.bean.AIWatchVoiceContent;
import com.yc.pedometer.bean.AIWatchVoiceInfo;
import com.yc.pedometer.ble.DevicePlatform;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.dao.bean.AIWatchHistoryDao;
import com.yc.pedometer.gptapi.GptApiUtils;
import com.yc.pedometer.gptapi.PictureRequestBody;
import com.yc.pedometer.gptapi.chat.AIPictureCallback;
import com.yc.pedometer.gptapi.chat.Audio2TextBean;
import com.yc.pedometer.gptapi.chat.Audio2TextListener;
import com.yc.pedometer.gptapi.voice.VoiceDecodeBean;
import com.yc.pedometer.gptapi.voice.VoiceDecodeUtils;
import com.yc.pedometer.listener.FileService;
import com.yc.pedometer.listener.OnlineDialListener;
import com.yc.pedometer.log.LogDial;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.net.BaseDisposableObserver;
import com.yc.pedometer.onlinedial.OnlineDialUtil;
import com.yc.pedometer.onlinedial.PicUtils;
import com.yc.pedometer.onlinedial.ZipUtils;
import com.yc.pedometer.onlinedial.acts.ActsDialCommandUtil;
import com.yc.pedometer.onlinedial.acts.ActsDialUtil;
import com.yc.pedometer.onlinedial.acts.ImageWatchFace;
import com.yc.pedometer.onlinedial.acts.ImageWatchFaceConfig;
import com.yc.pedometer.onlinedial.acts.SingleFileRequired;
import com.yc.pedometer.onlinedial.acts.WatchFaceParams;
import com.yc.pedometer.onlinedial.acts.WatchFaceUtil;
import com.yc.pedometer.presenter.base.BasePresenter;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.HttpUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.watchface.ImageCropper;
import com.yc.pedometer.watchface.WatchFaceModelImpl;
import com.yc.pedometer.watchface.WatchFacePresenter;
import com.yc.pedometer.watchface.bean.ImageWatchFaceBean;
import com.yc.pedometer.watchface.bean.ImageWatchFaceConfigRk;
import com.yc.pedometer.watchface.bean.ImageWatchFaceResult;
import com.yc.pedometer.watchface.bean.WatchFaceSerialNumberInfo;
import com.yc.pedometer.watchface.eventbus.EventBusAIWatchStatus;
import com.yc.pedometer.watchface.image.ImageWatchFaceRk;
import com.yc.pedometer.watchface.model.AIWatchBgModel;
import com.yc.pedometer.watchface.view.AIWatchView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter over AIWatchBgModel, which does the persistence, BLE writes and network calls; the
 * view slot is passed as null by the constructor.
 */
public class AIWatchBgPresenter extends BasePresenter<AIWatchBgModel, AIWatchView> {
    private final String TAG = "AIWatchBgPresenter--";

    /**
     * Prompt for image generation; starts with a fixed default and is replaced in
     * setAIWatchVoiceContent once the model answers the voice-content send.
     */
    private String mTextToPic = "汽车图片";
    /**
     * Position index written into every ImageWatchFaceConfig built by mySetImageWatchFace; nothing
     * in this class changes it.
     */
    private int mPositionIndex = 1;
    /**
     * Set to true when a JX config is sent; onSingleFileRequired resets it on first use, so only
     * the first file request after each send triggers an upload.
     */
    private boolean isAIWatch = false;

    /**
     * Assigned only at the end of saveBitmap and read by the RK and ZK sync paths, so it stays
     * null until a generated image has been saved.
     */
    private Bitmap mDialBackgroundBitmap;   // 处理背景后的 Bitmap
    /**
     * Directory for the processed (scaled, cropped, masked) backgrounds; resolved in subscribe.
     */
    private String mImageWatchFaceBgPath = "";
    /**
     * Directory for the unprocessed generated images; this path is what the history records point
     * to.
     */
    private String mImageWatchFaceOriginalBgPath = "";

    /**
     * File name shared by both directories; replaced with a timestamp name for each generated
     * image.
     */
    private String mNewImageWatchFaceBgName = "11.png";
    /**
     * Image list with the newest entry added, built by mySetImageWatchFace and written to SP by
     * saveAIWatchHistoryDao; null until the JX path has run once.
     */
    private ImageWatchFace tempImageWatchFace; //保存的值
    /**
     * Payload of the status 10 callback, stored here so handler case 10 can persist it on the main
     * thread.
     */
    private ImageWatchFaceConfig imageWatchFaceConfig; //获取通知结果
    /**
     * Last upload percentage computed in mCallback.
     */
    private int lastProgress = -1;
    /**
     * Watch-face templates for the RK path: local database entries loaded in the constructor, then
     * completed downloads; the RK branch uses only element 0.
     */
    private List<ImageWatchFaceBean> mImageWatchFaceBeans = new ArrayList<>();
    /**
     * Root folder for downloaded template zips and the folders they unzip into.
     */
    private String folderDial = "";

    /**
     * Payload of the status 11 callback, consumed by handler case 11.
     */
    private SingleFileRequired singleFileRequired;

    public AIWatchBgPresenter(AIWatchBgModel model) {
        super(model, null);
        subscribe();
        // Must be set before getServerImageWatch runs, because downloads started from there build
        // their file paths from folderDial.
        folderDial = MyApplication.getContext().getExternalFilesDir(null) + "/DialCustom";

        mImageWatchFaceBeans.clear();
        // Local templates are loaded only off the JX platform, which uses the image-list config
        // instead.
        if (!DevicePlatform.getInstance().isJXPlatform()) {
            getWatchFaceCustomRk();
        }
        // Hits the network only when the cached server result is missing or empty.
        getServerImageWatch();
    }


    @Override
    public void subscribe() {
        // getExternalFilesDir resolves app-specific directories under external storage; the two
        // paths are combined with mNewImageWatchFaceBgName for every save and lookup.
        mImageWatchFaceBgPath = MyApplication.getContext().getExternalFilesDir("ImageWatchFace").getAbsolutePath();
        mImageWatchFaceOriginalBgPath = MyApplication.getContext().getExternalFilesDir("ImageWatchFaceOriginal").getAbsolutePath();
    }

    @Override
    public void unSubscribe() {
        // clear() disposes every pending subscription but leaves the container usable for later
        // requests.
        mCompositeDisposable.clear();
    }

    /**
     * Start of the voice pipeline: the Opus bytes are decoded off the caller's path and the
     * outcome arrives in onNext, whose message field carries the output file path.
     */
    public void byteDataToPcmFile(AIWatchVoiceInfo info) {
        UteLog.d(TAG, "dataLength = " + info.getDataLength() + ",length =" + info.getVoiceOpusData().length);
        VoiceDecodeUtils.decode(info.getVoiceOpusData(), new BaseDisposableObserver<VoiceDecodeBean>() {
            @Override
            public void onNext(VoiceDecodeBean bean) {
                byteDataToPcmFileResult(bean.getState(), bean.getMsg());
            }
        });
    }

    /**
     * State 1 sends the PCM file on to transcription, state 2 reports status 6 to the watch, and
     * any other state is ignored.
     */
    private void byteDataToPcmFileResult(int status, String filePath) {
        UteLog.d("AI语音转换结果 status = " + status + ",filePath = " + filePath);
        if (status == 1) { //success
            audio2TextByJsonBd(new File(filePath));
        } else if (status == 2) { //fail
            setAIWatchStatus(6);
        }
    }

    /**
     * Wraps the code in AIWatchStatus and sends it through the model; the Boolean result is only
     * logged, so a failed send is not retried.
     */
    private void setAIWatchStatus(int status) {
        AIWatchStatus aiWatchStatus = new AIWatchStatus();
        aiWatchStatus.setStatus(status);
        UteLog.e(TAG, "setAIWatchStatus 发送状态 status =" + status);
        mModel.setAIWatchStatus(aiWatchStatus, mCompositeDisposable, new BaseDisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                UteLog.d(TAG, "setAIWatchStatus result =" + result);
            }
        });
    }

    /**
     * Transcription result arrives asynchronously in textListener.
     */
    private void audio2TextByJsonBd(File file) {
        GptApiUtils.getInstance().audio2TextByJson(true, file, textListener);
    }

    /**
     * On success the text goes to the watch; on failure status 6 is sent only when isQuick is
     * true, otherwise the watch hears nothing.
     */
    private final Audio2TextListener textListener = new Audio2TextListener() {
        @Override
        public void onSuccess(boolean isLongText, Audio2TextBean result) {
            UteLog.e(TAG, "AI Bg onSuccess 语音识别 message = " + result.getAudioMessage());
            setAIWatchVoiceContent(result.getAudioMessage());
        }

        @Override
        public void onFail(boolean isQuick, int code, String message) {
            UteLog.e(TAG, "AI Bg onFail message = " + message);
            if (isQuick) {
                setAIWatchStatus(6);
            }
        }
    };

    /**
     * Sends the transcription to the watch and only afterwards adopts it as the prompt.
     */
    private void setAIWatchVoiceContent(String voiceTxt) {
        AIWatchVoiceContent info = new AIWatchVoiceContent();
        info.setContent(voiceTxt);

        mModel.setAIWatchVoiceContent(info, mCompositeDisposable, new BaseDisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                UteLog.d("setAIWatchVoiceContent 得到数据 为 = " + new Gson().toJson(result));
                // Runs for either Boolean value; if onNext never fires, the previous prompt stays
                // in place.
                mTextToPic = info.getContent();
            }
        });
    }


    /**
     * Requests an image for the current prompt; an empty prompt reports status 11 at once without
     * a network call.
     */
    public void aiImageWithBodyV3Overseas() {

        if (TextUtils.isEmpty(mTextToPic)) {
            setAIWatchStatus(11);
            return;
        }
        PictureRequestBody pictureRequestBody = new PictureRequestBody();
        pictureRequestBody.setTid("1234568");
        pictureRequestBody.setContent(mTextToPic);
        GptApiUtils.getInstance().aiImageWithBodyV3Overseas(pictureRequestBody, mAIPictureCallback);
    }

    /**
     * Receives the generated image and drives the save step followed by the platform-specific
     * sync.
     */
    private final AIPictureCallback mAIPictureCallback = new AIPictureCallback() {
        @Override
        public void onSuccess(Bitmap bitmap) {
            UteLog.d(TAG, "bg 生成图片返回文件: ,线程ID = " + Thread.currentThread().getId());

            // A timestamp name gives each image its own file in both directories and its own
            // history record.
            mNewImageWatchFaceBgName = System.currentTimeMillis() + ".png";
            String savePath = mImageWatchFaceBgPath + "/" + mNewImageWatchFaceBgName;
            String originalSavePath = mImageWatchFaceOriginalBgPath + "/" + mNewImageWatchFaceBgName;
            // Must run before the branches below, which read mDialBackgroundBitmap and the new
            // name.
            saveBitmap(bitmap, originalSavePath, savePath);

            UteLog.i(TAG, "保存的名称  mNewImageWatchFaceBgName = " + mNewImageWatchFaceBgName);
            // JX: mySetImageWatchFace builds tempImageWatchFace before saveAIWatchHistoryDao
            // writes it to SP; the listener lets status 10 and 11 callbacks reach mHandler.
            if (DevicePlatform.getInstance().isJXPlatform()) {
                mySetImageWatchFace(mNewImageWatchFaceBgName);
                ActsDialCommandUtil.getInstance().setOnlineDialListener(mOnlineDialListener);
                saveAIWatchHistoryDao();
                EventBus.getDefault().post(new EventBusAIWatchStatus(1));
            } else if (DevicePlatform.getInstance().isZKPlatform()) {
                UteLog.i(TAG, "中科平台开始后台同步相册表盘");
                saveAIWatchHistoryDao();
                EventBus.getDefault().post(new EventBusAIWatchStatus(1));
                syncZKImageWatchFace();
            } else if (DevicePlatform.getInstance().isRKPlatform()) {
                saveAIWatchHistoryDao();
                EventBus.getDefault().post(new EventBusAIWatchStatus(1));

                if (mImageWatchFaceBeans != null && !mImageWatchFaceBeans.isEmpty()) {
                    ImageWatchFaceBean imageWatchFaceBean = mImageWatchFaceBeans.get(0);
                    PicUtils.getInstance().setWatchFaceShapeType(imageWatchFaceBean.getType());
                    PicUtils.getInstance().setFolderDial(imageWatchFaceBean.getPicFolderPath());
                    PicUtils.getInstance().setPathStatus(imageWatchFaceBean.getPathStatus());
                    PicUtils.getInstance().setDialBackgroundBitmap(mDialBackgroundBitmap);
                    dealWithSyncDialData();
                }
            }
        }

        @Override
        public void onFail(int code, String message) {
            UteLog.d("onFail: " + "code = " + code + " error = " + message);
            // Codes 201, 216303 and 282000 map to watch status 10; every other code maps to 11.
            if (code == 201 || code == 216303 || code == 282000) {
                setAIWatchStatus(10);
            } else {
                setAIWatchStatus(11);
            }
        }
    };

    /**
     * Same code-to-status mapping as mAIPictureCallback.onFail, for failures reported to this
     * presenter from outside that callback.
     */
    public void h5AIPictureFail(int code, String message) {
        UteLog.d("onFail: " + "code = " + code + " error = " + message);
        if (code == 201 || code == 216303 || code == 282000) {
            setAIWatchStatus(10);
        } else {
            setAIWatchStatus(11);
        }
    }

    /**
     * 保存bitmap图片
     *
     * @param bitmap bitmap 来源
     */
    private void saveBitmap(Bitmap bitmap, String originalPath, String savePath) {
        // Scales by the larger of the two ratios so the image covers the face in both dimensions,
        // then center-crops. Example: 1024x1024 onto 240x280 gives ratios 0.234 and 0.273, scale
        // 0.273, a 280x280 bitmap, offsets x=20 and y=0, and a 240x280 crop starting at x=20.
        WatchFaceParams watchFaceParams = queryWatchFaceParamsDao();
        int mWatchFaceWidth = watchFaceParams.getWidth();
        int mWatchFaceHeight = watchFaceParams.getHeight();
        //缩放
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float scaleWidth = (float) mWatchFaceWidth / bitmapWidth;
        float scaleHeight = (float) mWatchFaceHeight / bitmapHeight;
        float max = Math.max(scaleWidth, scaleHeight);

        UteLog.i("saveBitmap bitmap1 = " + new Gson().toJson(bitmap));
        UteLog.i("scaleWidth = " + scaleWidth + ",scaleHeight =" + scaleHeight + ",scale =" + max);
        Bitmap bitmap1 = zoomBitmap(bitmap, max);
        UteLog.i("saveBitmap bitmap2 = " + new Gson().toJson(bitmap1));
        //截取
        int x = (bitmap1.getWidth() - mWatchFaceWidth) / 2;
        int y = (bitmap1.getHeight() - mWatchFaceHeight) / 2;
        UteLog.i("saveBitmap x = " + x + ",y =" + y);

        // Negative offsets are clamped to 0; when both are 0 the scaled bitmap is kept as is,
        // which includes a one-pixel overshoot because (241-240)/2 is 0.
        x = Math.max(x, 0);
        y = Math.max(y, 0);
        if (x != 0 || y != 0) {
            bitmap1 = ImageCropper.cropImage(bitmap1, x, y, mWatchFaceWidth, mWatchFaceHeight);
        }
        //圆角
        Bitmap bitmap2;
        // Screen type 0 uses half the width and height as radii (ellipse mask, circle for square
        // faces); other types use the stored corner radius for both axes.
        if (watchFaceParams.getScreenType() == 0) {
             bitmap2 = roundedCornerBitmap(bitmap1);
        } else {
            bitmap2 = roundedCornerBitmap(bitmap1, watchFaceParams.getScreenCorner(), watchFaceParams.getScreenCorner());
        }

        UteLog.i("corpWidth =" + mWatchFaceWidth + ",corpHeight =" + mWatchFaceHeight);
        UteLog.i("bitmap2 =" + new Gson().toJson(bitmap2));
        // The unscaled original is written as JPEG at quality 90 under the .png name, replacing
        // any file of that name.
        File originalFile = new File(originalPath);
        if (originalFile.exists()) {
            originalFile.delete();
        }
        if (bitmap != null) {
            try {
                originalFile.createNewFile();
                try (FileOutputStream out = new FileOutputStream(originalFile)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            return;
        }

        // The masked bitmap is written the same way; an IOException is only printed, so
        // mDialBackgroundBitmap is still assigned after a failed write.
        File file = new File(savePath);
        if (file.exists()) {
            file.delete();
        }
        if (bitmap2 != null) {
            try {
                file.createNewFile();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap2.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            return;
        }

        mDialBackgroundBitmap = bitmap2;
    }

    private WatchFaceParams queryWatchFaceParamsDao() {
        return mModel.queryWatchFaceParamsDao();
    }

    private void saveAIWatchHistoryDao(AIWatchHistoryDao aiWatchHistoryDao) {
        mModel.saveAIWatchHistoryDao(aiWatchHistoryDao);
    }

    /**
     * Persists tempImageWatchFace to SP and records the original image's directory and name in
     * history when both are non-empty.
     */
    public void saveAIWatchHistoryDao() {
        SPUtil.getInstance().setImageWatchFaceSp(tempImageWatchFace);
        UteLog.e("tempImageWatchFace = " + new Gson().toJson(tempImageWatchFace));
        if (!TextUtils.isEmpty(mImageWatchFaceOriginalBgPath) && !TextUtils.isEmpty(mNewImageWatchFaceBgName)) {
            AIWatchHistoryDao aiWatchHistoryDao = new AIWatchHistoryDao();
            aiWatchHistoryDao.setFilePath(mImageWatchFaceOriginalBgPath);
            aiWatchHistoryDao.setFileName(mNewImageWatchFaceBgName);
            saveAIWatchHistoryDao(aiWatchHistoryDao);
        }
    }

    private void setImageWatchFace(ImageWatchFaceConfig imageWatchFaceConfig) {
        // Set before sending so the file request the watch makes in reply is honored by
        // onSingleFileRequired.
        isAIWatch = true;
        ActsDialUtil.getInstance().setImageWatchFace(imageWatchFaceConfig);
    }

    /**
     * @param bitmap 需要修改的图片
     * @return 处理后的圆角图片
     */
    private Bitmap roundedCornerBitmap(Bitmap bitmap, float roundPx, float roundPy) {
        try {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect rectBitmap = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(rect);

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.BLACK);
            canvas.drawRoundRect(rectF, roundPx, roundPy, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            canvas.drawBitmap(bitmap, rectBitmap, rect, paint);
            return output;
        } catch (Exception e) {
            return bitmap;
        }
    }

    private Bitmap roundedCornerBitmap(Bitmap bitmap) {
        // Radii of half the size turn the mask into a full ellipse, e.g. 240x240 gives radius 120,
        // a circle.
        return roundedCornerBitmap(bitmap, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
    }

    /**
     * 按比例缩放图片
     *
     * @param bitmap 原图
     * @param ratio  比例
     * @return 新的bitmap
     */
    private Bitmap zoomBitmap(Bitmap bitmap, float ratio) {
        // One ratio on both axes keeps the aspect; the final true enables bilinear filtering while
        // resampling.
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    /**
     * 自定义修改 应用背景图
     */
    private void mySetImageWatchFace(String saveName) {
        // The list from SP is edited in place and then kept in the field, so SP changes only when
        // saveAIWatchHistoryDao writes it back.
        ImageWatchFace tempImageWatchFace = SPUtil.getInstance().getImageWatchFaceSp();
        List<ImageWatchFace.ImageInfo> ImageInfoList = tempImageWatchFace.getImageInfoList();

        /*自定义数据保存到本地*/
        if (ImageInfoList != null && tempImageWatchFace.getMaxCount() <= tempImageWatchFace.getImageInfoList().size()) {
            List<ImageWatchFace.ImageInfo> mImageInfoList = tempImageWatchFace.getImageInfoList();
            if (mImageInfoList != null) {
                // Drops the entry with the smallest index until the list is under maxCount,
                // leaving room for one more; with maxCount 3 and indices [0,1,2], index 0 goes. A
                // maxCount of 0 or less empties the list.
                while (!mImageInfoList.isEmpty() && tempImageWatchFace.getMaxCount() <= mImageInfoList.size()) {
                    int minPos = 0;
                    for (int i = 1; i < mImageInfoList.size(); i++) {
                        if (mImageInfoList.get(i).getIndex() < mImageInfoList.get(minPos).getIndex()) {
                            minPos = i;
                        }
                    }
                    mImageInfoList.remove(minPos);
                }
            }
        }

        List<ImageWatchFace.ImageInfo> mImageInfoList = tempImageWatchFace.getImageInfoList();
        // With no list, nothing is sent and tempImageWatchFace keeps its previous value.
        if (mImageInfoList == null) {
            return;
        }

        // Starts at -1 so an empty list gives the new entry index 0; otherwise it becomes max+1,
        // e.g. [1,2] gives 3.
        int maxIndex = -1;
        for (int i = 0; i < mImageInfoList.size(); i++) {
            maxIndex = Math.max(mImageInfoList.get(i).getIndex(), maxIndex);
        }

        ImageWatchFace.ImageInfo imageInfo = new ImageWatchFace.ImageInfo();
        imageInfo.setIndex(maxIndex + 1);
        imageInfo.setName(saveName);
        mImageInfoList.add(imageInfo);

        tempImageWatchFace.setImageInfoList(mImageInfoList);

        this.tempImageWatchFace = tempImageWatchFace;

         /*生成自定义数据*/

        ImageWatchFaceConfig imageWatchFaceConfig = new ImageWatchFaceConfig();
        imageWatchFaceConfig.setPositionIndex(mPositionIndex); //固定值
        List<ImageWatchFaceConfig.ImageInfoConfig> ImageInfoConfigList = new ArrayList<>();
        // Config indices are list positions rather than stored indices, so stored [1,2,3] are sent
        // as 0,1,2; lookups by config index go through getImageWatchFaceBgNameByIndex399.
        for (int i = 0; i < mImageInfoList.size(); i++) {
            ImageWatchFaceConfig.ImageInfoConfig imageInfoConfig = new ImageWatchFaceConfig.ImageInfoConfig();
            imageInfoConfig.setIndex(i);
            imageInfoConfig.setName(mImageInfoList.get(i).getName());
            ImageInfoConfigList.add(imageInfoConfig);
        }
        imageWatchFaceConfig.setImageInfoConfigList(ImageInfoConfigList);
        UteLog.e(" 39.9的数据 imageWatchFaceConfig  = " + new Gson().toJson(imageWatchFaceConfig));
        setImageWatchFace(imageWatchFaceConfig);
    }

    /**
     * Resolves a name by stored index first and falls back to the config lookup; the first match
     * wins and an empty string means not found.
     */
    private String getImageWatchFaceBgNameByIndex398(int index) {
        ImageWatchFace imageWatchFace = SPUtil.getInstance().getImageWatchFaceSp();
        List<ImageWatchFace.ImageInfo> list = imageWatchFace.getImageInfoList();
        String name = "";
        if (list != null) {

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getIndex() == index) {
                    name = list.get(i).getName();
                    break;
                }
            }
        }

        if (TextUtils.isEmpty(name)) {
            name = getImageWatchFaceBgNameByIndex399(index);
        }
        return name;
    }

    /**
     * Resolves a name by config index from the saved status 10 config, falling back to stored
     * indices in the SP image list; returns an empty string when neither matches.
     */
    private String getImageWatchFaceBgNameByIndex399(int index) {
        ImageWatchFaceConfig imageWatchFaceConfig = SPUtil.getInstance().getImageWatchFaceConfig();
        List<ImageWatchFaceConfig.ImageInfoConfig> list = imageWatchFaceConfig.getImageInfoConfigList();
        String name = "";
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getIndex() == index) {
                    name = list.get(i).getName();
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(name)) {
            List<ImageWatchFace.ImageInfo> storedList = SPUtil.getInstance().getImageWatchFaceSp().getImageInfoList();
            if (storedList != null) {
                for (int i = 0; i < storedList.size(); i++) {
                    if (storedList.get(i).getIndex() == index) {
                        name = storedList.get(i).getName();
                        break;
                    }
                }
            }
        }
        return name;
    }

    /**
     * Consumes isAIWatch so only one upload follows each sent config; File.length() is 0 for a
     * missing file, which reports status 11.
     */
    public void onSingleFileRequired(int index) {
        if (isAIWatch) {
            isAIWatch = false;
            String bgName = getImageWatchFaceBgNameByIndex399(index);
            UteLog.i("开始同步AI 表盘的背景名称 =" + bgName);
            File file = new File(mImageWatchFaceBgPath + "/" + bgName);
            if (file.length() > 0) {
                uploadImageWatchFace(file, index, mCallback);
            } else {
                setAIWatchStatus(11);
            }
        }
    }

    /**
     * Upload progress for the JX path; only the percentage is kept and completion or failure is
     * logged.
     */
    private final FileService.Callback mCallback = new FileService.Callback() {
        @Override
        public void onProgress(int progress, int total) {
            UteLog.e("同步AI表盘 progress =" + progress + ",total = " + total);

            // Integer percentage, e.g. progress 37 of total 200 gives 18.
            int currentProgress = progress * 100 / total;
            if (lastProgress != currentProgress) {
                lastProgress = currentProgress;
            }
        }

        @Override
        public void onCompleted() {
            UteLog.e("同步AI表盘 完成");

        }

        @Override
        public void onFail(int i, Throwable throwable) {
            UteLog.e("onFail code =" + i + ",throwable =" + throwable.getMessage() + ",Thread =" + Thread.currentThread().getId());
        }
    };

    private Future<?> uploadImageWatchFace(File file, int tid, FileService.Callback callback) {
        return mModel.uploadImageWatchFace(file, tid, callback);
    }

    /**
     * Loads templates matching the stored screen type and resolution, attaches each preview path
     * from its folder, and appends them in query order.
     */
    private void getWatchFaceCustomRk() {
        List<ImageWatchFaceBean> localList;
        String find_pix = SPUtil.getInstance().getResolutionWidthHeight();
        String find_screenType = String.valueOf(SPUtil.getInstance().getDialScreenType());

        localList = queryImageWatchFaceDao(find_screenType, find_pix);
        for (int i = 0; i < localList.size(); i++) {
            LogDial.i("不需要下载：" + localList.get(i).getId());
            ImageWatchFaceBean imageWatchFaceModel = localList.get(i);
            imageWatchFaceModel.setPreviewBitmap(PicUtils.getInstance().getDefaultPreviewSDPath(localList.get(i).getPicFolderPath()));
            mImageWatchFaceBeans.add(imageWatchFaceModel);
        }
        LogDial.i("不需要下载重新排序后：" + new Gson().toJson(mImageWatchFaceBeans));
    }

    /**
     * Skips templates whose id is already in the database, so each one is downloaded once.
     */
    private void isdownLoadZip(ImageWatchFaceBean srcBean) {

        if (!isImageWatchFaceDaoExit(srcBean.getId())) {
            LogDial.i("需要下载：" + srcBean.getId());
            downLoadZip(srcBean);
        }
    }

    private void downLoadZip(ImageWatchFaceBean imageWatchFaceIcf) {

        String localBoxPath = folderDial;
        // Turns "240*280" into "240x280", giving names like DialCustom_240x280_<id>.zip and a
        // matching unzip folder.
        String dpi = imageWatchFaceIcf.getDpi().replace("*", "x");
        String dfileName = "DialCustom_" + dpi + "_" + imageWatchFaceIcf.getId() + ".zip";
        String dFolderName = "DialCustom_" + dpi + "_" + imageWatchFaceIcf.getId();

        Flowable
                .just(0)
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer id) throws Exception {

                        // Runs on the io scheduler; when the main file returns -1 the background
                        // file is tried under the same zip name.
                        int statusL = HttpUtil.downloadFile(imageWatchFaceIcf.getFile(), localBoxPath + "/", dfileName);
                        LogDial.i("下载结果状态 1 = " + statusL);
                        if (statusL == -1) {
                            statusL = HttpUtil.downloadFile(imageWatchFaceIcf.getFileBg(), localBoxPath + "/", dfileName);
                            LogDial.i("下载结果状态 2 = " + statusL);
                        }
                        return statusL;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // 下载完成，在主线程中执行解压过程
                        LogDial.d(TAG, "下载完成，开始解压 " + integer);
                        // -1 from both attempts ends the flow; the template is then neither added
                        // to the list nor saved.
                        if (integer == -1) {
                            return;
                        }
                        String zipFilePath = localBoxPath + "/" + dfileName;
                        String dfolderPath = localBoxPath + "/" + dFolderName;
                        // Unzips on the main thread, then records the folder, preview and path
                        // status 1 before adding the bean to the list and the database.
                        ZipUtils.UnZipFolder(zipFilePath, dfolderPath);
                        imageWatchFaceIcf.setPreviewBitmap(PicUtils.getInstance().getDefaultPreviewSDPath(dfolderPath));
                        imageWatchFaceIcf.setPicFolderPath(dfolderPath);
                        imageWatchFaceIcf.setPathStatus(1);

                        mImageWatchFaceBeans.add(imageWatchFaceIcf);
                        saveImageWatchFaceDao(imageWatchFaceIcf);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged; the template stays absent until a later run
                        // downloads it.
                        LogDial.d(TAG, "最终");
                    }
                });

    }


    public void getServerImageWatch() {

        // Uses the cached server result; a flag of 0 or less, or a null or empty list, triggers a
        // fresh request.
        ImageWatchFaceResult imageWatchFaceResult = SPUtil.getInstance().getImageWatchFaceResultSp();

        UteLog.d(TAG, "GetImageWatchFaceDefaultBgResult result = " + new Gson().toJson(imageWatchFaceResult));
        if (imageWatchFaceResult.getFlag() <= 0 || imageWatchFaceResult.getList() == null || imageWatchFaceResult.getList().size() == 0) {
            getImageWatchFaceDefaultBg();
        }

    }

    private void getImageWatchFaceDefaultBg() {

        mModel.getImageWatchFaceDefaultBg(mCompositeDisposable, new BaseDisposableObserver<ImageWatchFaceResult>() {
            @Override
            public void onNext(ImageWatchFaceResult result) {

                LogUtils.d("获取该项目相册表盘默认的背景图和时间控件 onNext2 = " + new Gson().toJson(result));
                // Only a result with flag above 0 is cached and its entries checked for download;
                // other results are dropped.
                if (result.getFlag() > 0) {
                    SPUtil.getInstance().setImageWatchFaceResultSp(result);
                    for (int i = 0; i < result.getList().size(); i++) {
                        isdownLoadZip(result.getList().get(i));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d("获取该项目相册表盘默认的背景图和时间控件 onError = " + e.toString());
            }

        });
    }


    public void saveImageWatchFaceDao(ImageWatchFaceBean bean) {
        mModel.saveImageWatchFaceDao(bean);
    }


    public List<ImageWatchFaceBean> queryImageWatchFaceDao(String find_screenType, String find_pix) {

        return mModel.queryImageWatchFaceDao(find_screenType, find_pix);
    }


    /**
     * Used by isdownLoadZip to decide whether a template still needs downloading.
     */
    public boolean isImageWatchFaceDaoExit(String id) {
        return mModel.isImageWatchFaceDaoExit(id);
    }

    private void prepareSyncWatchFaceData(OnlineDialListener onlineDialListener) {
        mModel.prepareSyncWatchFaceData(onlineDialListener);
    }

    /**
     * Bridges BLE callbacks to mHandler so every reaction runs on the main thread.
     */
    private OnlineDialListener mOnlineDialListener = new OnlineDialListener() {
        @Override
        public void onlineDialStatus(int status) {
            // Status codes pass only while the dial status is CustomDial, which
            // syncZKImageWatchFace sets before registering this listener.
            if (OnlineDialUtil.getInstance().getDialStatus() == OnlineDialUtil.DialStatus.CustomDial) {
                LogDial.i("CustomOnlineDialStatus  status =" + status);
                mHandler.sendEmptyMessage(status);
            }
        }

        @Override
        public <T> void onWatchFaceParams(int status, T mData) {
            LogDial.i("AIWatchBgPresenter onWatchFaceParams status = " + status + ",mData = " + new Gson().toJson(mData));
            if (DevicePlatform.getInstance().isZKPlatform()) {
                handleZKWatchFaceParams(status, mData);
            }
        }

        // Status 10 and 11 payloads are stored in fields before posting, so the handler reads the
        // latest one; other statuses are ignored.
        @Override
        public <T> void onImageWatchFace(int status, T mData) {
            LogDial.i("onImageWatchFace  status =" + status + ",mData=" + new Gson().toJson(mData));
            if (status == 10) {
                LogDial.i(TAG, "39.9回调结果");
                imageWatchFaceConfig = (ImageWatchFaceConfig) mData;
                mHandler.sendEmptyMessage(status);
            } else if (status == 11) {
                LogDial.i(TAG, "40.1主动上报");
                singleFileRequired = (SingleFileRequired) mData;
                mHandler.sendEmptyMessage(status);
            }
        }
    };

    /**
     * 同步自定义表盘数据
     */
    private boolean syncCustomDialData() {
        return mModel.syncCustomDialData();
    }

    /**
     * Returns quietly when SP reports no BLE connection, so no rebuild or transfer starts.
     */
    private void dealWithSyncDialData() {
        boolean bleConnectStatus = SPUtil.getInstance().getBleConnectStatus();
        if (!bleConnectStatus) {//判断蓝牙是否连接
            return;
        }
        new syncTaskDealWithSyncData().execute();
    }

    /**
     * doInBackground applies the background with color 0xFFFFFF and builds the template data off
     * the main thread; onPostExecute starts the transfer only when the build succeeded, and status
     * 1 then calls syncCustomDialData via mHandler.
     */
    private class syncTaskDealWithSyncData extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... aVoid) {
            long startTime = System.currentTimeMillis();
            WatchFaceUtil.getInstance().changeWatchFaceBackgroundAndColor(mDialBackgroundBitmap, 0xFFFFFF);
            boolean isCanStart = WatchFaceUtil.getInstance().dealWithWatchFaceCustomData();
            long useTime = System.currentTimeMillis() - startTime;
            LogDial.i(" 处理数据完成耗时 " + useTime + " 豪秒,isCanStart =" + isCanStart);
            return isCanStart;//结束标识
        }

        @Override
        protected void onPostExecute(Boolean isCanStart) {
            super.onPostExecute(isCanStart);
            if (isCanStart) {
                prepareSyncWatchFaceData(mOnlineDialListener);
                LogDial.i("处理数据完成 isCanStart = " + isCanStart);
            } else {
                LogDial.i("处理数据失败 isCanStart = " + isCanStart);
            }
        }
    }

    private WatchFacePresenter mWatchFacePresenter;

    /**
     * Created lazily and used only to turn bitmaps into the byte arrays sent on the ZK path.
     */
    private WatchFacePresenter getWatchFacePresenter() {
        if (mWatchFacePresenter == null) {
            mWatchFacePresenter = new WatchFacePresenter(new WatchFaceModelImpl(), null);
        }
        return mWatchFacePresenter;
    }

    /**
     * ZK payload built by syncZKWatchFaceData and sent by sendZKWatchFaceData; the empty initial
     * array makes a send before any build stop early.
     */
    private byte[] mZKWatchFaceData = new byte[0];

    /**
     * Checks support, connection and SYNC_CLICK_ENABLE in that order, registers the listener, then
     * either queries slots (status 26 selects one, 28 or 29 then sends the config) or sends the
     * config straight away.
     */
    private void syncZKImageWatchFace() {
        boolean isSupportImageWatchFace = SPUtil.getInstance().getWatchFaceParams().getSupportImageWatchFace();
        UteLog.i(TAG, "中科相册表盘同步 isSupportImageWatchFace = " + isSupportImageWatchFace
                + ", bleConnectStatus = " + SPUtil.getInstance().getBleConnectStatus()
                + ", SYNC_CLICK_ENABLE = " + GlobalVariable.SYNC_CLICK_ENABLE);

        if (!isSupportImageWatchFace) {
            UteLog.e(TAG, "中科平台不支持相册表盘，跳过同步");
            return;
        }
        if (!SPUtil.getInstance().getBleConnectStatus()) {
            UteLog.e(TAG, "中科相册表盘同步失败：手环未连接");
            return;
        }
        if (!GlobalVariable.SYNC_CLICK_ENABLE) {
            UteLog.e(TAG, "中科相册表盘同步失败：SYNC_CLICK_ENABLE = false，后台正在同步");
            return;
        }

        BluetoothLeService bluetoothLeService = BLEServiceOperate.getInstance(MyApplication.getContext()).getBleService();
        UteLog.i(TAG, "中科相册表盘同步 bleService = " + bluetoothLeService);
        if (bluetoothLeService != null) {
            OnlineDialUtil.getInstance().setDialStatus(OnlineDialUtil.DialStatus.CustomDial);
            bluetoothLeService.setOnlineDialListener(mOnlineDialListener);
        }

        if (isSupportManyWatchFace()) {
            UteLog.i(TAG, "中科相册表盘同步 走 queryAllWatchFaceInfo 流程（查询手环在线表盘序号）");
            WriteCommandToBLE.getInstance(MyApplication.getContext()).queryAllWatchFaceInfo();
        } else {
            UteLog.i(TAG, "中科相册表盘同步 走 syncZKWatchFaceData 流程（直接发送）");
            syncZKWatchFaceData();
        }
    }

    /**
     * More than one watch-face slot means a slot must be chosen before the config is sent.
     */
    private boolean isSupportManyWatchFace() {
        int watchFaceCount = queryWatchFaceParamsDao().getWatchFaceCount();
        return watchFaceCount > 1;
    }

    private void setZKWhichWatchFace(int index) {
        WriteCommandToBLE.getInstance(MyApplication.getContext()).setWhichWatchFace(index);
    }

    /**
     * Returns the first slot number from 0 to count-1 not in use; with count 4 and used [0,2] it
     * returns 1. A null list or no free slot returns 0.
     */
    private int generateZKNextIndex(List<WatchFaceSerialNumberInfo> infos) {
        if (infos == null) {
            return 0;
        }
        List<Integer> indexs = new ArrayList<>();
        for (WatchFaceSerialNumberInfo info : infos) {
            indexs.add(info.getDisplayIndex());
        }
        int watchFaceCount = queryWatchFaceParamsDao().getWatchFaceCount();
        for (int i = 0; i < watchFaceCount; ++i) {
            if (!indexs.contains(i)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Status 26 stores the slot list, reuses the slot whose BLE id is "-2" if any, otherwise takes
     * a free slot when the count exceeds the list size; a full list without that entry stops the
     * sync. Status 27 asks mHandler to select slot 0 after 20 ms.
     */
    private <T> void handleZKWatchFaceParams(int status, T data) {
        if (status == 26) {
            List<WatchFaceSerialNumberInfo> infos = (List<WatchFaceSerialNumberInfo>) data;
            SPUtil.getInstance().setWatchFaceSerialNumberInfos(infos);
            LogDial.i(TAG, "中科相册表盘 查询在线表盘序号 infos = " + new Gson().toJson(infos));

            int watchFaceCount = queryWatchFaceParamsDao().getWatchFaceCount();
            LogDial.i(TAG, "中科相册表盘 判断是否已满 watchFaceCount = " + watchFaceCount + ", infos.size() = " + infos.size());

            if (watchFaceCount > infos.size()) {//没有满，选择空余位置
                boolean isFindCustom = false;
                for (WatchFaceSerialNumberInfo info : infos) {
                    if ("-2".equals(info.getBleID())) {
                        isFindCustom = true;
                        LogDial.i(TAG, "中科相册表盘 有1个是相册表盘，复用位置 index = " + info.getDisplayIndex());
                        setZKWhichWatchFace(info.getDisplayIndex());
                        break;
                    }
                }
                if (!isFindCustom) {
                    int nextIndex = generateZKNextIndex(infos);
                    LogDial.i(TAG, "中科相册表盘 生成新的空位置 nextIndex = " + nextIndex);
                    setZKWhichWatchFace(nextIndex);
                }
            } else {
                boolean isFindCustom = false;
                for (WatchFaceSerialNumberInfo info : infos) {
                    if ("-2".equals(info.getBleID())) {
                        isFindCustom = true;
                        LogDial.i(TAG, "中科相册表盘 有1个是相册表盘，复用位置 index = " + info.getDisplayIndex());
                        setZKWhichWatchFace(info.getDisplayIndex());
                        break;
                    }
                }
                if (!isFindCustom) {
                    LogDial.e(TAG, "中科相册表盘同步中止：手表表盘已满且没有相册表盘，后台流程无法弹出替换框");
                }
            }
        } else if (status == 27) {
            mHandler.sendEmptyMessageDelayed(27, 20);
        }
    }

    /**
     * Sends the config only; the bytes follow once the watch answers with status 30 or 1, which
     * read mZKWatchFaceData.
     */
    private void syncZKWatchFaceData() {
        if (mDialBackgroundBitmap == null) {
            LogDial.e(TAG, "中科相册表盘同步失败：背景图为空");
            return;
        }

        ImageWatchFaceRk imageWatchFaceRk = SPUtil.getInstance().getImageWatchFaceRk();

        LogUtils.i(TAG, "中科相册表盘开始同步 imageWatchFaceRk = " + new Gson().toJson(imageWatchFaceRk));

        ImageWatchFaceConfigRk config = new ImageWatchFaceConfigRk();
        config.setPicIndex(0);
        config.setPositionIndex(2);
        config.setFontColor(Color.WHITE);

        // 背景图数据
        byte[] bgBitmapData = getWatchFacePresenter().getBgBitmapData(mDialBackgroundBitmap);
        if (bgBitmapData == null) {
            LogDial.e(TAG, "中科相册表盘同步失败：背景图数据为空");
            return;
        }
        config.setBgFileSize(bgBitmapData.length);
        LogUtils.i(TAG, "中科相册表盘 背景图 bgBitmapData.length = " + bgBitmapData.length);

        // A preview is added only when the stored settings ask for one with a positive size; if
        // its bytes are unavailable the background is sent alone with preview size 0.
        if (imageWatchFaceRk.getNeedPreview() && imageWatchFaceRk.getPreviewWidth() > 0 && imageWatchFaceRk.getPreviewHeight() > 0) {
            // 预览图数据
            Bitmap previewBitmap = createZKPreviewBitmap();
            byte[] previewBitmapData = null;
            if (previewBitmap != null) {
                previewBitmapData = getWatchFacePresenter().getPreBitmapData(previewBitmap);
            }
            if (previewBitmapData == null) {
                LogUtils.e(TAG, "中科相册表盘 预览图数据为空，previewFileSize 置 0");
                config.setPreviewFileSize(0);
                mZKWatchFaceData = bgBitmapData;
            } else {
                LogUtils.i(TAG, "中科相册表盘 预览图 preBitmapData.length = " + previewBitmapData.length);
                config.setPreviewFileSize(previewBitmapData.length);
                // Sizes are recorded separately in the config so the watch can split the combined
                // payload.
                mZKWatchFaceData = ByteDataUtil.getInstance().copyTwoArrays(previewBitmapData, bgBitmapData);
            }
        } else {
            mZKWatchFaceData = bgBitmapData;
            config.setPreviewFileSize(0);
        }

        LogUtils.i(TAG, "中科相册表盘 mZKWatchFaceData.length = " + mZKWatchFaceData.length);

        WatchFaceUtil watchFaceUtil = WatchFaceUtil.getInstance();
        // The CRC covers exactly the bytes later sent, so mZKWatchFaceData must not change until
        // sendZKWatchFaceData runs.
        config.setCrc32(watchFaceUtil.uteDataCrc32(mZKWatchFaceData));
        LogUtils.i(TAG, "中科相册表盘 下发配置 config = " + new Gson().toJson(config));

        WriteCommandToBLE.getInstance(MyApplication.getContext()).setImageWatchFaceConfigRk(config);
        LogUtils.i(TAG, "中科相册表盘 已下发配置(260B)，等待 BLE 返回 SET_IMAGE_WATCH_FACE_CONFIG_RK_OK / PREPARE_SEND_ONLINE_DIAL_DATA");
    }

    private void sendZKWatchFaceData() {
        byte[] data = mZKWatchFaceData;
        // An empty payload means no config was built, so nothing is sent.
        if (data == null || data.length <= 0) {
            LogDial.e(TAG, "中科相册表盘 发送数据为空，同步中断");
            return;
        }

        LogDial.i(TAG, "中科相册表盘 准备发送数据 data.length = " + data.length);
        WriteCommandToBLE.getInstance(MyApplication.getContext()).sendOnlineDialData(data);
    }

    /**
     * Draws the background at the origin on a face-sized canvas, then fixed time and date text
     * centered horizontally. For height 280: time baseline 224 at size 50.4, date baseline 257.6
     * at size 30.8. Invalid sizes, a missing background or any exception return the background
     * itself.
     */
    private Bitmap createZKPreviewBitmap() {
        try {
            WatchFaceParams watchFaceParams = queryWatchFaceParamsDao();
            int width = watchFaceParams.getWidth();
            int height = watchFaceParams.getHeight();

            if (width <= 0 || height <= 0 || mDialBackgroundBitmap == null) {
                return mDialBackgroundBitmap;
            }

            Bitmap previewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(previewBitmap);

            canvas.drawBitmap(mDialBackgroundBitmap, 0, 0, null);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);

            float centerX = width / 2f;
            float timeY = height * 0.8f;
            paint.setTextSize(height * 0.18f);
            canvas.drawText("10:08", centerX, timeY, paint);

            paint.setTextSize(height * 0.11f);
            canvas.drawText("Mon 26", centerX, timeY + height * 0.12f, paint);

            return previewBitmap;
        } catch (Exception e) {
            LogDial.e(TAG, "创建中科相册表盘预览图失败 = " + e.getMessage());
            return mDialBackgroundBitmap;
        }
    }


    /**
     * Looks up the file for the requested config index and uploads it through ActsDialCommandUtil;
     * an empty or missing file is silently skipped.
     */
    public void onWatchSingleFileRequired(SingleFileRequired singleFileRequired) {
        LogUtils.i("onWatchSingleFileRequired  singleFileRequired =" + new Gson().toJson(singleFileRequired));
        String bgName = getImageWatchFaceBgNameByIndex399(singleFileRequired.getIndex());
        File file = new File(mImageWatchFaceBgPath + "/" + bgName);
        if (file.length() > 0) {
            ActsDialCommandUtil.getInstance().uploadImageWatchFace(file, singleFileRequired.getIndex());
        }
    }


    /**
     * Runs on the main looper so callbacks from any BLE thread act in order on the main thread;
     * several codes mean different things on ZK and other platforms.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // ZK sends the prepared payload; other platforms send the rebuilt template data.
                case 1: // PREPARE_SEND_ONLINE_DIAL_DATA
                    if (DevicePlatform.getInstance().isZKPlatform()) {
                        LogDial.i(TAG, "中科相册表盘 收到 PREPARE_SEND_ONLINE_DIAL_DATA，开始发送数据");
                        sendZKWatchFaceData();
                    } else {
                        LogDial.i("Custom发送表盘数据 =" + syncCustomDialData());
                    }
                    break;

                case 2:
                    if (DevicePlatform.getInstance().isZKPlatform()) {
                        LogDial.i(TAG, "中科相册表盘 发送完成，成功");
                    } else {
                        LogDial.i("Custom发送完成，成功");
                    }
                    break;

                case 3:
                    if (DevicePlatform.getInstance().isZKPlatform()) {
                        LogDial.e(TAG, "中科相册表盘 发送完成，校验失败");
                    } else {
                        LogDial.i("Custom发送完成，校验失败");
                    }
                    break;

                case 4:
                    if (DevicePlatform.getInstance().isZKPlatform()) {
                        LogDial.e(TAG, "中科相册表盘 发送完成，表盘数据太大");
                    } else {
                        LogDial.i("Custom发送完成，表盘数据太大");
                    }
                    break;

                case 10:
                    // Persists the config the watch reported; a null payload leaves SP unchanged.
                    if (imageWatchFaceConfig != null) {
                        SPUtil.getInstance().setSetImageWatchFaceSp(imageWatchFaceConfig);
                    }
                    break;

                case 11:
                    onWatchSingleFileRequired(singleFileRequired);
                    break;

                // Slot query failed, so the ZK path falls back to slot 0, which then answers with
                // 28 or 29.
                case 27:
                    if (DevicePlatform.getInstance().isZKPlatform()) {
                        LogDial.e(TAG, "中科相册表盘 查询所有序号表盘信息失败(2609)，设置0号位置");
                        setZKWhichWatchFace(0);
                    }
                    break;

                // Slot chosen; building and sending the config happens only now.
                case 28:
                case 29:
                    if (DevicePlatform.getInstance().isZKPlatform()) {
                        LogDial.i(TAG, "中科相册表盘 设置位置序号回调 msg.what = " + msg.what + "，开始下发配置并同步");
                        syncZKWatchFaceData();
                    }
                    break;

                case 30: // SET_IMAGE_WATCH_FACE_CONFIG_RK_OK
                    if (DevicePlatform.getInstance().isZKPlatform()) {
                        LogDial.i(TAG, "中科相册表盘 下发配置成功(260B)，开始发送数据");
                        sendZKWatchFaceData();
                    }
                    break;

                case 31:
                    if (DevicePlatform.getInstance().isZKPlatform()) {
                        LogDial.e(TAG, "中科相册表盘 下发配置失败(260B)，取消发送");
                    }
                    break;

                default:
                    break;
            }
        }
    };

}
