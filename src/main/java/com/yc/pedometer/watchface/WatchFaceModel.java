/*
 * Contract for watch face data access, covering both local storage and network calls. Local
 * methods read or change stored WatchFaceInfoBean and ImageWatchFaceBean records directly, keyed
 * by device address, watch face id or a flag. Network methods return nothing: each takes a
 * CompositeDisposable and a DisposableObserver, and results reach the caller only through that
 * observer. Most order calls are typed to the generic BaseRetBean, while the catalogue calls and
 * queryHistoryOrders receive their specific result types.
 */
package com.yc.pedometer.watchface;

import com.yc.pedometer.net.entity.result.BaseRetBean;
import com.yc.pedometer.onlinedial.acts.WatchFaceParams;
import com.yc.pedometer.watchface.bean.ImageWatchFaceBean;
import com.yc.pedometer.watchface.bean.ImageWatchFaceResult;
import com.yc.pedometer.watchface.bean.RequestWatchFace;
import com.yc.pedometer.watchface.bean.RequestWatchFaceByClass;
import com.yc.pedometer.watchface.bean.ResultWatchFaceIsSet;
import com.yc.pedometer.watchface.bean.WatchFaceAll;
import com.yc.pedometer.watchface.bean.WatchFaceByClass;
import com.yc.pedometer.watchface.bean.WatchFaceInfoBean;
import com.yc.pedometer.watchface.request.CreateOrderRequest;
import com.yc.pedometer.watchface.request.OrderNumberRequest;
import com.yc.pedometer.watchface.request.QueryRefundOrderRequest;
import com.yc.pedometer.watchface.request.UpdateOrderRequest;
import com.yc.pedometer.watchface.result.QueryHistoryOrdersResult;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public interface WatchFaceModel {
    /**
     * Checks by device address whether a record exists; queryWatchFaceInfoDao fetches the record
     * for that same address.
     */
    boolean isWatchFaceInfoDaoExit(String address);

    WatchFaceInfoBean queryWatchFaceInfoDao(String address);
    WatchFaceParams queryWatchFaceParamsDao();

    List<WatchFaceInfoBean> queryWatchFaceDaoAll();
    List<WatchFaceInfoBean> queryWatchFaceCollectDao();
    List<WatchFaceInfoBean> queryWatchFaceBoughtDao();

    /**
     * Filters stored records by the given synced value; WatchFaceDaoConstant defines 0 and 1 for
     * the synced flag.
     */
    List<WatchFaceInfoBean> queryWatchFaceSyncDao(int synced);

    void saveWatchFaceInfoDao(WatchFaceInfoBean watchFaceInfoDao);

    void deleteWatchFaceCollectDao(WatchFaceInfoBean watchFaceInfoDao);

    void saveWatchFaceInfoDaos(List<WatchFaceInfoBean> faceDaos);
    void saveWatchFaceBoughtDaos(List<WatchFaceInfoBean> faceDaos);

    void deleteWatchFaceSyncDao(WatchFaceInfoBean watchFaceInfoDao);

    /**
     * Overload of the single-record delete that takes a whole list.
     */
    void deleteWatchFaceSyncDao(List<WatchFaceInfoBean> watchFaceInfoDaos);
    void deleteWatchFaceCollectDaos(List<WatchFaceInfoBean> watchFaceInfoDao);
    /**
     * Deletes by watch face id, unlike the other deletes, which take whole records.
     */
    void deleteWatchFaceDaoByIds(List<String> faceIds);
    void deleteWatchFaceDaoAll();

    void saveImageWatchFaceDao(ImageWatchFaceBean imageWatchFaceBean);

    /**
     * Looks up image watch face records by device MAC address and watch face id, and returns a
     * list rather than a single record.
     */
    List<ImageWatchFaceBean> queryImageWatchFaceDao(String macAddress, String faceId);
    boolean isImageWatchFaceDaoExit(String macAddress);

    /**
     * The caller supplies both the CompositeDisposable and the observer. The method returns
     * nothing, so results arrive only through the observer.
     */
    void getWatchFace(RequestWatchFace params, CompositeDisposable compositeDisposable, DisposableObserver<WatchFaceAll> listener);

    void getWatchFaceByClass(RequestWatchFaceByClass params, CompositeDisposable compositeDisposable, DisposableObserver<WatchFaceByClass> faceByClassListener);

    void getWatchFaceByIds(List<String> ids,int isPtz,CompositeDisposable compositeDisposable, DisposableObserver<WatchFaceAll> listener);
    void getImageWatchFaceDefaultBg(CompositeDisposable compositeDisposable, DisposableObserver<ImageWatchFaceResult> listener);

    void getUserBoughtWatchFace(CompositeDisposable compositeDisposable, DisposableObserver<WatchFaceAll> listener);

    void getWatchFaceIsSet(List<String> ids, CompositeDisposable compositeDisposable, DisposableObserver<ResultWatchFaceIsSet> listener);

    /**
     * Typed to BaseRetBean rather than a specific order result, so the caller must read the order
     * payload out of the generic response.
     */
    void createOrder(CreateOrderRequest createOrderRequest, CompositeDisposable compositeDisposable, DisposableObserver<BaseRetBean> listener);



    void queryOrderPayState(OrderNumberRequest orderNumberRequest, CompositeDisposable compositeDisposable, DisposableObserver<BaseRetBean> disposableObserver);

    /**
     * The only order call whose observer receives its specific result type directly.
     */
    void queryHistoryOrders(CompositeDisposable compositeDisposable, DisposableObserver<QueryHistoryOrdersResult> disposableObserver);

    void cancelOrder(OrderNumberRequest orderNumberRequest, CompositeDisposable compositeDisposable, DisposableObserver<BaseRetBean> disposableObserver);

    void createRefundOrder(OrderNumberRequest orderNumberRequest, CompositeDisposable compositeDisposable, DisposableObserver<BaseRetBean> disposableObserver);

    /**
     * Takes its own request type, which carries a refund order id instead of an order number.
     */
    void queryRefundOrder(QueryRefundOrderRequest queryRefundOrderRequest, CompositeDisposable compositeDisposable, DisposableObserver<BaseRetBean> disposableObserver);

    void deleteOrder(OrderNumberRequest orderNumberRequest, CompositeDisposable compositeDisposable, DisposableObserver<BaseRetBean> disposableObserver);

    /**
     * Sends the order number together with a pay type, as the test activity does.
     */
    void updateOrder(UpdateOrderRequest updateOrderRequest, CompositeDisposable compositeDisposable, DisposableObserver<BaseRetBean> disposableObserver);

    void querySignOrder(OrderNumberRequest orderNumberRequest, CompositeDisposable compositeDisposable, DisposableObserver<BaseRetBean> disposableObserver);
}
