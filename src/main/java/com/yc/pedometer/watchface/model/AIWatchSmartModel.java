/*
 * Contract for the AI chat screen's data layer. It stores and reads AIWatchSmartDao records, with
 * a count, a capped query and a lookup by qid. It also returns new session id and qid strings, and
 * repeats the image-face calls of the other watch-face models.
 */
package com.yc.pedometer.watchface.model;

import com.yc.pedometer.dao.bean.AIWatchSmartDao;
import com.yc.pedometer.watchface.bean.ImageWatchFaceBean;
import com.yc.pedometer.watchface.bean.ImageWatchFaceResult;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public interface AIWatchSmartModel {
    /**
     * limit caps how many records are returned; the order is left to the implementation.
     */
    List<AIWatchSmartDao> queryAllAIWatchSmartDao(int limit);

    void saveAIWatchSmartDao(AIWatchSmartDao aiWatchSmartDao);

    boolean isChatGpting();

    String createAIWatchSmartSessionId();

    String createAIWatchSmartQid();

    long getAIWatchSmartDaoCount();

    AIWatchSmartDao queryAIWatchSmartDaoByQid(String qid);

    void getImageWatchFaceDefaultBg(CompositeDisposable mCompositeDisposable, DisposableObserver<ImageWatchFaceResult> subscriber);

    void saveImageWatchFaceDao(ImageWatchFaceBean imageWatchFaceBean);

    List<ImageWatchFaceBean> queryImageWatchFaceDao(String watchfaceid, String dpi);

    boolean isImageWatchFaceDaoExit(String bgMD5);
}
