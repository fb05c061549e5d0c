package com.yc.pedometer.ui.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.yc.pedometer.presenter.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity with a view binding VB and a presenter P made by getPresenter(), unsubscribed on destroy.
 */
public abstract class BaseVActivity<VB extends ViewBinding, P extends BasePresenter<?, ?>> extends AppCompatActivity implements View.OnClickListener {
    protected VB binding;
    protected P mPresenter;
    protected Context mContext;
    protected boolean isActivityResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        binding = BindingInflater.inflate(this, getLayoutInflater(), null);
        setContentView(binding.getRoot());
        mPresenter = getPresenter();
        if (registerEventBus()) {
            EventBus.getDefault().register(this);
        }
        init();
    }

    public abstract P getPresenter();

    public abstract void init();

    protected boolean registerEventBus() {
        return false;
    }

    public void addClickListener(int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityResume = false;
    }

    @Override
    protected void onDestroy() {
        if (registerEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
        super.onDestroy();
    }
}
