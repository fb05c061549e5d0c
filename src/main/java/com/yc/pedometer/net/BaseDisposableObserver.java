package com.yc.pedometer.net;

import com.yc.pedometer.log.LogUtils;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer of one request: subclasses handle onNext, and override onError where they show the
 * failure.
 */
public abstract class BaseDisposableObserver<T> extends DisposableObserver<T> {

    @Override
    public void onError(Throwable e) {
        LogUtils.e("BaseDisposableObserver", "onError " + e);
    }

    @Override
    public void onComplete() {
    }
}
