/*
 * Sends three message and product requests to the vendor server. Each method turns the request
 * object into a string with toString(), RSA-encrypts it with the public key, wraps it using
 * BaseModel's formData, and posts it through NetServiceApi. The network work runs on the io
 * scheduler and the observer's callbacks run on the Android main thread. Each subscription is
 * added to the caller's CompositeDisposable, so disposing that container cancels any request still
 * in flight.
 */
package com.yc.pedometer.net;

import com.yc.pedometer.model.base.BaseModel;
import com.yc.pedometer.net.entity.request.GetAppMessageRequest;
import com.yc.pedometer.net.entity.request.GetYaMeiProductRequest;
import com.yc.pedometer.net.entity.request.SetAppMessageStatusRequest;
import com.yc.pedometer.net.entity.result.GetAppMessageResult;
import com.yc.pedometer.net.entity.result.GetYaMeiProductResult;
import com.yc.pedometer.net.entity.result.SetAppMessageStatusResult;
import com.yc.pedometer.wechat.RSAUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class NotifyMessageModel extends BaseModel {

    private static final String TAG = "MessageNotifyModelImpl";

    /**
     * The request's toString() output is the actual payload before encryption, so changing that
     * method changes what the server decrypts.
     */
    public void getAppMessageList(GetAppMessageRequest request, CompositeDisposable compositeDisposable, DisposableObserver<GetAppMessageResult> observer){
        String result = request.toString();
        result = RSAUtils.encryptByPublicKeyForSplitForChinese(result);
        getNetServiceApi().getAppMessage(formData(result))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
        // subscribeWith returns the observer it was given, so adding the observer after
        // subscribing is the same as the wrapped form in getYaMeiProduct.
        compositeDisposable.add(observer);
    }

    public void getYaMeiProduct(GetYaMeiProductRequest request, CompositeDisposable compositeDisposable, DisposableObserver<GetYaMeiProductResult> observer){
        String result = request.toString();
        result = RSAUtils.encryptByPublicKeyForSplitForChinese(result);
        // Adds the value returned by subscribeWith, which is the observer itself, so the caller's
        // container can dispose it.
        compositeDisposable.add(getNetServiceApi().getYaMeiProduct(formData(result))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    public void setAppMessageStatus(SetAppMessageStatusRequest request, CompositeDisposable compositeDisposable, DisposableObserver<SetAppMessageStatusResult> observer){
        String result = request.toString();
        result = RSAUtils.encryptByPublicKeyForSplitForChinese(result);
        getNetServiceApi().setAppMessageStatus(formData(result))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
        // If the container was already disposed, add disposes the observer at once and the result
        // is never delivered.
        compositeDisposable.add(observer);
    }
}
