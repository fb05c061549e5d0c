/*
 * Builds a picture-source dialog from the dialog_set_head layout. The Builder fills in three
 * buttons, and each button reports its own DialogInterface constant to the caller's listener.
 * create() makes the dialog and hands it the view the Builder built.
 */
package com.yc.pedometer.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yc.gloryfit.R;

/**
 * Picks a picture from the album or the camera.
 */
public class CustomSetHeadDialog extends Dialog {

    public CustomSetHeadDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends DialogBuilder {

        public Builder(Context context) {
            super(context, R.layout.dialog_set_head);
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            setButton(R.id.dialog_cancel, text, listener, DialogInterface.BUTTON_POSITIVE);
            return this;
        }

        /**
         * The album button reports BUTTON_NEUTRAL and the camera button BUTTON_NEGATIVE, so one
         * listener can tell all three buttons apart by which.
         */
        public Builder setAlbumonButton(String text, DialogInterface.OnClickListener listener) {
            setButton(R.id.dialog_album, text, listener, DialogInterface.BUTTON_NEUTRAL);
            return this;
        }

        public Builder setPhotoButton(String text, DialogInterface.OnClickListener listener) {
            setButton(R.id.dialog_photo, text, listener, DialogInterface.BUTTON_NEGATIVE);
            return this;
        }

        /**
         * Each call makes a new dialog and moves the Builder's single view into it.
         */
        public CustomSetHeadDialog create() {
            return attach(new CustomSetHeadDialog(context, theme()));
        }
    }
}
