/*
 * A one-button message dialog built on the dialog_no_title_double layout through DialogBuilder.
 * Only the message and the confirm button are set, so the other views keep their state from the
 * layout.
 */
package com.yc.pedometer.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yc.gloryfit.R;

/**
 * Tells why the weather could not be had (location or weather server); one button.
 */
public class WeatherExceptionDialog extends Dialog {

    public WeatherExceptionDialog(Context context, int theme) {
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
         * The listener receives BUTTON_POSITIVE; with a null listener, the button only dismisses
         * the dialog.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            setButton(R.id.dialog_confirm, text, listener, DialogInterface.BUTTON_POSITIVE);
            return this;
        }

        public WeatherExceptionDialog create() {
            return attach(new WeatherExceptionDialog(context, theme()));
        }
    }
}
