/*
 * A two-button question dialog with a title, built on the dialog_no_title_double layout through
 * the shared DialogBuilder. Texts and listeners go on the Builder's view, and create() attaches
 * that view to a new dialog.
 */
package com.yc.pedometer.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yc.gloryfit.R;

/**
 * Asks whether to switch the weather to the city just located.
 */
public class SwitchCityDialog extends Dialog {

    public SwitchCityDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends DialogBuilder {

        public Builder(Context context) {
            super(context, R.layout.dialog_no_title_double);
        }

        /**
         * Makes the title view visible with its text; if this is never called, the title keeps its
         * state from the layout.
         */
        public Builder setTitle(String title) {
            setText(R.id.dialog_title, title);
            return this;
        }

        public Builder setMessage(String message) {
            setText(R.id.dialog_message, message);
            return this;
        }

        /**
         * Confirm reports BUTTON_POSITIVE and cancel reports BUTTON_NEGATIVE; without a listener,
         * a tap closes the dialog.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            setButton(R.id.dialog_confirm, text, listener, DialogInterface.BUTTON_POSITIVE);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            setButton(R.id.dialog_cancel, text, listener, DialogInterface.BUTTON_NEGATIVE);
            return this;
        }

        public SwitchCityDialog create() {
            return attach(new SwitchCityDialog(context, theme()));
        }
    }
}
