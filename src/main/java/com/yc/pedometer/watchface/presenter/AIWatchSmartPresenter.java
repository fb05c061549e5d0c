/*
 * Runs an AI watch-face screen. Each text prompt is stored as a chat row, a picture is requested
 * from a remote service, the returned bitmap is saved under the app's external files, and the
 * row's reply state is updated before the view is told. Reply states are 1 while waiting, 2 when
 * the image file exists, and 3 otherwise. The presenter also turns voice recordings into text,
 * loads watch styles, and fetches default backgrounds when the cached set is empty. subscribe must
 * run first, because it sets the session id and the picture directory that later prompts use.
 */
package com.yc.pedometer.watchface.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.dao.bean.AIWatchSmartDao;
import com.yc.pedometer.gptapi.GptApiUtils;
import com.yc.pedometer.gptapi.PictureRequestBody;
import com.yc.pedometer.gptapi.chat.AIPictureCallback;
import com.yc.pedometer.gptapi.chat.AISimpleCallback;
import com.yc.pedometer.gptapi.chat.Audio2TextBean;
import com.yc.pedometer.gptapi.chat.Audio2TextListener;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.net.BaseDisposableObserver;
import com.yc.pedometer.presenter.base.BasePresenter;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.watchface.bean.ImageWatchFaceBean;
import com.yc.pedometer.watchface.bean.ImageWatchFaceResult;
import com.yc.pedometer.watchface.bean.aiwatch.AIWatchStyleInfo;
import com.yc.pedometer.watchface.model.AIWatchSmartModel;
import com.yc.pedometer.watchface.view.AIWatchSmartView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AIWatchSmartPresenter extends BasePresenter<AIWatchSmartModel, AIWatchSmartView> {

    private String TAG = "ChatGPTPresenter--";
    /**
     * Collects every row created by aiImageWithBodyV3Overseas while this presenter lives.
     */
    private List<AIWatchSmartDao> daoTempList = new ArrayList<>(); //新提问的时候添加到这里
    private String sessionId;
    private String mImageWatchFaceOriginalBgPath = "";  //原始图的路径
    /**
     * Holds the qid of the latest prompt; both picture callbacks find the row to update by this
     * value.
     */
    private String mQid = "";  //每次生成图的时候会修改这个Qid


    public AIWatchSmartPresenter(AIWatchSmartModel model, AIWatchSmartView mView) {
        super(model, mView);
    }

    @Override
    public void subscribe() {
        // Created once per subscribe call and stamped on every row made after it.
        sessionId = mModel.createAIWatchSmartSessionId();
        queryAllAIWatchSmartDao();
        // Picture directory used by the success callback to build file paths; it stays empty until
        // subscribe has run.
        mImageWatchFaceOriginalBgPath = MyApplication.getContext().getExternalFilesDir("ImageWatchFaceOriginal").getAbsolutePath();
    }

    @Override
    public void unSubscribe() {
        mCompositeDisposable.clear();
    }

    public void setDefaultTips() {

    }

    public long getAIWatchSmartDaoCount() {
        return mModel.getAIWatchSmartDaoCount();
    }

    /**
     * 查询本地所有的对话
     */
    public void queryAllAIWatchSmartDao() {
        List<AIWatchSmartDao> result = mModel.queryAllAIWatchSmartDao(1);
        mView.queryAllAIWatchSmartDaoResult(result);
    }

    public void audio2TextByJsonBd(File file) {
        GptApiUtils.getInstance().audio2TextByJson(false, file, textListener);
    }

    private final Audio2TextListener textListener = new Audio2TextListener() {
        @Override
        public void onSuccess(boolean isBaidu, Audio2TextBean audio2TextBean) {
            // A result code of 1 passes the recognized text; -1 passes the error message in its
            // place.
            mView.onRecordingResult(audio2TextBean.getAudioMessage(), 1);
        }

        @Override
        public void onFail(boolean isBaidu, int code, String message) {
            UteLog.e(TAG, "AIWatchSmart textListener onFail message = " + message);
            mView.onRecordingResult(message, -1);
        }
    };


    /**
     * 每次有新的对话的时候。 就插入一条数据
     */
    public void aiImageWithBodyV3Overseas(String question) {
        // The row is saved with state 1 before the request is sent, so the view can show the
        // pending question at once. The same qid goes out as the request tid.
        mQid = mModel.createAIWatchSmartQid();
        AIWatchSmartDao dao = new AIWatchSmartDao();
        dao.setQid(mQid);
        dao.setCalendarTimeStamp(System.currentTimeMillis());
        dao.setCalendarTime(CalendarUtil.getCalendarAndTime3());
        dao.setSessionId(sessionId);
        dao.setQuestion(question);
        dao.setReplyState(1);
        daoTempList.add(dao);
        mModel.saveAIWatchSmartDao(dao);
        mView.newQuestion(dao);

        PictureRequestBody body = new PictureRequestBody();
        body.setTid(mQid);
        body.setContent(question);
        GptApiUtils.getInstance().aiImageWithBodyV3Overseas(body, mAIPictureCallback);
    }


    private final AIPictureCallback mAIPictureCallback = new AIPictureCallback() {
        @Override
        public void onSuccess(Bitmap bitmap) {
            // This may run off the main thread, which is why view calls are posted to the main
            // thread below.
            UteLog.d("AIWatchActivity", "生成图片返回文件2: " + ",线程ID = " + Thread.currentThread().getId());
            String newName = createImageWatchFaceBgName();
            String filePath = mImageWatchFaceOriginalBgPath + "/" + newName;
            saveBitmap(bitmap, filePath);
            // The file's existence decides the outcome: saveBitmap leaves no file for a null
            // bitmap or a failed write, so the row gets state 3 with an empty path and name.
            boolean saved = new File(filePath).exists();
            UteLog.i("保存的名称  mNewImageWatchFaceBgName = " + newName);
            AIWatchSmartDao dao = mModel.queryAIWatchSmartDaoByQid(mQid);
            UteLog.i("queryAIWatchSmartDaoByQid AIWatchSmartDao = "+ new Gson().toJson(dao));
            if (dao != null) {
                dao.setReplyState(saved ? 2 : 3);
                dao.setPicPath(saved ? mImageWatchFaceOriginalBgPath : "");
                dao.setPicName(saved ? newName : "");
                mModel.saveAIWatchSmartDao(dao);
                // Posts the view update to the Android main thread through a one-item Observable.
                Observable.just(true).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aBoolean -> mView.newQuestionResult(dao));
            }
        }

        @Override
        public void onFail(int code, String error) {
            // A failed request is recorded the same way as a failed save: state 3 and empty
            // picture fields.
            UteLog.d("onFail: code = " + code + " error = " + error);
            AIWatchSmartDao dao = mModel.queryAIWatchSmartDaoByQid(mQid);
            UteLog.i("queryAIWatchSmartDaoByQid AIWatchSmartDao = "+ new Gson().toJson(dao));
            if (dao != null) {
                dao.setReplyState(3);
                dao.setPicPath("");
                dao.setPicName("");
                mModel.saveAIWatchSmartDao(dao);
                Observable.just(true).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aBoolean -> mView.newQuestionResult(dao));
            }
        }
    };

    public String createImageWatchFaceBgName() {
        // The name comes from the current time in milliseconds, for example 1234567890123.png.
        // Calls in the same millisecond get the same name, and saveBitmap then replaces the
        // earlier file.
        String newName = System.currentTimeMillis() + ".png";
        UteLog.i("createImageWatchFaceBgName newName = " + newName);
        return newName;
    }

    /**
     * 保存bitmap图片到本地
     *
     * @param bitmap
     */
    private void saveBitmap(Bitmap bitmap, String bitmapPath) {
        File file = new File(bitmapPath);
        // Deleting first means a null bitmap ends with no file, which the caller reads as failure.
        if (file.exists()) {
            file.delete();
        }
        if (bitmap == null) {
            return;
        }
        // Write failures are printed and the partial file is deleted, so the caller finds no file.
        try {
            file.createNewFile();
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                fileOutputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
    }

    public void getAIWatchStyleOverseas() {
        GptApiUtils.getInstance().getAIWatchStyleOverseas(3, mAISimpleCallback);
    }

    private final AISimpleCallback mAISimpleCallback = json -> {
        boolean isSuccess = false;
        List<AIWatchStyleInfo> styleInfoList = null;
        // Empty or null JSON, or JSON that fails to parse, is reported as false with a null list.
        if (!TextUtils.isEmpty(json)) {
            try {
                styleInfoList = new Gson().fromJson(json, new TypeToken<List<AIWatchStyleInfo>>() {
                }.getType());
                isSuccess = true;
            } catch (Exception e) {
                isSuccess = false;
            }
        }
        // Copies into effectively final locals so the lambda below can capture them.
        boolean finalIsSuccess = isSuccess;
        List<AIWatchStyleInfo> finalStyleInfoList = styleInfoList;
        Observable.just(true).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> mView.getAIWatchStyleOverseasResult(finalIsSuccess, finalStyleInfoList));
    };

    public void getServerImageWatch() {
        ImageWatchFaceResult result = SPUtil.getInstance().getImageWatchFaceResultSp();
        UteLog.d(TAG, "GetImageWatchFaceDefaultBgResult result = " + new Gson().toJson(result));
        // Fetches only when the cached result has a flag of 0 or less, or an empty or missing
        // list. Otherwise the view is not called at all.
        if (result.getFlag() <= 0 || result.getList()==null || result.getList().size()==0) {
            getImageWatchFaceDefaultBg();
        }
    }

    private void getImageWatchFaceDefaultBg() {
        mModel.getImageWatchFaceDefaultBg(mCompositeDisposable, new BaseDisposableObserver<ImageWatchFaceResult>() {
            @Override
            public void onNext(ImageWatchFaceResult result) {
                LogUtils.d("获取该项目相册表盘默认的背景图和时间控件 onNext2 = " + new Gson().toJson(result));
                // Only results with a positive flag are cached, so the next getServerImageWatch
                // skips the network call.
                if (result.getFlag() > 0) {
                    SPUtil.getInstance().setImageWatchFaceResultSp(result);
                    mView.getImageWatchFaceDefaultBgResult(true, result);
                } else {
                    mView.getImageWatchFaceDefaultBgResult(false, result);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d("获取该项目相册表盘默认的背景图和时间控件 onError = " + e.toString());
                // On error the view receives a null result with false and must accept null.
                mView.getImageWatchFaceDefaultBgResult(false, null);
            }
        });
    }


    /**
     * 新增或修改生成过的图片表盘
     * @param dao
     */
    public void saveImageWatchFaceDao(ImageWatchFaceBean dao){
        // Passes through to the model, which adds or updates the stored image watch-face row.
        mModel.saveImageWatchFaceDao(dao);
    }

    /**
     * 获取特定的生成表盘
     * @param deviceCode
     * @param bgImg
     * @return
     */
    public List<ImageWatchFaceBean> queryImageWatchFaceDao(String deviceCode, String bgImg){
       // Returns the model's rows matching both the device code and the background image.
       return mModel.queryImageWatchFaceDao(deviceCode,bgImg);
    }

    public boolean isImageWatchFaceDaoExit(String bgImg){
        return mModel.isImageWatchFaceDaoExit(bgImg);
    }

    /**
     * 看当前是否有一个GPT的请求没有回复，没有回复就要等待完成
     * @return
     */
    public boolean isChatGpting(){
        // Lets callers wait while a GPT request has no reply yet, as reported by the model.
        return mModel.isChatGpting();
    }
}
