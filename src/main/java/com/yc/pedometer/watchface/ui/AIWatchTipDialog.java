/*
 * A tip dialog built through a Builder, which inflates its layout and wires a single confirm
 * button.
 */
package com.yc.pedometer.watchface.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.yc.gloryfit.R;

/**
 * AI表盘说明
 */
public class AIWatchTipDialog extends Dialog {

    public AIWatchTipDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private DialogInterface.OnClickListener confirmListener;
        /**
         * Cached, so repeated create calls return the same dialog.
         */
        private AIWatchTipDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setConfirmButton(DialogInterface.OnClickListener listener) {
            confirmListener = listener;
            return this;
        }

        /**
         * 同一个Builder只生成一个弹框
         */
        public AIWatchTipDialog create() {
            if (dialog != null) {
                return dialog;
            }
            // Inflated with a null root, so layout attributes on the layout's root element are
            // ignored.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_ai_watch_tip, null);
            dialog = new AIWatchTipDialog(context, R.style.ActionSheetDialogStyle);
            Button confirm = view.findViewById(R.id.dialog_confirm);
            // The lambda reads confirmListener at click time, so setConfirmButton still takes
            // effect after create. When a listener is set, the dialog is not dismissed here; the
            // listener receives BUTTON_POSITIVE and must dismiss it.
            confirm.setOnClickListener(v -> {
                if (confirmListener != null) {
                    confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            return dialog;
        }
    }
}
