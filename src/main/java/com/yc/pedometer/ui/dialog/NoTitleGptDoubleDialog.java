/*
 * A centered, full-width dialog with confirm and cancel buttons, an optional title and one comment
 * line, built on a view binding. init sizes the window and registers the two button ids, and
 * onClick forwards each tap to the listener stored by setPositiveButton or setNegativeButton with
 * BUTTON_POSITIVE or BUTTON_NEGATIVE. The other setters change the text and visibility of the
 * buttons, title and comment. updateMessage rewrites the three texts at once.
 */
package com.yc.pedometer.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.NoTitleGptDoubleDialogBinding;
import com.yc.pedometer.ui.activity.base.BaseDialogBinding;

/**
 * 没有标题的Gpt使用的Doubledialog
 */
public class NoTitleGptDoubleDialog extends BaseDialogBinding<NoTitleGptDoubleDialogBinding> {
    private Activity mActivity;
    private DialogInterface.OnClickListener positiveButtonClickListener;
    private DialogInterface.OnClickListener negativeButtonClickListener;

    public NoTitleGptDoubleDialog(Activity activity) {
        super(activity, R.style.ActionSheetDialogStyle);
        this.mActivity = activity;
    }

    @Override
    public void init() {
        // Only the width attribute is changed to full width, and the height is left as it is.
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
                // The dialog is not dismissed here, so closing is up to the listener, which
                // receives this dialog as its DialogInterface. A listener must have been given
                // through setPositiveButton or setNegativeButton before the matching button is
                // tapped.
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

    /**
     * Changes texts only, not visibility; the third argument goes into tvComment1, not tvTitle.
     */
    public void updateMessage(String confirmText, String cancelText, String title) {
        binding.btConfirm.setText(confirmText);
        binding.btCancel.setText(cancelText);
        binding.tvComment1.setText(title);
    }
}
