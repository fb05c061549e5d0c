/*
 * Presenter that links AIWatchView to AIWatchModel for the AI watch-face screen: it forwards view
 * requests to the model or to GptApiUtils and passes the results back to the view. Network work
 * started by the model is added to mCompositeDisposable, which unSubscribe clears. The style list
 * comes back through mAISimpleCallback, which parses the JSON according to the provider type and
 * posts the outcome to the view on the main thread. Default image watch-face data is cached in
 * SPUtil after a successful fetch, and getServerImageWatch only uses the network when that cache
 * is unusable.
 */
package com.yc.pedometer.watchface.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.yc.pedometer.dao.bean.AIWatchHistoryDao;
import com.yc.pedometer.gptapi.GptApiUtils;
import com.yc.pedometer.gptapi.chat.AISimpleCallback;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.net.BaseDisposableObserver;
import com.yc.pedometer.onlinedial.acts.WatchFaceParams;
import com.yc.pedometer.presenter.base.BasePresenter;
import com.yc.pedometer.utils.Response;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.watchface.bean.ImageWatchFaceBean;
import com.yc.pedometer.watchface.bean.ImageWatchFaceResult;
import com.yc.pedometer.watchface.bean.aiwatch.AIWatchHistoryInfo;
import com.yc.pedometer.watchface.bean.aiwatch.AIWatchStyleInfo;
import com.yc.pedometer.watchface.bean.aiwatch.AIWatchStyleInfoAdFlash;
import com.yc.pedometer.watchface.model.AIWatchModel;
import com.yc.pedometer.watchface.view.AIWatchView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class AIWatchPresenter extends BasePresenter<AIWatchModel, AIWatchView> {

    private String TAG = "AIWatchPresenter--";
    public AIWatchPresenter(AIWatchModel model, AIWatchView iView) {
        super(model, iView);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
        // clear() disposes every pending request the model added but leaves the container usable
        // for later calls.
        mCompositeDisposable.clear();
    }

    public void getImageWatchFace() {
        // The response is logged as JSON and passed to the view unchanged; onError is not
        // overridden here.
        mModel.getImageWatchFace(mCompositeDisposable, new BaseDisposableObserver<Response<?>>() {
            @Override
            public void onNext(Response<?> response) {
                UteLog.e("getImageWatchFace onNext = " + new Gson().toJson(response));
                mView.getImageWatchFaceResult(response);
            }
        });
    }

    public WatchFaceParams queryWatchFaceParamsDao() {
        return mModel.queryWatchFaceParamsDao();
    }

    /**
     * Builds one AIWatchHistoryInfo per stored history record and decodes each image from filePath
     * + "/" + fileName on the calling thread. A null or empty history gives an empty list.
     * BitmapFactory.decodeFile returns null for a missing or undecodable file, so an entry's
     * bitmap can be null.
     */
    public List<AIWatchHistoryInfo> getAIWatchHistoryInfoList() {
        List<AIWatchHistoryInfo> list = new ArrayList<>();
        List<AIWatchHistoryDao> aiWatchHistoryDaoList = queryAIWatchHistoryDao();
        if (aiWatchHistoryDaoList != null && aiWatchHistoryDaoList.size() > 0) {
            for (int i = 0; i< aiWatchHistoryDaoList.size(); i++) {
                AIWatchHistoryInfo aiWatchHistoryInfo = new AIWatchHistoryInfo();
                AIWatchHistoryDao aiWatchHistoryDao = aiWatchHistoryDaoList.get(i);
                String fileName = aiWatchHistoryDao.getFileName();
                String filePath = aiWatchHistoryDao.getFilePath();
                Bitmap bitmap = BitmapFactory.decodeFile(filePath + "/" + fileName);
                aiWatchHistoryInfo.setBitmap(bitmap);
                aiWatchHistoryInfo.setFileName(fileName);
                aiWatchHistoryInfo.setFilePath(filePath);
                list.add(aiWatchHistoryInfo);
            }
        }
        return list;
    }

    private List<AIWatchHistoryDao> queryAIWatchHistoryDao() {
        return mModel.queryAIWatchHistoryDao();
    }

    public void getAIWatchStyleOverseas() {
        // The language value goes to GptApiUtils as it is; the result arrives later through
        // mAISimpleCallback.
        int language = 3;
        GptApiUtils.getInstance().getAIWatchStyleOverseas(language, mAISimpleCallback);
    }

    /**
     * Turns the raw JSON string into AIWatchStyleInfo items. isSuccess is true only when the
     * string is non-empty and parsing finished without an exception.
     */
    private final AISimpleCallback mAISimpleCallback = value -> {
        List<AIWatchStyleInfo> list = new ArrayList<>();
        List<AIWatchStyleInfoAdFlash> listAdFlash = new ArrayList<>();
        int code = 0;
        // Provider type 1 returns a different JSON shape, so each AIWatchStyleInfoAdFlash is
        // mapped: agentName becomes name, agentCode becomes style, and its icon becomes the only
        // sample image.
        if (GptApiUtils.getAIProviderType() == 1) {
            boolean fromJsonYes = false;
            if (!TextUtils.isEmpty(value)) {
                try {
                    listAdFlash = new Gson().fromJson(value, new TypeToken<List<AIWatchStyleInfoAdFlash>>() {
                    }.getType());
                    for (int i = 0; i < listAdFlash.size(); i++) {
                        AIWatchStyleInfoAdFlash aiWatchStyleInfoAdFlash = listAdFlash.get(i);
                        AIWatchStyleInfo aiWatchStyleInfo = new AIWatchStyleInfo();
                        aiWatchStyleInfo.setName(aiWatchStyleInfoAdFlash.getAgentName());
                        aiWatchStyleInfo.setStyle(aiWatchStyleInfoAdFlash.getAgentCode());
                        List<String> sampleImages = new ArrayList<>();
                        sampleImages.add(aiWatchStyleInfoAdFlash.getIcon());
                        aiWatchStyleInfo.setSampleImages(sampleImages);
                        list.add(aiWatchStyleInfo);
                    }
                    fromJsonYes = true;
                } catch (Exception e) {
                    // If an exception is thrown part way through the loop, the entries already
                    // added stay in list, so the view can receive a partial list with isSuccess
                    // false.
                    fromJsonYes = false;
                }
            }
            code = fromJsonYes ? 200 : 0;
        } else {
            boolean fromJsonYes = false;
            if (!TextUtils.isEmpty(value)) {
                try {
                    // Other providers return AIWatchStyleInfo JSON, so it is parsed directly and
                    // replaces the empty list.
                    list = new Gson().fromJson(value, new TypeToken<List<AIWatchStyleInfo>>() {
                    }.getType());
                    fromJsonYes = true;
                } catch (Exception e) {
                    fromJsonYes = false;
                }
            }
            code = fromJsonYes ? 200 : 0;
        }
        boolean isSuccess = code == 200;
        // A separate final variable is needed because list is reassigned above, and the lambda
        // below can only capture an effectively final variable.
        List<AIWatchStyleInfo> finalList = list;
        // Observable.just moves the view call onto the Android main thread, whatever thread the
        // callback ran on.
        Observable.just(true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> mView.getAIWatchStyleOverseasResult(isSuccess, finalList));
    };

    public void getServerImageWatch() {
        ImageWatchFaceResult result = SPUtil.getInstance().getImageWatchFaceResultSp();
        UteLog.d(TAG,"GetImageWatchFaceDefaultBgResult result = " + new Gson().toJson(result));
        // Only a cached result with flag <= 0, or with a null or empty list, triggers a network
        // fetch. A usable cache means no request and no view callback from this method.
        if (result.getFlag() <= 0 || result.getList() == null || result.getList().size() == 0) {
            getImageWatchFaceDefaultBg();
        }
    }

    private void getImageWatchFaceDefaultBg() {
        mModel.getImageWatchFaceDefaultBg(mCompositeDisposable, new BaseDisposableObserver<ImageWatchFaceResult>() {
            @Override
            public void onNext(ImageWatchFaceResult result) {
                LogUtils.d("获取该项目相册表盘默认的背景图和时间控件 onNext2 = " + new Gson().toJson(result));
                // Only a positive flag is cached in SPUtil, so a later getServerImageWatch skips
                // the network. A non-positive flag is reported to the view as a failure and is not
                // cached.
                if (result.getFlag() > 0) {
                    SPUtil.getInstance().setImageWatchFaceResultSp(result);
                    mView.getImageWatchFaceDefaultBgResult(true, result);
                } else {
                    mView.getImageWatchFaceDefaultBgResult(false, result);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network or parsing errors report failure with a null result, so the view must
                // handle a null result in this case.
                LogUtils.d("获取该项目相册表盘默认的背景图和时间控件 onError = " + e.toString());
                mView.getImageWatchFaceDefaultBgResult(false, null);
            }
        });
    }

    public void saveImageWatchFaceDao(ImageWatchFaceBean bean) {
        mModel.saveImageWatchFaceDao(bean);
    }

    public List<ImageWatchFaceBean> queryImageWatchFaceDao(String deviceCode, String sportType) {
        return mModel.queryImageWatchFaceDao(deviceCode, sportType);
    }

    public boolean isImageWatchFaceDaoExit(String sportType) {
        return mModel.isImageWatchFaceDaoExit(sportType);
    }
}
