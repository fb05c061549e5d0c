/*
 * Connects a watch face screen to its model and to the watch. It covers four kinds of work: paid
 * orders and refunds, lists of market watch faces, pass-through calls to the local database, and
 * commands sent to the device over BLE. Network calls all register on the shared
 * mCompositeDisposable and report back through mView callbacks, so unSubscribe stops any callback
 * still pending. Device commands are either written at once or queued as a command index,
 * depending on GlobalVariable.SYNC_CLICK_ENABLE. The bitmap helpers near the end scale, crop and
 * round a user image to the screen or preview size, then turn it into bytes with ParTool for
 * sending.
 */
package com.yc.pedometer.watchface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.bluetrum.abpartool.ParTool;
import com.google.gson.Gson;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.net.BaseDisposableObserver;
import com.yc.pedometer.net.entity.result.BaseRetBean;
import com.yc.pedometer.net.exceptions.ApiException;
import com.yc.pedometer.net.exceptions.NetErrorMessageUtils;
import com.yc.pedometer.onlinedial.acts.WatchFaceParams;
import com.yc.pedometer.presenter.base.BasePresenter;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;
import com.yc.pedometer.watchface.bean.ImageWatchFaceBean;
import com.yc.pedometer.watchface.bean.ImageWatchFaceConfigRk;
import com.yc.pedometer.watchface.bean.ImageWatchFaceResult;
import com.yc.pedometer.watchface.bean.RequestWatchFace;
import com.yc.pedometer.watchface.bean.RequestWatchFaceByClass;
import com.yc.pedometer.watchface.bean.ResultWatchFaceIsSet;
import com.yc.pedometer.watchface.bean.WatchFaceAll;
import com.yc.pedometer.watchface.bean.WatchFaceByClass;
import com.yc.pedometer.watchface.bean.WatchFaceInfoBean;
import com.yc.pedometer.watchface.bean.WatchFaceSerialNumberInfo;
import com.yc.pedometer.watchface.image.ImageWatchFaceRk;
import com.yc.pedometer.watchface.request.CreateOrderRequest;
import com.yc.pedometer.watchface.request.OrderNumberRequest;
import com.yc.pedometer.watchface.request.QueryRefundOrderRequest;
import com.yc.pedometer.watchface.request.UpdateOrderRequest;
import com.yc.pedometer.watchface.result.BaseOrderResult;
import com.yc.pedometer.watchface.result.QueryHistoryOrdersResult;
import com.yc.pedometer.watchface.result.RefundOrderResult;
import com.yc.pedometer.watchface.result.SignOrderResult;
import com.yc.pedometer.wechat.RSAUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 存储 -表盘信息presenter
 */
public class WatchFacePresenter extends BasePresenter<WatchFaceModel, WatchFaceView> {

    /**
     * Keeps the model and view in the base class, where every method below reaches them as mModel
     * and mView.
     */
    public WatchFacePresenter(WatchFaceModel mWatchFaceModel, WatchFaceView mWatchFaceView) {
        super(mWatchFaceModel, mWatchFaceView);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // Clearing the composite disposes every request that a method here started and has not
        // finished, so none of their onNext or onError callbacks reach a view that has gone away.
        mCompositeDisposable.clear();
    }

    // 表盘 支付，创建订单
    public void createOrder(CreateOrderRequest request) {
        // The loading indicator shown here is dismissed at the top of onNext. A transport error
        // goes straight to onError, which only shows the message.
        mView.showLoading();
        // The observer is registered on mCompositeDisposable, so unSubscribe can cancel it. Its
        // onError is called both by the network layer and from inside onNext, to turn a bad server
        // reply into an error message.
        mModel.createOrder(request, mCompositeDisposable, new BaseDisposableObserver<BaseRetBean>() {
            @Override
            public void onNext(BaseRetBean baseRetBean) {
                mView.dismissLoading();
                // A flag of 1 means success here. Any other flag becomes an ApiException whose
                // text NetErrorMessageUtils looks up from that flag, and it is shown through the
                // same onError.
                if (baseRetBean.getFlag() == 1) {
                    if (!TextUtils.isEmpty(baseRetBean.getRet())) {
                        // The payload in ret goes through RSAUtils.decryptByPublicKeyForSplit, and
                        // the plain JSON that comes back is parsed into a SignOrderResult. An
                        // empty ret skips this step and is reported as an error, even though the
                        // flag was 1.
                        String retRSA = RSAUtils.decryptByPublicKeyForSplit(baseRetBean.getRet());
                        LogUtils.i("OrderConstant", "createOrder 返回数据retRSA = " + retRSA);
                        try {
                            SignOrderResult result = new Gson().fromJson(retRSA, SignOrderResult.class);
                            mView.createOrderResult(true, result);
                        } catch (Exception e) {
                            LogUtils.i("OrderConstant", "createOrder 返回数据异常 retRSA = " + retRSA);
                            // Parse failures are reported with the server flag, which is 1 on this
                            // path. The message shown is whatever NetErrorMessageUtils returns for
                            // 1, not the parse exception.
                            onError(new ApiException(baseRetBean.getFlag(), NetErrorMessageUtils.getNetErrorMessage(baseRetBean.getFlag())));
                        }
                    } else {
                        LogUtils.i("OrderConstant", "createOrder 返回数据异常");
                        onError(new ApiException(baseRetBean.getFlag(), NetErrorMessageUtils.getNetErrorMessage(baseRetBean.getFlag())));
                    }
                } else {
                    onError(new ApiException(baseRetBean.getFlag(), NetErrorMessageUtils.getNetErrorMessage(baseRetBean.getFlag())));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Appending an empty string turns a null exception message into the text "null",
                // so showError always gets a non-null string.
                mView.showError(e.getMessage() + "");
            }
        });
    }

    //查询用户创建订单是否支付成功
    public void queryOrderPayState(OrderNumberRequest orderNumberRequest) {
        // Follows the same decrypt-then-parse steps as createOrder, but parses into a
        // BaseOrderResult.
        mView.showLoading();
        mModel.queryOrderPayState(orderNumberRequest, mCompositeDisposable, new BaseDisposableObserver<BaseRetBean>() {
            @Override
            public void onNext(BaseRetBean bean) {
                mView.dismissLoading();
                if (bean.getFlag() == 1) {
                    if (!TextUtils.isEmpty(bean.getRet())) {
                        String retRSA = RSAUtils.decryptByPublicKeyForSplit(bean.getRet());
                        try {
                            BaseOrderResult result = new Gson().fromJson(retRSA, BaseOrderResult.class);
                            mView.queryOrderPayStateResult(true, result);
                        } catch (Exception e) {
                            LogUtils.i("OrderConstant", "queryOrderPayState 返回数据异常 retRSA = " + retRSA);
                            onError(new ApiException(bean.getFlag(), NetErrorMessageUtils.getNetErrorMessage(bean.getFlag())));
                        }
                    } else {
                        LogUtils.i("OrderConstant", "queryOrderPayState 返回数据异常");
                        onError(new ApiException(bean.getFlag(), NetErrorMessageUtils.getNetErrorMessage(bean.getFlag())));
                    }
                } else {
                    onError(new ApiException(bean.getFlag(), NetErrorMessageUtils.getNetErrorMessage(bean.getFlag())));
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.showError(e.getMessage() + "");
                // Unlike the other order calls, a failure here also reports false with a null
                // result, so the view gets a pay-state answer on every outcome.
                mView.queryOrderPayStateResult(false, null);
            }
        });
    }

    //查询表盘历史订单
    public void queryHistoryOrders() {
        // History orders arrive as a ready QueryHistoryOrdersResult. Nothing is decrypted or
        // parsed; only the flag is checked.
        mView.showLoading();
        mModel.queryHistoryOrders(mCompositeDisposable, new BaseDisposableObserver<QueryHistoryOrdersResult>() {
            @Override
            public void onNext(QueryHistoryOrdersResult result) {
                mView.dismissLoading();
                // A flag other than 1 is shown through onError, and queryHistoryOrdersResult is
                // not called in that case.
                if (result.getFlag() == 1) {
                    mView.queryHistoryOrdersResult(true, result);
                } else {
                    onError(new ApiException(result.getFlag(), NetErrorMessageUtils.getNetErrorMessage(result.getFlag())));
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.showError(e.getMessage() + "");
            }
        });
    }

    //取消订单
    public void cancelOrder(OrderNumberRequest request) {
        // Cancelling uses the same reply handling as queryOrderPayState. After a successful parse,
        // the result is also written back to the log as JSON.
        mView.showLoading();
        mModel.cancelOrder(request, mCompositeDisposable, new BaseDisposableObserver<BaseRetBean>() {
            @Override
            public void onNext(BaseRetBean bean) {
                mView.dismissLoading();
                if (bean.getFlag() == 1) {
                    if (!TextUtils.isEmpty(bean.getRet())) {
                        String retRSA = RSAUtils.decryptByPublicKeyForSplit(bean.getRet());
                        try {
                            BaseOrderResult result = new Gson().fromJson(retRSA, BaseOrderResult.class);
                            mView.cancelOrderResult(true, result);
                            LogUtils.i("OrderConstant", "cancelOrder result = " + new Gson().toJson(result));
                        } catch (Exception e) {
                            LogUtils.i("OrderConstant", "cancelOrder 返回数据异常 retRSA = " + retRSA);
                            onError(new ApiException(bean.getFlag(), NetErrorMessageUtils.getNetErrorMessage(bean.getFlag())));
                        }
                    } else {
                        LogUtils.i("OrderConstant", "cancelOrder 返回数据异常");
                        onError(new ApiException(bean.getFlag(), NetErrorMessageUtils.getNetErrorMessage(bean.getFlag())));
                    }
                } else {
                    onError(new ApiException(bean.getFlag(), NetErrorMessageUtils.getNetErrorMessage(bean.getFlag())));
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.showError(e.getMessage() + "");
            }
        });
    }

    //表盘 添加退款订单
    public void createRefundOrder(OrderNumberRequest request) {
        // A refund request's reply is parsed into a RefundOrderResult. Failures only show an error
        // and send no false result to the view.
        mView.showLoading();
        mModel.createRefundOrder(request, mCompositeDisposable, new BaseDisposableObserver<BaseRetBean>() {
            @Override
            public void onNext(BaseRetBean bean) {
                mView.dismissLoading();
                if (bean.getFlag() == 1) {
                    if (!TextUtils.isEmpty(bean.getRet())) {
                        String retRSA = RSAUtils.decryptByPublicKeyForSplit(bean.getRet());
                        try {
                            RefundOrderResult result = new Gson().fromJson(retRSA, RefundOrderResult.class);
                            mView.createRefundOrderResult(true, result);
                        } catch (Exception e) {
                            LogUtils.i("OrderConstant", "createRefundOrder 返回数据异常 retRSA = " + retRSA);
                            onError(new ApiException(bean.getFlag(), NetErrorMessageUtils.getNetErrorMessage(bean.getFlag())));
                        }
                    } else {
                        LogUtils.i("OrderConstant", "createRefundOrder 返回数据异常");
                        onError(new ApiException(bean.getFlag(), NetErrorMessageUtils.getNetErrorMessage(bean.getFlag())));
                    }
                } else {
                    onError(new ApiException(bean.getFlag(), NetErrorMessageUtils.getNetErrorMessage(bean.getFlag())));
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.showError(e.getMessage() + "");
            }
        });
    }

    //表盘 查询退款订单状态
    public void queryRefundOrder(QueryRefundOrderRequest request) {
        // Shares the refund reply type with createRefundOrder, but delivers it through
        // queryRefundOrderResult.
        mView.showLoading();
        mModel.queryRefundOrder(request, mCompositeDisposable, new BaseDisposableObserver<BaseRetBean>() {
            @Override
            public void onNext(BaseRetBean bean) {
                mView.dismissLoading();
                if (bean.getFlag() == 1) {
                    if (!TextUtils.isEmpty(bean.getRet())) {
                        String retRSA = RSAUtils.decryptByPublicKeyForSplit(bean.getRet());
                        try {
                            RefundOrderResult result = new Gson().fromJson(retRSA, RefundOrderResult.class);
                            mView.queryRefundOrderResult(true, result);
                        } catch (Exception e) {
                            LogUtils.i("OrderConstant", "queryRefundOrder 返回数据异常 retRSA = " + retRSA);
                            onError(new ApiException(bean.getFlag(), NetErrorMessageUtils.getNetErrorMessage(bean.getFlag())));
                        }
                    } else {
                        LogUtils.i("OrderConstant", "queryRefundOrder 返回数据异常");
                        onError(new ApiException(bean.getFlag(), NetErrorMessageUtils.getNetErrorMessage(bean.getFlag())));
                    }
                } else {
                    onError(new ApiException(bean.getFlag(), NetErrorMessageUtils.getNetErrorMessage(bean.getFlag())));
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.showError(e.getMessage() + "");
            }
        });
    }

    //删除表盘历史订单
    public void deleteOrder(OrderNumberRequest request) {
        // Deletion replies parse into a BaseOrderResult, in the same way as cancelOrder.
        mView.showLoading();
        mModel.deleteOrder(request, mCompositeDisposable, new BaseDisposableObserver<BaseRetBean>() {
            @Override
            public void onNext(BaseRetBean bean) {
                mView.dismissLoading();
                if (bean.getFlag() == 1) {
                    if (!TextUtils.isEmpty(bean.getRet())) {
                        String retRSA = RSAUtils.decryptByPublicKeyForSplit(bean.getRet());
                        try {
                            BaseOrderResult result = new Gson().fromJson(retRSA, BaseOrderResult.class);
                            mView.deleteOrderResult(true, result);
                        } catch (Exception e) {
                            LogUtils.i("OrderConstant", "deleteOrder 返回数据异常 retRSA = " + retRSA);
                            onError(new ApiException(bean.getFlag(), NetErrorMessageUtils.getNetErrorMessage(bean.getFlag())));
                        }
                    } else {
                        LogUtils.i("OrderConstant", "deleteOrder 返回数据异常");
                        onError(new ApiException(bean.getFlag(), NetErrorMessageUtils.getNetErrorMessage(bean.getFlag())));
                    }
                } else {
                    onError(new ApiException(bean.getFlag(), NetErrorMessageUtils.getNetErrorMessage(bean.getFlag())));
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.showError(e.getMessage() + "");
            }
        });
    }

    //表盘 更新订单
    public void updateOrder(UpdateOrderRequest request) {
        // Updating an order returns a SignOrderResult, the same type that createOrder returns.
        mView.showLoading();
        mModel.updateOrder(request, mCompositeDisposable, new BaseDisposableObserver<BaseRetBean>() {
            @Override
            public void onNext(BaseRetBean bean) {
                mView.dismissLoading();
                if (bean.getFlag() == 1) {
                    if (!TextUtils.isEmpty(bean.getRet())) {
                        String retRSA = RSAUtils.decryptByPublicKeyForSplit(bean.getRet());
                        try {
                            SignOrderResult result = new Gson().fromJson(retRSA, SignOrderResult.class);
                            mView.updateOrderResult(true, result);
                        } catch (Exception e) {
                            LogUtils.i("OrderConstant", "updateOrder 返回数据异常 retRSA = " + retRSA);
                            onError(new ApiException(bean.getFlag(), NetErrorMessageUtils.getNetErrorMessage(bean.getFlag())));
                        }
                    } else {
                        LogUtils.i("OrderConstant", "updateOrder 返回数据异常");
                        onError(new ApiException(bean.getFlag(), NetErrorMessageUtils.getNetErrorMessage(bean.getFlag())));
                    }
                } else {
                    onError(new ApiException(bean.getFlag(), NetErrorMessageUtils.getNetErrorMessage(bean.getFlag())));
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.showError(e.getMessage() + "");
            }
        });
    }

    //查询订单详情
    public void querySignOrder(OrderNumberRequest request) {
        // Order details come back as a SignOrderResult and go to querySignOrderResult.
        mView.showLoading();
        mModel.querySignOrder(request, mCompositeDisposable, new BaseDisposableObserver<BaseRetBean>() {
            @Override
            public void onNext(BaseRetBean bean) {
                mView.dismissLoading();
                if (bean.getFlag() == 1) {
                    if (!TextUtils.isEmpty(bean.getRet())) {
                        String retRSA = RSAUtils.decryptByPublicKeyForSplit(bean.getRet());
                        try {
                            SignOrderResult result = new Gson().fromJson(retRSA, SignOrderResult.class);
                            mView.querySignOrderResult(true, result);
                        } catch (Exception e) {
                            LogUtils.i("OrderConstant", "querySignOrder 返回数据异常 retRSA = " + retRSA);
                            onError(new ApiException(bean.getFlag(), NetErrorMessageUtils.getNetErrorMessage(bean.getFlag())));
                        }
                    } else {
                        LogUtils.i("OrderConstant", "querySignOrder 返回数据异常");
                        onError(new ApiException(bean.getFlag(), NetErrorMessageUtils.getNetErrorMessage(bean.getFlag())));
                    }
                } else {
                    onError(new ApiException(bean.getFlag(), NetErrorMessageUtils.getNetErrorMessage(bean.getFlag())));
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.showError(e.getMessage() + "");
            }
        });
    }

    //获取表盘市场中表盘分类列表
    public void getWatchFaceByClass(RequestWatchFaceByClass rwfbc) {
        // Class lists are not encrypted. The reply is used directly after its flag is checked.
        mView.showLoading();
        mModel.getWatchFaceByClass(rwfbc, mCompositeDisposable, new BaseDisposableObserver<WatchFaceByClass>() {
            @Override
            public void onNext(WatchFaceByClass wfbc) {
                // On any flag other than 1, the server's own msg is used as the error text, not a
                // lookup from NetErrorMessageUtils.
                if (wfbc.getFlag() == 1) {
                    for (WatchFaceByClass.WatchFaceClass watchFaceClass : wfbc.getList()) {
                        for (WatchFaceInfoBean bean : watchFaceClass.getWatchList()) {
                            // Pay state is derived from priceDetail: an empty string gives 0 and
                            // any text gives 1. For example, a bean whose priceDetail is "" is
                            // marked 0. The getter is called on each bean, so each bean's
                            // priceDetail must be non-null.
                            bean.setPayState(bean.getPriceDetail().isEmpty() ? 0 : 1);
                        }
                    }
                    // Loading is dismissed only after every bean in every class has been marked,
                    // so the view receives the list already marked.
                    mView.dismissLoading();
                    mView.getWatchFaceByClassResult(wfbc);
                } else {
                    onError(new ApiException(wfbc.getFlag(), wfbc.getMsg()));
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showError("错误性信息" + e.getMessage());
            }
        });
    }

    //获取表盘市场中的表盘列表
    public void getWatchFace(RequestWatchFace requestWatchFace) {
        // Marks each bean's pay state in the same way as getWatchFaceByClass, over a flat list.
        mView.showLoading();
        mModel.getWatchFace(requestWatchFace, mCompositeDisposable, new BaseDisposableObserver<WatchFaceAll>() {
            @Override
            public void onNext(WatchFaceAll watchFaceAll) {
                if (watchFaceAll.getFlag() == 1) {
                    for (WatchFaceInfoBean bean : watchFaceAll.getList()) {
                        bean.setPayState(bean.getPriceDetail().isEmpty() ? 0 : 1);
                    }
                    mView.dismissLoading();
                    mView.getWatchFaceResult(watchFaceAll);
                } else {
                    onError(new ApiException(watchFaceAll.getFlag(), watchFaceAll.getMsg()));
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showError("错误性信息" + e.getMessage());
            }
        });
    }

    // 根据id列表 获取表盘
    public void getWatchFaceByIds(List<String> ids, final int action, boolean isQueryDevice) {
        // No loading indicator is shown here, but both outcomes dismiss it, so any indicator the
        // caller showed is closed too.
        mModel.getWatchFaceByIds(ids, action, mCompositeDisposable, new BaseDisposableObserver<WatchFaceAll>() {
            @Override
            public void onNext(WatchFaceAll watchFaceAll) {
                if (watchFaceAll.getFlag() == 1) {
                    for (WatchFaceInfoBean bean : watchFaceAll.getList()) {
                        bean.setPayState(bean.getPriceDetail().isEmpty() ? 0 : 1);
                    }
                    mView.dismissLoading();
                    // isQueryDevice is passed through unchanged on success and on failure, so the
                    // view can tell which caller the answer belongs to.
                    mView.getWatchFaceByIdsResult(true, watchFaceAll, isQueryDevice);
                } else {
                    onError(new ApiException(watchFaceAll.getFlag(), watchFaceAll.getMsg()));
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showError("错误性信息" + e.getMessage());
                // After the error text, the view also gets false with a null list, so a waiting
                // caller is always answered.
                mView.getWatchFaceByIdsResult(false, null, isQueryDevice);
            }
        });
    }

    //根据表盘id集合判断表盘是否需要设置
    public void getWatchFaceIsSet(List<String> ids) {
        // The reply's flag is not checked here. Every reply that arrives is passed through as it
        // is.
        mModel.getWatchFaceIsSet(ids, mCompositeDisposable, new BaseDisposableObserver<ResultWatchFaceIsSet>() {
            @Override
            public void onNext(ResultWatchFaceIsSet resultWatchFaceIsSet) {
                LogUtils.i("getWatchFaceIsSet 返回数据 =" + new Gson().toJson(resultWatchFaceIsSet));
                mView.dismissLoading();
                mView.getWatchFaceIsSetResult(resultWatchFaceIsSet);
            }

            @Override
            public void onError(Throwable e) {
                // 返回null时，代表服务器访问异常
                mView.dismissLoading();
                mView.showError("错误性信息" + e.getMessage());
                // A null result tells the view that the server could not be reached, as opposed to
                // a reply it received.
                mView.getWatchFaceIsSetResult(null);
            }
        });
    }

    //获取用户已购买表盘
    public void getUserBoughtWatchFace() {
        // Bought faces are marked in the same loop that sets pay state, so every bean in a
        // successful reply has boughtState 1.
        mModel.getUserBoughtWatchFace(mCompositeDisposable, new BaseDisposableObserver<WatchFaceAll>() {
            @Override
            public void onNext(WatchFaceAll watchFaceAll) {
                LogUtils.i("getUserBoughtWatchFace 返回数据 =" + new Gson().toJson(watchFaceAll));
                if (watchFaceAll.getFlag() == 1) {
                    for (WatchFaceInfoBean bean : watchFaceAll.getList()) {
                        bean.setPayState(bean.getPriceDetail().isEmpty() ? 0 : 1);
                        // Each bean in this list is one the server returned as bought, so it is
                        // marked bought without any further check.
                        bean.setBoughtState(1);
                    }
                    mView.dismissLoading();
                    mView.getUserBoughtWatchFaceResult(true, watchFaceAll);
                } else {
                    onError(new ApiException(watchFaceAll.getFlag(), watchFaceAll.getMsg()));
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i("getUserBoughtWatchFace onError =" + e.toString());
                // 返回null时，代表服务器访问异常
                mView.dismissLoading();
                mView.showError("错误性信息" + e.getMessage());
                // Sends false with a null list after the error text, in the same way as
                // getWatchFaceByIds.
                mView.getUserBoughtWatchFaceResult(false, null);
            }
        });
    }

    /**
     * 添加线上表盘信息到数据库
     */
    public void saveWatchFaceInfoDao(WatchFaceInfoBean watchFaceInfoBean) {
        // Database helpers from here on pass straight to the model and run on the calling thread.
        // They involve no disposable and no view callback.
        mModel.saveWatchFaceInfoDao(watchFaceInfoBean);
    }

    public void saveWatchFaceInfoDaos(List<WatchFaceInfoBean> beans) {
        mModel.saveWatchFaceInfoDaos(beans);
    }

    public void saveWatchFaceBoughtDaos(List<WatchFaceInfoBean> watchFaceInfoBeans) {
        mModel.saveWatchFaceBoughtDaos(watchFaceInfoBeans);
    }

    /**
     * 从已添加表盘数据库中删除表盘数据
     */
    public void deleteWatchFaceSyncDao(List<WatchFaceInfoBean> watchFaceInfoBeans) {
        // Removes the given beans from the synced-face store. The collect and bought stores are
        // handled by their own methods.
        mModel.deleteWatchFaceSyncDao(watchFaceInfoBeans);
    }

    /**
     * 从收藏表盘数据库中删除表盘数据
     */
    public void deleteWatchFaceCollectDaos(List<WatchFaceInfoBean> watchFaceInfoBeans) {
        mModel.deleteWatchFaceCollectDaos(watchFaceInfoBeans);
    }

    /**
     * 从收藏表盘数据库中删除指定表盘数据
     */
    public void deleteWatchFaceCollectDao(WatchFaceInfoBean watchFaceInfoBean) {
        mModel.deleteWatchFaceCollectDao(watchFaceInfoBean);
    }

    /**
     * 根据id列表删除数据库中所有表盘
     */
    public void deleteWatchFaceDaoByIds(List<String> itemIds) {

        // Deletes by item id rather than by bean, for callers that hold only ids.
        mModel.deleteWatchFaceDaoByIds(itemIds);
    }

    //获取已经保存到数据库中的所有表盘数据
    public List<WatchFaceInfoBean> queryWatchFaceDaoAll() {
        return mModel.queryWatchFaceDaoAll();
    }

    //获取已同步表盘数据
    public List<WatchFaceInfoBean> queryWatchFaceSyncDao(int flag) {
        // The flag is passed through to the model as it is; its meaning is decided there.
        return mModel.queryWatchFaceSyncDao(flag);
    }

    //获取收藏表盘数据
    public List<WatchFaceInfoBean> queryWatchFaceCollectDao() {
        return mModel.queryWatchFaceCollectDao();
    }

    //获取已购买表盘数据
    public List<WatchFaceInfoBean> queryWatchFaceBoughtDao() {
        return mModel.queryWatchFaceBoughtDao();
    }

    //获取已经保存到数据库中的线上表盘信息
    public WatchFaceInfoBean queryWatchFaceInfoDao(String itemId) {
        return mModel.queryWatchFaceInfoDao(itemId);
    }

    //判断指定id的表盘信息是否已经存储到数据库中
    public boolean isWatchFaceInfoDaoExit(String itemId) {
        return mModel.isWatchFaceInfoDaoExit(itemId);
    }

    // 保存指定item的自定义表盘图片信息
    public void saveImageWatchFaceDao(ImageWatchFaceBean bean) {
        mModel.saveImageWatchFaceDao(bean);
    }

    // 查询保存自定义表盘图片路径
    public List<ImageWatchFaceBean> queryImageWatchFaceDao(String itemIds, String itemId) {
        // Both the itemIds and itemId arguments go to the model unchanged.
        return mModel.queryImageWatchFaceDao(itemIds, itemId);
    }

    // 判断指定id图片表盘是否存在相册表盘
    public boolean isImageWatchFaceDaoExit(String itemId) {
        return mModel.isImageWatchFaceDaoExit(itemId);
    }

    //获取该项目相册表盘默认的表盘背景图和时间控件
    public void getImageWatchFaceDefaultBg() {
        // The image watch face defaults are fetched without a loading indicator, and
        // mView.showError is never called. Every outcome goes through
        // getImageWatchFaceDefaultBgResult.
        mModel.getImageWatchFaceDefaultBg(mCompositeDisposable, new BaseDisposableObserver<ImageWatchFaceResult>() {
            @Override
            public void onNext(ImageWatchFaceResult result) {
                LogUtils.d("获取该项目相册表盘默认的背景图和时间控件 onNext2 = " + new Gson().toJson(result));
                // Any positive flag counts as success here, unlike the order calls, which need
                // exactly 1. A good result is cached in SPUtil before the view is told, so readers
                // of the cache see it by the time the callback runs.
                if (result.getFlag() > 0) {
                    SPUtil.getInstance().setImageWatchFaceResultSp(result);
                    mView.getImageWatchFaceDefaultBgResult(true, result);
                } else {
                    // A non-positive flag still passes the reply to the view, together with false,
                    // so the view can read its msg.
                    mView.getImageWatchFaceDefaultBgResult(false, result);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d("获取该项目相册表盘默认的背景图和时间控件 onError = " + e.toString());
                // 返回null时，代表服务器访问异常
                mView.getImageWatchFaceDefaultBgResult(false, null);
            }
        });
    }

    /**
     * 查询平台是否支持多表盘
     */
    public boolean isSupportManyWatchFace() {
        // One watch face slot means no choice between faces, so only a count above 1 counts as
        // support. Both 0 and 1 give false.
        int watchFaceCount = queryWatchFaceSupportCount();
        boolean support = watchFaceCount > 1;
        return support;
    }

    /**
     * 返回平台支持的表盘数量
     */
    public int queryWatchFaceSupportCount() {
        // Reads the stored watch face parameters on each call. Nothing is cached in the presenter.
        return mModel.queryWatchFaceParamsDao().getWatchFaceCount();
    }

    /**
     * 返回下一个可供设置的表盘序号
     */
    public int generateNextIndex(List<WatchFaceSerialNumberInfo> infos) {
        // A null list gives index 0, with no device slots considered.
        if (infos == null) {
            return 0;
        }
        List<Integer> indexes = new ArrayList<>();
        for (WatchFaceSerialNumberInfo info : infos) {
            indexes.add(info.getDisplayIndex());
        }
        // Looks for the lowest free display index below the supported count. For example, with
        // taken indexes 0, 1 and 3 and a count of 4, it returns 2. The count is read again from
        // the model on every loop pass.
        for (int i = 0; i < queryWatchFaceSupportCount(); i++) {
            if (!indexes.contains(i)) {
                return i;
            }
        }
        // Returns 0 when every index below the count is taken, and also when the count is 0.
        // Callers then get the same answer as for a free slot 0.
        return 0;
    }

    /**
     * 查询项目支持的所有在线表盘信息
     */
    public void queryAllWatchFaceInfo(Context context) {
        LogUtils.d("queryAllWatchFaceInfo SYNC_CLICK_ENABLE = " + GlobalVariable.SYNC_CLICK_ENABLE);
        // When sync-click is enabled, the command goes to the device at once. Otherwise command
        // index 207 is queued through SyncParameterUtils, to be sent later.
        if (GlobalVariable.SYNC_CLICK_ENABLE) {
            WriteCommandToBLE.getInstance(context).queryAllWatchFaceInfo();
        } else {
            SyncParameterUtils.getInstance(context).addCommandIndex(207);
        }
    }

    /**
     * 设置当前显示的是哪一个在线表盘
     */
    public void setWhichWatchFace(Context context, int displayIndex) {
        LogUtils.d("setWhichWatchFace index = " + displayIndex);
        if (GlobalVariable.SYNC_CLICK_ENABLE) {
            // The immediate path sends the index itself. The queued path first hands the index to
            // setWhichWatchFaceParam, then queues command 205, so the value is set before the
            // command is in the queue.
            WriteCommandToBLE.getInstance(context).setWhichWatchFace(displayIndex);
        } else {
            WriteCommandToBLE.getInstance(context).setWhichWatchFaceParam(displayIndex);
            SyncParameterUtils.getInstance(context).addCommandIndex(205);
        }
    }



    /**
     * 切换表盘
     */
    public void switchWatchFace(Context context, WatchFaceSerialNumberInfo watchFaceSerialNumberInfo) {
        LogUtils.d("switchWatchFace  = " + new Gson().toJson(watchFaceSerialNumberInfo));
        if (GlobalVariable.SYNC_CLICK_ENABLE) {
            // Switching uses the same pattern: either send the info now, or pass it to
            // switchWatchFaceParam and then queue command 210.
            WriteCommandToBLE.getInstance(context).switchWatchFace(watchFaceSerialNumberInfo);
        } else {
            WriteCommandToBLE.getInstance(context).switchWatchFaceParam(watchFaceSerialNumberInfo);
            SyncParameterUtils.getInstance(context).addCommandIndex(210);
        }
    }

    /**
     * 删除在线表盘
     *
     */

    public void deleteDeviceWatchFaceOnline(Context context, List<Integer> displayIndexList) {
        // A null or empty list sends and queues nothing, so no empty delete command reaches the
        // device.
        if (displayIndexList != null && !displayIndexList.isEmpty()) {
            if (GlobalVariable.SYNC_CLICK_ENABLE) {
                WriteCommandToBLE.getInstance(context).deleteDeviceWatchFaceOnline(displayIndexList);
            } else {
                // The list is handed to the Param variant before command 206 is queued, in the
                // same order as the other queued commands.
                WriteCommandToBLE.getInstance(context).deleteDeviceWatchFaceOnlineParam(displayIndexList);
                SyncParameterUtils.getInstance(context).addCommandIndex(206);
            }
        }
    }

    /**
     * 设置自定义表盘的配置
     */
    public void setImageWatchFaceConfigRk(Context context, ImageWatchFaceConfigRk config) {
        LogUtils.d("setImageWatchFaceConfigRk config = " + new Gson().toJson(config) + ", SYNC_CLICK_ENABLE = " + GlobalVariable.SYNC_CLICK_ENABLE);
        // The config is logged as JSON together with the sync flag. It is then either sent at once
        // or handed to the Param variant ahead of queued command 209.
        if (GlobalVariable.SYNC_CLICK_ENABLE) {
            WriteCommandToBLE.getInstance(context).setImageWatchFaceConfigRk(config);
        } else {
            WriteCommandToBLE.getInstance(context).setImageWatchFaceConfigRkParam(config);
            SyncParameterUtils.getInstance(context).addCommandIndex(209);
        }
    }

    // 准备发送线上表盘
    public void prepareSendOnlineDialData(Context context) {
        // Needs no arguments, so the queued path only adds command index 76 and stores no
        // parameters.
        if (GlobalVariable.SYNC_CLICK_ENABLE) {
            WriteCommandToBLE.getInstance(context).prepareSendOnlineDialData();
        } else {
            SyncParameterUtils.getInstance(context).addCommandIndex(76);
        }
    }

    /**
     * 将bleId转为表盘显示索引
     */
    public List<Integer> matchIndexes(List<WatchFaceSerialNumberInfo> infos, List<WatchFaceInfoBean> watchFaceInfoBeans) {
        // Builds the set of bleIDs from the beans, then keeps the display index of each device
        // entry whose bleID is in that set. The output follows the order of infos. For example,
        // beans with "A" and "B" and infos (A,0), (C,1), (B,2) give [0, 2].
        List<Integer> indexes = new ArrayList<>();
        List<String> bleIds = new ArrayList<>();
        for (WatchFaceInfoBean wi : watchFaceInfoBeans) {
            bleIds.add(wi.getBleID());
        }
        for (WatchFaceSerialNumberInfo info : infos) {
            // contains is a linear search on a list, so a bleID listed twice among the beans still
            // matches once per device entry.
            if (bleIds.contains(info.getBleID())) {
                indexes.add(info.getDisplayIndex());
            }
        }
        return indexes;
    }

    //获取背景图片
    public Bitmap getBgBitmapZoom(Bitmap bitmap) {
        // Screen width, height, shape and corner radius all come from the WatchFaceParams cached
        // in SPUtil.
        WatchFaceParams params = SPUtil.getInstance().getWatchFaceParams();
        int screenWidth = params.getWidth();
        int screenHeight = params.getHeight();
        float widthScale = (float) screenWidth / bitmap.getWidth();
        float heightScale = (float) screenHeight / bitmap.getHeight();
        // The larger of the two ratios makes the scaled image cover the screen in both directions,
        // with overflow on at most one axis. For example, a 480x480 image on a 240x280 screen
        // gives ratios 0.5 and 0.583, so it is scaled by 0.583 to about 280x280.
        float scale = Math.max(widthScale, heightScale);

        UteLog.i("scale =" + scale);
        UteLog.i("getBgBitmapZoom bitmap1 = " + new Gson().toJson(bitmap));
        bitmap = zoomBitmap(bitmap, scale, scale);
        UteLog.i("getBgBitmapZoom bitmap2 = " + new Gson().toJson(bitmap));

        //裁剪
        int x = (bitmap.getWidth() - screenWidth) / 2;
        int y = (bitmap.getHeight() - screenHeight) / 2;
        UteLog.i("getBgBitmapZoom x = " + x + ",y =" + y);
        // Negative offsets, which come from a scaled side that is just under the screen size, are
        // clamped to 0. Continuing the example, x = (280 - 240) / 2 = 20 and y = 0, so a centred
        // 240x280 region is cut starting at column 20.
        x = Math.max(x, 0);
        y = Math.max(y, 0);
        // The crop runs only when an offset is positive. When both are 0, the scaled bitmap is
        // kept at whatever size scaling produced.
        if (x != 0 || y != 0) {
            bitmap = ImageCropper.cropImage(bitmap, x, y, screenWidth, screenHeight);
        }

        UteLog.i("getBgBitmapZoom bitmap3 = " + new Gson().toJson(bitmap));
        //圆角
        if (params.getScreenType() == 0) {
            bitmap = roundedCornerBitmap(bitmap);
        } else {
            bitmap = roundedCornerBitmap(bitmap, params.getScreenCorner(), params.getScreenCorner());
        }
        UteLog.i("getBgBitmapZoom bitmap4 = " + new Gson().toJson(bitmap));
        return bitmap;
    }

    //获取背景图片的字节数组，可用于下发命令
    public byte[] getBgBitmapData(Bitmap bitmap) {
        // Runs the full scale, crop and rounding steps before converting, so the bytes match the
        // screen shape.
        Bitmap bitmapZoom = getBgBitmapZoom(bitmap);
        // The three boolean arguments differ from those in getPreBitmapData. A null result is only
        // logged and is still returned to the caller.
        byte[] data = ParTool.bitmapToPar(bitmapZoom, false, false, false);
        if (data == null) {
            LogUtils.i("背景图数据为空");
        }
        return data;
    }

    //获取预览图的字节数组，可用于下发命令,传入的bitmap 必须是背景图加了时间控件的预览图
    public byte[] getPreBitmapData(Bitmap bitmap) {

        // Preview dimensions come from the ImageWatchFaceRk cached in SPUtil, not from the screen
        // parameters used for the background.
        ImageWatchFaceRk params = SPUtil.getInstance().getImageWatchFaceRk();
        UteLog.i("getPreBitmapData preBitmap1 = " + new Gson().toJson(bitmap));
        int screenWidth = params.getPreviewWidth();
        int screenHeight = params.getPreviewHeight();
        float widthScale = (float) screenWidth / bitmap.getWidth();
        float heightScale = (float) screenHeight / bitmap.getHeight();
        // Uses the same cover scaling and centred crop as getBgBitmapZoom, but the target is the
        // preview size and no rounding step follows.
        float scale = Math.max(widthScale, heightScale);

        bitmap = zoomBitmap(bitmap, scale, scale);
        UteLog.i("getPreBitmapData preBitmap2 = " + new Gson().toJson(bitmap));

        //裁剪
        int x = (bitmap.getWidth() - screenWidth) / 2;
        int y = (bitmap.getHeight() - screenHeight) / 2;
        UteLog.i("getBgBitmapZoom x = " + x + ",y =" + y);
        x = Math.max(x, 0);
        y = Math.max(y, 0);
        if (x != 0 || y != 0) {
            bitmap = ImageCropper.cropImage(bitmap, x, y, screenWidth, screenHeight);
        }
        UteLog.i("getPreBitmapData preBitmap3 = " + new Gson().toJson(bitmap));

        // Converted with different flags than the background.
        byte[] data = ParTool.bitmapToPar(bitmap, true, false, true);

        if (data == null) {
            UteLog.i("预览图数据为空");
        }

        // The 2x copy is written to disk even when the conversion returned null, and the bytes are
        // returned after the save has finished.
        saveImageWatchFacePreview(bitmap);
        return data;
    }

    /**
     * 放大两倍后保存预览图
     */
    private void saveImageWatchFacePreview(Bitmap bitmap) {
        // Doubling happens after conversion, so the bytes sent to the device stay at preview size
        // while the file on disk is twice as large on each side.
        bitmap = zoomBitmap(bitmap, 2, 2);
        UteLog.i("getPreBitmapData preBitmap4 = " + new Gson().toJson(bitmap));
        saveBitmap(bitmap, getImageWatchFacePreviewPathName());
    }

    //获取图片预览图的完整路径
    public String getImageWatchFacePreviewPathName() {
        // Always the same file name, so each new preview replaces the last one. The directory is
        // the app-specific external files folder named ImageWatchFace.
        String pathName = MyApplication.getContext().getExternalFilesDir("ImageWatchFace").getAbsolutePath() + "/ImageWatchFacePreview.png";
        return pathName;
    }

    /**
     * Passing a null path makes the two-argument overload pick a file name based on the current
     * time in milliseconds.
     */
    private void saveBitmap(Bitmap bitmap) {
        saveBitmap(bitmap, null);
    }

    /**
     * The file is deleted before the null check. A null bitmap therefore removes any existing file
     * at the path and writes nothing.
     */
    private void saveBitmap(Bitmap bitmap, String path) {
        //若无指定保存的路径，则在相框目录保存当前时间毫秒数.png
        path = TextUtils.isEmpty(path) ? MyApplication.getContext().getExternalFilesDir("ImageWatchFace").getAbsolutePath() + "/" +
                System.currentTimeMillis() + ".png" : path;
        File foder = new File(path);
        if (foder.exists()) {
            foder.delete();
        }

        if (bitmap == null) {
            return;
        }
        try {
            //如果没有文件创建文件
            if (!foder.exists()) {
                foder.createNewFile();              //创建文件
            }
            // try-with-resources closes the stream after the compress and flush. The data is
            // compressed as JPEG at quality 90, whatever the file's extension. An IOException is
            // printed and not passed on.
            try (FileOutputStream out = new FileOutputStream(foder)) {
                //把位图的压缩信息写入到一个指定的输出流中
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The view must already have been laid out. Bitmap.createBitmap rejects a width or height of
     * 0, and drawing copies only what the view currently renders.
     */
    public Bitmap createBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 圆角位图
     */
    public Bitmap roundedCornerBitmap(Bitmap oval, float rx, float ry) {
        try {
            // Creates a new transparent ARGB_8888 canvas the same size as the input. The input
            // bitmap is read but never changed.
            Bitmap source = Bitmap.createBitmap(oval.getWidth(), oval.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(source);
            Paint paint = new Paint();
            Rect rect1 = new Rect(0, 0, oval.getWidth(), oval.getHeight());
            RectF rect2 = new RectF(new Rect(0, 0, oval.getWidth(), oval.getHeight()));
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.BLACK);
            // The black rounded rectangle acts as a mask. Only its alpha matters for the SRC_IN
            // step below.
            canvas.drawRoundRect(rect2, rx, ry, paint);
            // SRC_IN keeps source pixels only where the mask is opaque. Once the image is drawn
            // over it, the corners outside the rounded rectangle stay transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(oval, new Rect(0, 0, oval.getWidth(), oval.getHeight()), rect1, paint);
            return source;
        } catch (Exception e) {
            // Any failure, such as running out of memory while allocating, returns the input
            // unchanged and unrounded.
            return oval;
        }
    }

    public Bitmap roundedCornerBitmap(Bitmap oval) {
        // Radii of half the width and half the height make the rounded rectangle a full ellipse.
        // For example, a 240x240 image gets radius 120 and becomes a circle.
        return roundedCornerBitmap(oval, oval.getWidth() / 2f, oval.getHeight() / 2f);
    }

    public Bitmap zoomBitmap(Bitmap bitmap, float width, float height) {
        // A scale of exactly 1 on both axes returns the same instance, so callers cannot assume
        // they always get a new bitmap.
        if (width == 1 && height == 1) {
            return bitmap;
        }
        Matrix m = new Matrix();
        // The factors are scale ratios, not pixel sizes. createBitmap applies them with filtering
        // turned on, and the output size is the input size times each factor, rounded by the
        // platform.
        m.postScale(width, height);   //长和宽放大缩小的比例
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }
}
