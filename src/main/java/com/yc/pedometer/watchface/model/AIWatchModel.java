/*
 * Narrower data-layer contract for the AI watch screen. It reads the saved watch-face parameters
 * and the AI watch history, and fetches the server's default backgrounds asynchronously into the
 * caller's CompositeDisposable. It also stores image-face records and looks them up by watch face
 * id and dpi, or by background MD5.
 */
package com.yc.pedometer.watchface.model;

import com.yc.pedometer.dao.bean.AIWatchHistoryDao;
import com.yc.pedometer.onlinedial.acts.WatchFaceParams;
import com.yc.pedometer.utils.Response;
import com.yc.pedometer.watchface.bean.ImageWatchFaceBean;
import com.yc.pedometer.watchface.bean.ImageWatchFaceResult;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public interface AIWatchModel {
    void getImageWatchFace(CompositeDisposable mCompositeDisposable, DisposableObserver<Response<?>> subscriber);
    WatchFaceParams queryWatchFaceParamsDao();
    List<AIWatchHistoryDao> queryAIWatchHistoryDao();
    void getImageWatchFaceDefaultBg(CompositeDisposable mCompositeDisposable, DisposableObserver<ImageWatchFaceResult> subscriber);

    void saveImageWatchFaceDao(ImageWatchFaceBean imageWatchFaceBean);

    List<ImageWatchFaceBean> queryImageWatchFaceDao(String watchfaceid, String dpi);

    boolean isImageWatchFaceDaoExit(String bgMD5);
}
