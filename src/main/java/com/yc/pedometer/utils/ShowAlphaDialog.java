/*
 * Shows three kinds of dialog on a given context: timed notices picked by a type code, a notice
 * that stays until closed, and a progress dialog. The last two each live in a static field and are
 * kept to one at a time, because each show method first dismisses the old dialog and each dismiss
 * method clears the field. All text notices share the white-on-translucent-black look built by
 * textDialog.
 */
package com.yc.pedometer.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.yc.gloryfit.R;

/**
 * Short translucent notices (type 1 watch not connected, 2 no network, 4 data still syncing,
 * 28 saved) that close by themselves, and the one progress dialog of the app.
 */
public class ShowAlphaDialog {
    /**
     * Milliseconds a timed notice stays on screen.
     */
    private static final long SHOW_TIME = 1500;
    private static ProgressDialog progressDialog;
    private static Dialog normalDialog;

    public static void show(int type, Context context) {
        int textId;
        switch (type) {
            case 1:
                textId = R.string.have_not_connect_ble;
                break;
            case 2:
                textId = R.string.network_disable;
                break;
            case 4:
                textId = R.string.data_currently_being_transmitted;
                break;
            case 28:
                textId = R.string.setting_successful;
                break;
            default:
                // Any other type code shows nothing.
                return;
        }
        final Dialog dialog = textDialog(context, context.getString(textId));
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // The check matters because the user may already have closed the notice, for example
            // with the back key.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }, SHOW_TIME);
    }

    /** A notice without title that stays until dismissNoTitleNormalDialog or a touch outside. */
    public static void showNoTitleNormalDialog(Context context, int type, String text) {
        // Closing the previous notice first keeps at most one; otherwise the old dialog would stay
        // shown with no reference left to close it.
        dismissNoTitleNormalDialog();
        normalDialog = textDialog(context, text);
        normalDialog.setCanceledOnTouchOutside(true);
        normalDialog.show();
    }

    public static void dismissNoTitleNormalDialog() {
        if (normalDialog != null && normalDialog.isShowing()) {
            normalDialog.dismiss();
        }
        // Cleared even when the dialog is no longer showing, so the field never keeps a closed
        // dialog and its context.
        normalDialog = null;
    }

    public static void startProgressDialog(String text, Context context) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        // Null or empty text falls back to the Loading string.
        progressDialog.setMessage(TextUtils.isEmpty(text) ? context.getString(R.string.Loading) : text);
        // The back key cannot close it; only dismissProgressDialog does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    private static Dialog textDialog(Context context, String text) {
        Dialog dialog = new Dialog(context);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels, e.g. 48 px at density 3.0.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        dialog.setContentView(textView);
        if (dialog.getWindow() != null) {
            // Alpha 0xB3 is 179 of 255, about 70% opaque black.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xB3000000));
        }
        return dialog;
    }
}
