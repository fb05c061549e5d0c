/*
 * Shows a message with confirm and cancel buttons on the dialog_no_title_double layout. The
 * Builder fills the views and create() attaches them to a new dialog. The same Builder can later
 * rewrite the texts of the dialog while it is shown.
 */
package com.yc.pedometer.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yc.gloryfit.R;

/**
 * A message with a confirm and a cancel button.
 */
public class NoTitleDoubleDialog extends Dialog {

    public NoTitleDoubleDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends DialogBuilder {

        public Builder(Context context) {
            super(context, R.layout.dialog_no_title_double);
        }

        public Builder setMessage(String message) {
            setText(R.id.dialog_message, message);
            return this;
        }

        /**
         * Confirm reports BUTTON_POSITIVE and cancel reports BUTTON_NEGATIVE; a null listener
         * makes the button only dismiss the dialog.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            setButton(R.id.dialog_confirm, text, listener, DialogInterface.BUTTON_POSITIVE);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            setButton(R.id.dialog_cancel, text, listener, DialogInterface.BUTTON_NEGATIVE);
            return this;
        }

        /**
         * Changes the texts of the dialog already shown.
         */
        public void updateMessage(String confirm, String cancel, String message) {
            // This goes through setText, so both buttons are also made visible, and their click
            // listeners stay as they were.
            setText(R.id.dialog_confirm, confirm);
            setText(R.id.dialog_cancel, cancel);
            setText(R.id.dialog_message, message);
        }

        public NoTitleDoubleDialog create() {
            return attach(new NoTitleDoubleDialog(context, theme()));
        }
    }
}
