/*
 * Shows the stored HRV results for one chosen day and runs a live HRV test on the connected band.
 * onCreate binds the views, registers a receiver for a calendar action and a connection-failure
 * action, and sets itself as the BLE service's HRV listener. It then posts UPDATE_UI_MSG so the
 * main-looper handler loads that day's HrvInfo rows from UTESQLOperate and passes them to the
 * average text, the line chart and the pie chart. Day navigation changes the static
 * GlobalVariable.rateDayPageCount offset and posts the same message. Test start and stop flip
 * mStatus and either write a BLE command or queue a command index, while results come back through
 * onTestResult as handler messages. onDestroy unregisters the receiver, clears the listener and
 * drops pending messages.
 */
package com.yc.pedometer.hrv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.pedometer.BaseActivity;
import com.yc.pedometer.calendar.CalendarDialogCommon;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customview.CustomRateXValueFormatter;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.oxygen.OxygenMarkerView;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.sports.device.Utils;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.CustomShareUtils;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.utils.RegisterReceiverUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.ShowAlphaDialog;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Hrv详情
 */
public class HrvDetailsActivity extends BaseActivity implements View.OnClickListener, HrvRealListener {

    private String TAG = "HrvDetailsActivity";
    private ImageView back, share;
    private RelativeLayout rl_all;

    private LineChart mOxygenLineChar;
    private ImageView showDateDialog;
    private TextView tv_calendar;
    private ImageView calendar_back, calendar_ahead;
    private Context mContext;

    private IntentFilter mFilter;
    private TextView minimum_oxygen, maximum_oxygen;
    private UTESQLOperate mySQLOperate;
    private TextView realValue;
    private LinearLayout ll_top_chart, ll_top_real;
    private Button start_test;
    /**
     * Values for mStatus. Only STATUS_TESTTING changes behaviour here: it makes start_test send a
     * stop command and makes doFinish refuse to leave. The success and fail values are set by
     * mHandler and act as "not testing".
     */
    private final int STATUS_NORMAL = 1, STATUS_TESTTING = 2, STATUS_TEST_SUCESS = 3, STATUS_TEST_FAIL = 4;
    private int mStatus = STATUS_NORMAL;

    private PieChart chart;
    private TextView tvRange, tvValueLow, tvValueNormal, tvValueGoog, tvValueExcellent;

    /**
     * 测试完成
     * Test completed
     */
    public static final int OXYGEN_TEST_STOP_HAS_VALUE_MSG = 1;
    /**
     * Both result codes go to the same handler branch. Code 0 marks a finished test with no value,
     * and code 1 a finished test whose HrvInfo is attached as msg.obj.
     */
    public static final int OXYGEN_TEST_STOP_NO_VALUE_MSG = 0;

    /**
     * 蓝牙连接断开
     * Bluetooth connection disconnected
     */
    public static final int BLUETOOTH_DISCONNECT_MSG = 5;

    /**
     * Code that reloads the selected day. It is posted from onCreate, from day navigation and from
     * the calendar broadcast, and it is kept distinct from the result codes 0 and 1 and from 5 so
     * the handler switch can tell them apart.
     */
    private final int UPDATE_UI_MSG = 10;//Update UI

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_hrv);
        // The application context is kept for singletons, toasts and chart colours, while the
        // calendar dialog and ShowAlphaDialog are given the activity itself.
        mContext = this.getApplicationContext();
        mfindViewById();

        mFilter = new IntentFilter();
        // Receiving this action reloads the currently selected day, and the connection-failure
        // action ends a test that is running.
        mFilter.addAction("oxygen_calendar_action_gloryfit");
        mFilter.addAction("action_gatt_connect_failure_gloryfit");
        RegisterReceiverUtils.registerReceiver(mReceiver, mFilter);
        mySQLOperate = UTESQLOperate.getInstance(mContext);

        BluetoothLeService bleService = BLEServiceOperate.getInstance(mContext).getBleService();
        if (bleService != null) {
            // If the service is not available at this point, no listener is set, and results from
            // a test started on this screen will not reach onTestResult.
            bleService.setHrvRealListener(this);
        }

        // The day offset is a static field, so without this reset a value left over from an
        // earlier visit would open the screen on a past day instead of today.
        GlobalVariable.rateDayPageCount = 0;
        mStatus = STATUS_NORMAL;
        // The message is queued on the main looper and handled after onCreate returns, so
        // showPieChart below has already styled the pie by the time data is set.
        mHandler.sendEmptyMessage(UPDATE_UI_MSG);
        // Applies styling only; the pie gets its data later, in showPicChart, from updatePieChart.
        showPieChart();
    }

    /**
     * 绑定控件
     * Binding control
     */
    private void mfindViewById() {
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        share = findViewById(R.id.share);
        share.setOnClickListener(this);
        rl_all = findViewById(R.id.rl_all);

        mOxygenLineChar = findViewById(R.id.mOxygenLineChar);

        showDateDialog = findViewById(R.id.showDateDialog);
        showDateDialog.setOnClickListener(this);
        tv_calendar = findViewById(R.id.tv_calendar);
        calendar_back = findViewById(R.id.calendar_back);
        calendar_ahead = findViewById(R.id.calendar_ahead);
        calendar_back.setOnClickListener(this);
        calendar_ahead.setOnClickListener(this);

        minimum_oxygen = findViewById(R.id.minimum_oxygen);
        maximum_oxygen = findViewById(R.id.maximum_oxygen);

        realValue = findViewById(R.id.real_value);
        ll_top_chart = findViewById(R.id.ll_top_chart);
        ll_top_real = findViewById(R.id.ll_top_real);

        start_test = findViewById(R.id.start_test);
        start_test.setOnClickListener(this);

        tvValueLow = findViewById(R.id.tv_value_low);
        tvValueNormal = findViewById(R.id.tv_value_normal);
        tvValueGoog = findViewById(R.id.tv_value_goog);
        tvValueExcellent = findViewById(R.id.tv_value_excellent);

        tvRange = findViewById(R.id.tvRange);

        chart = findViewById(R.id.pie_sleep_range);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Goes through doFinish so that a running test also blocks the toolbar back
                // button, not just the system back key.
                doFinish();
                break;
            case R.id.share:
                // Without a network, ShowAlphaDialog is shown with type 2 and the share is not
                // attempted.
                if (!NetworkUtils.getInstance(mContext).isNetworkAvailable()) {
                    ShowAlphaDialog.show(2, this);
                    return;
                }
                CustomShareUtils.getInstance(HrvDetailsActivity.this).shareApk(rl_all);
                break;
            case R.id.showDateDialog:
                showCalendarDialog();
                break;
            case R.id.calendar_back:
                // Moves back one day. A larger offset means an earlier date, because callers pass
                // -rateDayPageCount to CalendarUtil; for example, two taps from today give offset
                // 2, so getCalendar(-2) is loaded.
                GlobalVariable.rateDayPageCount++;
                mHandler.sendEmptyMessage(UPDATE_UI_MSG);
                break;
            case R.id.calendar_ahead:
                // Forward navigation stops at offset 0, which is today. The handler also makes
                // this arrow unclickable at 0, and this check guards the case anyway.
                if (GlobalVariable.rateDayPageCount <= 0) {
                    return;
                }
                GlobalVariable.rateDayPageCount--;
                mHandler.sendEmptyMessage(UPDATE_UI_MSG);
                break;
            case R.id.start_test:
                // A test needs the band connection flag stored in SPUtil; otherwise only a toast
                // is shown.
                if (!SPUtil.getInstance().getBleConnectStatus()) {
                    Toast.makeText(mContext, StringUtil.getInstance().getStringResources(R.string.please_connect_bracelet), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Any state other than testing starts a new test, including after an earlier
                // success or failure.
                if (mStatus != STATUS_TESTTING) {
                    start_test.setText(StringUtil.getInstance().getStringResources(R.string.body_temperature_testting));
                    // The chart area is hidden and the live panel is cleared to its placeholder
                    // before it becomes visible, so no old value flashes up.
                    ll_top_chart.setVisibility(View.INVISIBLE);
                    resetRealData();
                    ll_top_real.setVisibility(View.VISIBLE);
                    mStatus = STATUS_TESTTING;
                    // When SYNC_CLICK_ENABLE is false the command is not written now; instead
                    // index 217 (in this start branch) or 218 (in the stop branch) is queued with
                    // SyncParameterUtils.
                    if (GlobalVariable.SYNC_CLICK_ENABLE) {
                        WriteCommandToBLE.getInstance(mContext).startHrvTest();
                    } else {
                        SyncParameterUtils.getInstance(mContext).addCommandIndex(217);
                    }
                } else {
                    // Stopping only resets mStatus. The button text and the live panel stay as
                    // they are until mHandler receives a result or a disconnect message.
                    mStatus = STATUS_NORMAL;
                    if (GlobalVariable.SYNC_CLICK_ENABLE) {
                        WriteCommandToBLE.getInstance(mContext).stopHrvTest();
                    } else {
                        SyncParameterUtils.getInstance(mContext).addCommandIndex(218);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示日历选择框
     * Displays the calendar selection box
     */
    private void showCalendarDialog() {
        List<String> testData = new ArrayList<>();
        // Every stored HRV row is read in ascending order only to collect the dates the calendar
        // dialog is given.
        List<HrvInfo> list = mySQLOperate.queryAllHrvData(" ASC");
        if (list != null) {
            int len = list.size();
            for (int i = 0; i < len; i++) {
                String date = list.get(i).getCalendar();
                // Null dates and the literal "calendar" value are skipped, and only 8-character
                // yyyyMMdd strings are kept. A date appears once per matching row, so repeated
                // dates are added again.
                if (date != null && !date.equals("calendar")) {
                    // yyyyMMdd
                    if (date.length() == 8) {
                        testData.add(date);
                    }
                }
            }
        }
        CalendarDialogCommon dialog = new CalendarDialogCommon(mContext, testData, getResources().getColor(R.color.oxygen_bg_color));
        dialog.setContext(HrvDetailsActivity.this);
        dialog.setDialogType(5);
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Reloads one day. The date string comes from CalendarUtil.getCalendar, and the header uses
     * the same negated offset, so the text matches the queried day. The same list goes to all
     * three updates in this order, and initOxygenCharView adds a default HrvInfo to an empty list
     * it is given, so updatePieChart then sees one entry rather than none.
     */
    private void updateOxygenUI(String date) {
        List<HrvInfo> testData = mySQLOperate.queryHrvDataByDate(date, " ASC");
        calculationOxygen(testData);
        initOxygenCharView(testData);
        updatePieChart(testData);
        tv_calendar.setText(CalendarUtil.displayDateFormat(-GlobalVariable.rateDayPageCount));
    }

    /**
     * 计算平均HRV
     * Calculating the average HRV
     */
    private void calculationOxygen(List<HrvInfo> list) {
        // Averages only the positive values, and the integer division truncates. For example, 40,
        // 0 and 55 give 95 / 2 = 47. If no value is positive the average is 0, which updateOxygen
        // shows as the placeholder.
        int size = list.size();
        int sum = 0;
        int nums = 0;
        if (size > 0) {
            for (int i = 0; i < list.size(); i++) {
                int value = list.get(i).getHrv();
                if (value > 0) {
                    sum = sum + value;
                    nums++;
                }
            }
            int average = 0;
            if (nums != 0) {
                average = sum / nums;
            }
            updateOxygen(average);
        } else {
            updateOxygen(0);
        }
    }

    /**
     * 显示HRV平均值及基准范围
     * Displays the average HRV and the base value range
     *
     * @param minOxygenValue 平均值 The average test value
     */
    private void updateOxygen(int minOxygenValue) {
        // Zero is treated as "no data" and shown as the gang_gang placeholder string.
        if (minOxygenValue == 0) {
            minimum_oxygen.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
        } else {
            minimum_oxygen.setText(String.valueOf(minOxygenValue));
        }

        HrvBaseValueInfo hrvBaseValueInfo = SPUtil.getInstance().getHrvBaseValueInfo();
        // The base range read from SPUtil is shown as "min~max", for example "30~60". A missing
        // object or a zero bound shows the placeholder instead.
        if (hrvBaseValueInfo == null || hrvBaseValueInfo.getMinValue() == 0 || hrvBaseValueInfo.getMaxValue() == 0) {
            maximum_oxygen.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
        } else {
            String value = hrvBaseValueInfo.getMinValue() + "~" + hrvBaseValueInfo.getMaxValue();
            maximum_oxygen.setText(value);
        }
    }

    /**
     * 获取统计值，用于显示 4种类型对应百分比
     *
     * @param testData 当天的HRV数据
     */
    public void updatePieChart(List<HrvInfo> testData) {

        UteLog.i("日详情HRV数据  " + new Gson().toJson(testData));

        // With no data the range text is hidden and the pie and percentage labels are shown as 0%.
        if (testData == null || testData.size() == 0) {
            tvRange.setVisibility(View.GONE);
            showPicChart(Arrays.asList(0, 0, 0, 0));
            return;
        }

        List<Integer> totalRangeceList = new ArrayList<>();
        List<Integer> totalNmberlist = new ArrayList<>();
        List<Double> totalLimitValues = new ArrayList<>();

        int total = 0;
        int max = 0;
        int min = testData.get(0).getHrv();
        int average = 0;
        int lowExeption = 0;
        int normalExeption = 0;
        int goodExeption = 0;
        int excellentExeption = 0;
        // Each row falls into at most one bucket: low is 1–29, normal is 30–60, good is 61–100 and
        // excellent is above 100. Null entries and values of 0 or below count in no bucket, so the
        // counts can sum to less than the size. For example, 25, 45, 45 and 120 give counts [1, 2,
        // 0, 1].
        for (HrvInfo info : testData) {
            if (null != info) {
                int val = info.getHrv();
                total = total + val;
                max = Math.max(max, val);
                min = Math.min(min, val);
                if (val > 0 && val < 30) {
                    lowExeption++;
                } else if (val >= 30 && val <= 60) {
                    normalExeption++;
                } else if (val > 60 && val <= 100) {
                    goodExeption++;
                } else if (val > 100) {
                    excellentExeption++;
                }
            }
        }
        // The order low, normal, good, excellent must match the order of the text views and
        // colours in showPicChart.
        totalNmberlist.add(lowExeption);
        totalNmberlist.add(normalExeption);
        totalNmberlist.add(goodExeption);
        totalNmberlist.add(excellentExeption);
        // The divisor is the full list size, so null and zero entries lower this average.
        average = total / testData.size();

        // The four counts go to HrvProcessing.getPercentListRate. If it returns fewer than four
        // values, the pie falls back to all zeros; otherwise each Double is truncated by the int
        // cast, so 33.9 becomes 33.
        totalLimitValues = HrvProcessing.getPercentListRate(totalNmberlist);
        if (totalLimitValues.size() < totalNmberlist.size()) {
            for (int i = 0; i < totalNmberlist.size(); i++) {
                totalRangeceList.add(0);
            }
        } else {
            for (Double d : totalLimitValues) {
                totalRangeceList.add((int) (d.doubleValue()));
            }
        }
        // The range text is shown only when the day has data, matching the hide in the empty
        // branch above.
        tvRange.setVisibility(View.VISIBLE);
        showPicChart(totalRangeceList);
    }

    private void showPieChart() {
        // Values are given as whole percentages computed elsewhere, so the chart's own percent
        // mode is left off. Labels, values, the centre text and the legend are all disabled
        // because the four text views carry the numbers.
        chart.setUsePercentValues(false);
        chart.getDescription().setEnabled(false);
        chart.setNoDataText("");

        chart.setDragDecelerationFrictionCoef(0.95f);

        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);
        chart.setDrawSlicesUnderHole(false);

        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(0);

        chart.setMinOffset(0f);
        // A hole radius of 78 percent with no slices drawn under the hole turns the pie into a
        // thin white-centred ring.
        chart.setHoleRadius(78f);
        chart.setTransparentCircleRadius(61f);

        chart.setDrawCenterText(false);
        chart.setDrawEntryLabels(false);

        chart.setRotationAngle(0);
        chart.setRotationEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        chart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend l = chart.getLegend();
        l.setEnabled(false);
        l.setForm(Legend.LegendForm.NONE);
    }

    /**
     * 显示圆饼图
     */
    public void showPicChart(List<Integer> valueList) {

        // A non-null list must hold at least four values, because indices 0 to 3 are read
        // directly.
        if (null == valueList) {
            return;
        }

        int indexFirst = valueList.get(0);
        int indexSecond = valueList.get(1);
        int indexThird = valueList.get(2);
        int indexFouth = valueList.get(3);

        tvValueLow.setText(indexFirst + "%");
        tvValueNormal.setText(indexSecond + "%");
        tvValueGoog.setText(indexThird + "%");
        tvValueExcellent.setText(indexFouth + "%");
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colorsList = new ArrayList<>();
        //如果都是0，则只显示一块偏低颜色
        if (indexFirst == 0 && indexSecond == 0 && indexThird == 0 && indexFouth == 0) {
            // A single slice of weight 1 draws the whole ring in the low colour, so an empty day
            // still shows a full ring instead of a blank chart.
            entries.add(new PieEntry(1f));
            colorsList.add(ContextCompat.getColor(mContext, R.color.hrv_low));
        } else {
            entries.add(new PieEntry(indexFirst));
            entries.add(new PieEntry(indexSecond));
            entries.add(new PieEntry(indexThird));
            entries.add(new PieEntry(indexFouth));

            // The colours are added in the same order as the entries, so each bucket keeps its
            // colour even when some percentages are zero.
            colorsList.add(ContextCompat.getColor(mContext, R.color.hrv_low));
            colorsList.add(ContextCompat.getColor(mContext, R.color.hrv_normal));
            colorsList.add(ContextCompat.getColor(mContext, R.color.hrv_goog));
            colorsList.add(ContextCompat.getColor(mContext, R.color.hrv_excellent));
        }
        PieDataSet dataSet = new PieDataSet(entries, " ");
        dataSet.setDrawIcons(false);        //不绘制图标

        dataSet.setSliceSpace(0f);  //设置饼状Item之间的间隙
        dataSet.setColors(colorsList);

        PieData data = new PieData(dataSet);
        data.setDrawValues(false);          //不显示图上文字
        // invalidate is needed after setData so the chart redraws with the new slices.
        chart.setData(data);
        chart.invalidate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver, the service listener and the queued messages are all released here, so no
        // broadcast, test result or pending UI_UPDATE reaches this activity after it is destroyed.
        RegisterReceiverUtils.unregisterReceiver(mReceiver);
        BluetoothLeService bleService = BLEServiceOperate.getInstance(mContext).getBleService();
        if (bleService != null) {
            bleService.setHrvRealListener(null);
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Builds the day's line chart. The x values come from getTime and are read as minutes of the
     * day, matching the default range of 0 to 24*60 and the 120-minute rule below; the y values
     * come from getHrv.
     */
    private void initOxygenCharView(List<HrvInfo> testData) {
        mOxygenLineChar.setDrawGridBackground(false);
        mOxygenLineChar.getDescription().setEnabled(false);
        // enable touch gestures
        mOxygenLineChar.setTouchEnabled(true);
        mOxygenLineChar.setDragEnabled(false);
        mOxygenLineChar.setScaleEnabled(false);
        mOxygenLineChar.setPinchZoom(false);    //禁用缩放

        mOxygenLineChar.getAxisRight().setEnabled(false);

        ArrayList<Entry> values = new ArrayList<Entry>();
        // A null list is replaced and an empty one gets one default HrvInfo, so the chart always
        // has a point. The last-point check below treats a lone point at time 0 with value 0 as
        // this placeholder and keeps the full-day x range.
        if (testData == null) {
            testData = new ArrayList<HrvInfo>();
        }
        if (testData == null || testData.size() == 0) {
            HrvInfo hrvInfo = new HrvInfo();
            testData.add(hrvInfo);
        }
        int xMin = 0;
        int xMax = 24 * 60;
        // The y bounds start at 100 and 88 and only widen: yMax rises to the largest value and
        // yMin falls to the smallest.
        int yMax = 100;
        int yMin = 88;
        if (testData != null) {
            for (int i = 0; i < testData.size(); i++) {
                int hour = testData.get(i).getTime();
                int value = testData.get(i).getHrv();
                values.add(new Entry(hour, value));
                if (value > yMax) {
                    yMax = value;
                }
                if (value < yMin) {
                    yMin = value;
                }
                // xMin is taken from the first row and xMax from the last, which relies on the
                // ascending order of the query.
                if (i == 0) {
                    xMin = hour;
                }
                if (i == testData.size() - 1) {
                    if (!(hour == 0 && value == 0 && testData.size() == 1)) {
                        xMax = hour;
                    }
                }
            }
        }
        int difXMaxMin = xMax - xMin;
        // 时间跨度不足两小时时，向两侧扩展x轴范围
        if (difXMaxMin < 120) {
            // Half the shortfall to 121 minutes is added on each side, then the window is shifted
            // back inside 0 to 1440. For a lone point at 600: the span is 0, the shift is 121/2 =
            // 60, giving 540 to 660. For a point at 30: -30 to 90 becomes 0 to 120. For a point at
            // 1420: 1360 to 1480 becomes 1320 to 1440.
            int miandif = Math.abs((120 + 1) - difXMaxMin) / 2;
            xMin = xMin - miandif;
            xMax = xMax + miandif;
            if (xMin < 0) {
                xMax = xMax - xMin;
                xMin = 0;
            } else if (xMax > 24 * 60) {
                xMax = (xMax - 24 * 60);
                xMin = xMin - xMax;
                xMax = 24 * 60;
            }
        }

        LineDataSet set1;

        set1 = new LineDataSet(values, "");

        // A dash length of 5 with a space of 0 gives an unbroken line.
        set1.enableDashedLine(5f, 0f, 0f);//背景虚线
        set1.enableDashedHighlightLine(5f, 0f, 0f);//高亮处背景虚线
        set1.setColor(getResources().getColor(R.color.white));
        set1.setCircleColor(Color.WHITE);//设置节点外圆颜色
        set1.setCircleColorHole(getResources().getColor(R.color.oxygen_bg_color));//设置节点内圆颜色
        set1.setCircleHoleRadius(2f);//设置节点内圆半径
        set1.setLineWidth(1.5f);//设置折线的宽度
        set1.setCircleRadius(4f);//圆点半径
        set1.setDrawCircleHole(true);//绘制圆圈孔
        set1.setValueTextSize(9f);//设置值文本大小
        set1.setDrawFilled(false);  //不绘制填充
        set1.setFormLineWidth(1f);//设置比例线的宽度
        set1.setFillColor(getResources().getColor(R.color.black));
        set1.setDrawValues(false);//不显示多少数值
        set1.setDrawCircles(false);//不显示节点
        // Horizontal bezier mode smooths the line between points.
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets
        LineData data = new LineData(dataSets);
        //重设置该图表有关的属性
        Legend l = mOxygenLineChar.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormSize(6f);//设置比例尺大小
        l.setTextColor(getResources().getColor(R.color.white));//设置因列表文字颜色


        XAxis xAxis = mOxygenLineChar.getXAxis();//获取底部的x轴
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置坐标轴在底部
        xAxis.setAxisMinimum(xMin);//x轴最小值
        xAxis.setAxisMaximum(xMax);//x轴最大值
        xAxis.setLabelCount(5, true);//设置x轴显示的坐标个数
        xAxis.setEnabled(true);//设置x轴是否可用
        xAxis.setDrawGridLines(false);//设置是否绘制网格线
        xAxis.setTextColor(getResources().getColor(R.color.white));//设置坐标颜色
        xAxis.setAxisLineColor(getResources().getColor(R.color.white));
        xAxis.setGridColor(getResources().getColor(R.color.white));
        xAxis.setValueFormatter(new CustomRateXValueFormatter(true));


        // 左边Y轴
        YAxis yAxisLeft = mOxygenLineChar.getAxisLeft();
        yAxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Zero is set first and then replaced. A yMax below 1 falls back to 100 and a yMin below 1
        // falls back to 88, so a placeholder day with value 0 shows 88 to 100, while values 40 to
        // 75 give 40 to 100.
        yAxisLeft.setAxisMinimum(0f);
        if (yMax < 1) {
            yAxisLeft.setAxisMaximum(100);
        } else {
            yAxisLeft.setAxisMaximum(yMax);
        }
        if (yMin < 1) {
            yAxisLeft.setAxisMinimum(88);
        } else {
            yAxisLeft.setAxisMinimum(yMin);
        }
        yAxisLeft.setLabelCount(5, true);//设置y轴显示的坐标个数
        yAxisLeft.setEnabled(true);//是否可用
        yAxisLeft.setDrawGridLines(true);//设置y轴是否绘制网格线
        yAxisLeft.setTextColor(getResources().getColor(R.color.white));//设置y轴颜色
        yAxisLeft.setAxisLineColor(getResources().getColor(R.color.white));//设置y轴线颜色
        yAxisLeft.setGridColor(getResources().getColor(R.color.white));//设置网格线颜色
        yAxisLeft.setDrawAxisLine(false);


        yAxisLeft.removeAllLimitLines();            //移除所有的限制线


        yAxisLeft.enableGridDashedLine(10f, 10f, 0f);           //启用网格虚线
        yAxisLeft.setDrawLimitLinesBehindData(true);      //将限制线置于图表数据的后面(因此不会覆盖数值)

        mOxygenLineChar.setData(data);
        mOxygenLineChar.animateX(1000);//动画显示
        // This runs after the CIRCLE form set above, so the legend ends up with no form drawn.
        mOxygenLineChar.getLegend().setForm(Legend.LegendForm.EMPTY);


        // Each selection, while markers are enabled, installs a new OxygenMarkerView on the chart.
        mOxygenLineChar.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (mOxygenLineChar.isDrawMarkersEnabled()) {
                    createOxygenMarkerView();
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });

    }


    private void createOxygenMarkerView() {
        OxygenMarkerView mv = new OxygenMarkerView(mContext, R.layout.line_chart_marker_view);
        mv.setChartView(mOxygenLineChar);
        mOxygenLineChar.setMarker(mv);
    }

    /**************************************************功能回调*******************************************/

    @Override
    public void onTestResult(int resultCode, HrvInfo hrv) {
        // Results are turned into a Message for the main-looper handler, so views are touched only
        // on the main thread. A code other than 0 or 1 leaves what at its default of 0 and is
        // handled as a finished test with no value.
        Message msg = new Message();
        if (resultCode == 1) {
            msg.what = OXYGEN_TEST_STOP_HAS_VALUE_MSG;
            msg.obj = hrv;
        } else if (resultCode == 0) {
            msg.what = OXYGEN_TEST_STOP_NO_VALUE_MSG;
        }
        mHandler.sendMessage(msg);
    }

    private void updateRealData(int value) {
        // Values of 0 or below are ignored, so the last positive reading stays on screen.
        if (value > 0) {
            realValue.setText(String.valueOf(value));
        }
    }

    private void resetRealData() {
        realValue.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("oxygen_calendar_action_gloryfit")) {
                mHandler.sendEmptyMessage(UPDATE_UI_MSG);
            } else if (action.equals("action_gatt_connect_failure_gloryfit")) {
                // The button text, not mStatus, decides whether a test is running, so a disconnect
                // ends the test only while the button shows the testing label.
                if (start_test.getText().equals(StringUtil.getInstance().getStringResources(R.string.body_temperature_testting))) {
                    mHandler.sendEmptyMessage(BLUETOOTH_DISCONNECT_MSG);
                }
            }
        }
    };
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OXYGEN_TEST_STOP_NO_VALUE_MSG://测试完成
                case OXYGEN_TEST_STOP_HAS_VALUE_MSG:
                    // Both result codes reset the offset to today, reload today's rows from the
                    // database, and swap the live panel back to the chart. The attached HrvInfo is
                    // not read here.
                    mStatus = STATUS_TEST_SUCESS;
                    GlobalVariable.rateDayPageCount = 0;
                    updateOxygenUI(CalendarUtil.getCalendar(-GlobalVariable.rateDayPageCount));
                    start_test.setText(StringUtil.getInstance().getStringResources(R.string.start_test));
                    ll_top_chart.setVisibility(View.VISIBLE);
                    ll_top_real.setVisibility(View.INVISIBLE);
                    resetRealData();
                    break;
                case BLUETOOTH_DISCONNECT_MSG:
                    // A disconnect restores the same layout without reloading the day, and shows
                    // ShowAlphaDialog with type 1.
                    mStatus = STATUS_TEST_FAIL;
                    start_test.setText(StringUtil.getInstance().getStringResources(R.string.start_test));
                    ll_top_chart.setVisibility(View.VISIBLE);
                    ll_top_real.setVisibility(View.INVISIBLE);
                    resetRealData();
                    ShowAlphaDialog.show(1, HrvDetailsActivity.this);
                    break;
                case UPDATE_UI_MSG:
                    // The forward arrow is disabled at offset 0 so the user cannot move past
                    // today; the guard in onClick covers the same case.
                    if (GlobalVariable.rateDayPageCount <= 0) {
                        calendar_ahead.setClickable(false);
                    } else {
                        calendar_ahead.setClickable(true);
                    }
                    updateOxygenUI(CalendarUtil.getCalendar(-GlobalVariable.rateDayPageCount));
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onBackPressed() {
        doFinish();
    }

    private void doFinish() {
        // Leaving is blocked while a test runs; a wait toast is shown and the activity stays open.
        // Both the toolbar back button and the system back key end up here.
        if (mStatus == STATUS_TESTTING) {
            Utils.showToast(mContext, StringUtil.getInstance().getStringResources(R.string.body_temperature_testting_wait));
            return;
        }
        finish();
    }
}
