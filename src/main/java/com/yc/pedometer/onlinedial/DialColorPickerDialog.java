/*
 * A color picker dialog built through its Builder. The builder inflates the layout, fills a grid
 * with an adapter that paints the given raw color values, and wires the grid and the cancel
 * button. Tapping a cell marks it selected and reports its position to the choose listener. The
 * dialog object exists only after create(), and the click handlers read it when they run.
 */
package com.yc.pedometer.onlinedial;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.yc.gloryfit.R;

/**
 * 自定义字体颜色：colors为颜色值，选中时回调 which=位置，不关闭
 */
public class DialColorPickerDialog extends Dialog {

    /**
     * theme is the style resource handed to Dialog; the builder passes
     * R.style.ActionSheetDialogStyle.
     */
    public DialColorPickerDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private final View view;
        private final FontColorGirdAdapter adapter;
        private DialogInterface.OnClickListener chooseListener;
        private DialogInterface.OnClickListener cancelListener;
        private DialColorPickerDialog dialog;

        /**
         * colors holds color values, not resource ids. The adapter's color() is therefore
         * overridden to return them directly instead of resolving resources.
         */
        public Builder(Context context, int[] colors) {
            this.context = context;
            this.adapter = new FontColorGirdAdapter(context, colors) {
                @Override
                protected int color(int position) {
                    return colors[position];
                }
            };
            this.view = LayoutInflater.from(context).inflate(R.layout.dialog_dial_color_picker, null);
            GridView gridView = view.findViewById(R.id.gv_color_picker);
            gridView.setAdapter(adapter);
            // The selection is updated before the listener runs, so the listener sees the tapped
            // cell already marked. The dialog passed is null if create() has not been called yet.
            gridView.setOnItemClickListener((parent, v, position, id) -> {
                setSeclection(position);
                if (chooseListener != null) {
                    chooseListener.onClick(dialog, position);
                }
            });
            Button cancel = view.findViewById(R.id.dialog_cancel);
            // With no cancel listener the button only dismisses the dialog. With one, the listener
            // receives BUTTON_NEGATIVE and decides for itself whether to dismiss.
            cancel.setOnClickListener(v -> {
                if (cancelListener != null) {
                    cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                } else if (dialog != null) {
                    dialog.dismiss();
                }
            });
        }

        public Builder setChooseButton(DialogInterface.OnClickListener listener) {
            chooseListener = listener;
            return this;
        }

        public Builder setCancelButton(DialogInterface.OnClickListener listener) {
            cancelListener = listener;
            return this;
        }

        /**
         * Marks a cell as chosen in the grid, e.g. to show the current color when the dialog
         * opens.
         */
        public void setSeclection(int position) {
            adapter.setSeclection(position);
        }

        /**
         * Each call builds a new dialog around the same inflated view and makes it the one the
         * click handlers pass on or dismiss.
         */
        public DialColorPickerDialog create() {
            dialog = new DialColorPickerDialog(context, R.style.ActionSheetDialogStyle);
            dialog.setContentView(view);
            return dialog;
        }
    }
}
