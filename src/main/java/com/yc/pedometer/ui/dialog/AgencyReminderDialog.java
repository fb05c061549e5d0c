/*
 * Shows a centered, full-width reminder dialog with an editable title and a content text, and
 * reports the user's choice through DialogInterface listeners. Callers fill the texts with
 * setTitle and setContent and register listeners with setPositiveButton and setNegativeButton.
 * onClick dismisses before calling back, except that confirming with an empty title only shows a
 * toast and keeps the dialog open.
 */
package com.yc.pedometer.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.DialogAgencyReminderBinding;
import com.yc.pedometer.ui.activity.base.BaseDialogBinding;
import com.yc.pedometer.utils.ToastUtils;

public class AgencyReminderDialog extends BaseDialogBinding<DialogAgencyReminderBinding> {
    private DialogInterface.OnClickListener positiveButtonClickListener;
    private DialogInterface.OnClickListener negativeButtonClickListener;
    private Activity mActivity;

    public AgencyReminderDialog(Activity activity) {
        super(activity, R.style.ActionSheetDialogStyle);
        this.mActivity = activity;
    }

    @Override
    public void init() {
        // Gravity and a MATCH_PARENT width are written back into the window attributes. The two
        // ids registered below are the ones onClick switches on.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (WindowManager.LayoutParams.MATCH_PARENT);
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        addClickListener(new int[]{R.id.bt_cancel, R.id.bt_confirm});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                // Dismisses before the callback, so the listener sees a dialog already dismissed;
                // with no listener set the tap just closes it.
                dismiss();
                if (negativeButtonClickListener != null)
                    negativeButtonClickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
                break;
            case R.id.bt_confirm:
                // The title is read from the view at tap time, so text the user edited counts. An
                // empty title shows a toast and returns without dismissing or calling the
                // listener.
                if(TextUtils.isEmpty(getTitleString()))  {
                    ToastUtils.showShort(mActivity, mActivity.getString(R.string.reply_sms_content_null));
                    return;
                }
                dismiss();
                if (positiveButtonClickListener != null)
                    positiveButtonClickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
                break;
            default:break;
        }
    }

    public void setPositiveButton(DialogInterface.OnClickListener confirmClickListener) {
        this.positiveButtonClickListener = confirmClickListener;
    }

    public void setNegativeButton(DialogInterface.OnClickListener cancelClickListener) {
        this.negativeButtonClickListener = cancelClickListener;
    }

    public void setTitle(String title) {
        // Null or empty input is ignored, leaving whatever text the view already holds.
        if(!TextUtils.isEmpty(title)) binding.etReminderTitle.setText(title);
    }

    public void setContent(String content) {
        if(!TextUtils.isEmpty(content)) binding.tvReminderContent.setText(content);
    }

    public String getTitleString() {
        return binding.etReminderTitle.getText().toString();
    }
}
