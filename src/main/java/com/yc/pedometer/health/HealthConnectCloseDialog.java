/*
 * Centered, full-width confirmation dialog with an optional title, two text lines and confirm and
 * cancel buttons. init sets up the window and registers clicks. onClick forwards each button press
 * to the listener stored by setPositiveButton or setNegativeButton, passing this dialog and the
 * matching DialogInterface button constant. Both listeners need to be set before the user taps,
 * because they are called without a null check. The setters write directly to the bound views.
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
import com.yc.gloryfit.databinding.HealthConnectCloseDialogBinding;
import com.yc.pedometer.ui.activity.base.BaseDialogBinding;

public class HealthConnectCloseDialog extends BaseDialogBinding<HealthConnectCloseDialogBinding> {
    private DialogInterface.OnClickListener positiveButtonClickListener;
    private DialogInterface.OnClickListener negativeButtonClickListener;
    private Activity mActivity;

    public HealthConnectCloseDialog(Activity activity) {
        super(activity, R.style.ActionSheetDialogStyle);
        mActivity = activity;
    }

    @Override
    public void init() {
        // Centre gravity plus MATCH_PARENT width makes the dialog span the screen horizontally,
        // and touching outside it cancels it.
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        this.setCanceledOnTouchOutside(true);

        addClickListener(R.id.bt_cancel,//
                R.id.bt_confirm);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                negativeButtonClickListener.onClick(HealthConnectCloseDialog.this, DialogInterface.BUTTON_NEGATIVE);
                break;

            case R.id.bt_confirm:
                positiveButtonClickListener.onClick(HealthConnectCloseDialog.this, DialogInterface.BUTTON_POSITIVE);
                break;

            default:
                break;
        }

    }

    public void setPositiveButton(String str, DialogInterface.OnClickListener listener) {
        positiveButtonClickListener = listener;
        binding.btConfirm.setText(str);
    }

    public void setNegativeButton(String str, DialogInterface.OnClickListener listener) {
        negativeButtonClickListener = listener;
        binding.btCancel.setText(str);
    }

    /**
     * type is a View visibility constant. The text is applied only for VISIBLE, so str is ignored
     * when hiding the button.
     */
    public void setConfirmButton(int type, String str) {
        binding.btConfirm.setVisibility(type);
        if (type == View.VISIBLE) {
            binding.btConfirm.setText(str);
        }

    }

    public void setCancelButton(int type, String str) {
        binding.btCancel.setVisibility(type);
        if (type == View.VISIBLE) {
            binding.btCancel.setText(str);
        }
    }

    /**
     * This and the two comment setters always make their view visible, so calling any of them
     * reveals that line.
     */
    public void setTitle(String str) {
        binding.tvTitle.setVisibility(View.VISIBLE);
        binding.tvTitle.setText(str);
    }

    public void setComment1(String str) {
        binding.tvComment1.setVisibility(View.VISIBLE);
        binding.tvComment1.setText(str);
    }

    public void setComment2(String str) {
        binding.tvComment2.setVisibility(View.VISIBLE);
        binding.tvComment2.setText(str);
    }
}
