/*
 * Implements the watch-background data layer on top of BaseModel, which supplies the DAO helper,
 * the network API and form encoding. Watch-bound calls are wrapped in Observable.defer and moved
 * to the io scheduler, so the Bluetooth work runs only when the observer subscribes, and its
 * result arrives on the main thread. Each subscription is added to the caller's
 * CompositeDisposable. The default-background fetch builds and RSA-encrypts a request from stored
 * screen settings before posting it. Image-face records are stored with their widget position list
 * flattened into one JSON string, which is rebuilt on the way out.
 */
package com.yc.pedometer.watchface.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.bean.AIWatchStatus;
import com.yc.pedometer.bean.AIWatchVoiceContent;
import com.yc.pedometer.dao.bean.AIWatchHistoryDao;
import com.yc.pedometer.dao.bean.ImageWatchFaceDao;
import com.yc.pedometer.listener.FileService;
import com.yc.pedometer.listener.OnlineDialListener;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.model.base.BaseModel;
import com.yc.pedometer.onlinedial.OnlineDialUtil;
import com.yc.pedometer.onlinedial.acts.ActsDialUtil;
import com.yc.pedometer.onlinedial.acts.ImageWatchFaceConfig;
import com.yc.pedometer.onlinedial.acts.WatchFaceParams;
import com.yc.pedometer.onlinedial.acts.WatchFaceUtil;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.sdk.data.AIWatchProcessing;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class AIWatchBgModelImpl extends BaseModel implements AIWatchBgModel{

    @Override
    public void getImageWatchFace(CompositeDisposable mCompositeDisposable, DisposableObserver<Response<?>> subscriber) {
        // No command of the app reads the watch's image-face info (JX 186 sets it, 187 lists the faces,
        // 188 applies one, and no reply yields an ImageWatchFace), so this answers 408, the code for a
        // watch that does not answer, and the ImageWatchFace stored when a face was last set stays.
        Observable<Response<?>> observable = Observable
                .<Response<?>>defer(() -> Observable.just(new Response<>(408)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // Adding the subscription to the caller's composite lets one clear() cancel it together
        // with the caller's other pending requests; the 408 reaches onNext on the main thread.
        mCompositeDisposable.add(observable.subscribeWith(subscriber));
    }

    @Override
    public void setImageWatchFace(ImageWatchFaceConfig imageWatchFaceConfig, CompositeDisposable mCompositeDisposable, DisposableObserver<Response<?>> subscriber) {
        // Sent through the JX command 186 as ActsDialUtil sends it; DataProcessing hands the watch's
        // answer to nobody, so this answers 408, the code for a watch that does not answer.
        Observable<Response<?>> observable = Observable
                .<Response<?>>defer(() -> {
                    // This runs inside defer, so the command goes out on an io thread at
                    // subscription time, not when setImageWatchFace is called; if nothing
                    // subscribes, nothing is sent.
                    ActsDialUtil.getInstance().setImageWatchFace(imageWatchFaceConfig);
                    return Observable.just(new Response<>(408));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        mCompositeDisposable.add(observable.subscribeWith(subscriber));
    }

    @Override
    public WatchFaceParams queryWatchFaceParamsDao() {
        // Read synchronously from the SPUtil store on the calling thread.
        return SPUtil.getInstance().getWatchFaceParams();
    }

    @Override
    public void saveAIWatchHistoryDao(AIWatchHistoryDao aiWatchHistoryDao) {
        // Synchronous write through BaseModel's DAO helper on the calling thread.
        getDaoHelper().saveAIWatchHistoryDao(aiWatchHistoryDao);
    }

    @Override
    public void setAIWatchVoiceContent(AIWatchVoiceContent aiWatchVoiceContent, CompositeDisposable mCompositeDisposable, DisposableObserver<Boolean> subscriber) {
        // defer holds back the Bluetooth call until subscription so that it runs on the io
        // scheduler; the observer gets only isSuccess() of the result, as one Boolean on the main
        // thread.
        Observable<Boolean> observable = Observable
                .defer(() -> Observable.just(AIWatchProcessing.getInstance().setAIWatchVoiceContent(aiWatchVoiceContent).isSuccess()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        mCompositeDisposable.add(observable.subscribeWith(subscriber));
    }

    @Override
    public void setAIWatchStatus(AIWatchStatus aiWatchStatus, CompositeDisposable mCompositeDisposable, DisposableObserver<Boolean> subscriber) {
        // Same pattern as the voice-content call: the status is written on an io thread at
        // subscription, and only the success flag is emitted.
        Observable<Boolean> observable = Observable
                .defer(() -> Observable.just(AIWatchProcessing.getInstance().setAIWatchStatus(aiWatchStatus).isSuccess()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        mCompositeDisposable.add(observable.subscribeWith(subscriber));
    }

    @Override
    public void getImageWatchFaceDefaultBg(CompositeDisposable mCompositeDisposable, DisposableObserver<ImageWatchFaceResult> subscriber) {
        LogUtils.d("获取该项目相册表盘默认的背景图和时间控件");

        // The request is built and encrypted here on the calling thread; only the network call
        // below is moved to the io scheduler.
        String resolutionWidthHeight = SPUtil.getInstance().getResolutionWidthHeight();
        String btname = BLEVersionUtils.getInstance().getBleVersionName();
        ImageWatchFaceRequest imageWatchFaceRequest = new ImageWatchFaceRequest();
        imageWatchFaceRequest.setAppkey("YOUR_APP_KEY");
        imageWatchFaceRequest.setBtname(btname);
        // Screen type, resolution and corner angle all come from SPUtil, so they describe
        // whichever screen values were last stored there.
        imageWatchFaceRequest.setType(SPUtil.getInstance().getDialScreenType());
        imageWatchFaceRequest.setDpi(resolutionWidthHeight);
        imageWatchFaceRequest.setAngle(SPUtil.getInstance().getDialScreenCornerAngle());
        imageWatchFaceRequest.setDebug(1);
        LogUtils.i("获取该项目相册表盘默认的背景图和时间控件 访问参数 request =" + imageWatchFaceRequest.toString());
        // The same toString() text logged above is the plaintext encrypted here, so the log shows
        // exactly what is sent in encrypted form.
        String encryptMsg = RSAUtils.encryptByPublicKeyForSplitForChinese(imageWatchFaceRequest.toString());
        // formData from BaseModel wraps the ciphertext as the request body; the server's
        // ImageWatchFaceResult, or any network error, reaches the observer on the main thread.
        Observable<ImageWatchFaceResult> observable = getNetServiceApi().getImageWatchFaceDefaultBg(formData(encryptMsg))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        mCompositeDisposable.add(observable.subscribeWith(subscriber));
    }

    @Override
    public void saveImageWatchFaceDao(ImageWatchFaceBean imageWatchFaceBean) {
        // GsonUtil maps the bean's fields onto an ImageWatchFaceDao; the position list is then
        // stored separately as JSON text in positionStr.
        ImageWatchFaceDao imageWatchFaceDao = GsonUtil.getInstance().fromJson(imageWatchFaceBean, ImageWatchFaceDao.class);
        // Example: a null position list serializes to the text "null", which the query below reads
        // back as a null list, so the round trip keeps it null.
        imageWatchFaceDao.setPositionStr(new Gson().toJson(imageWatchFaceBean.getPosition()));
        getDaoHelper().saveImageWatchFaceDao(imageWatchFaceDao);
    }

    @Override
    public List<ImageWatchFaceBean> queryImageWatchFaceDao(String watchfaceid, String dpi) {
        // Matches on both watch face id and dpi; the returned list is newly built, keeps the order
        // the DAO helper gives, and is empty when the helper returns no records.
        List<ImageWatchFaceDao> imageWatchFaceDaoList = getDaoHelper().queryImageWatchFaceDao(watchfaceid, dpi);
        List<ImageWatchFaceBean> stringList = new ArrayList<>();
        ImageWatchFaceBean imageWatchFaceBean;
        String position;
        // Each record is converted back with GsonUtil, and its position text is parsed separately
        // because the DAO keeps it as a string.
        for (ImageWatchFaceDao imageWatchFaceDao : imageWatchFaceDaoList) {
            imageWatchFaceBean = GsonUtil.getInstance().fromJson(imageWatchFaceDao,ImageWatchFaceBean.class);
            position = imageWatchFaceDao.getPositionStr();
            // An empty or null positionStr leaves the position as the GsonUtil conversion set it,
            // rather than handing an empty string to Gson.
            if (!TextUtils.isEmpty(position)) {
                // The anonymous TypeToken keeps the generic List<WidgetPositionBean> type, so Gson
                // builds WidgetPositionBean elements rather than untyped maps.
                imageWatchFaceBean.setPosition(new Gson().fromJson(position, new TypeToken<List<WidgetPositionBean>>() {}.getType()));
            }
            stringList.add(imageWatchFaceBean);
        }
        return stringList;
    }

    @Override
    public boolean isImageWatchFaceDaoExit(String bgMD5) {
        // Asks the DAO helper whether a record with this background MD5 is already stored.
        return getDaoHelper().isImageWatchFaceDaoExit(bgMD5);
    }

    @Override
    public void prepareSyncWatchFaceData(OnlineDialListener onlineDialListener) {
        // The dial status is set to CustomDial before the listener is attached and the prepare
        // command is written, so both are in place before that command goes out.
        OnlineDialUtil.getInstance().setDialStatus(OnlineDialUtil.DialStatus.CustomDial);

        // When the service is absent, no listener is attached, yet the prepare command below is
        // still written.
        BluetoothLeService bleService = BLEServiceOperate.getInstance(MyApplication.getContext()).getBleService();
        if(bleService != null)
            bleService.setOnlineDialListener(onlineDialListener);
        // Writes the prepare step only; syncCustomDialData is the separate call that syncs the
        // custom dial data.
        WriteCommandToBLE.getInstance(MyApplication.getContext()).prepareSendOnlineDialData();
    }

    @Override
    public boolean syncCustomDialData() {
        // Delegates to WatchFaceUtil and returns its boolean unchanged, on the calling thread.
        return WatchFaceUtil.getInstance().syncCustomDialData();
    }

    @Override
    public Future<?> uploadImageWatchFace(File imageFile, int socketPort, FileService.Callback callback) {
        return null;
    }
}
