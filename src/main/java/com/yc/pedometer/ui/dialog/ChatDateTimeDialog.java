/*
 * Builds a bottom dialog that lets the user pick a month and day, or an hour and minute, on two
 * cyclic wheels, and turns the choice into a seconds timestamp for the current year. The Builder
 * keeps the picks in four fields shared by both modes, so switching modes through the type picker
 * or the tvDateTime label keeps what was set in the other mode. Callers need create() first, since
 * it finds the views, then initWheelView(status, ts) to load a timestamp and set up the wheels.
 * Confirm checks the result with ChatGptUtil before calling the listener.
 */
package com.yc.pedometer.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.ToastUtils;
import com.yc.pedometer.utils.chatgpt.ChatGptUtil;
import com.yc.pedometer.wheel.NumericWheelAdapter;
import com.yc.pedometer.wheel.OnWheelChangedListener;
import com.yc.pedometer.wheel.OnWheelScrollListener;
import com.yc.pedometer.wheel.WheelView;

public class ChatDateTimeDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "BodySelectDialog";

    public ChatDateTimeDialog(Context context) {
        super(context);
    }

    public ChatDateTimeDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Button taps are handled by listeners that Builder.create sets on the views, so this override
     * does nothing.
     */
    @Override
    public void onClick(View v) {

    }


    public static class Builder {
        /**
         * Values for status: 1 shows month and day, 2 shows hour and minute. isDate tests for 1.
         */
        public static final int DATE_STATUS = 1;
        public static final int TIME_STATUS = 2;
        private NumberPickerView typeView;
        private WheelView wheel;
        private TextView tv_title,tvDateTime;
        private WheelView wheel2;
        private Button confirm, cancel;
        private DialogInterface.OnClickListener confirmClickListener;
        private DialogInterface.OnClickListener cancelClickListener;
        private Context context;
        ChatDateTimeDialog dialog;

        private final int MAX_MONTH = 12;
        private final int MAX_DAY = 31;
        private final int MAX_HOUR = 23;
        private final int MAX_MINUTE = 59;
        private final int MIN_MONTH = 1;
        private final int MIN_DAY = 1;
        private final int MIN_HOUR = 0;
        private final int MIN_MINUTE = 0;
        /**
         * Step passed to NumericWheelAdapter for every wheel.
         */
        private final int scale = 1;

        private OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
            }
        };
        /**
         * newValueMonth holds a zero-based month (0 is January) and newValueHour the raw hour.
         * These defaults last only until initWheelView(status, ts) reloads them from a timestamp.
         */
        private int newValueMonth = 4;
        private int newValueHour = 10;
        /**
         * Writes to the month or hour field depending on the mode active when the wheel moves. The
         * stored value is later used as an item position by setCurrentItem and as month minus one
         * by getTime.
         */
        private OnWheelChangedListener changedListener = new OnWheelChangedListener() {

            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (isDate()) {
                    newValueMonth = newValue;
                } else {
                    newValueHour = newValue;
                }
            }
        };
        private OnWheelScrollListener scrolledListener2 = new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
            }
        };
        /**
         * newValueDay is zero-based (0 is day 1); newValueMinute is the raw minute.
         */
        private int newValueDay = 2;
        private int newValueMinute = 11;
        /**
         * Same pattern as changedListener, for the second wheel: day in date mode, minute in time
         * mode.
         */
        private OnWheelChangedListener changedListener2 = new OnWheelChangedListener() {

            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (isDate()) {
                    newValueDay = newValue;
                } else {
                    newValueMinute = newValue;
                }
            }
        };

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the confirm button listener
         */
        public Builder setConfirmButton(DialogInterface.OnClickListener confirmClickListener) {
            this.confirmClickListener = confirmClickListener;
            return this;
        }

        /**
         * Set the cancel button listener
         */
        public Builder setCancelButton(
                DialogInterface.OnClickListener cancelClickListener) {
            this.cancelClickListener = cancelClickListener;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public ChatDateTimeDialog create() {
            // The layout is inflated with no parent. The views found below must exist before
            // initWheelView or the click listeners can use them.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new ChatDateTimeDialog(context, R.style.BottomAnimDialogStyle);
            View layout = inflater.inflate(R.layout.date_time_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            tv_title = (TextView) layout.findViewById(R.id.title);
            typeView = layout.findViewById(R.id.typeView);
            wheel = (WheelView) layout.findViewById(R.id.wheel1);
            wheel2 = (WheelView) layout.findViewById(R.id.wheel2);
            wheel.setWheelBackgroundResource(R.drawable.body_wheel_bg);
            wheel2.setWheelBackgroundResource(R.drawable.body_wheel_bg);

            confirm = (Button) layout.findViewById(R.id.confirm);
            cancel = (Button) layout.findViewById(R.id.cancel);
            tvDateTime = layout.findViewById(R.id.tvDateTime);

            // A button is wired only if its listener was set before create(); otherwise tapping it
            // does nothing.
            if (confirmClickListener != null) {
                confirm.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Recomputes the timestamp from the current picks. A time rejected by
                        // timeTooSmall, or one for which eventIsExist is true, only shows a toast
                        // and skips the listener. The dialog is not dismissed here either way.
                        int ts = getTime();
                        if(ChatGptUtil.getInstance().timeTooSmall(ts)){
                            ToastUtils.showShort(MyApplication.getContext(),StringUtil.getInstance().getStringResources(R.string.chat_gpt_time_smaller));
                        }else {
                            if(ChatGptUtil.getInstance().eventIsExist(ts)){
                                ToastUtils.showShort(MyApplication.getContext(),StringUtil.getInstance().getStringResources(R.string.chat_gpt_exist));
                            }else {
                                confirmClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_POSITIVE);
                            }
                        }

                    }
                });
            }

            if (cancelClickListener != null) {
                cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        cancelClickListener.onClick(dialog,
                                DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }

            // Swaps the label and the wheel mode together: a label showing the date string
            // switches to the time string and hour/minute wheels, and the reverse. Text matching
            // neither string changes nothing.
            tvDateTime.setOnClickListener(v -> {
                if (tvDateTime.getText().equals(StringUtil.getInstance().getStringResources(R.string.chat_gpt_date))) {
                    tvDateTime.setText(StringUtil.getInstance().getStringResources(R.string.chat_gpt_time));
                    initWheelView(2);
                } else if (tvDateTime.getText().equals(StringUtil.getInstance().getStringResources(R.string.chat_gpt_time))) {
                    tvDateTime.setText(StringUtil.getInstance().getStringResources(R.string.chat_gpt_date));
                    initWheelView(1);
                }
            });

            initUI();
            // Back presses and outside touches do not close the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(layout);
            return dialog;
        }

        public boolean isShowing() {
            // Valid only after create(), which assigns dialog.
            return dialog.isShowing();
        }

        public void initUI() {
        }

        public void saveData() {
        }

        private void initWheel0() {
            String[] args = {context.getString(R.string.chat_gpt_date), context.getString(R.string.chat_gpt_time)};
            // Index 0 is picked in date mode and 1 in time mode, so the picker matches status. Its
            // listener maps index 0 to initWheelView(1) and index 1 to initWheelView(2).
            typeView.setDisplayedValuesAndPickedIndex(args, isDate() ? 0 : 1, false);
            typeView.setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (newVal == 0) {
                    initWheelView(1);
                } else if (newVal == 1) {
                    initWheelView(2);
                }

            });
        }

        /**
         * wheel1
         */
        private void initWheel(int minValue, int maxValue, int scale, int curValue) {
            int defaultValue = curValue;
            wheel.setAdapter(new NumericWheelAdapter(minValue, maxValue, scale));
            // curValue is passed as an item position. Zero-based month and day therefore line up
            // with wheels that start at 1, and hour and minute with wheels that start at 0.
            wheel.setCurrentItem(defaultValue);
            wheel.addChangingListener(changedListener);
            wheel.addScrollingListener(scrolledListener);
            wheel.setValueTextColor(context.getResources().getColor(R.color.setting_bg_color));
            // Cyclic, so scrolling past the last item wraps to the first.
            wheel.setCyclic(true);
            wheel.setInterpolator(new AnticipateOvershootInterpolator());
        }

        /**
         * wheel2
         */
        private void initWheel2(int minValue, int maxValue, int scale, int curValue) {
            int defaultValue = curValue;
            wheel2.setAdapter(new NumericWheelAdapter(minValue, maxValue, scale));
            wheel2.setCurrentItem(defaultValue);
            wheel2.addChangingListener(changedListener2);
            wheel2.addScrollingListener(scrolledListener2);
            wheel2.setCyclic(true);
            wheel2.setInterpolator(new AnticipateOvershootInterpolator());
        }

        private int status=1;

        /**
         * Loads all four fields from the timestamp whatever the mode. Month and day are stored
         * minus one, and hour and minute as read: a timestamp on 5 March at 14:07 gives month 2,
         * day 4, hour 14, minute 7. Only this overload also sets up the type picker through
         * initWheel0.
         */
        public void initWheelView(int status, int ts) {
            this.status = status;
            newValueMonth = Integer.parseInt(CalendarUtil.timesStampToDate(ts, "MM")) - 1;
            newValueDay = Integer.parseInt(CalendarUtil.timesStampToDate(ts, "dd")) - 1;
            newValueHour = Integer.parseInt(CalendarUtil.timesStampToDate(ts, "HH"));
            newValueMinute = Integer.parseInt(CalendarUtil.timesStampToDate(ts, "mm"));
            if (isDate()) {
                initWheel(1, MAX_MONTH, scale, newValueMonth);
                initWheel2(1, MAX_DAY, scale, newValueDay);
            } else {
                initWheel(0, MAX_HOUR, scale, newValueHour);
                initWheel2(0, MAX_MINUTE, scale, newValueMinute);
            }
            initWheel0();
            UteLog.d("status=" + status + ",月=" + newValueMonth + ",日=" + newValueDay + ",时=" + newValueHour + ",分=" + newValueMinute);

        }

        /**
         * Rebuilds the wheels for a new mode from the fields as they stand, with no timestamp
         * reload, so picks made in the other mode survive the switch.
         */
        private void initWheelView(int status) {
            this.status = status;
            UteLog.d("status=" + status + ",月=" + newValueMonth + ",日=" + newValueDay + ",时=" + newValueHour + ",分=" + newValueMinute);
            if (isDate()) {
                initWheel(1, MAX_MONTH, scale, newValueMonth);
                initWheel2(1, MAX_DAY, scale, newValueDay);
            } else {
                initWheel(0, MAX_HOUR, scale, newValueHour);
                initWheel2(0, MAX_MINUTE, scale, newValueMinute);
            }

        }

        private boolean isDate() {
            return status == 1;
        }

        private String format(int value) {
            return String.format("%02d", value);
        }


        public int getTime() {
            // Month and day get their 1 back, and every part is zero-padded to two digits. For
            // example, month 2, day 4, hour 14, minute 7 give the year followed by 0305140700. The
            // year comes from CalendarUtil.getYear(), not from the timestamp given to
            // initWheelView, and the dateToStamp result is divided by 1000 and cast to int.
            String date = CalendarUtil.getYear() + format(newValueMonth + 1) + format(newValueDay+1) + format(newValueHour) + format(newValueMinute) + "00";
            int ts = (int) (CalendarUtil.dateToStamp(date) / 1000);
            UteLog.d("date=" + date + ",月=" + (newValueMonth + 1) + ",日=" + (newValueDay+1) + ",时=" + newValueHour + ",分=" + newValueMinute + ",ts=" + ts);
            return ts;
        }

    }
}
