/*
 * Shows a scrollable bar chart of weekly step totals for the latest 52 weeks, plus the selected
 * week's date range, average daily steps, goal percentage, distance and calories. onCreateView
 * first builds the week ranges and fills the per-week lists with placeholder zeros. It then starts
 * a background task that sums the stored daily records into each week. When a bar is selected, the
 * listener reads whatever lists the fields hold at that moment. Once the task finishes, those
 * lists are swapped for the computed ones and a new adapter is attached.
 */
package com.yc.pedometer.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.TempratureUtils;
import com.yc.pedometer.customview.AutoLocateHorizontalView;
import com.yc.pedometer.info.StepDataArrayInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.UnitUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StepWeekFragment extends Fragment {
    private static final String TAG = "StepWeekFragment";
    private Context mContext;
    private View view;
    private TextView calendar, tv_step, tv_goal, tv_distance, tv_calories,distance_unit;
    private AutoLocateHorizontalView horizontalView;
    private StepWeekDataAdapter barAdapter;

    private UTESQLOperate mySQLOperate;
    /**
     * stepArr, caloriesArr, distanceArr and validDayArr run parallel to weekArr: index i in each
     * describes the week range weekArr.get(i), with index 51 the current week.
     */
    private List<Integer> stepArr = new ArrayList<>();
    private List<Float> caloriesArr = new ArrayList<>();
    private List<Float> distanceArr = new ArrayList<>();
    private List<Integer> validDayArr = new ArrayList<>();
    private List<String> weekArr = new ArrayList<>();
    /**
     * Number of bars visible at once in the horizontal view; it drops to 5 on screens narrower
     * than 720 pixels.
     */
    private int itemCount = 7;

    public static StepWeekFragment getInstance() {
        StepWeekFragment sf = new StepWeekFragment();
        LogUtils.i(TAG + " getInstance");
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity context is kept for the adapter and for the database lookup made on the
        // background thread.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.week_stati_fragemt, container, false);
        initView();
        getWeekArr();
        // getWeekArr must run before this call, because doInBackground reads weekArr.
        // onPostExecute runs on the main thread, so it cannot run before this method returns and
        // the adapter below is in place.
        new aysncTaskInitData().execute();
        int widthPx = getResources().getDisplayMetrics().widthPixels;
        if (widthPx < 720) {
            itemCount = 5;
        }
        barAdapter = new StepWeekDataAdapter(mContext, stepArr, weekArr);

        horizontalView.setItemCount(itemCount);
        // Position 51 is the last of the 52 weeks, so the chart opens on the current week.
        horizontalView.setInitPos(51);
        horizontalView.setBgColor(false);
        horizontalView.setAdapter(barAdapter);
        horizontalView.setOnSelectedPositionChangedListener(new AutoLocateHorizontalView.OnSelectedPositionChangedListener() {
            @Override
            public void selectedPositionChanged(int pos) {

                // Keeps pos within weekArr's bounds, since the view may report a position past the
                // last week.
                if (pos > weekArr.size() - 1) {
                    pos = weekArr.size() - 1;
                }
                // These offsets expect each entry to be exactly "yyyyMMdd~yyyyMMdd": characters
                // 0-7 give the start date and 9-16 give the end date.
                final String startStr = weekArr.get(pos).substring(0, 8);
                final String endStr = weekArr.get(pos).substring(9, 17);
                final int step = stepArr.get(pos);
                int getIsCount = validDayArr.get(pos);
                // A week with no stored days has a count of 0 and a step total of 0. Dividing by 7
                // instead keeps the average at 0 and avoids division by zero.
                if (getIsCount == 0) {
                    getIsCount = 7;
                }
                // Rounds the average to the nearest whole step. For example, 35000 steps over 5
                // recorded days gives 7000.0 + 0.5, which becomes 7000.
                final int step_average = (int) ((float) step / getIsCount + 0.5f);

                // Goal percentage of the daily target, rounded. For example, an average of 7000
                // with a target of 8000 gives 700000 / 8000 = 87.5, plus 0.5, which becomes 88.
                int goal = (int) ((float) (step_average * 100) / SPUtil.getInstance().getTodayStepsTargetInt() + 0.5f);

                calendar.setText(CalendarUtil.displayDateFormat(startStr) + "~" + CalendarUtil.displayDateFormat(endStr));
                tv_step.setText("" + step_average);
                tv_goal.setText(StringUtil.getInstance().getStringResourcesPercent(goal));
                float mDistance = distanceArr.get(pos);
                // Stored distances are in kilometres; they are converted only when the imperial
                // unit is chosen, matching the label that initView set.
                if(!SPUtil.getInstance().isKmType()){
                    mDistance = UnitUtils.kmToMale(mDistance);
                }
                tv_distance.setText("" + TempratureUtils.getInstance().roundingToFloat(2, mDistance));
                tv_calories.setText("" + TempratureUtils.getInstance().roundingToFloat(1, caloriesArr.get(pos)));
            }
        });

        horizontalView.setY(0);
        return view;
    }

    private void initView() {
        calendar = view.findViewById(R.id.calendar);
        tv_step = view.findViewById(R.id.tv_step);
        tv_goal = view.findViewById(R.id.tv_goal);
        tv_distance = view.findViewById(R.id.tv_distance);
        tv_calories = view.findViewById(R.id.tv_calories);
        distance_unit = view.findViewById(R.id.distance_unit);
        horizontalView = view.findViewById(R.id.auto_locate_horizontal_view);
        // Picks the unit label once when the view is built, using the same isKmType setting that
        // the selection listener uses to convert distances.
        if(SPUtil.getInstance().isKmType()){
            String mUnitString = StringUtil.getInstance().getStringResources(R.string.kilometers);
            distance_unit.setText(mUnitString);
        }else{
            String mUnitString = StringUtil.getInstance().getStringResources(R.string.units_imperial);
            distance_unit.setText(mUnitString);
        }
    }

    //获取最近52周的起止日期，格式 yyyyMMdd~yyyyMMdd
    private void getWeekArr() {
        String currentDay = CalendarUtil.getMonth(0);
        int currentWeekCount = CalendarUtil.getWeekOfMonth(currentDay);
        int dayOfWeek = CalendarUtil.getDayOfWeek(currentDay);
        // Runs 52 times. The offsets depend only on k = i - currentWeekCount, from -51 to 0, so
        // currentWeekCount fixes only the count. Each week spans offsets k*7+1-dayOfWeek to
        // k*7+7-dayOfWeek; with dayOfWeek 3 and k 0, that is -2 to 4.
        for (int i = currentWeekCount - 51; i < currentWeekCount + 1; i++) {
            String start = CalendarUtil.getCalendar((i - currentWeekCount) * 7 + 1 - dayOfWeek);
            String end = CalendarUtil.getCalendar((i - currentWeekCount) * 7 + 7 - dayOfWeek);
            weekArr.add(start + "~" + end);
        }
        int size = weekArr.size();
        // Fills placeholders so that bar selection works before the background data arrives. The
        // day count of 7 keeps the average division well defined.
        for (int i = 0; i < size; i++) {
            stepArr.add(0);
            caloriesArr.add(0f);
            distanceArr.add(0f);
            validDayArr.add(7);
        }
    }

    private class aysncTaskInitData extends AsyncTask<Integer, Integer, ArrayList<StepDataArrayInfo>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<StepDataArrayInfo> doInBackground(Integer... arg0) {
            ArrayList<StepDataArrayInfo> list = new ArrayList<>();
            List<String> tt = weekArr;
            int tt_size = tt.size();
            List<Integer> stepArrNew = new ArrayList<>();
            List<Float> caloriesArrNew = new ArrayList<>();
            List<Float> distanceArrNew = new ArrayList<>();
            List<Integer> validDayArrNew = new ArrayList<>();
            String calendar;
            System.currentTimeMillis();
            // Loads every stored daily record once. Each week then scans the whole list, which
            // costs 52 times the record count in comparisons.
            mySQLOperate = UTESQLOperate.getInstance(mContext);
            List<StepOneDayAllInfo> stepList = mySQLOperate.queryStepAllDayDetails();
            // A null query result means onPostExecute returns early, and the chart keeps its
            // placeholder zeros.
            if (stepList == null) {
                return null;
            }

            final int stepListSize = stepList.size();
            for (int i = 0; i < tt_size; i++) {
                String t = weekArr.get(i);
                int day_start = Integer.valueOf(t.substring(0, 8));
                int day_end = Integer.valueOf(t.substring(9, 17));
                int step = 0;
                float calories = 0;
                float distance = 0;
                int getIsCount = 0;

                for (int j = 0; j < stepListSize; j++) {
                    calendar = stepList.get(j).getCalendar();
                    // Skips records whose date is null, not 8 characters long, or the literal
                    // "calendar", so that Integer.valueOf below sees only yyyyMMdd digits.
                    if (calendar != null && !calendar.equals("calendar") && calendar.length() == 8) {
                        int sportStep = stepList.get(j).getStep();
                        float sportCalories = stepList.get(j).getCalories();
                        float sportDistance = stepList.get(j).getDistance();
                        int t_day = Integer.valueOf(calendar);
                        // Comparing yyyyMMdd dates as integers keeps calendar order, so a plain
                        // range test selects the days that fall inside the week.
                        if (t_day >= day_start && t_day <= day_end) {
                            step += sportStep;
                            calories += sportCalories;
                            distance += sportDistance;
                            getIsCount += 1;
                        }
                        // A week holds at most seven days, so the scan for this week stops once
                        // seven matching records have been summed.
                        if (getIsCount >= 7) {
                            break;
                        }
                    }
                }
                stepArrNew.add(step);
                // Rounds the sums to two decimals. US symbols keep '.' as the separator so
                // Float.parseFloat accepts the text in any locale; for example, 123.456 becomes
                // "123.46", which parses to 123.46.
                DecimalFormat decimalFormat = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US));
                calories = Float.parseFloat(decimalFormat.format(calories));
                distance = Float.parseFloat(decimalFormat.format(distance));
                caloriesArrNew.add(calories);
                distanceArrNew.add(distance);
                validDayArrNew.add(getIsCount);
            }

            System.currentTimeMillis();
            list.add(new StepDataArrayInfo(stepArrNew, caloriesArrNew, distanceArrNew, weekArr, validDayArrNew));
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<StepDataArrayInfo> result) {
            super.onPostExecute(result);
            if (result == null) {
                return;
            }
            stepArr = new ArrayList<>();
            caloriesArr = new ArrayList<>();
            distanceArr = new ArrayList<>();
            // The fields now point at the task's lists, so later bar selections read the computed
            // totals and day counts.
            stepArr = result.get(0).getStepArr();
            caloriesArr = result.get(0).getCaloriesArr();
            distanceArr = result.get(0).getDistanceArr();
            validDayArr = result.get(0).getValidDayArr();

            // A fresh adapter is built over the new stepArr, because the old adapter still holds
            // the placeholder list.
            barAdapter = new StepWeekDataAdapter(mContext, stepArr, weekArr);
            horizontalView.setAdapter(barAdapter);
        }
    }
}
