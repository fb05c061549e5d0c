/*
 * A centred, screen-wide dialog with a confirm button and a cancel button. The caller sets the
 * button texts and the DialogInterface listeners, and may reveal the title and one comment line.
 * init sizes the window and registers both buttons. onClick passes each click to the matching
 * stored listener, with the dialog itself as the DialogInterface.
 */
package com.yc.pedometer.health;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.HealthConnectNoTitleDialogBinding;
import com.yc.pedometer.ui.activity.base.BaseDialogBinding;

public class HealthConnectNoTitleDialog extends BaseDialogBinding<HealthConnectNoTitleDialogBinding> {
    private Activity mActivity;
    private DialogInterface.OnClickListener positiveButtonClickListener;
    private DialogInterface.OnClickListener negativeButtonClickListener;

    public HealthConnectNoTitleDialog(Activity activity) {
        super(activity, R.style.ActionSheetDialogStyle);
        mActivity = activity;
    }

    @Override
    public void init() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // MATCH_PARENT width makes the dialog span the screen horizontally; the height stays as
        // the window attributes already give it.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        this.setCanceledOnTouchOutside(true);
        // Only these two ids reach onClick; a view added to the layout needs its id listed here to
        // be handled.
        addClickListener(new int[]{R.id.bt_cancel, R.id.bt_confirm});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each listener is called without a null check, so setNegativeButton or
            // setPositiveButton must run before its button can be tapped. The dialog is passed in
            // so the listener can dismiss it.
            case R.id.bt_cancel:
                negativeButtonClickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
                break;
            case R.id.bt_confirm:
                positiveButtonClickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
                break;
        }
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positiveButtonClickListener = listener;
        binding.btConfirm.setText(text);
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeButtonClickListener = listener;
        binding.btCancel.setText(text);
    }

    /**
     * Text is written only when the button is made VISIBLE; hiding the button keeps its old text
     * for a later reveal.
     */
    public void setConfirmButton(int visibility, String t) {
        binding.btConfirm.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            binding.btConfirm.setText(t);
        }
    }

    public void setCancelButton(int visibility, String t) {
        binding.btCancel.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            binding.btCancel.setText(t);
        }
    }

    public void setTitle(String t) {
        binding.tvTitle.setVisibility(View.VISIBLE);
        binding.tvTitle.setText(t);
    }

    public void setComment1(String t) {
        binding.tvComment1.setVisibility(View.VISIBLE);
        binding.tvComment1.setText(t);
    }

    /**
     * Only the texts change here. Visibility and listeners stay as they were, so this can refresh
     * a dialog that is already set up.
     */
    public void updateMessage(String confirmButtonText, String cancelButtonText, String comment1) {
        binding.btConfirm.setText(confirmButtonText);
        binding.btCancel.setText(cancelButtonText);
        binding.tvComment1.setText(comment1);
    }
}
