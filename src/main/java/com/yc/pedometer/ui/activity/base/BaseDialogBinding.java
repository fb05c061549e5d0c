/*
 * Base dialog whose content is the view binding named by its type argument; the constructor
 * inflates it, sets it as content and then runs init().
 */
package com.yc.pedometer.ui.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Dialog whose content is its view binding VB; init() runs once the content is set.
 */
public abstract class BaseDialogBinding<VB extends ViewBinding> extends Dialog implements View.OnClickListener {
    protected VB binding;

    public BaseDialogBinding(Context context, int themeResId) {
        super(context, themeResId);
        binding = BindingInflater.inflate(this, getLayoutInflater(), null);
        setContentView(binding.getRoot());
        // init() runs inside the base constructor, before a subclass's own field initializers have
        // run, so it cannot rely on them.
        init();
    }

    public abstract void init();

    public void addClickListener(int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            // Ids missing from the dialog are skipped.
            if (view != null) view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
