/*
 * Holds the inflated layout for the dialog Builders. Subclasses set texts and buttons on that
 * view, and attach() puts it into a newly created dialog. Button clicks read the dialog field when
 * they happen, so listeners set before create() still receive the dialog that was attached later.
 */
package com.yc.pedometer.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yc.gloryfit.R;

/**
 * Shared part of the Builders of this package: the builder keeps the dialog's views, so texts
 * and listeners may be set before or after create().
 */
class DialogBuilder {
    protected final Context context;
    protected final View view;
    protected Dialog dialog;

    DialogBuilder(Context context, int layoutId) {
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(layoutId, null);
    }

    <D extends Dialog> D attach(D newDialog) {
        // A view can have only one parent, so a second create() first takes it out of the earlier
        // dialog.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog = newDialog;
        dialog.setContentView(view);
        return newDialog;
    }

    void setText(int id, String text) {
        // The id must exist in the layout, or findViewById returns null. Making the view visible
        // means a view hidden in the layout appears once it gets text.
        TextView textView = view.findViewById(id);
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

    void setButton(int id, String text, final DialogInterface.OnClickListener listener, final int which) {
        TextView button = view.findViewById(id);
        // A null text keeps the label from the layout.
        if (text != null) button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            // With no listener, a tap only closes the dialog; before create() the dialog is null
            // and the tap does nothing.
            if (listener != null) {
                listener.onClick(dialog, which);
            } else if (dialog != null) {
                dialog.dismiss();
            }
        });
    }

    static int theme() {
        return R.style.ActionSheetDialogStyle;
    }
}
