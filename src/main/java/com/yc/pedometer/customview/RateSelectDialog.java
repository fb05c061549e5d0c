/*
 * Builds a dialog with a numeric wheel for choosing an upper heart-rate limit in 100 to 200 bpm or
 * a lower one in 40 to 100 bpm. Callers set button listeners on the Builder, call create, then
 * call initWheelWiew with the mode, which loads the stored limit into the wheel; saveData later
 * turns the chosen wheel index back into bpm and stores it. A device function flag, checked the
 * same way in both places, decides which of two pairs of stored values is read and written.
 */
package com.yc.pedometer.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.wheel.NumericWheelAdapter;
import com.yc.pedometer.wheel.OnWheelChangedListener;
import com.yc.pedometer.wheel.OnWheelScrollListener;
import com.yc.pedometer.wheel.WheelView;

public class RateSelectDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "RateSelectDialog";

    public RateSelectDialog(Context context) {
        super(context);
    }

    public RateSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onClick(View view) {
    }

    public static class Builder {
        private Context context;
        private WheelView wheel;
        private TextView tv_title;
        private final int MAX_HIGH = 200;
        private final int MIN_HIGH = 100;
        private final int MAX_LOW = 100;
        private final int MIN_LOW = 40;
        /**
         * Step between wheel entries in bpm. A stored value maps to an index as (value - minimum)
         * / scale, and an index maps back as index * scale + minimum.
         */
        private int scale = 1;
        private Button comfire;
        private Button cancel;
        private DialogInterface.OnClickListener confirmClickListener;
        private DialogInterface.OnClickListener cancelClickListener;
        /**
         * Holds a wheel index, not bpm: it is seeded by initWheelWiew, replaced by changedListener
         * on every wheel change, and converted by saveData.
         */
        private int newValue;
        RateSelectDialog dialog;
        /**
         * Stays 0 until initWheelWiew runs; while it holds 0 or any value other than HIGH_STATUS
         * or LOW_STATUS, saveData writes nothing and returns 0.
         */
        private int WHEEL_STATUS = 0;
        private final int HIGH_STATUS = 1;
        private final int LOW_STATUS = 2;

        private OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

            }
        };

        private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                  int newValue) {
                Builder.this.newValue = newValue;
            }
        };

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the positive button click listener
         */
        public Builder setConfirmButton(DialogInterface.OnClickListener listener) {
            this.confirmClickListener = listener;
            return this;
        }

        /**
         * Set the negative button click listener
         */
        public Builder setCancelButton(DialogInterface.OnClickListener listener) {
            this.cancelClickListener = listener;
            return this;
        }

        /**
         * Must run before setTitle, isShowing and initWheelWiew, because it creates the dialog and
         * looks up the title and wheel views they use. Button listeners are read here, so set them
         * beforehand; a button without a listener gets no click handler.
         */
        public RateSelectDialog create(DisplayMetrics dm) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the custom dialog style
            dialog = new RateSelectDialog(context,
                    R.style.BottomAnimDialogStyle);
            // get the layout
            View layout = inflater.inflate(R.layout.goal_select_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            tv_title = (TextView) layout.findViewById(R.id.title);

            wheel = (WheelView) layout.findViewById(R.id.passw_1);

            wheel.setWheelBackgroundResource(R.drawable.body_wheel_bg);

            wheel.setCurrentPixel(dm);

            comfire = (Button) layout.findViewById(R.id.comfire);
            cancel = (Button) layout.findViewById(R.id.cancel);

            if (confirmClickListener != null) {
                comfire.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        confirmClickListener.onClick(dialog,
                                BUTTON_POSITIVE);
                    }
                });
            }
            if (cancelClickListener != null) {
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        cancelClickListener.onClick(dialog,
                                BUTTON_NEGATIVE);
                    }
                });
            }
            initUI();
            // With outside touches and back cancellation both turned off, the dialog can only be
            // closed from code, such as the button listeners.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(layout);
            return dialog;
        }

        public boolean isShowing() {
            return dialog.isShowing();
        }

        public void setTitle(String title) {
            tv_title.setText(title);
        }

        public void initUI() {
        }

        private void initWheel(int minVlue, int maxValue, int scale) {
            wheel.setAdapter(new NumericWheelAdapter(minVlue, maxValue, scale));
            // Takes the index seeded by initWheelWiew, so the wheel opens on the stored limit.
            wheel.setCurrentItem(this.newValue);
            wheel.addChangingListener(changedListener);
            wheel.addScrollingListener(scrolledListener);
            wheel.setCyclic(true);
            wheel.setInterpolator(new AnticipateOvershootInterpolator());
            wheel.SetTimeUnit(" " + StringUtil.getInstance().getStringResources(R.string.bpm), true);
        }

        /**
         * In high mode a stored 150 bpm becomes 150 - 100 = 50, divided by scale 1, giving index
         * 50. In low mode a stored 60 becomes index 20. saveData reverses this.
         */
        public void initWheelWiew(int status) {
            // 支持该功能时使用 24 小时心率的阈值
            boolean isHeartSecond = GetFunctionList.isSupportFunction_Second(16384);
            this.WHEEL_STATUS = status;
            if (status == HIGH_STATUS) {
                if (isHeartSecond) {
                    this.newValue = SPUtil.getInstance().getRate24HightValue() - MIN_HIGH;
                } else {
                    this.newValue = SPUtil.getInstance().getHighestRateValue() - MIN_HIGH;
                }
                this.newValue /= scale;
                initWheel(MIN_HIGH, MAX_HIGH, scale);

            } else if (status == LOW_STATUS) {
                if (isHeartSecond) {
                    this.newValue = SPUtil.getInstance().getRate24LowestValue() - MIN_LOW;
                } else {
                    this.newValue = SPUtil.getInstance().getLowestRateValue() - MIN_LOW;
                }
                this.newValue /= scale;
                initWheel(MIN_LOW, MAX_LOW, scale);
            }
        }

        public int saveData() {
            // Queries the same flag as initWheelWiew, so the value goes back to the pair it was
            // read from, as long as the flag has not changed in between.
            boolean isHeartSecond = GetFunctionList.isSupportFunction_Second(16384);
            int value = 0;
            switch (WHEEL_STATUS) {
                case HIGH_STATUS:
                    // Index 50 in high mode saves 50 * 1 + 100 = 150 bpm.
                    value = this.newValue * scale + MIN_HIGH;
                    if (isHeartSecond) {
                        SPUtil.getInstance().setRate24HightValue(value);
                    } else {
                        SPUtil.getInstance().setHighestRateValue(value);
                    }
                    break;
                case LOW_STATUS:
                    value = this.newValue * scale + MIN_LOW;
                    if (isHeartSecond) {
                        SPUtil.getInstance().setRate24LowestValue(value);
                    } else {
                        SPUtil.getInstance().setLowestRateValue(value);
                    }
                    break;
            }
            // Returns the saved bpm, or 0 when no known mode was set.
            return value;
        }
    }
}
