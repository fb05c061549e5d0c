/*
 * Base for presenters. It holds the model and view given at construction and a CompositeDisposable
 * that subclasses pass along with their subscribing calls and clear in unSubscribe.
 */
package com.yc.pedometer.presenter.base;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BasePresenter<M, V> {
    protected M mModel;
    protected V mView;
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public BasePresenter(M mModel, V mView) {
        this.mModel = mModel;
        this.mView = mView;
    }

    public abstract void subscribe();

    public abstract void unSubscribe();
}
