/*
 * Activity base that adds a presenter and optional EventBus registration. Both are set up in
 * onBound, so they exist before init() runs, and both are released in onDestroy.
 */
package com.yc.pedometer.ui.activity.base;

import androidx.viewbinding.ViewBinding;

import com.yc.pedometer.presenter.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity with a view binding VB and a presenter P made by getPresenter(), unsubscribed on destroy.
 */
public abstract class BaseVActivity<VB extends ViewBinding, P extends BasePresenter<?, ?>> extends BaseBindingActivity<VB> {
    protected P mPresenter;

    @Override
    protected void onBound() {
        // Created before init(), so init() can use mPresenter.
        mPresenter = getPresenter();
        if (registerEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    public abstract P getPresenter();

    protected boolean registerEventBus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        if (registerEventBus()) {
            // Unregisters only when registerEventBus() returned true, matching the registration
            // made in onBound.
            EventBus.getDefault().unregister(this);
        }
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
        super.onDestroy();
    }
}
