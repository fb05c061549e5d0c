/*
 * Declares the two message-service calls as asynchronous operations, each taking its request bean,
 * a CompositeDisposable owned by the caller and the observer that receives the response, so the
 * caller controls the lifetime of every subscription.
 */
package com.yc.pedometer.model.home;

import com.yc.pedometer.net.entity.request.GetAppMessageRequest;
import com.yc.pedometer.net.entity.request.SetAppMessageStatusRequest;
import com.yc.pedometer.net.entity.result.GetAppMessageResult;
import com.yc.pedometer.net.entity.result.SetAppMessageStatusResult;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

public interface MessageNotifyModel {

    void getAppMessageList(GetAppMessageRequest requestBean, CompositeDisposable compositeDisposable, DisposableObserver<GetAppMessageResult> observer);

    void setAppMessageStatus(SetAppMessageStatusRequest requestBean, CompositeDisposable compositeDisposable, DisposableObserver<SetAppMessageStatusResult> observer);

}
