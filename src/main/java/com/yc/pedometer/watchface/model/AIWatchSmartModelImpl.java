/*
 * Model for the AI watch-face feature: it stores AIWatchSmartDao records and image watch-face
 * records through the DAO helper, and fetches default image watch-face backgrounds from the
 * network. Most methods pass straight through to getDaoHelper(). The image-face save and query
 * methods convert between bean and DAO, keeping the widget position list as a JSON string. The
 * network call sends an RSA-encrypted request on the IO scheduler and delivers the result to the
 * caller's observer on the main thread. isChatGpting also rewrites stale pending records while it
 * decides whether a reply is in progress.
 */
package com.yc.pedometer.watchface.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yc.pedometer.dao.bean.AIWatchSmartDao;
import com.yc.pedometer.dao.bean.ImageWatchFaceDao;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.model.base.BaseModel;
import com.yc.pedometer.utils.BLEVersionUtils;
import com.yc.pedometer.utils.GsonUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.watchface.bean.ImageWatchFaceBean;
import com.yc.pedometer.watchface.bean.ImageWatchFaceRequest;
import com.yc.pedometer.watchface.bean.ImageWatchFaceResult;
import com.yc.pedometer.watchface.bean.WidgetPositionBean;
import com.yc.pedometer.wechat.RSAUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AIWatchSmartModelImpl extends BaseModel implements AIWatchSmartModel {

    @Override
    public long getAIWatchSmartDaoCount() {
        return getDaoHelper().getAIWatchSmartDaoCount();
    }

    @Override
    public void saveAIWatchSmartDao(AIWatchSmartDao aiWatchSmartDao) {
        // A null record is ignored instead of being passed to the DAO helper.
        if (aiWatchSmartDao != null) {
            getDaoHelper().saveAIWatchSmartDao(aiWatchSmartDao);
        }
    }

    @Override
    public String createAIWatchSmartQid() {
        return getDaoHelper().createAIWatchSmartQid();
    }

    @Override
    public String createAIWatchSmartSessionId() {
        return getDaoHelper().createAIWatchSmartSessionId();
    }

    @Override
    public List<AIWatchSmartDao> queryAllAIWatchSmartDao(int maxCount) {
        return getDaoHelper().queryAllAIWatchSmartDao(maxCount);
    }

    @Override
    public AIWatchSmartDao queryAIWatchSmartDaoByQid(String qid) {
        return getDaoHelper().queryAIWatchSmartDaoByQid(qid);
    }

    @Override
    public void getImageWatchFaceDefaultBg(CompositeDisposable compositeDisposable, DisposableObserver<ImageWatchFaceResult> disposableObserver) {
        LogUtils.d("获取该项目相册表盘默认的背景图和时间控件");
        // The screen size, screen type and corner angle come from values SPUtil has already stored
        // for the watch; nothing is read from the device here.
        String dialCanvasInfo = SPUtil.getInstance().getResolutionWidthHeight();
        String bleVersionName = BLEVersionUtils.getInstance().getBleVersionName();
        ImageWatchFaceRequest imageWatchFaceRequest = new ImageWatchFaceRequest();
        imageWatchFaceRequest.setAppkey("YOUR_APP_KEY");
        imageWatchFaceRequest.setBtname(bleVersionName);
        imageWatchFaceRequest.setType(SPUtil.getInstance().getDialScreenType());
        imageWatchFaceRequest.setDpi(dialCanvasInfo);
        imageWatchFaceRequest.setAngle(SPUtil.getInstance().getDialScreenCornerAngle());
        imageWatchFaceRequest.setDebug(1);
        LogUtils.i("获取该项目相册表盘默认的背景图和时间控件 访问参数 request =" + imageWatchFaceRequest.toString());
        // The encrypted payload is the request's toString() form, so any change to that method
        // changes what the server receives.
        String atUrl = RSAUtils.encryptByPublicKeyForSplitForChinese(imageWatchFaceRequest.toString());
        // The subscription joins the caller's CompositeDisposable, so clearing it cancels the
        // request. The HTTP call runs on the IO scheduler and the observer is called on the
        // Android main thread.
        compositeDisposable.add(getNetServiceApi().getImageWatchFaceDefaultBg(formData(atUrl)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(disposableObserver));
    }

    @Override
    public void saveImageWatchFaceDao(ImageWatchFaceBean bean) {
        // Gson maps the bean to the DAO field by field. The position list is then stored
        // separately as a JSON string in positionStr, because the DAO takes it as a String.
        ImageWatchFaceDao imageWatchFaceDao = GsonUtil.getInstance().fromJson(bean, ImageWatchFaceDao.class);
        String str = new Gson().toJson(bean.getPosition());
        imageWatchFaceDao.setPositionStr(str);
        getDaoHelper().saveImageWatchFaceDao(imageWatchFaceDao);
    }

    @Override
    public List<ImageWatchFaceBean> queryImageWatchFaceDao(String deviceCode, String sportType) {
        List<ImageWatchFaceDao> imageWatchFaceDaoList = getDaoHelper().queryImageWatchFaceDao(deviceCode, sportType);
        List<ImageWatchFaceBean> imageWatchFaceList = new ArrayList<>();
        // Each DAO becomes a bean again. When positionStr is null or empty, the bean's position
        // stays as the Gson mapping left it.
        for (ImageWatchFaceDao imageWatchFaceDao : imageWatchFaceDaoList) {
            ImageWatchFaceBean imageWatchFaceBean = GsonUtil.getInstance().fromJson(imageWatchFaceDao, ImageWatchFaceBean.class);
            String str = imageWatchFaceDao.getPositionStr();
            if (!TextUtils.isEmpty(str)) {
                // The anonymous TypeToken subclass keeps the full List<WidgetPositionBean> type
                // for Gson; with a plain List.class the elements would not be built as
                // WidgetPositionBean.
                Type classOfT = new TypeToken<List<WidgetPositionBean>>() {
                }.getType();
                List<WidgetPositionBean> positionList = new Gson().fromJson(str, classOfT);
                imageWatchFaceBean.setPosition(positionList);
            }
            imageWatchFaceList.add(imageWatchFaceBean);
        }
        return imageWatchFaceList;
    }

    @Override
    public boolean isImageWatchFaceDaoExit(String sportType) {
        return getDaoHelper().isImageWatchFaceDaoExit(sportType);
    }

    /**
     * Returns true when a reply seems to be in progress: a record in state 1, or a state-0 record
     * younger than 10 s. As a side effect, state-0 records older than 20 s are set to state 3 and
     * saved. Records after an early return are neither checked nor updated.
     */
    @Override
    public boolean isChatGpting() {
        List<AIWatchSmartDao> aiWatchSmartDaoList = getDaoHelper().queryAIWatchSmartNoFinish(2);
        // With no unfinished records, nothing is pending.
        if (aiWatchSmartDaoList.size() == 0) {
            return false;
        }
        for (AIWatchSmartDao smartDao : aiWatchSmartDaoList) {
            // The age is in milliseconds since the record's timestamp. A state-0 record aged 15000
            // ms is neither marked nor counted, so the loop moves on; one aged 25000 ms is set to
            // 3, saved, and the loop continues.
            long timeSpace = System.currentTimeMillis() - smartDao.getCalendarTimeStamp();
            if (smartDao.getReplyState() == 0) {
                if (timeSpace > 20 * 1000) {
                    smartDao.setReplyState(3);
                    saveAIWatchSmartDao(smartDao);
                }
                if (timeSpace < 10 * 1000) return true;
            } else if (smartDao.getReplyState() == 1) {
                return true;
            }
        }
        return false;
    }

}
