/*
 * Builder inflates the wait-card layout, sets its message and creates a dialog that the user
 * cannot close. The calling code closes it through the builder's dismissDialog.
 */
package com.yc.pedometer.customview;

import android.app.Dialog;
import android.content.Context;

import com.yc.gloryfit.R;

/**
 * A spinning wait card with an optional message.
 */
public class CustomCardProgressDialog extends Dialog {

    public CustomCardProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends DialogBuilder {

        public Builder(Context context) {
            super(context, R.layout.dialog_card_progress);
        }

        public Builder setMessage(String message) {
            setText(R.id.dialog_message, message);
            return this;
        }

        public CustomCardProgressDialog create() {
            CustomCardProgressDialog progressDialog = attach(new CustomCardProgressDialog(context, theme()));
            // Back presses and outside taps do not close it, so code must always call
            // dismissDialog or dismiss when the work ends.
            progressDialog.setCancelable(false);
            return progressDialog;
        }

        public void dismissDialog() {
            // Does nothing when the builder holds no dialog or it is not showing, so it can be
            // called more than once.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
