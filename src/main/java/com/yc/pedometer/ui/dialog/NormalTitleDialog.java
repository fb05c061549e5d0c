/*
 * A centered, full-width dialog with a title, one comment line and confirm and cancel buttons,
 * built on a view binding. init sizes the window and registers the two button ids. onClick passes
 * each tap on to the listener given through setPositiveButton or setNegativeButton. The other
 * setters adjust button text, visibility and background, and show the title and comment views.
 */
package com.yc.pedometer.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.NormalTitleDialogBinding;
import com.yc.pedometer.ui.activity.base.BaseDialogBinding;

/**
 * 带标题的Doubledialog
 */
public class NormalTitleDialog extends BaseDialogBinding<NormalTitleDialogBinding> {
    private Activity mActivity;
    private DialogInterface.OnClickListener positiveButtonClickListener;
    private DialogInterface.OnClickListener negativeButtonClickListener;

    public NormalTitleDialog(Activity activity) {
        super(activity, R.style.ActionSheetDialogStyle);
        this.mActivity = activity;
    }

    @Override
    public void init() {
        // Only the width is forced to full screen; the height is left untouched.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        // Only these two ids are registered, so onClick handles just confirm and cancel.
        addClickListener(new int[]{R.id.bt_cancel, R.id.bt_confirm});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
                // The dialog does not dismiss itself; the listener gets this dialog as its
                // DialogInterface and decides. A listener must have been given for the tapped
                // button beforehand.
                positiveButtonClickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
                break;
            case R.id.bt_cancel:
                negativeButtonClickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
                break;
        }
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.positiveButtonClickListener = listener;
        binding.btConfirm.setText(text);
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeButtonClickListener = listener;
        binding.btCancel.setText(text);
    }

    /**
     * Text is applied only when the button is made visible; with GONE or INVISIBLE the earlier
     * text stays.
     */
    public void setConfirmButton(int visibility, String text) {
        binding.btConfirm.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            binding.btConfirm.setText(text);
        }
    }

    /**
     * The drawable replaces the confirm button's whole background.
     */
    public void setConfirmButtonBg(Drawable text) {
        binding.btConfirm.setBackground(text);
    }


    public void setCancelButton(int visibility, String text) {
        binding.btCancel.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            binding.btCancel.setText(text);
        }
    }

    /**
     * The title view is made visible as well, so a title appears only once this is called.
     */
    public void setTitle(String text) {
        binding.tvTitle.setVisibility(View.VISIBLE);
        binding.tvTitle.setText(text);
    }

    public void setComment1(String text) {
        binding.tvComment1.setVisibility(View.VISIBLE);
        binding.tvComment1.setText(text);
    }
}
