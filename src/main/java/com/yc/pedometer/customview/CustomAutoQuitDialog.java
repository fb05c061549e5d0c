/*
 * Builder sets the message, its visibility, an icon and the fade length on the builder's view.
 * create() attaches a new dialog, and when it is shown, keeps the view fully visible for
 * SHOW_TIME, fades it to transparent over the animation time, then closes it. The whole lifetime
 * is SHOW_TIME plus animDuration, 2000 ms by default.
 */
package com.yc.pedometer.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.yc.gloryfit.R;

/**
 * A short message (and icon) that fades out and closes by itself.
 */
public class CustomAutoQuitDialog extends Dialog {
    /**
     * Milliseconds the view stays fully visible before the fade starts.
     */
    private static final int SHOW_TIME = 1000;

    public CustomAutoQuitDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends DialogBuilder {
        /**
         * Length of the fade in milliseconds; it must be set before the dialog is shown.
         */
        private int animDuration = 1000;

        public Builder(Context context) {
            super(context, R.layout.dialog_auto_quit);
        }

        public Builder setAnimDuration(int duration) {
            animDuration = duration;
            return this;
        }

        public Builder setMessage(String message) {
            setText(R.id.dialog_message, message);
            return this;
        }

        public Builder setMessageVisible(boolean visible) {
            view.findViewById(R.id.dialog_message).setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        public Builder setImageRes(int resId) {
            ImageView image = view.findViewById(R.id.dialog_image);
            image.setImageResource(resId);
            // The image is made visible only when an icon is set.
            image.setVisibility(View.VISIBLE);
            return this;
        }

        public CustomAutoQuitDialog create() {
            final CustomAutoQuitDialog autoQuitDialog = attach(new CustomAutoQuitDialog(context, theme()));
            // The animation starts only when the dialog is shown, so a dialog that is created but
            // never shown never closes itself.
            autoQuitDialog.setOnShowListener(d -> view.animate().alpha(0f).setStartDelay(SHOW_TIME)
                    .setDuration(animDuration).withEndAction(() -> {
                        // The check skips the dismiss when the dialog was already closed during
                        // the fade.
                        if (autoQuitDialog.isShowing()) autoQuitDialog.dismiss();
                    }));
            return autoQuitDialog;
        }
    }
}
