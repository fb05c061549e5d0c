/*
 * Sends message requests built by the caller to the network service and hands the responses to
 * observers supplied by the caller. Each method turns the request bean into a string, passes it
 * through RSAUtils.encryptByPublicKeyForSplitForChinese, wraps it with formData, runs the call on
 * the io scheduler and delivers the response on the main thread. Unlike MainModelImpl, no result
 * is inspected here: the observer sees the raw response or error, and the caller's
 * CompositeDisposable controls cancellation.
 */
package com.yc.pedometer.model.home;

import com.yc.pedometer.model.base.BaseModel;
import com.yc.pedometer.net.entity.request.GetAppMessageRequest;
import com.yc.pedometer.net.entity.request.SetAppMessageStatusRequest;
import com.yc.pedometer.net.entity.result.GetAppMessageResult;
import com.yc.pedometer.net.entity.result.SetAppMessageStatusResult;
import com.yc.pedometer.wechat.RSAUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class MessageNotifyModelImpl extends BaseModel implements MessageNotifyModel {
    private static final String TAG = "MessageNotifyModelImpl";

    @Override
    public void getAppMessageList(GetAppMessageRequest requestBean, CompositeDisposable compositeDisposable,
                                    DisposableObserver<GetAppMessageResult> observer) {
        final String content = RSAUtils.encryptByPublicKeyForSplitForChinese(requestBean.toString());
        getNetServiceApi().getAppMessage(formData(content))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);

        // subscribeWith returns the same observer it was given, so adding the observer itself
        // registers the live subscription; disposing the caller's composite cancels the request.
        compositeDisposable.add(observer);
    }

    @Override
    public void setAppMessageStatus(SetAppMessageStatusRequest requestBean, CompositeDisposable compositeDisposable,
                                    DisposableObserver<SetAppMessageStatusResult> observer) {
        final String content = RSAUtils.encryptByPublicKeyForSplitForChinese(requestBean.toString());
        getNetServiceApi().setAppMessageStatus(formData(content))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
        compositeDisposable.add(observer);
    }
}
