/*
 * Base activity whose content view is the view binding named by its type argument. onCreate
 * inflates the binding, sets it as the content view, then calls onBound() and init() in that
 * order, so both can use binding. It also receives clicks for the views given to addClickListener
 * and tracks whether it is resumed.
 */
package com.yc.pedometer.ui.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

/**
 * Activity whose layout is its view binding VB.
 */
public abstract class BaseBindingActivity<VB extends ViewBinding> extends AppCompatActivity implements View.OnClickListener {
    protected VB binding;
    protected Context mContext;
    protected boolean isActivityResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Inflated without a parent, through the binding's one-argument inflate method.
        binding = BindingInflater.inflate(this, getLayoutInflater(), null);
        setContentView(binding.getRoot());
        onBound();
        init();
    }

    /** Runs after the binding is the content view, before init(). */
    protected void onBound() {
    }

    public abstract void init();

    public void addClickListener(int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            // Ids not found in the layout are skipped.
            if (view != null) view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True only between onResume and onPause.
        isActivityResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityResume = false;
    }
}
