/*
 * Base fragment that inflates its view binding in onCreateView. onViewCreated then sets the
 * context, creates the presenter, optionally registers with EventBus and calls init() last.
 * onDestroyView undoes this: it unregisters, unsubscribes the presenter and then calls super.
 */
package com.yc.pedometer.ui.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.yc.pedometer.presenter.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment with a view binding VB and a presenter P made by getPresenter(), unsubscribed with the view.
 */
public abstract class BaseFragment<VB extends ViewBinding, P extends BasePresenter<?, ?>> extends Fragment implements View.OnClickListener {
    protected VB binding;
    protected P mPresenter;
    protected Context mContext;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container but not attached to it; the fragment manager adds the
        // returned root.
        binding = BindingInflater.inflate(this, inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        mPresenter = getPresenter();
        // Skips registration when this fragment is already registered on the default bus.
        if (registerEventBus() && !EventBus.getDefault().isRegistered(this)) {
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
            // Looks the ids up in this fragment's own view, not in the activity.
            View view = binding.getRoot().findViewById(id);
            if (view != null) view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroyView() {
        if (registerEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        // A presenter may be null, since getPresenter() can return null.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
        super.onDestroyView();
    }
}
