/*
 * A picture-source dialog with album, camera and cancel buttons, built through its Builder. The
 * builder's constructor wires every button to dismiss the dialog. Each setter rewires one button
 * so that its listener is called with the dialog and a fixed which code. The dialog object exists
 * only after create(); until then a tap with no listener does nothing.
 */
package com.yc.pedometer.onlinedial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.yc.gloryfit.R;

/**
 * 表盘背景：相册 / 拍照 / 取消
 */
public class DialSelectPicDialog extends Dialog {

    public DialSelectPicDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Activity activity;
        private final View view;
        private DialSelectPicDialog dialog;

        public Builder(Activity activity) {
            this.activity = activity;
            this.view = LayoutInflater.from(activity).inflate(R.layout.dialog_set_head, null);
            // Default wiring: with no listeners, each button only dismisses the dialog.
            setButton(R.id.dialog_album, R.string.YC_Dolen_photo_album, null, DialogInterface.BUTTON_NEUTRAL);
            setButton(R.id.dialog_photo, R.string.YC_takepicture, null, DialogInterface.BUTTON_NEGATIVE);
            setButton(R.id.dialog_cancel, R.string.cancel, null, DialogInterface.BUTTON_POSITIVE);
        }

        /**
         * Each call replaces the button's click handler, so the last listener set for a button
         * wins; the text is set again each time. The which code tells a shared listener which
         * button was tapped: album is BUTTON_NEUTRAL, camera is BUTTON_NEGATIVE and cancel is
         * BUTTON_POSITIVE.
         */
        private void setButton(int id, int textId, final DialogInterface.OnClickListener listener, final int which) {
            Button button = view.findViewById(id);
            button.setText(textId);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(dialog, which);
                } else if (dialog != null) {
                    dialog.dismiss();
                }
            });
        }

        public Builder setAlbumonButton(DialogInterface.OnClickListener listener) {
            setButton(R.id.dialog_album, R.string.YC_Dolen_photo_album, listener, DialogInterface.BUTTON_NEUTRAL);
            return this;
        }

        public Builder setPhotoButton(DialogInterface.OnClickListener listener) {
            setButton(R.id.dialog_photo, R.string.YC_takepicture, listener, DialogInterface.BUTTON_NEGATIVE);
            return this;
        }

        public Builder setCancelButton(DialogInterface.OnClickListener listener) {
            setButton(R.id.dialog_cancel, R.string.cancel, listener, DialogInterface.BUTTON_POSITIVE);
            return this;
        }

        /**
         * Builds a new dialog with the inflated view; from then on, button taps pass this dialog
         * to listeners or dismiss it.
         */
        public DialSelectPicDialog create() {
            dialog = new DialSelectPicDialog(activity, R.style.ActionSheetDialogStyle);
            dialog.setContentView(view);
            return dialog;
        }
    }
}
