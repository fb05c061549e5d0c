/*
 * Bottom-sheet dialog with one wheel for choosing how often the automatic test runs. create() must
 * run before initWheelWiew, because initWheelWiew uses the wheel view that create() looks up and
 * would fail on a null wheel otherwise. initWheelWiew builds the wheel rows from the info's range
 * and keeps the chosen position and its minute value in the builder's CountSetInfo, which
 * getCurrentInfo hands to the caller. Cancel falls back to dismissing when no listener is set, but
 * confirm never closes the dialog by itself.
 */
package com.yc.pedometer.oxygen;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.info.CountSetInfo;
import com.yc.pedometer.wheel.OnWheelChangedListener;
import com.yc.pedometer.wheel.WheelAdapter;
import com.yc.pedometer.wheel.WheelView;

/**
 * Bottom dialog picking an automatic test interval. The wheel positions min..max (1-7) stand for
 * 10, 30, 60, 120, 180, 240 and 360 minutes; getCurrentInfo gives the position as count and the
 * minutes as interval.
 */
public class OxygenCircleSetDialog extends Dialog {
    /**
     * Index 0 belongs to wheel position 1, so position p reads INTERVAL_MINUTES[p - 1].
     */
    public static final int[] INTERVAL_MINUTES = {10, 30, 60, 120, 180, 240, 360};

    public OxygenCircleSetDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Out-of-range positions are clamped to the nearest end before indexing: 0 or less gives 10, 4
     * gives 120 and 9 gives 360.
     */
    public static int positionToMinutes(int position) {
        int index = Math.max(1, Math.min(position, INTERVAL_MINUTES.length)) - 1;
        return INTERVAL_MINUTES[index];
    }

    public static class Builder {
        private final Context context;
        private OxygenCircleSetDialog dialog;
        private DialogInterface.OnClickListener confirmClickListener;
        private DialogInterface.OnClickListener cancelClickListener;
        private TextView tv_title;
        private WheelView wheel;
        /**
         * Starts as an empty object so getCurrentInfo is non-null even before initWheelWiew; it is
         * then replaced by the caller's object, which the wheel listener edits in place.
         */
        private CountSetInfo info = new CountSetInfo();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setConfirmButton(DialogInterface.OnClickListener listener) {
            this.confirmClickListener = listener;
            return this;
        }

        public Builder setCancelButton(DialogInterface.OnClickListener listener) {
            this.cancelClickListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog and overwrites the stored title and wheel views, so
         * initWheelWiew applies to the most recently created dialog.
         */
        public OxygenCircleSetDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            dialog = new OxygenCircleSetDialog(context, R.style.BottomAnimDialogStyle);
            View layout = inflater.inflate(R.layout.goal_select_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv_title = layout.findViewById(R.id.title);
            wheel = layout.findViewById(R.id.passw_1);
            wheel.setWheelBackgroundResource(R.drawable.body_wheel_bg);
            Button comfire = layout.findViewById(R.id.comfire);
            Button cancel = layout.findViewById(R.id.cancel);
            comfire.setText(android.R.string.ok);
            cancel.setText(android.R.string.cancel);
            comfire.setOnClickListener(v -> {
                // The listener gets the dialog and BUTTON_POSITIVE; dismissing is left to it.
                if (confirmClickListener != null) confirmClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            });
            cancel.setOnClickListener(v -> {
                // When a cancel listener is set it alone decides whether the dialog closes.
                if (cancelClickListener != null) cancelClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                else dialog.dismiss();
            });
            // getWindow can return null, so the bottom gravity is applied only when a window
            // exists.
            if (dialog.getWindow() != null) dialog.getWindow().setGravity(Gravity.BOTTOM);
            return dialog;
        }

        /**
         * Fills the wheel from info (min, max, scale, the current count and the label format).
         */
        public void initWheelWiew(String title, CountSetInfo info) {
            this.info = info;
            if (tv_title != null) tv_title.setText(title);
            final int min = info.getMin();
            // A scale of zero or less is treated as 1, which keeps the divisions below from
            // dividing by zero.
            final int scale = info.getScale() <= 0 ? 1 : info.getScale();
            // Number of rows in the range: min 1, max 7 and scale 1 give (7 - 1) / 1 + 1 = 7 rows.
            final int count = (info.getMax() - min) / scale + 1;
            final String format = info.getFormat() == null ? "%s" : info.getFormat();
            wheel.setAdapter(new WheelAdapter() {
                @Override
                public int getItemsCount() {
                    return count;
                }

                @Override
                public String getItem(int index) {
                    // A row index is turned back into a position and shown as its minutes, not as
                    // the position; with min 1, scale 1 and format "%s", row 2 is position 3 and
                    // shows "60".
                    return String.format(format, positionToMinutes(min + index * scale));
                }
            });
            // Selects the row of the stored count: count 4 with min 1 and scale 1 selects row 3.
            wheel.setCurrentItem((info.getCount() - min) / scale);
            // The interval is filled in now, so getCurrentInfo is consistent even if the user
            // never turns the wheel.
            info.setInterval(positionToMinutes(info.getCount()));
            wheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // newValue is a row index and is mapped back to a position the same way as in
                    // getItem; count and interval are updated together on every move.
                    Builder.this.info.setCount(min + newValue * scale);
                    Builder.this.info.setInterval(positionToMinutes(min + newValue * scale));
                }
            });
        }

        public CountSetInfo getCurrentInfo() {
            return info;
        }
    }
}
