/*
 * Builds, encrypts and sends the watch-face purchase, order and catalogue requests, and converts
 * watch-face beans to and from local database records. Order and purchase calls fill the caller's
 * request with the app id, open id and access token, serialize it with toString, and pass the text
 * through MD5Sig. Catalogue calls fill device fields from BLEVersionUtils, SPUtil and
 * DevicePlatform, serialize with Gson, and pass the text through RSAUtils. Every network call runs
 * on the io scheduler, delivers results to the caller's observer on the main thread, and adds its
 * Disposable to the caller's CompositeDisposable. Storage methods keep list fields (price details,
 * widget positions) in the records as JSON strings and parse them back into lists on every query.
 */
package com.yc.pedometer.watchface;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yc.pedometer.ble.DevicePlatform;
import com.yc.pedometer.dao.bean.ImageWatchFaceDao;
import com.yc.pedometer.dao.bean.WatchFaceInfoDao;
import com.yc.pedometer.log.LogDial;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.model.base.BaseModel;
import com.yc.pedometer.net.entity.result.BaseRetBean;
import com.yc.pedometer.onlinedial.acts.WatchFaceParams;
import com.yc.pedometer.utils.BLEVersionUtils;
import com.yc.pedometer.utils.BandLanguagePage;
import com.yc.pedometer.utils.GsonUtil;
import com.yc.pedometer.utils.LoginUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.watchface.bean.ImageWatchFaceBean;
import com.yc.pedometer.watchface.bean.ImageWatchFaceRequest;
import com.yc.pedometer.watchface.bean.ImageWatchFaceResult;
import com.yc.pedometer.watchface.bean.RequestUserBoughtWatchFace;
import com.yc.pedometer.watchface.bean.RequestWatchFace;
import com.yc.pedometer.watchface.bean.RequestWatchFaceByClass;
import com.yc.pedometer.watchface.bean.RequestWatchFaceByIds;
import com.yc.pedometer.watchface.bean.RequestWatchFaceIsSet;
import com.yc.pedometer.watchface.bean.ResultWatchFaceIsSet;
import com.yc.pedometer.watchface.bean.WatchFaceAll;
import com.yc.pedometer.watchface.bean.WatchFaceByClass;
import com.yc.pedometer.watchface.bean.WatchFaceInfoBean;
import com.yc.pedometer.watchface.bean.WidgetPositionBean;
import com.yc.pedometer.watchface.request.BaseOrderRequest;
import com.yc.pedometer.watchface.request.CreateOrderRequest;
import com.yc.pedometer.watchface.request.OrderNumberRequest;
import com.yc.pedometer.watchface.request.QueryRefundOrderRequest;
import com.yc.pedometer.watchface.request.UpdateOrderRequest;
import com.yc.pedometer.watchface.result.PriceDetailInfo;
import com.yc.pedometer.watchface.result.QueryHistoryOrdersResult;
import com.yc.pedometer.wechat.MD5Sig;
import com.yc.pedometer.wechat.RSAUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields of its own, so each call reads the current login, device and preference values
 * at the moment it runs.
 */
public class WatchFaceModelImpl extends BaseModel implements WatchFaceModel{

    /**
     * 获取AppID
     * @return
     */
    private String getAppID(){
        // Read on every request rather than cached, so a login or account change is picked up by
        // the next order call without rebuilding this model.
        return  LoginUtil.getAppID();
    }

    /**
     * 获取OpenID
     * @return
     */
    private String getOpenID(){
        return  SPUtil.getInstance().getOpenID();
    }
    /**
     * 获取AccessToken
     * @return
     */
    private String getAccessToken(){
        return  SPUtil.getInstance().getToken();
    }

    /**
     * 创建表盘支付订单
     * @param req
     * @param compositeDisposable
     * @param baseRetBeanDisposableObserver
     */
    @Override
    public void createOrder(CreateOrderRequest req, CompositeDisposable compositeDisposable, DisposableObserver<BaseRetBean> baseRetBeanDisposableObserver) {
        // The identity fields are written into the caller's own request object before
        // serialization, replacing any values it held, so they become part of the text that is
        // signed below.
        req.setAppid(getAppID());
        req.setOpenid(getOpenID());
        req.setAccess_token(getAccessToken());
        // The request's toString output is what gets signed and sent, so changing that method
        // changes what the server receives for this call.
        String content = req.toString();
        content = MD5Sig.encryptionContent(content);
        // Logs the content after MD5Sig has processed it, which is the exact text placed in the
        // form body.
        LogDial.i("createOrder content = " + content);
        // formData, inherited from BaseModel, wraps the processed string into the OkHttp
        // RequestBody posted to the endpoint.
        RequestBody formData = formData(content);
        // subscribeOn(io) keeps the network call off the main thread; observeOn(mainThread) lets
        // the observer update the UI directly in its callbacks.
        Disposable disposable = getNetServiceApi()
                .createOrder(formData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(baseRetBeanDisposableObserver);
        // Adding to the caller's composite lets the caller cancel every pending call at once, for
        // example when a screen closes; if it were missing, the observer could still fire after
        // its owner is gone.
        compositeDisposable.add(disposable);
    }

    /**
     * 查询订单支付状态
     * @param ornReq
     * @param compositeDisposable
     * @param baseRetBeanDisposableObserver
     */
    @Override
    public void queryOrderPayState(OrderNumberRequest ornReq, CompositeDisposable compositeDisposable, DisposableObserver<BaseRetBean> baseRetBeanDisposableObserver) {
        // Same fill, sign and post sequence as createOrder, except that nothing is logged; the
        // caller supplies the order number on ornReq.
        ornReq.setAppid(getAppID());
        ornReq.setOpenid(getOpenID());
        ornReq.setAccess_token(getAccessToken());
        String content = ornReq.toString();
        content = MD5Sig.encryptionContent(content);
        RequestBody formData = formData(content);
        Disposable disposable = getNetServiceApi()
                .queryOrderPayState(formData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(baseRetBeanDisposableObserver);
        compositeDisposable.add(disposable);
    }

    /**
     * 查询历史订单列表
     * @param compositeDisposable
     * @param queryHistoryOrdersResultDisposableObserver
     */
    @Override
    public void queryHistoryOrders(CompositeDisposable compositeDisposable, DisposableObserver<QueryHistoryOrdersResult> queryHistoryOrdersResultDisposableObserver) {
        // A new BaseOrderRequest is built here because listing past orders needs only the three
        // identity fields and takes no input from the caller.
        BaseOrderRequest baseOrderRequest = new BaseOrderRequest();
        baseOrderRequest.setAppid(getAppID());
        baseOrderRequest.setOpenid(getOpenID());
        baseOrderRequest.setAccess_token(getAccessToken());
        String content = baseOrderRequest.toString();
        content = MD5Sig.encryptionContent(content);
        RequestBody formData = formData(content);
        Disposable disposable = getNetServiceApi().queryHistoryOrders(formData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(queryHistoryOrdersResultDisposableObserver);
        compositeDisposable.add(disposable);
    }



    /**
     * 取消订单
     * @param ornReq
     * @param compositeDisposable
     * @param baseRetBeanDisposableObserver
     */
    @Override
    public void cancelOrder(OrderNumberRequest ornReq, CompositeDisposable compositeDisposable, DisposableObserver<BaseRetBean> baseRetBeanDisposableObserver) {
        // Cancelling uses the same OrderNumberRequest shape as the pay-state query; only the
        // endpoint differs.
        ornReq.setAppid(getAppID());
        ornReq.setOpenid(getOpenID());
        ornReq.setAccess_token(getAccessToken());
        String content = ornReq.toString();
        content = MD5Sig.encryptionContent(content);
        RequestBody formData = formData(content);
        Disposable disposable = getNetServiceApi()
                .cancelOrder(formData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(baseRetBeanDisposableObserver);
        compositeDisposable.add(disposable);
    }

    /**
     * 申请退款 (创建退款单)
     * @param ornReq
     * @param compositeDisposable
     * @param baseRetBeanDisposableObserver
     */
    @Override
    public void createRefundOrder(OrderNumberRequest ornReq, CompositeDisposable compositeDisposable, DisposableObserver<BaseRetBean> baseRetBeanDisposableObserver) {
        // Filled and signed exactly like cancelOrder, then posted to the refund-creation endpoint.
        ornReq.setAppid(getAppID());
        ornReq.setOpenid(getOpenID());
        ornReq.setAccess_token(getAccessToken());
        String content = ornReq.toString();
        content = MD5Sig.encryptionContent(content);
        RequestBody formData = formData(content);
        Disposable disposable = getNetServiceApi()
                .createRefundOrder(formData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(baseRetBeanDisposableObserver);
        compositeDisposable.add(disposable);
    }

    /**
     * 查询退款单
     * @param ornReq
     * @param compositeDisposable
     * @param baseRetBeanDisposableObserver
     */
    @Override
    public void queryRefundOrder(QueryRefundOrderRequest ornReq, CompositeDisposable compositeDisposable, DisposableObserver<BaseRetBean> baseRetBeanDisposableObserver) {
        // Takes a QueryRefundOrderRequest instead of an OrderNumberRequest, but receives the same
        // three identity fields and the same MD5Sig step.
        ornReq.setAppid(getAppID());
        ornReq.setOpenid(getOpenID());
        ornReq.setAccess_token(getAccessToken());
        String content = ornReq.toString();
        content = MD5Sig.encryptionContent(content);
        RequestBody formData = formData(content);
        Disposable disposable = getNetServiceApi()
                .queryRefundOrder(formData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(baseRetBeanDisposableObserver);
        compositeDisposable.add(disposable);
    }

    /**
     * 删除订单
     * @param ornReq
     * @param compositeDisposable
     * @param baseRetBeanDisposableObserver
     */
    @Override
    public void deleteOrder(OrderNumberRequest ornReq, CompositeDisposable compositeDisposable, DisposableObserver<BaseRetBean> baseRetBeanDisposableObserver) {
        // Same signed-request pattern as cancelOrder; the observer receives the server's
        // BaseRetBean result.
        ornReq.setAppid(getAppID());
        ornReq.setOpenid(getOpenID());
        ornReq.setAccess_token(getAccessToken());
        String content = ornReq.toString();
        content = MD5Sig.encryptionContent(content);
        RequestBody formData = formData(content);
        Disposable disposable = getNetServiceApi()
                .deleteOrder(formData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(baseRetBeanDisposableObserver);
        compositeDisposable.add(disposable);

    }

    /**
     * 更新订单
     * @param ornReq
     * @param compositeDisposable
     * @param baseRetBeanDisposableObserver
     */
    @Override
    public void updateOrder(UpdateOrderRequest ornReq, CompositeDisposable compositeDisposable, DisposableObserver<BaseRetBean> baseRetBeanDisposableObserver) {
        // UpdateOrderRequest carries the fields to change; identity fields are overwritten here,
        // as in every order call.
        ornReq.setAppid(getAppID());
        ornReq.setOpenid(getOpenID());
        ornReq.setAccess_token(getAccessToken());
        String content = ornReq.toString();
        content = MD5Sig.encryptionContent(content);
        RequestBody formData = formData(content);
        Disposable disposable = getNetServiceApi()
                .updateOrder(formData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(baseRetBeanDisposableObserver);
        compositeDisposable.add(disposable);

    }

    /**
     * 查询签名订单
     * @param ornReq
     * @param compositeDisposable
     * @param baseRetBeanDisposableObserver
     */
    @Override
    public void querySignOrder(OrderNumberRequest ornReq, CompositeDisposable compositeDisposable, DisposableObserver<BaseRetBean> baseRetBeanDisposableObserver) {
        // Signed and posted like the other order calls, to the signed-order query endpoint.
        ornReq.setAppid(getAppID());
        ornReq.setOpenid(getOpenID());
        ornReq.setAccess_token(getAccessToken());
        String content = ornReq.toString();
        content = MD5Sig.encryptionContent(content);
        RequestBody formData = formData(content);
        Disposable disposable = getNetServiceApi()
                .querySignOrder(formData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(baseRetBeanDisposableObserver);
        compositeDisposable.add(disposable);

    }

    /**
     * 获取表盘 按表盘分类 的表盘数据
     * @param req
     * @param compositeDisposable
     * @param resultDisposableObserver
     */
    @Override
    public void getWatchFaceByClass(RequestWatchFaceByClass req, CompositeDisposable compositeDisposable, DisposableObserver<WatchFaceByClass> resultDisposableObserver) {
        // A null request is replaced with an empty one so the device fields below are still sent;
        // fields the caller already set on a non-null request survive unless they are overwritten
        // below.
        if(req == null){
            req = new RequestWatchFaceByClass();
        }
        // The Bluetooth name and MAC come from BLEVersionUtils; screen size, data capacity and
        // shape come from SPUtil preferences stored earlier.
        String btname = BLEVersionUtils.getInstance().getBleVersionName();
        String mac = BLEVersionUtils.getInstance().getBleMac();
        String dpi = SPUtil.getInstance().getResolutionWidthHeight();
        String maxCapicity = SPUtil.getInstance().getDialMaxDataSize();
        int type = SPUtil.getInstance().getDialScreenType();
        req.setAppkey("YOUR_APP_KEY");
        req.setBtname(btname);
        req.setDpi(dpi);
        req.setShape(type);
        // Integer.parseInt throws NumberFormatException if the stored size is null or not plain
        // decimal text: "1024" gives 1024, but "1M" fails before any request is made.
        req.setMaxCapacity(Integer.parseInt(maxCapicity));
        req.setCompatible(SPUtil.getInstance().getDialScreenCompatibleLevel());
        req.setMac(mac);
        req.setPlatform(DevicePlatform.getInstance().getDevicePlatformType());
        req.setLanguage(BandLanguagePage.getPhoneLanguageAbb());
        req.setAngle(SPUtil.getInstance().getDialScreenCornerAngle());
        // Unlike the order calls, the request is serialized to JSON with Gson, so field names
        // rather than toString define the payload.
        Gson gson = new Gson();
        String content = gson.toJson(req);
        LogUtils.i("getWatchFaceByClass 访问参数 content =" + content);
        // Catalogue requests use RSAUtils.encryptByPublicKeyForSplitForChinese instead of the
        // MD5Sig step used by order calls.
        content = RSAUtils.encryptByPublicKeyForSplitForChinese(content);
        RequestBody formData = formData(content);
        Disposable disposable = getNetServiceApi()
                .getWatchFaceByClass(formData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(resultDisposableObserver);
        compositeDisposable.add(disposable);
    }

    /**
     * 获取所有表盘
     * @param req
     * @param compositeDisposable
     * @param resultDisposableObserver
     */
    @Override
    public void getWatchFace(RequestWatchFace req, CompositeDisposable compositeDisposable, DisposableObserver<WatchFaceAll> resultDisposableObserver) {
        // Fills the same device fields as getWatchFaceByClass and posts to the endpoint that
        // returns all watch faces.
        if(req == null){
            req = new RequestWatchFace();
        }
        String btname = BLEVersionUtils.getInstance().getBleVersionName();
        String mac = BLEVersionUtils.getInstance().getBleMac();
        String dpi = SPUtil.getInstance().getResolutionWidthHeight();
        String maxCapicity = SPUtil.getInstance().getDialMaxDataSize();
        int type = SPUtil.getInstance().getDialScreenType();
        req.setAppkey("YOUR_APP_KEY");
        req.setBtname(btname);
        req.setDpi(dpi);
        req.setShape(type);
        // Same parse rule as in getWatchFaceByClass: a non-numeric stored capacity throws
        // NumberFormatException here.
        req.setMaxCapacity(Integer.parseInt(maxCapicity));
        req.setCompatible(SPUtil.getInstance().getDialScreenCompatibleLevel());
        req.setMac(mac);
        req.setPlatform(DevicePlatform.getInstance().getDevicePlatformType());
        req.setLanguage(BandLanguagePage.getPhoneLanguageAbb());
        req.setAngle(SPUtil.getInstance().getDialScreenCornerAngle());
        Gson gson = new Gson();
        String content = gson.toJson(req);
        LogUtils.i("getWatchFace 访问参数 content =" + content);
        content = RSAUtils.encryptByPublicKeyForSplitForChinese(content);
        RequestBody formData = formData(content);
        Disposable disposable = getNetServiceApi()
                .getWatchFace(formData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(resultDisposableObserver);
        compositeDisposable.add(disposable);
    }


    /**
     * 根据 蓝牙ID 得到所要的指定表盘数据
     * @param bleIds 表盘标识组集合
     * @param compositeDisposable
     * @param resultDisposableObserver
     */
    @Override
    public void getWatchFaceByIds(List<String> bleIds,int useOf,CompositeDisposable compositeDisposable, DisposableObserver<WatchFaceAll> resultDisposableObserver) {
        // Always builds a new request, and sends fewer device fields than the catalogue calls: no
        // resolution, shape, capacity, MAC or angle.
        RequestWatchFaceByIds req = new RequestWatchFaceByIds();
        String btname = BLEVersionUtils.getInstance().getBleVersionName();
        req.setAppkey("YOUR_APP_KEY");
        req.setBtname(btname);
        req.setPlatform(DevicePlatform.getInstance().getDevicePlatformType());
        req.setCompatible(SPUtil.getInstance().getDialScreenCompatibleLevel());
        req.setBleIds(bleIds);
        // useOf is passed through from the caller unchanged, while getUserBoughtWatchFace always
        // sends 0 for the same setting.
        req.setUseOf(useOf);
        req.setLanguage(BandLanguagePage.getPhoneLanguageAbb());
        Gson gson = new Gson();
        String content = gson.toJson(req);
        LogUtils.i("getWatchFaceByIds 访问参数 content =" + content);
        content = RSAUtils.encryptByPublicKeyForSplitForChinese(content);
        RequestBody formData = formData(content);
        Disposable disposable = getNetServiceApi()
                .getWatchFaceByIds(formData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(resultDisposableObserver);
        compositeDisposable.add(disposable);
    }

    /**
     * 获取表盘设置状态
     * @param bleIds
     * @param compositeDisposable
     * @param resultDisposableObserver
     */
    @Override
    public void getWatchFaceIsSet(List<String> bleIds, CompositeDisposable compositeDisposable, DisposableObserver<ResultWatchFaceIsSet> resultDisposableObserver) {
        // Sends only the app key, Bluetooth name and the given ids, JSON-serialized and
        // RSA-processed like the other catalogue calls.
        RequestWatchFaceIsSet req = new RequestWatchFaceIsSet();
        String btname = BLEVersionUtils.getInstance().getBleVersionName();
        req.setAppkey("YOUR_APP_KEY");
        req.setBtname(btname);
        req.setIds(bleIds);
        Gson gson = new Gson();
        String content = gson.toJson(req);
        LogUtils.i("getWatchFaceIsSet 访问参数 content =" + content);
        content = RSAUtils.encryptByPublicKeyForSplitForChinese(content);
        RequestBody formData = formData(content);
        Disposable disposable = getNetServiceApi()
                .getWatchFaceIsSet(formData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(resultDisposableObserver);
        compositeDisposable.add(disposable);
    }

    /**
     * 获取用户已购买的表盘
     * @param compositeDisposable
     * @param resultDisposableObserver
     */
    @Override
    public void getUserBoughtWatchFace(CompositeDisposable compositeDisposable, DisposableObserver<WatchFaceAll> resultDisposableObserver) {
        // Combines both request styles: identity fields as in the order calls and device fields as
        // in the catalogue calls, but signed with MD5Sig over toString rather than RSA over JSON.
        RequestUserBoughtWatchFace req = new RequestUserBoughtWatchFace();
        req.setAppid(getAppID());
        req.setOpenid(getOpenID());
        req.setAccess_token(getAccessToken());

        String dpi = SPUtil.getInstance().getResolutionWidthHeight();
        String maxCapicity = SPUtil.getInstance().getDialMaxDataSize();
        int type = SPUtil.getInstance().getDialScreenType();

        req.setDpi(dpi);
        req.setShape(type);
        // Throws NumberFormatException, as in the catalogue calls, if the stored capacity is not
        // an integer string.
        req.setMaxCapacity(Integer.parseInt(maxCapicity));
        req.setCompatible(SPUtil.getInstance().getDialScreenCompatibleLevel());
        req.setUseOf(0);

        req.setPlatform(DevicePlatform.getInstance().getDevicePlatformType());
        req.setLanguage(BandLanguagePage.getPhoneLanguageAbb());
        req.setAngle(SPUtil.getInstance().getDialScreenCornerAngle());
        // The log shows the plain toString text before signing, whereas createOrder logs it after
        // signing.
        LogUtils.i("getUserBoughtWatchFace 访问参数 content =" + req.toString());
        String content = MD5Sig.encryptionContent(req.toString());
        RequestBody formData = formData(content);
        Disposable disposable = getNetServiceApi()
                .getUserBoughtWatchFace(formData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(resultDisposableObserver);
        compositeDisposable.add(disposable);
    }

    @Override
    public void saveWatchFaceInfoDao(WatchFaceInfoBean bean) {
        // Converts the network bean into a WatchFaceInfoDao record through GsonUtil before storing
        // it.
        WatchFaceInfoDao dao = GsonUtil.getInstance().fromJson(bean, WatchFaceInfoDao.class);
        // The price-detail list is kept in the record as a JSON string; a null list becomes the
        // text "null", which the query methods later parse back to a null list.
        String priceStr = new Gson().toJson(bean.getPriceDetail());
        dao.setPriceDetailStr(priceStr);
        // Logs the full record as JSON so the stored values can be checked.
        LogUtils.i("保存同步的表盘 WatchFaceInfoDao = "+new Gson().toJson(dao));
        getDaoHelper().saveWatchFaceInfoDao(dao);
    }

    @Override
    public void saveWatchFaceInfoDaos(List<WatchFaceInfoBean> beans) {
        // Converts each bean the same way as the single save and then hands the whole list to the
        // DAO helper in one call; an empty input passes an empty list on, while a null input
        // throws in the loop.
        List<WatchFaceInfoDao> list = new ArrayList<>();
        for(WatchFaceInfoBean bean:beans){
            WatchFaceInfoDao dao = GsonUtil.getInstance().fromJson(bean, WatchFaceInfoDao.class);
            String priceStr = new Gson().toJson(bean.getPriceDetail());
            dao.setPriceDetailStr(priceStr);
            list.add(dao);
        }
        getDaoHelper().saveWatchFaceInfoDaos(list);
    }

    @Override
    public void saveWatchFaceBoughtDaos(List<WatchFaceInfoBean> beans) {
        List<WatchFaceInfoDao> list = new ArrayList<>();
        for(WatchFaceInfoBean bean:beans){
            WatchFaceInfoDao dao = GsonUtil.getInstance().fromJson(bean, WatchFaceInfoDao.class);
            String priceStr = new Gson().toJson(bean.getPriceDetail());
            dao.setPriceDetailStr(priceStr);
            // Only this batch save sets boughtState to 1 on every record; saveWatchFaceInfoDaos
            // leaves that field as the conversion set it.
            dao.setBoughtState(1);
            list.add(dao);
        }
        getDaoHelper().saveWatchFaceBoughtDaos(list);
    }

    @Override
    public void deleteWatchFaceSyncDao(List<WatchFaceInfoBean> beans) {
        // Records to delete are built exactly as they are saved, including priceDetailStr, so the
        // DAO helper receives the same shape it stored.
        List<WatchFaceInfoDao> list = new ArrayList<>();
        for(WatchFaceInfoBean bean:beans){
            WatchFaceInfoDao dao = GsonUtil.getInstance().fromJson(bean, WatchFaceInfoDao.class);
            String priceStr = new Gson().toJson(bean.getPriceDetail());
            dao.setPriceDetailStr(priceStr);
            list.add(dao);
        }
        getDaoHelper().deleteWatchFaceSyncDao(list);
    }

    @Override
    public void deleteWatchFaceCollectDaos(List<WatchFaceInfoBean> beans) {
        // Same conversion as deleteWatchFaceSyncDao; the DAO helper's collect-delete method
        // decides which records are removed.
        List<WatchFaceInfoDao> list = new ArrayList<>();
        for(WatchFaceInfoBean bean:beans){
            WatchFaceInfoDao dao = GsonUtil.getInstance().fromJson(bean, WatchFaceInfoDao.class);
            String priceStr = new Gson().toJson(bean.getPriceDetail());
            dao.setPriceDetailStr(priceStr);
            list.add(dao);
        }
        getDaoHelper().deleteWatchFaceCollectDaos(list);
    }

    @Override
    public void deleteWatchFaceSyncDao(WatchFaceInfoBean bean) {
        // Single-bean form of the list delete above, with the same conversion before the helper
        // call.
        WatchFaceInfoDao dao = GsonUtil.getInstance().fromJson(bean, WatchFaceInfoDao.class);
        String priceStr = new Gson().toJson(bean.getPriceDetail());
        dao.setPriceDetailStr(priceStr);
        getDaoHelper().deleteWatchFaceSyncDao(dao);
    }

    @Override
    public void deleteWatchFaceCollectDao(WatchFaceInfoBean bean) {
        // Single-bean form of deleteWatchFaceCollectDaos.
        WatchFaceInfoDao dao = GsonUtil.getInstance().fromJson(bean, WatchFaceInfoDao.class);
        String priceStr = new Gson().toJson(bean.getPriceDetail());
        dao.setPriceDetailStr(priceStr);
        getDaoHelper().deleteWatchFaceCollectDao(dao);
    }

    @Override
    public void deleteWatchFaceDaoByIds(List<String> ids) {
        // Passes the id list straight to the DAO helper with no conversion.
        getDaoHelper().deleteWatchFaceDaoByIds(ids);
    }

    @Override
    public void deleteWatchFaceDaoAll() {
        // Delegates fully to the DAO helper; nothing is converted or filtered here.
        getDaoHelper().deleteWatchFaceDaoAll();
    }

    @Override
    public List<WatchFaceInfoBean> queryWatchFaceDaoAll() {
        // Reverses the save conversion: each record becomes a WatchFaceInfoBean, and its stored
        // price JSON is parsed back into a list.
        List<WatchFaceInfoDao> list = getDaoHelper().queryWatchFaceDaoAll();
        List<WatchFaceInfoBean> listBean = new ArrayList<>();
        for(WatchFaceInfoDao dao:list){
            WatchFaceInfoBean bean = GsonUtil.getInstance().fromJson(dao, WatchFaceInfoBean.class);
            String jsonStr = dao.getPriceDetailStr();
            // An empty or null string skips parsing, so priceDetail keeps whatever value the
            // GsonUtil conversion produced.
            if(!TextUtils.isEmpty(jsonStr)){
                Gson gson = new Gson();
                // The TypeToken keeps the generic element type, so Gson builds PriceDetailInfo
                // objects; parsing against a plain List class would give untyped map elements.
                List<PriceDetailInfo> priceList = gson.fromJson(jsonStr,new TypeToken<List<PriceDetailInfo>>(){}.getType());
                bean.setPriceDetail(priceList);
            }
            listBean.add(bean);
        }
        return listBean;
    }

    @Override
    public List<WatchFaceInfoBean> queryWatchFaceSyncDao(int page) {
        // The page number is passed to the DAO helper unchanged; each returned record gets the
        // same price-list restoration as queryWatchFaceDaoAll.
        List<WatchFaceInfoDao> list = getDaoHelper().queryWatchFaceSyncDao(page);
        List<WatchFaceInfoBean> listBean = new ArrayList<>();
        for(WatchFaceInfoDao dao:list){
            WatchFaceInfoBean bean = GsonUtil.getInstance().fromJson(dao, WatchFaceInfoBean.class);
            String jsonStr = dao.getPriceDetailStr();
            if(!TextUtils.isEmpty(jsonStr)){
                Gson gson = new Gson();
                List<PriceDetailInfo> priceList = gson.fromJson(jsonStr,new TypeToken<List<PriceDetailInfo>>(){}.getType());
                bean.setPriceDetail(priceList);
            }
            listBean.add(bean);
        }
        return listBean;
    }

    @Override
    public List<WatchFaceInfoBean> queryWatchFaceCollectDao() {
        // Same conversion as queryWatchFaceDaoAll, applied to the records the helper returns as
        // collected.
        List<WatchFaceInfoDao> list = getDaoHelper().queryWatchFaceCollectDao();
        List<WatchFaceInfoBean> listBean = new ArrayList<>();
        for(WatchFaceInfoDao dao:list){
            WatchFaceInfoBean bean = GsonUtil.getInstance().fromJson(dao, WatchFaceInfoBean.class);
            String jsonStr = dao.getPriceDetailStr();
            if(!TextUtils.isEmpty(jsonStr)){
                Gson gson = new Gson();
                List<PriceDetailInfo> priceList = gson.fromJson(jsonStr,new TypeToken<List<PriceDetailInfo>>(){}.getType());
                bean.setPriceDetail(priceList);
            }
            listBean.add(bean);
        }
        return listBean;
    }

    @Override
    public List<WatchFaceInfoBean> queryWatchFaceBoughtDao() {
        // Starts as an empty list, so when the user is not logged in the database is never read
        // and an empty list is returned.
        List<WatchFaceInfoDao> list = new ArrayList<>();
        if(SPUtil.getInstance().isLogin()){
            list = getDaoHelper().queryWatchFaceBoughtDao();
        }
        List<WatchFaceInfoBean> listBean = new ArrayList<>();
        for(WatchFaceInfoDao dao:list){
            WatchFaceInfoBean bean = GsonUtil.getInstance().fromJson(dao, WatchFaceInfoBean.class);
            String jsonStr = dao.getPriceDetailStr();
            if(!TextUtils.isEmpty(jsonStr)){
                Gson gson = new Gson();
                List<PriceDetailInfo> priceList = gson.fromJson(jsonStr,new TypeToken<List<PriceDetailInfo>>(){}.getType());
                bean.setPriceDetail(priceList);
            }
            listBean.add(bean);
        }
        return listBean;
    }

    @Override
    public WatchFaceInfoBean queryWatchFaceInfoDao(String bleId) {
        WatchFaceInfoDao dao = getDaoHelper().queryWatchFaceInfoDao(bleId);
        // A missing record returns null rather than an empty bean, so callers must check for null.
        if(dao == null){
            return null;
        }
        WatchFaceInfoBean bean = GsonUtil.getInstance().fromJson(dao, WatchFaceInfoBean.class);
        String jsonStr = dao.getPriceDetailStr();
        if(!TextUtils.isEmpty(jsonStr)){
            Gson gson = new Gson();
            // Parses the stored price JSON back into a typed list, as in the list queries.
            List<PriceDetailInfo> priceList = gson.fromJson(jsonStr,new TypeToken<List<PriceDetailInfo>>(){}.getType());
            bean.setPriceDetail(priceList);
        }
        return bean;
    }

    @Override
    public boolean isWatchFaceInfoDaoExit(String bleId) {
        // Existence check delegated to the DAO helper by the given id.
        return getDaoHelper().isWatchFaceInfoDaoExit(bleId);
    }

    /**
     * 获取该项目相册表盘默认的背景图和时间控件
     * @param disposable
     * @param observer
     */
    @Override
    public void getImageWatchFaceDefaultBg(CompositeDisposable disposable, DisposableObserver<ImageWatchFaceResult> observer){
        // Sends only screen and device details (app key, Bluetooth name, screen type, resolution,
        // corner angle and a debug value of 1) and no user identity fields.
        LogUtils.d("获取该项目相册表盘默认的背景图和时间控件");
        String dpi = SPUtil.getInstance().getResolutionWidthHeight();
        String btname = BLEVersionUtils.getInstance().getBleVersionName();
        ImageWatchFaceRequest req = new ImageWatchFaceRequest();
        req.setAppkey("YOUR_APP_KEY");
        req.setBtname(btname);
        // This request names the screen shape field type, while the watch-face requests send the
        // same SPUtil value through setShape.
        req.setType(SPUtil.getInstance().getDialScreenType());
        req.setDpi(dpi);
        req.setAngle(SPUtil.getInstance().getDialScreenCornerAngle());
        req.setDebug(1);
        LogUtils.i("获取该项目相册表盘默认的背景图和时间控件 访问参数 request ="+req.toString());
        // Serialized with toString, not Gson, yet processed with RSA like the catalogue calls, so
        // this request's toString defines what the server receives.
        String content = RSAUtils.encryptByPublicKeyForSplitForChinese(req.toString());
        RequestBody formData = formData(content);
        Disposable dia = getNetServiceApi()
                .getImageWatchFaceDefaultBg(formData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
        // The parameter named disposable is the caller's CompositeDisposable; the subscription is
        // added to it like every other call.
        disposable.add(dia);
    }

    /**
     * 保存相册表盘
     * @param bean
     */
    @Override
    public void saveImageWatchFaceDao(ImageWatchFaceBean bean){
        // Converts the bean into an ImageWatchFaceDao through GsonUtil, as the watch-face saves
        // do.
        ImageWatchFaceDao dao = GsonUtil.getInstance().fromJson(bean, ImageWatchFaceDao.class);
        // Widget positions are stored as a JSON string, and queryImageWatchFaceDao parses them
        // back into a list.
        String positionStr = new Gson().toJson(bean.getPosition());
        dao.setPositionStr(positionStr);
        getDaoHelper().saveImageWatchFaceDao(dao);
    }

    /**
     * 获取 相册表盘
     * @param btname 针对特定蓝牙名
     * @param dpi  屏幕分辨率宽高值
     * @return
     */
    @Override
    public List<ImageWatchFaceBean> queryImageWatchFaceDao(String btname, String dpi){
        // The DAO helper filters records by the given Bluetooth name and resolution; an empty
        // match gives an empty result list.
        List<ImageWatchFaceDao> list = getDaoHelper().queryImageWatchFaceDao(btname,dpi);
        List<ImageWatchFaceBean> listBean = new ArrayList<>();
        for(ImageWatchFaceDao dao:list){
            ImageWatchFaceBean bean = GsonUtil.getInstance().fromJson(dao, ImageWatchFaceBean.class);
            String positionStr = dao.getPositionStr();
            if(!TextUtils.isEmpty(positionStr)){
                Gson gson = new Gson();
                // The TypeToken builds WidgetPositionBean elements; records with an empty position
                // string skip this step.
                List<WidgetPositionBean> priceList = gson.fromJson(positionStr,new TypeToken<List<WidgetPositionBean>>(){}.getType());
                bean.setPosition(priceList);
            }
            listBean.add(bean);
        }
        return listBean;
    }

    @Override
    public boolean isImageWatchFaceDaoExit(String id) {
        // Existence check delegated to the DAO helper by id.
        return getDaoHelper().isImageWatchFaceDaoExit(id);
    }

    @Override
    public WatchFaceParams queryWatchFaceParamsDao(){
        // Reads the params from SPUtil preferences, not from the DAO helper.
        return SPUtil.getInstance().getWatchFaceParams();
    }
}
