/*
 * Implements the AI watch screen's data layer with the same code paths as the background model for
 * the image-face, default-background and parameter calls, and adds a read of the AI watch history.
 * Asynchronous calls run on the io scheduler and deliver on the main thread, each tracked in the
 * caller's CompositeDisposable. The DAO and preference calls run synchronously on the caller's
 * thread. Stored image-face records keep widget positions as a JSON string, which is parsed back
 * when they are queried.
 */
package com.yc.pedometer.watchface.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yc.pedometer.dao.bean.AIWatchHistoryDao;
import com.yc.pedometer.dao.bean.ImageWatchFaceDao;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.model.base.BaseModel;
import com.yc.pedometer.onlinedial.acts.WatchFaceParams;
import com.yc.pedometer.utils.BLEVersionUtils;
import com.yc.pedometer.utils.GsonUtil;
import com.yc.pedometer.utils.Response;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.watchface.bean.ImageWatchFaceBean;
import com.yc.pedometer.watchface.bean.ImageWatchFaceRequest;
import com.yc.pedometer.watchface.bean.ImageWatchFaceResult;
import com.yc.pedometer.watchface.bean.WidgetPositionBean;
import com.yc.pedometer.wechat.RSAUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AIWatchModelImpl extends BaseModel implements AIWatchModel{

    @Override
    public void getImageWatchFace(CompositeDisposable mCompositeDisposable, DisposableObserver<Response<?>> subscriber) {
        // No command of the app reads the watch's image-face info (JX 186 sets it, 187 lists the faces,
        // 188 applies one, and no reply yields an ImageWatchFace), so this answers 408, the code for a
        // watch that does not answer, and the ImageWatchFace stored when a face was last set stays.
        Observable<Response<?>> observable = Observable
                .<Response<?>>defer(() -> Observable.just(new Response<>(408)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // The subscription joins the caller's composite, so clearing that composite cancels the
        // pending 408 reply.
        mCompositeDisposable.add(observable.subscribeWith(subscriber));
    }

    @Override
    public WatchFaceParams queryWatchFaceParamsDao() {
        return SPUtil.getInstance().getWatchFaceParams();
    }

    @Override
    public List<AIWatchHistoryDao> queryAIWatchHistoryDao() {
        // Returns the stored history records from the DAO helper synchronously; no filter or limit
        // is applied here.
        return getDaoHelper().queryAIWatchHistoryDao();
    }

    @Override
    public void getImageWatchFaceDefaultBg(CompositeDisposable mCompositeDisposable, DisposableObserver<ImageWatchFaceResult> subscriber) {
        LogUtils.d("获取该项目相册表盘默认的背景图和时间控件");

        // All request fields are read from SPUtil and the BLE version name at call time, and
        // encryption happens on the calling thread; the io scheduler covers only the network call.
        String resolutionWidthHeight = SPUtil.getInstance().getResolutionWidthHeight();
        String btname = BLEVersionUtils.getInstance().getBleVersionName();
        ImageWatchFaceRequest imageWatchFaceRequest = new ImageWatchFaceRequest();
        imageWatchFaceRequest.setAppkey("YOUR_APP_KEY");
        imageWatchFaceRequest.setBtname(btname);
        imageWatchFaceRequest.setType(SPUtil.getInstance().getDialScreenType());
        imageWatchFaceRequest.setDpi(resolutionWidthHeight);
        imageWatchFaceRequest.setAngle(SPUtil.getInstance().getDialScreenCornerAngle());
        imageWatchFaceRequest.setDebug(1);
        LogUtils.i("获取该项目相册表盘默认的背景图和时间控件 访问参数 request =" + imageWatchFaceRequest.toString());
        // The encrypted text is exactly the toString() output logged just above, so that log line
        // shows the plaintext of what is posted.
        String encryptMsg = RSAUtils.encryptByPublicKeyForSplitForChinese(imageWatchFaceRequest.toString());
        // formData from BaseModel wraps the ciphertext; the parsed ImageWatchFaceResult, or an
        // error, reaches the observer on the main thread.
        Observable<ImageWatchFaceResult> observable = getNetServiceApi().getImageWatchFaceDefaultBg(formData(encryptMsg))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        mCompositeDisposable.add(observable.subscribeWith(subscriber));
    }

    @Override
    public void saveImageWatchFaceDao(ImageWatchFaceBean imageWatchFaceBean) {
        ImageWatchFaceDao imageWatchFaceDao = GsonUtil.getInstance().fromJson(imageWatchFaceBean, ImageWatchFaceDao.class);
        // Widget positions are flattened to JSON because the DAO keeps them in one string field;
        // queryImageWatchFaceDao parses them back.
        imageWatchFaceDao.setPositionStr(new Gson().toJson(imageWatchFaceBean.getPosition()));
        getDaoHelper().saveImageWatchFaceDao(imageWatchFaceDao);
    }

    @Override
    public List<ImageWatchFaceBean> queryImageWatchFaceDao(String watchfaceid, String dpi) {
        // Both watch face id and dpi must match; the result is a fresh list in the helper's order.
        List<ImageWatchFaceDao> imageWatchFaceDaoList = getDaoHelper().queryImageWatchFaceDao(watchfaceid, dpi);
        List<ImageWatchFaceBean> stringList = new ArrayList<>();
        ImageWatchFaceBean imageWatchFaceBean;
        String position;
        for (ImageWatchFaceDao imageWatchFaceDao : imageWatchFaceDaoList) {
            imageWatchFaceBean = GsonUtil.getInstance().fromJson(imageWatchFaceDao,ImageWatchFaceBean.class);
            position = imageWatchFaceDao.getPositionStr();
            // Parsing is skipped when positionStr is null or empty, which leaves the position as
            // GsonUtil copied it; the text "null" written for a null list passes this check and
            // parses back to null.
            if (!TextUtils.isEmpty(position)) {
                // The TypeToken carries List<WidgetPositionBean>, so Gson builds typed elements,
                // not generic maps.
                imageWatchFaceBean.setPosition(new Gson().fromJson(position, new TypeToken<List<WidgetPositionBean>>() {}.getType()));
            }
            stringList.add(imageWatchFaceBean);
        }
        return stringList;
    }

    @Override
    public boolean isImageWatchFaceDaoExit(String bgMD5) {
        // Lookup by background image MD5 through the DAO helper.
        return getDaoHelper().isImageWatchFaceDaoExit(bgMD5);
    }
}
