/*
 * Contract for the watch-background screen's data layer, joining three sources: the watch over
 * Bluetooth, the server's default backgrounds, and local image-face records. Calls that take a
 * CompositeDisposable and an observer deliver their result asynchronously, and the implementation
 * shown adds each subscription to that composite. The DAO and settings calls return their result
 * directly.
 */
package com.yc.pedometer.watchface.model;

import com.yc.pedometer.bean.AIWatchStatus;
import com.yc.pedometer.bean.AIWatchVoiceContent;
import com.yc.pedometer.dao.bean.AIWatchHistoryDao;
import com.yc.pedometer.listener.FileService;
import com.yc.pedometer.listener.OnlineDialListener;
import com.yc.pedometer.onlinedial.acts.ImageWatchFaceConfig;
import com.yc.pedometer.onlinedial.acts.WatchFaceParams;
import com.yc.pedometer.utils.Response;
import com.yc.pedometer.watchface.bean.ImageWatchFaceBean;
import com.yc.pedometer.watchface.bean.ImageWatchFaceResult;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.List;
import java.util.concurrent.Future;

public interface AIWatchBgModel {
    void getImageWatchFace(CompositeDisposable mCompositeDisposable, DisposableObserver<Response<?>> subscriber);
    void setImageWatchFace(ImageWatchFaceConfig imageWatchFaceConfig, CompositeDisposable mCompositeDisposable, DisposableObserver<Response<?>> subscriber);
    WatchFaceParams queryWatchFaceParamsDao();
    void saveAIWatchHistoryDao(AIWatchHistoryDao aiWatchHistoryDao);
    void setAIWatchVoiceContent(AIWatchVoiceContent aiWatchVoiceContent,CompositeDisposable mCompositeDisposable, DisposableObserver<Boolean> subscriber);
    void setAIWatchStatus(AIWatchStatus aiWatchStatus,CompositeDisposable mCompositeDisposable, DisposableObserver<Boolean> subscriber);
    void getImageWatchFaceDefaultBg(CompositeDisposable mCompositeDisposable, DisposableObserver<ImageWatchFaceResult> subscriber);

    void saveImageWatchFaceDao(ImageWatchFaceBean imageWatchFaceBean);

    /**
     * Returns beans rebuilt from stored records that match both the watch face id and the dpi
     * string, with widget positions parsed back from their stored JSON text.
     */
    List<ImageWatchFaceBean> queryImageWatchFaceDao(String watchfaceid, String dpi);

    /**
     * Takes the MD5 of a background image and answers whether a stored image-face record already
     * carries it.
     */
    boolean isImageWatchFaceDaoExit(String bgMD5);

    /**
     * 准备同步表盘数据
     */
    void prepareSyncWatchFaceData(OnlineDialListener onlineDialListener);

    /**
     * 同步自定义表盘数据
     */
    boolean syncCustomDialData();

    Future<?> uploadImageWatchFace(File imageFile, int socketPort, FileService.Callback callback);
}
