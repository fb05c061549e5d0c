/*
 * Callbacks a watch face screen receives from its presenter, one for each order operation and each
 * catalogue request. Every method has an empty default body, so an implementing screen overrides
 * only the results it needs and ignores the rest.
 */
package com.yc.pedometer.watchface;

import com.yc.pedometer.ui.base.BaseView;
import com.yc.pedometer.watchface.bean.ImageWatchFaceResult;
import com.yc.pedometer.watchface.bean.ResultWatchFaceIsSet;
import com.yc.pedometer.watchface.bean.WatchFaceAll;
import com.yc.pedometer.watchface.bean.WatchFaceByClass;
import com.yc.pedometer.watchface.result.BaseOrderResult;
import com.yc.pedometer.watchface.result.QueryHistoryOrdersResult;
import com.yc.pedometer.watchface.result.RefundOrderResult;
import com.yc.pedometer.watchface.result.SignOrderResult;

public interface WatchFaceView extends BaseView {
    default void createOrderResult(boolean enable, SignOrderResult result) {
    }


    default void queryOrderPayStateResult(boolean enable, BaseOrderResult result) {
    }

    default void getUserBoughtWatchFaceResult(boolean enable, WatchFaceAll result) {
    }

    default void queryHistoryOrdersResult(boolean enable, QueryHistoryOrdersResult result) {
    }

    default void cancelOrderResult(boolean enable, BaseOrderResult result){

    }

    default void createRefundOrderResult(boolean enable, RefundOrderResult result){

    }

    default void queryRefundOrderResult(boolean enable, RefundOrderResult result){

    }

    default void deleteOrderResult(boolean enable, BaseOrderResult result){

    }

    default void updateOrderResult(boolean enable, SignOrderResult result){

    }

    default void querySignOrderResult(boolean enable, SignOrderResult result){

    }


    /**
     * Unlike the order callbacks, getWatchFaceResult, getWatchFaceByClassResult and
     * getWatchFaceIsSetResult carry only the content, with no boolean flag.
     */
    default void getWatchFaceResult(WatchFaceAll content){};

    default void getWatchFaceByClassResult(WatchFaceByClass content){};

    default void getImageWatchFaceDefaultBgResult(boolean isSuccess, ImageWatchFaceResult result){};

    /**
     * Adds an isOnline flag after the success flag and content.
     */
    default void getWatchFaceByIdsResult(boolean isSuccess, WatchFaceAll content, boolean isOnline){};
    default void getWatchFaceIsSetResult(ResultWatchFaceIsSet content){};
}
