/*
 * Shows a centered, full-width dialog with a title, one comment line and two buttons whose texts
 * and visibility the caller sets. Button taps go to the DialogInterface listeners given to
 * setPositiveButton and setNegativeButton. The dialog does not dismiss itself on either button, so
 * the listener decides whether it closes; a touch outside cancels it.
 */
package com.yc.pedometer.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.HealthReportDataLessDialogBinding;
import com.yc.pedometer.ui.activity.base.BaseDialogBinding;

public class HealthReportDataLessDialog extends BaseDialogBinding<HealthReportDataLessDialogBinding> {
    private DialogInterface.OnClickListener positiveButtonClickListener;
    private DialogInterface.OnClickListener negativeButtonClickListener;
    private Activity mActivity;


    public HealthReportDataLessDialog(Activity activity) {
        super(activity, R.style.ActionSheetDialogStyle);
        this.mActivity = activity;
    }



    @Override
    public void init() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (WindowManager.LayoutParams.MATCH_PARENT);
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        // These are the two ids onClick handles.
        addClickListener(new int[]{R.id.bt_cancel, R.id.bt_confirm});
    }

    @Override
    public void onClick(View v) {
        // setPositiveButton and setNegativeButton must be called before the matching button can be
        // tapped, since the listeners are invoked directly.
        switch (v.getId()) {
            case R.id.bt_cancel:
                negativeButtonClickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
                break;
            case R.id.bt_confirm:
                positiveButtonClickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
                break;
            default:
                break;
        }
    }

    public void setPositiveButton(String sureStr, DialogInterface.OnClickListener confirmClickListener) {
        this.positiveButtonClickListener = confirmClickListener;
        binding.btConfirm.setText(sureStr);
    }

    public void setNegativeButton(String cancelStr, DialogInterface.OnClickListener cancelClickListener) {
        this.negativeButtonClickListener = cancelClickListener;
        binding.btCancel.setText(cancelStr);
    }

    /**
     * Text is applied only when the button is made visible; for GONE or INVISIBLE the old text
     * stays.
     */
    public void setConfirmButton(int visibility,String str){
        binding.btConfirm.setVisibility(visibility);
        if (visibility == View.VISIBLE){
            binding.btConfirm.setText(str);
        }
    }

    public void setCancelButton(int visibility,String str){
        binding.btCancel.setVisibility(visibility);
        if (visibility == View.VISIBLE){
            binding.btCancel.setText(str);
        }
    }

    public void setTitle(String str){
        // Setting text also forces the title view visible; setComment1 does the same for its view.
        binding.tvTitle.setVisibility(View.VISIBLE);
        binding.tvTitle.setText(str);
    }

    public void setComment1(String str){
        binding.tvComment1.setVisibility(View.VISIBLE);
        binding.tvComment1.setText(str);
    }

    /**
     * Replaces all three texts without touching visibility, so a hidden view stays hidden.
     */
    public void updateMessage(String sureStr,String cancelStr, String comment){
        binding.btConfirm.setText(sureStr);
        binding.btCancel.setText(cancelStr);
        binding.tvComment1.setText(comment);
    }

}
