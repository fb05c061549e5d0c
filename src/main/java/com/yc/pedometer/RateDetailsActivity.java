/*
 * Shows a heart-rate detail screen for one selected day, or a pulse-rate screen on devices whose
 * stored type is 1, and runs the static measurement started from it. onCreate registers a
 * broadcast receiver and two DataProcessing listeners, then posts UPDATE_UI_MSG; the listeners,
 * the receiver and the day-navigation clicks all post messages to mHandler, whose handleMessage
 * updates the views. The day shown is GlobalVariable.rateDayPageCount days before today, kept in
 * that global and reset to 0 when a measurement ends. updateRateUI queries that day's records from
 * UTESQLOperate, computes the current, average, minimum and maximum values and six zone
 * percentages, and draws them in either a point chart or a 24-hour line chart. A static test shows
 * an animation and a 120-second countdown, which a status callback, the timeout or onDestroy tears
 * down.
 */
package com.yc.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.yc.gloryfit.R;
import com.yc.pedometer.calendar.CalendarDialogCommon;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.column.TempratureUtils;
import com.yc.pedometer.customview.CircleSeekBar;
import com.yc.pedometer.customview.CustomRateXValueFormatter;
import com.yc.pedometer.customview.RateDetailsPointChartView;
import com.yc.pedometer.customview.RateMarkerView;
import com.yc.pedometer.fragment.Rate24HourDetail;
import com.yc.pedometer.info.RateDataInfo;
import com.yc.pedometer.listener.RateListener;
import com.yc.pedometer.listener.RateOf24HourRealTimeListener;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.sdk.DataProcessing;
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
import com.yc.pedometer.utils2.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 静态心率测量界面
 */
public class RateDetailsActivity extends BaseActivity implements View.OnClickListener
{
    private String TAG = "RateDetailsActivity";
    
    /**
     * Order matters here: views are bound by mfindViewById before the listeners are set, because
     * every callback posts to mHandler, whose cases write to those views. The page counter is
     * reset to 0 so the screen opens on today. The final UPDATE_UI_MSG does the first data load on
     * a later pass of the main loop rather than inline.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_rate);
        mContext = getApplicationContext();
        // Six zone names, indexed from the lowest heart-rate zone (index 0) to the highest (index
        // 5); updateCurrentRateStatus reads them in that order.
        this.statusNameArray = StringUtil.getInstance().getStringArray(R.array.rate_status_name_array);
        mfindViewById();
        // 注册心率日历刷新和蓝牙连接失败的广播
        mFilter = new IntentFilter();
        // The receiver handles only these two actions. The first reloads the displayed day. The
        // second refreshes the day and shows a dialog, but only while the testing button is
        // visible. The receiver is unregistered in onDestroy.
        mFilter.addAction("rate_calendar_action_gloryfit");
        mFilter.addAction("action_gatt_connect_failure_gloryfit");
        RegisterReceiverUtils.registerReceiver(this.mReceiver, mFilter);
        this.mySQLOperate = UTESQLOperate.getInstance(this.mContext);
        this.mDataProcessing = DataProcessing.getInstance(this.mContext);
        // DataProcessing is a shared instance, so these listener slots keep a reference to this
        // activity until onDestroy sets them back to null.
        mDataProcessing.setOnRateListener(mOnRateListener);
        mDataProcessing.setOnRateOf24HourListenerRateDetailsActivity(mRateOf24HourListener);
        this.mWriteCommand = WriteCommandToBLE.getInstance(this.mContext);
        GlobalVariable.rateDayPageCount = 0;
        this.mHandler.sendEmptyMessage(UPDATE_UI_MSG);
    }
    
    /**
     * 发现View
     */
    private void mfindViewById()
    {
        // Binds every view field used later and routes clicks to this activity's onClick. For
        // devices whose stored type is 1, the measurement controls are hidden and the labels
        // switch to the pulse-rate strings. The same type check appears in updateRateUI and
        // onRateChange, so change the three places together.
        this.back = (ImageView)this.findViewById(R.id.back);
        this.back.setOnClickListener(this);
        this.share = (ImageView)this.findViewById(R.id.share);
        this.share.setOnClickListener(this);
        this.rl_all = (RelativeLayout)this.findViewById(R.id.rl_all);
        this.rl_rate_range = (RelativeLayout)this.findViewById(R.id.rl_rate_range);
        this.rl_rate_range.setOnClickListener(this);
        this.circleBar = (CircleSeekBar)this.findViewById(R.id.circleBar);
        this.layout_start = (RelativeLayout)this.findViewById(R.id.layout_start);
        this.layout_test = (LinearLayout)this.findViewById(R.id.layout_test);
        this.static_test = (Button)this.findViewById(R.id.static_test);
        this.dynamic_test = (Button)this.findViewById(R.id.dynamic_test);
        this.static_test.setOnClickListener(this);
        this.dynamic_test.setOnClickListener(this);
        this.testing = (Button)this.findViewById(R.id.testing);
        this.midLine = (View)this.findViewById(R.id.midLine);
        this.animIv = (ImageView)this.findViewById(R.id.anim);
        this.rl_static_dynamic_anim = (RelativeLayout)this.findViewById(R.id.rl_static_dynamic_anim);
        this.rl_rate_normal_rate24 = (RelativeLayout)this.findViewById(R.id.rl_rate_normal_rate24);
        this.mRateHomeChartView = (RateDetailsPointChartView)this.findViewById(R.id.mRateHomeChartView);
        this.mRateLineChar = (LineChart)this.findViewById(R.id.mRateLineChar);
        this.mListView = (ListView)this.findViewById(R.id.mListView);
        this.showDateDialog = (ImageView)this.findViewById(R.id.showDateDialog);
        this.showDateDialog.setOnClickListener(this);
        this.tv_calendar = (TextView)this.findViewById(R.id.tv_calendar);
        this.calendar_back = (ImageView)this.findViewById(R.id.calendar_back);
        this.calendar_ahead = (ImageView)this.findViewById(R.id.calendar_ahead);
        this.calendar_back.setOnClickListener(this);
        this.calendar_ahead.setOnClickListener(this);
        this.current_rate = (TextView)this.findViewById(R.id.current_rate);
        this.ver_rate = (TextView)this.findViewById(R.id.ver_rate);
        this.min_rate = (TextView)this.findViewById(R.id.min_rate);
        this.max_rate = (TextView)this.findViewById(R.id.max_rate);
        this.current_rate_status = (TextView)this.findViewById(R.id.current_rate_status);
        this.title_rate = (TextView)this.findViewById(R.id.title_rate);
        this.tv_map_ver_rate = (TextView)this.findViewById(R.id.tv_map_ver_rate);
        this.tv_map_min_rate = (TextView)this.findViewById(R.id.tv_map_min_rate);
        this.tv_map_max_rate = (TextView)this.findViewById(R.id.tv_map_max_rate);
        this.tv_heart_rate_interval = (TextView)this.findViewById(R.id.tv_heart_rate_interval);
        // 脉率设备显示脉率文字，隐藏测量按钮
        if (SPUtil.getInstance().getDeviceType()==1)
        {
	        layout_start.setVisibility(View.GONE);
	        layout_test.setVisibility(View.GONE);        
	        title_rate.setText(StringUtil.getInstance().getStringResources(R.string.pulse_rate));
		    tv_map_ver_rate.setText(StringUtil.getInstance().getStringResources(R.string.ver_pulse_rate));
		    tv_map_min_rate.setText(StringUtil.getInstance().getStringResources(R.string.min_pulse_rate));
		    tv_map_max_rate.setText(StringUtil.getInstance().getStringResources(R.string.max_pulse_rate));
		    tv_heart_rate_interval.setText(StringUtil.getInstance().getStringResources(R.string.pulse_rate_interval));
        }
    }
    
    /**
     * Receives the results of an on-demand measurement. Both callbacks only post messages, so all
     * view work happens in mHandler.
     */
    private RateListener mOnRateListener = new RateListener() {
        
        @Override
        public void onRateDetectStatus(int status)
        {
            // The status is boxed into msg.obj and unboxed by the (int) cast in handleMessage. A
            // value of 1 starts the test animation and any other value ends the test.
            Message msg = new Message();
            msg.what = UPDATA_RATE_STATUS_MSG;
            LogUtils.i(TAG, "onRateDetectStatus UPDATA_RATE_STATUS_MSG  status =" + status);
            msg.obj = status;
            mHandler.sendMessage(msg);
        }
        
        @Override
        public void onRateChange(int rate)
        {
            LogUtils.i(TAG, "Rate_rate =" + rate);
            // The rate travels in arg1, so no boxing is needed. On pulse-rate devices (type 1),
            // each new value also reloads the whole day, so the charts and zone percentages follow
            // the live readings.
            mHandler.obtainMessage(UPDATA_REAL_RATE_MSG, rate, 0).sendToTarget();
            if (SPUtil.getInstance().getDeviceType()==1)
            {
            	mHandler.sendEmptyMessage(UPDATE_UI_MSG);
            }            
        }
        
    };
    
    /**
     * Receives 24-hour monitoring updates, and isX selects between two cases. When it is true,
     * only the average, maximum and minimum cards are refreshed from SPUtil, and only while today
     * is shown (page 0). When it is false, a non-zero rate updates the current value, and a true
     * rateResult schedules a full reload 100 ms later. In both cases TEST_STATE_MSG then puts the
     * test buttons back if a test was showing.
     */
    private RateOf24HourRealTimeListener mRateOf24HourListener = new RateOf24HourRealTimeListener() {
        
        @Override
        public void onRateOf24HourChange(int rate, boolean isX, boolean rateResult)
        {
            LogUtils.i(TAG, "Rate_tempRate =" + rate + ",isRealTimeValue=" + isX + ",isF703=" + rateResult + "," + GlobalVariable.RATE_CLICK_ENABLE);
            if (isX)
            {
                if (GlobalVariable.rateDayPageCount == 0)
                {
                    mHandler.sendEmptyMessage(UPDATE_RATE_MAX_MIN_VER_VALUE_MSG);
                }
            }
            else
            {
                // A zero rate is not posted, so a zero reading never replaces the current value on
                // screen.
                if (rate != 0)
                {
                    mHandler.obtainMessage(UPDATA_REAL_RATE_MSG, rate, 0).sendToTarget();
                }
                if (rateResult)
                {
                    // The 100 ms delay makes the reload run after any messages already queued,
                    // such as the rate posted just above.
                    mHandler.sendEmptyMessageDelayed(UPDATE_UI_MSG, 100);
                }
            }
            mHandler.sendEmptyMessage(TEST_STATE_MSG);
        }
    };
    
    /**
     * Message codes for mHandler; they must stay distinct. BLUETOOTH_DISCONNET_MSG is public and
     * static, while the others are instance constants.
     */
    private final int UPDATA_REAL_RATE_MSG            = 0;
    
    private final int UPDATA_RATE_STATUS_MSG          = 1;
    
    private final int UPDATE_UI_MSG                   = 2;
    
    private final int UPDATE_RATE_MAX_MIN_VER_VALUE_MSG = 3;
    
    public static final int BLUETOOTH_DISCONNET_MSG     = 4;
    
    private final int      TEST_STATE_MSG                = 5;
    
    /**
     * Created while the activity is constructed on the UI thread, so it is bound to that thread's
     * looper and every case below may touch views. super.handleMessage runs after each case and
     * does nothing for a plain Handler.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case UPDATA_REAL_RATE_MSG:
                    // Shows the raw number and refreshes the zone label. The average, minimum and
                    // maximum cards are left unchanged.
                    int rate = msg.arg1;
                    LogUtils.i(TAG, "\u6536\u5230\u5fc3\u7387\u56de\u8c03  UPDATA_REAL_RATE_MSG =" + rate);
                    current_rate.setText("" + rate);
                    updateCurrentRateStatus(rate);
                    break;
                case UPDATA_RATE_STATUS_MSG:
                    int status = (int)msg.obj;
                    LogUtils.i(TAG, "\u6536\u5230\u5fc3\u7387\u56de\u8c03  UPDATA_RATE_STATUS_MSG =" + status);
                    if (status == 1)// 显示动画
                    {
                        startStaticRateTest(true);
                    }
                    else
                    // 返回主界面
                    {
                        // Ending a test jumps back to today (page 0) and then reloads today's
                        // data.
                        startStaticRateTest(false);
                        GlobalVariable.rateDayPageCount = 0;
                        mHandler.sendEmptyMessage(UPDATE_UI_MSG);
                    }
                    break;
                case UPDATE_UI_MSG:
                    LogUtils.i(TAG, "UPDATE_UI_MSG  rateDayPageCount =" + GlobalVariable.rateDayPageCount);
                    // Forward navigation is turned off on today, because the counter counts days
                    // back and must not go below 0.
                    if (GlobalVariable.rateDayPageCount <= 0)
                    {
                        calendar_ahead.setClickable(false);
                    }
                    else
                    {
                        calendar_ahead.setClickable(true);
                    }
                    // Negating the counter turns days-back into a day offset. A counter of 3 asks
                    // CalendarUtil for the date three days before today, and updateRateUI queries
                    // the records stored under that date string.
                    String date = CalendarUtil.getCalendar(-GlobalVariable.rateDayPageCount);
                    updateRateUI(date);
                    break;
                case UPDATE_RATE_MAX_MIN_VER_VALUE_MSG:
                    // Uses the device-reported 24-hour summary values stored in SPUtil instead of
                    // recomputing them from the database. The current card keeps currentRateValue,
                    // the last value taken from the loaded day.
                    int verSp = SPUtil.getInstance().get24HRAverageValue();
                    int maxSp = SPUtil.getInstance().get24HRMaxValue();
                    int minSp = SPUtil.getInstance().get24HRMinValue();
                    LogUtils.i(TAG, "maxSp =" + maxSp + ",minSp=" + minSp + ",verSp=" + verSp);
                    updateRate(currentRateValue, verSp, minSp, maxSp);
                    break;
                case BLUETOOTH_DISCONNET_MSG:
                    // Does the same refresh as UPDATE_UI_MSG and then shows dialog type 1. The
                    // test buttons and animation are left as they are.
                    if (GlobalVariable.rateDayPageCount <= 0)
                    {
                        calendar_ahead.setClickable(false);
                    }
                    else
                    {
                        calendar_ahead.setClickable(true);
                    }
                    String date1 = CalendarUtil.getCalendar(-GlobalVariable.rateDayPageCount);
                    updateRateUI(date1);
                    ShowAlphaDialog.show(1, RateDetailsActivity.this);
                    break;
                case TEST_STATE_MSG:
                    // Only swaps the buttons back when a test is showing. Stopping the countdown
                    // and animation is left to startStaticRateTest(false) and cancelTimer.
                    if (testing.getVisibility()==View.VISIBLE)
                    {
                        layout_test.setVisibility(View.VISIBLE);
                        testing.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    
    @Override
    public void onClick(View v)
    {
        // Clicks are dispatched by view id. Both test buttons pass three guards in order, each
        // with its own toast on failure: a connected band; BP_CLICK_ENABLE, which the comment says
        // is false while a blood-pressure test runs; and RATE_CLICK_ENABLE.
        switch (v.getId())
        {
            case R.id.back:
                doFinish();
                break;
            case R.id.showDateDialog:
                showCalendarDialog();
                break;
            case R.id.calendar_back:
                LogUtils.i(TAG, "\u70b9\u51fb\u4e86calendar_back");
                // Stepping back has no limit: the counter grows by one and the next reload queries
                // the day before.
                GlobalVariable.rateDayPageCount += 1;
                this.mHandler.sendEmptyMessage(UPDATE_UI_MSG);
                break;
            case R.id.calendar_ahead:
                LogUtils.i(TAG, "\u70b9\u51fb\u4e86calendar_ahead");
                // This guard matches the clickable flag set in UPDATE_UI_MSG, so the counter
                // cannot become negative even if a click arrives before that flag is applied.
                if (GlobalVariable.rateDayPageCount <= 0)
                {
                    return;
                }
                GlobalVariable.rateDayPageCount -= 1;
                mHandler.sendEmptyMessage(UPDATE_UI_MSG);
                break;
            case R.id.static_test:
                if (SPUtil.getInstance().getBleConnectStatus())// 已连接蓝牙，需要发送心率测试命令
                {
                    if (GlobalVariable.BP_CLICK_ENABLE)// 血压测量过程，不能点击测量
                    {
                        if (GlobalVariable.RATE_CLICK_ENABLE)
                        {
                            // The UI enters the testing state and the 120-second timeout starts
                            // before any command is sent. The countdown therefore runs even when
                            // the commands are only queued.
                            layout_test.setVisibility(View.GONE);
                            testing.setVisibility(View.VISIBLE);
                            SPUtil.getInstance().setDynamicRateSwith(false);
                            startRateTestTimeout();
                            if (GlobalVariable.SYNC_CLICK_ENABLE) // 同步过程，不发送
                            {
                                // The static button sends 1 here and the dynamic button sends 2.
                                // The test command follows after 500 ms, or after 1500 ms when
                                // SPUtil reports the RK platform flag.
                                mWriteCommand.sendKeyOpenDynamicOrStaticRate(1);
                                boolean isRK = SPUtil.getInstance().getRKPlatform();
                                LogUtils.i(TAG, "isRK=" + isRK);
                                int delayT = 500;
                                if (isRK) // RK平台设备延时更长再发送心率测量
                                {
                                    delayT = 1500;
                                }
                                // Posted on mHandler, so the delayed command is written from the
                                // UI thread.
                                mHandler.postDelayed(new Runnable() {
                                    
                                    @Override
                                    public void run()
                                    {
                                        mWriteCommand.sendRateTestCommand(2);
                                    }
                                }, delayT);
                            }
                            else
                            // 补发命令
                            {
                            	// While a sync is in progress, the two commands are not written.
                            	// Their indexes are added to SyncParameterUtils instead, in this
                            	// order.
                            	SyncParameterUtils.getInstance(mContext).addCommandIndex(51);
                            	SyncParameterUtils.getInstance(mContext).addCommandIndex(22);
                            }
                        }
                        else
                        {
                            Toast.makeText(this.mContext, StringUtil.getInstance().getStringResources(R.string.rate_detecting), Toast.LENGTH_SHORT).show();
                        }
                        
                    }
                    else
                    // 正在测量血压的话
                    {
                        Toast.makeText(this.mContext, StringUtil.getInstance().getStringResources(R.string.bp_detecting), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                // 如果不在连接状态，发送提示
                {
                    Toast.makeText(this.mContext, StringUtil.getInstance().getStringResources(R.string.please_connect_bracelet), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.dynamic_test:
                if (SPUtil.getInstance().getBleConnectStatus())// 已连接蓝牙，需要发送心率测试命令
                {
                    if (GlobalVariable.BP_CLICK_ENABLE)// 血压测量过程，不能点击测量
                    {
                        if (GlobalVariable.RATE_CLICK_ENABLE)
                        {
                            // The dynamic flag is saved first. MyCount.onFinish reads it, and a
                            // true value skips the timeout handling meant for a static test.
                            SPUtil.getInstance().setDynamicRateSwith(true);
                            if (GlobalVariable.SYNC_CLICK_ENABLE) // 同步过程，不发送
                            {
                                mWriteCommand.sendKeyOpenDynamicOrStaticRate(2);
                            }
                            else
                            // 补发一次心率动态检测开关
                            {
                            	SyncParameterUtils.getInstance(mContext).addCommandIndex(22);
                            }
                            // RateDynamic opens whether the command was written now or only
                            // queued.
                            startActivity(new Intent(this, RateDynamic.class));
                        }
                        else
                        {
                            Toast.makeText(this.mContext, StringUtil.getInstance().getStringResources(R.string.rate_detecting), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    // 正在测量血压的话
                    {
                        Toast.makeText(this.mContext, StringUtil.getInstance().getStringResources(R.string.bp_detecting), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                // 如果不在连接状态，发送提示
                {
                    Toast.makeText(this.mContext, StringUtil.getInstance().getStringResources(R.string.please_connect_bracelet), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.share:
                // Sharing passes rl_all, the outermost layout, and needs a network; without one,
                // dialog type 2 is shown instead.
                if (NetworkUtils.getInstance(mContext).isNetworkAvailable())
                {
                    CustomShareUtils.getInstance(this).shareApk(rl_all);
                }
                else
                {
                    ShowAlphaDialog.show(2, this);
                }
                break;
            case R.id.rl_rate_range:
                // Hands Rate24HourDetail the current value and its formatted date-time, both set
                // by the last calculationStatusPercentRate or calculationStatusPercentRate24 run.
                // On a day without records they are 0 and an empty string.
                Intent intent = new Intent();
                intent.setClass(mContext, Rate24HourDetail.class);
                intent.putExtra("rate_value_key", currentRateValue);
                intent.putExtra("rate_time_key", currentRateDate);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    
    /**
     * 弹出时间选择器
     */
    private void showCalendarDialog()
    {
        // Builds the list of record dates passed to CalendarDialogCommon as its disabledDays
        // argument. Every heart-rate record is read. Its calendar string is kept only when it is
        // non-null, is not the literal "calendar" and is exactly 8 characters long; duplicates
        // stay in the list. The list is built the same way whichever answer the feature check
        // gives.
        List<String> disabledDays = new ArrayList<String>();
        if (GetFunctionList.isSupportFunction_Second(16384))
        {
            List<RateDataInfo> list = mySQLOperate.queryHeartRateAllInfo();
            if (list != null)
            {
                int len = list.size();
                for (int i = 0; i < len; i++)
                {
                    String calendar = list.get(i).getCalendar();
                    if (calendar == null || calendar.equals("calendar") || calendar.length() != 8)
                    {
                        continue;
                    }
                    disabledDays.add(calendar);
                }
            }
        }
        else
        {
            List<RateDataInfo> list = mySQLOperate.queryHeartRateAllInfo();
            if (list != null)
            {
                int len = list.size();
                for (int i = 0; i < len; i++)
                {
                    String calendar = list.get(i).getCalendar();
                    if (calendar == null || calendar.equals("calendar") || calendar.length() != 8)
                    {
                        continue;
                    }
                    disabledDays.add(calendar);
                }
            }
        }
        // The dialog takes the application context in its constructor and this activity through
        // setContext. It is shown through the fragment manager with an empty tag.
        CalendarDialogCommon common = new CalendarDialogCommon(this.mContext, disabledDays, this.getResources().getColor(R.color.rate_bg_color));
        common.setContext(this);
        common.setDialogType(2);
        common.show(getFragmentManager(), "");
    }
    
    /**
     * 更新心率ui界面
     * 
     * @param date
     */
    private void updateRateUI(String date)
    {
        // Reloads one day. Devices that fail the first feature check and are not of type 1 get the
        // point chart, with zone data from calculationStatusPercentRate. All other devices get the
        // line chart from initRate24CharView and calculationStatusPercentRate24, with the start
        // area shown only when the second feature check passes. Both paths query the same day
        // through queryHeartRateDayInfo. Each calculation also fills statusPercent,
        // currentRateValue and currentRateDate and updates the value cards.
        boolean isFunction = GetFunctionList.isSupportFunction_Second(16384);
        boolean isF11 = GetFunctionList.isSupportFunction_11(8388608);
        List<RateDataInfo> listRate = null;
        if ((!isFunction) && SPUtil.getInstance().getDeviceType()!=1)
        {
            this.layout_start.setVisibility(View.VISIBLE);
            listRate = this.mySQLOperate.queryHeartRateDayInfo(date);
            // statusPercent starts with placeholder numbers. It is always overwritten here before
            // any list adapter receives it.
            this.statusPercent = this.calculationStatusPercentRate(listRate);
            this.mRateHomeChartView.setVisibility(View.VISIBLE);
            this.mRateLineChar.setVisibility(View.GONE);
            this.mRateHomeChartView.setData(listRate, mRateHomeChartView.HISTORY_VIEW);
        }
        else
        // 有24小时心率
        {
            listRate = this.mySQLOperate.queryHeartRateDayInfo(date);
            this.statusPercent = this.calculationStatusPercentRate24(listRate);
            this.mRateHomeChartView.setVisibility(View.GONE);
            this.mRateLineChar.setVisibility(View.VISIBLE);
            initRate24CharView(listRate);
            if (isF11)
            {
                layout_start.setVisibility(View.VISIBLE);
            }
            else
            {
                layout_start.setVisibility(View.GONE);
            }
        }
        this.tv_calendar.setText(CalendarUtil.displayDateFormat(-GlobalVariable.rateDayPageCount));
        // A new adapter is created on every reload. setData runs after setAdapter and gets the six
        // percentages ordered from the lowest zone to the highest.
        RateListViewAdapter ad = new RateListViewAdapter(this.mContext);
        this.mListView.setAdapter(ad);
        ad.setData(statusPercent);
    }
    
    /**
     * 计算心率的时候对应状态和百分比
     * 
     * @param list
     * @return
     */
    private int[] calculationStatusPercentRate(List<RateDataInfo> list)
    {
        // Walks the day's records once, counting each rate into one of six zones relative to 220
        // minus the stored age and tracking the sum, minimum and maximum. Example for age 30: the
        // reference is 190, so the zone limits are about 95, 114, 133, 152 and 171. A rate of 120
        // is above 114 and no more than 133, so it counts in status4, which ends up at index 2. A
        // rate above 190 falls in no zone.
        int max = 0;
        int min = 0;
        int verRate = 0;
        int status1 = 0;
        int status2 = 0;
        int status3 = 0;
        int status4 = 0;
        int status5 = 0;
        int status6 = 0;
        int sum = 0;
        // list must not be null, since size() is called without a check and updateRateUI passes
        // the query result straight in.
        int size = list.size();
        int[] finalStatuPercent = new int[6];
        finalStatuPercent[0] = 0;
        finalStatuPercent[1] = 0;
        finalStatuPercent[2] = 0;
        finalStatuPercent[3] = 0;
        finalStatuPercent[4] = 0;
        finalStatuPercent[5] = 0;
        if (size > 0)
        {
            int statusPercent[] = new int[6];
            // The variable age holds 220 minus the user's age, not the age itself; it is the
            // reference for all the zone limits.
            int age = 220 - SPUtil.getInstance().getPersonageAge();
            for (int i = 0; i < list.size(); i++)
            {
                int key = list.get(i).getRate();
                // max and min are seeded from the first rate rather than left at 0, which would
                // hold the minimum at 0.
                if (i == 0)
                {
                    max = key;
                    min = key;
                }
                if (key <= age * 0.5f)
                {
                    status6++;
                }
                else if (age * 0.5f < key && key <= age * 0.6f)
                {
                    status5++;
                }
                else if (age * 0.6f < key && key <= age * 0.7f)
                {
                    status4++;
                }
                else if (age * 0.7f < key && key <= age * 0.8f)
                {
                    status3++;
                }
                else if (age * 0.8f < key && key <= age * 0.9f)
                {
                    status2++;
                }
                else if (age * 0.9f < key && key <= age)
                {
                    status1++;
                }
                if (key > max)
                {
                    max = key;
                }
                if (key < min)
                {
                    min = key;
                }
                
                sum += key;
            }
            
            LogUtils.i(TAG, "size = " + size + ",\u603b\u548c = " + sum);
            // Example: rates 70, 72 and 75 sum to 217 over 3 records, giving 72.33, which
            // roundingToInt turns into the whole-number average shown.
            verRate = TempratureUtils.getInstance().roundingToInt(sum / (float)size);
            // The last element of the list, in the order the query returned it, supplies the
            // current value and, below, its date and minute of day.
            currentRateValue = list.get(list.size() - 1).getRate();
            updateRate(currentRateValue, verRate, min, max);
            String day = list.get(list.size() - 1).getCalendar();
            int min1 = list.get(list.size() - 1).getTime();
            boolean is24 = CalendarUtil.is24HourFormat(mContext);
            String time = TimeFormatUtils.getInstance().minuteToTimeString(min1, is24);
            currentRateDate = CalendarUtil.displayDateFormat(day) + " " + time;
            LogUtils.i(TAG, "\u5f53\u524d\u5fc3\u7387 = " + list.get(list.size() - 1).getRate() + ",verRate = " + verRate + ",minRate = " + min + ",maxRate = " + max);
            LogUtils.i(TAG, "status1 = " + status1 + ",status2 = " + status2 + ",status3 = " + status3 + ",status4 = " + status4 + ",status5 = " + status5 + ",status6 = " + status6);
            // Each count becomes a whole-number share of size. For example, 3 records split one
            // per zone give 33.33 each. If those round to 33, the total is 99 and calculatePercent
            // adds the missing 1 to one zone.
            status1 = TempratureUtils.getInstance().roundingToInt((status1 * 100) / (float)size);
            status2 = TempratureUtils.getInstance().roundingToInt((status2 * 100) / (float)size);
            status3 = TempratureUtils.getInstance().roundingToInt((status3 * 100) / (float)size);
            status4 = TempratureUtils.getInstance().roundingToInt((status4 * 100) / (float)size);
            status5 = TempratureUtils.getInstance().roundingToInt((status5 * 100) / (float)size);
            status6 = TempratureUtils.getInstance().roundingToInt((status6 * 100) / (float)size);
            LogUtils.i(TAG, "status1 = " + status1 + ",status2 = " + status2 + ",status3 = " + status3 + ",status4 = " + status4 + ",status5 = " + status5 + ",status6 = " + status6);
            // Stored in reverse: index 0 is the lowest zone (status6) and index 5 the highest
            // (status1), the same order statusNameArray uses in updateCurrentRateStatus.
            statusPercent[0] = status6;
            statusPercent[1] = status5;
            statusPercent[2] = status4;
            statusPercent[3] = status3;
            statusPercent[4] = status2;
            statusPercent[5] = status1;
            // size is reused to hold the total of the rounded shares, which calculatePercent
            // compares with 100.
            size = status1 + status2 + status3 + status4 + status5 + status6;
            finalStatuPercent = this.calculatePercent(size, statusPercent);
        }
        else
        {
            // 如果没有就赋值为0
            currentRateValue = 0;
            // With no records, updateRate(0, 0, 0, 0) resets every card to the gang_gang string,
            // and the returned array stays all zeros.
            currentRateDate = "";
            updateRate(0, 0, 0, 0);
        }
        
        return finalStatuPercent;
    }
    
    /**
     * 计算24小时心率的时候对应状态和百分比
     * 
     * @param list
     * @return
     */
    private int[] calculationStatusPercentRate24(List<RateDataInfo> list)
    {
        // Does the same zone counting, averaging and rounding as calculationStatusPercentRate; the
        // zone example is given there. The difference applies only to today (page 0) and only when
        // the feature check passes. In that case, each of the average, maximum and minimum is
        // replaced by the device-reported value stored in SPUtil, provided that stored value is
        // non-zero.
        int max = 0;
        int min = 0;
        int verRate = 0;
        int status1 = 0;
        int status2 = 0;
        int status3 = 0;
        int status4 = 0;
        int status5 = 0;
        int status6 = 0;
        int sum = 0;
        int size = list.size();
        int[] finalStatuPercent = new int[6];
        finalStatuPercent[0] = 0;
        finalStatuPercent[1] = 0;
        finalStatuPercent[2] = 0;
        finalStatuPercent[3] = 0;
        finalStatuPercent[4] = 0;
        finalStatuPercent[5] = 0;
        if (size > 0)
        {
            int statusPercent[] = new int[6];
            int age = 220 - SPUtil.getInstance().getPersonageAge();
            for (int i = 0; i < list.size(); i++)
            {
                int key = list.get(i).getRate();
                if (i == 0)
                {
                    max = key;
                    min = key;
                }
                if (key <= age * 0.5f)
                {
                    status6++;
                }
                else if (age * 0.5f < key && key <= age * 0.6f)
                {
                    status5++;
                }
                else if (age * 0.6f < key && key <= age * 0.7f)
                {
                    status4++;
                }
                else if (age * 0.7f < key && key <= age * 0.8f)
                {
                    status3++;
                }
                else if (age * 0.8f < key && key <= age * 0.9f)
                {
                    status2++;
                }
                else if (age * 0.9f < key && key <= age)
                {
                    status1++;
                }
                if (key > max)
                {
                    max = key;
                }
                if (key < min)
                {
                    min = key;
                }
                
                sum += key;
            }
            
            LogUtils.i(TAG, "24size = " + size + ",\u603b\u548c = " + sum);
            verRate = TempratureUtils.getInstance().roundingToInt(sum / (float)size);
            currentRateValue = list.get(list.size() - 1).getRate();
            boolean isSuport = GetFunctionList.isSupportFunction_Fourth(524288);
            int verSp = SPUtil.getInstance().get24HRAverageValue();
            int maxSp = SPUtil.getInstance().get24HRMaxValue();
            int minSp = SPUtil.getInstance().get24HRMinValue();
            LogUtils.i(TAG, "24 11 \u5fc3\u7387 verRate = " + verRate + ",maxRate = " + max + ",minRate = " + min + ",verSp = " + verSp + ",maxSp=" + maxSp + ",minRate=" + min + ",isSup=" + isSuport
                + ",page=" + GlobalVariable.rateDayPageCount);
            // 当天使用设备上报的平均、最大、最小值
            if ((verSp != 0) && isSuport)
            {
                // Each of the three replacements is independent. A computed average of 72 with a
                // stored average of 75 shows 75 today. A stored maximum of 0 leaves the computed
                // maximum in place. On earlier days (page above 0), all three stay as computed.
                if (GlobalVariable.rateDayPageCount == 0)
                {
                    verRate = verSp;
                }
            }
            if ((maxSp != 0) && isSuport)
            {
                if (GlobalVariable.rateDayPageCount == 0)
                {
                    max = maxSp;
                }
            }
            if ((minSp != 0) && isSuport)
            {
                if (GlobalVariable.rateDayPageCount == 0)
                {
                    min = minSp;
                }
            }
            LogUtils.i(TAG, "24  22 \u5fc3\u7387 verRate = " + verRate + ",maxRate = " + max + ",minRate = " + min + ",verSp = " + verSp + ",maxSp=" + maxSp + ",minRate=" + min + ",isSup=" + isSuport
                + ",page=" + GlobalVariable.rateDayPageCount);
            // updateRate also refreshes the zone label from currentRateValue, so the label follows
            // the last record, not the stored summary values.
            updateRate(currentRateValue, verRate, min, max);
            String day = list.get(list.size() - 1).getCalendar();
            int min1 = list.get(list.size() - 1).getTime();
            boolean is24 = CalendarUtil.is24HourFormat(mContext);
            String time = TimeFormatUtils.getInstance().minuteToTimeString(min1, is24);
            currentRateDate = CalendarUtil.displayDateFormat(day) + " " + time;
            LogUtils.i(TAG, "24\u5f53\u524d\u5fc3\u7387 = " + list.get(list.size() - 1).getRate() + ",verRate = " + verRate + ",minRate = " + min + ",maxRate = " + max);
            LogUtils.i(TAG, "24status1 = " + status1 + ",status2 = " + status2 + ",status3 = " + status3 + ",status4 = " + status4 + ",status5 = " + status5 + ",status6 = " + status6);
            status1 = TempratureUtils.getInstance().roundingToInt((status1 * 100) / (float)size);
            status2 = TempratureUtils.getInstance().roundingToInt((status2 * 100) / (float)size);
            status3 = TempratureUtils.getInstance().roundingToInt((status3 * 100) / (float)size);
            status4 = TempratureUtils.getInstance().roundingToInt((status4 * 100) / (float)size);
            status5 = TempratureUtils.getInstance().roundingToInt((status5 * 100) / (float)size);
            status6 = TempratureUtils.getInstance().roundingToInt((status6 * 100) / (float)size);
            LogUtils.i(TAG, "24status1 = " + status1 + ",status2 = " + status2 + ",status3 = " + status3 + ",status4 = " + status4 + ",status5 = " + status5 + ",status6 = " + status6);
            statusPercent[0] = status6;
            statusPercent[1] = status5;
            statusPercent[2] = status4;
            statusPercent[3] = status3;
            statusPercent[4] = status2;
            statusPercent[5] = status1;
            size = status1 + status2 + status3 + status4 + status5 + status6;
            finalStatuPercent = this.calculatePercent(size, statusPercent);
        }
        else
        {
            // 如果没有就赋值为0
            currentRateValue = 0;
            currentRateDate = "";
            updateRate(0, 0, 0, 0);
        }
        
        return finalStatuPercent;
    }
    
    /**
     * 在百分比不是100%的时候给百分比最大的那个补上差值
     */
    private int[] calculatePercent(int sum, int[] statusPercent)
    {
        // Makes the six shares total 100 by adding the shortfall to, or taking the excess from,
        // the first of the largest shares. Example: shares 34, 33, 33, 1, 0, 0 total 101, so sum
        // becomes 1 and index 0 drops from 34 to 33. When every share is 0, for instance because
        // all rates lie above the reference, sum becomes -100 and index 0 gets 100. The input
        // array is changed in place and returned.
        if (sum == 100)
        {
            return statusPercent;
        }
        else
        {
            int max = statusPercent[0];
            for (int value : statusPercent)
            {
                if (value > max)
                {
                    max = value;
                }
            }
            sum = sum - 100;
            for (int i = 0; i < statusPercent.length; i++)
            {
                if (max == statusPercent[i])
                {
                    statusPercent[i] = statusPercent[i] - sum;
                    break;
                }
            }
            return statusPercent;
        }
    }
    
    /**
     * 更新心率的值
     * 
     * @param currentRate
     * @param verRate
     * @param minRate
     * @param maxRate
     */
    private void updateRate(int currentRate, int verRate, int minRate, int maxRate)
    {
        // A value of 0 counts as missing on every card and shows the gang_gang string instead of a
        // number. The zone label is then recomputed from currentRate, so a zero current rate gets
        // the lowest zone name.
        LogUtils.i(TAG, "updateRate rate=" + currentRate + ",verRate=" + verRate + ",minRate=" + minRate + ",maxRate=" + maxRate);
        if (currentRate == 0)
        {
            current_rate.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
        }
        else
        {
            current_rate.setText(String.valueOf(currentRate));
        }
        if (verRate == 0)
        {
            ver_rate.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
        }
        else
        {
            ver_rate.setText(String.valueOf(verRate));
        }
        if (minRate == 0)
        {
            min_rate.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
        }
        else
        {
            min_rate.setText(String.valueOf(minRate));
        }
        if (maxRate == 0)
        {
            max_rate.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
        }
        else
        {
            max_rate.setText(String.valueOf(maxRate));
        }
        updateCurrentRateStatus(currentRate);
    }
    
    /**
     * 开始动画
     */
    private void startAnimation()
    {
        // Swaps the rate panel for the animation panel and plays animation1. After 1500 ms, a
        // runnable on mHandler stops it and plays animation2 on the same ImageView. The runnable
        // is kept in a field so stopAnimation can cancel the switch if the test ends first.
        rl_static_dynamic_anim.setVisibility(View.VISIBLE);
        rl_rate_normal_rate24.setVisibility(View.INVISIBLE);
        animIv.setBackground(getResources().getDrawable(R.drawable.animation1));
        animation = (AnimationDrawable)animIv.getBackground();
        animation.start();
        
        mAnimationRunnable = new Runnable() {
            
            @Override
            public void run()
            {
                // animation1 is stopped before the background is replaced, so only one drawable
                // runs on the view at a time.
                if (animation.isRunning())
                {
                    animation.stop();
                }
                
                animIv.setBackground(getResources().getDrawable(R.drawable.animation2));
                animation2 = (AnimationDrawable)animIv.getBackground();
                animation2.start();
            }
        };
        mHandler.postDelayed(mAnimationRunnable, 1500);
    }
    
    /**
     * 停止动画
     */
    private void stopAnimation()
    {
        // Also called from onDestroy and when no test ran. Both drawables are null-checked, and
        // removing the pending runnable prevents animation2 from starting after the panels have
        // been swapped back.
        rl_static_dynamic_anim.setVisibility(View.INVISIBLE);
        rl_rate_normal_rate24.setVisibility(View.VISIBLE);
        mHandler.removeCallbacks(mAnimationRunnable);
        if (animation != null)
        {
            if (animation.isRunning())
            {
                animation.stop();
            }
        }
        
        if (animation2 != null)
        {
            if (animation2.isRunning())
            {
                animation2.stop();
            }
        }
    }
    
    /**
     * startRateTestTimeout creates the countdown only when this field is null, so a running
     * countdown is never restarted. cancelTimer cancels it and clears the field.
     */
    private MyCount mc;
    
    /**
     * 内部类的倒计时
     */
    private class MyCount extends CountDownTimer
    {
        /**
         * Drives the circular progress ring and the test timeout. With 120000 ms and 1000 ms
         * ticks, onTick runs about 120 times, so progress climbs from 1 to 60, wraps, and climbs
         * again.
         */
        public MyCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }
        
        @Override
        public void onTick(long millisUntilFinished)
        {
            // Ticks that arrive after the activity has started finishing are ignored, so the ring
            // is not updated on a closing screen.
            if (!RateDetailsActivity.this.isFinishing())
            {
                if (progress >= 60)
                {
                    progress = 0;
                }
                progress++;
                circleBar.setProgerss(progress);
            }
        }
        
        @Override
        public void onFinish()
        {
            LogUtils.i(TAG, "onFinish");
            // A dynamic test (flag true) ends without any action here. A static test is torn down
            // through startStaticRateTest(false), which also clears mc. Then command 3 is sent, or
            // index 52 is queued during a sync, and a timeout toast is shown.
            if (!SPUtil.getInstance().getDynamicRateSwith())// 静态测量的话才显示测量失败
            {
                startStaticRateTest(false);
                if (GlobalVariable.SYNC_CLICK_ENABLE) // 同步过程，不发送
                {
                    mWriteCommand.sendRateTestCommand(3);
                }
                else
                // 补发一次心率监测关
                {
                	SyncParameterUtils.getInstance(mContext).addCommandIndex(52);
                }
                Toast.makeText(RateDetailsActivity.this, StringUtil.getInstance().getStringResources(R.string.rate_test_time_out), Toast.LENGTH_SHORT).show();                   
            }
        }
        
    }
    
    /**
     * 心率测量超时
     */
    private void startRateTestTimeout()
    {
        // The click handler and the status-1 callback both call this during one test. The null
        // check makes sure only one countdown starts.
        if (mc == null)
        {
            mc = new MyCount(120000, 1000);
            mc.start();
        }
    }
    
    /**
     * 取消当前的定时器
     */
    private void cancelTimer()
    {
        // progress is reset first, so the next countdown starts the ring again from 1.
        progress = 0;
        if (mc != null)
        {
            mc.cancel();
            mc = null;
        }
    }
    
    /**
     * 开启静态测量
     * 
     * @param isAnim
     */
    private void startStaticRateTest(boolean isAnim)
    {
        // true enters the testing state: the test buttons are hidden, the testing button is shown,
        // the timeout starts and the animation plays. false reverses each step and zeroes the
        // ring. doFinish, the receiver and TEST_STATE_MSG treat a visible testing button as the
        // sign that a test is running, so this visibility must be kept in step.
        if (isAnim)
        {
            layout_test.setVisibility(View.GONE);
            testing.setVisibility(View.VISIBLE);
            startRateTestTimeout();
            startAnimation();
        }
        else
        {
            layout_test.setVisibility(View.VISIBLE);
            testing.setVisibility(View.GONE);
            stopAnimation();
            cancelTimer();
            circleBar.setProgerss(0);
        }
    }
    
    /**
     * Tick counter for circleBar: between 1 and 60 while counting, 0 after a reset.
     */
    private int       progress = 0;
    
    private ImageView animIv;
    
    /**
     * The two test-animation drawables. animation2 stays null until the delayed switch in
     * startAnimation runs.
     */
    private AnimationDrawable animation;
    
    private AnimationDrawable animation2;
    
    private Runnable mAnimationRunnable;
    
    private RelativeLayout rl_static_dynamic_anim;
    
    private RelativeLayout rl_rate_normal_rate24;
    
    private RateDetailsPointChartView mRateHomeChartView;
    
    private ListView         mListView;
    
    private UTESQLOperate    mySQLOperate;
    
    private ImageView        back;
    
    private ImageView        showDateDialog;
    
    private Button           testing;
    
    private LinearLayout     layout_test;
    
    private View             midLine;
    
    private CircleSeekBar    circleBar;
    
    private WriteCommandToBLE mWriteCommand;
    
    private Button            static_test;
    
    private Button            dynamic_test;
    
    // 抬头栏中间文字
    private TextView          title_rate;
    
    private TextView          tv_map_ver_rate;
    private TextView          tv_map_min_rate;
    private TextView          tv_map_max_rate;
    
    private TextView          tv_heart_rate_interval;
    
    // 当前日期
    private TextView          tv_calendar;
    
    // 前一天
    private ImageView         calendar_back;
    
    // 下一天
    private ImageView         calendar_ahead;
    
    // 当前心率的值
    private TextView          current_rate;
    
    private TextView          ver_rate;
    
    private TextView          min_rate;
    
    private TextView          max_rate;
    
    private TextView          current_rate_status;
    
    private String[]          statusNameArray;
    
    // 各心率区间所占百分比
    public int[]              statusPercent   = {20, 40, 0, 10, 0, 50};
    
    private ImageView share;
    
    private IntentFilter mFilter;
    
    private DataProcessing mDataProcessing;
    
    private RelativeLayout rl_all;
    
    private LineChart mRateLineChar;
    
    private RelativeLayout layout_start;
    
    /**
     * Application context, used for the singletons, the toasts and the Rate24HourDetail intent.
     * Dialogs, sharing and the RateDynamic intent use the activity itself.
     */
    private Context mContext;
    
    private RelativeLayout rl_rate_range;
    
    /**
     * Last rate of the loaded day, or 0 when the day has no records. It is also shown beside the
     * device summary values in UPDATE_RATE_MAX_MIN_VER_VALUE_MSG and passed to Rate24HourDetail.
     */
    private int currentRateValue = 0;
    
    /**
     * The formatted day of the last record, a space, and its time text in 12- or 24-hour form
     * according to the system setting; empty when the day has no records.
     */
    private String currentRateDate = "";
    
    /**
     * 心率日历刷新和蓝牙连接失败的广播
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        // Both actions are handled by posting to mHandler. A connection failure is ignored unless
        // the testing button is visible, that is, unless a static test is under way.
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action.equals("rate_calendar_action_gloryfit"))
            {
                mHandler.sendEmptyMessage(UPDATE_UI_MSG);
            }
            else if (action.equals("action_gatt_connect_failure_gloryfit"))
            {
                if (testing.getVisibility() == View.VISIBLE)
                {
                    mHandler.sendEmptyMessage(BLUETOOTH_DISCONNET_MSG);
                }
                else
                {
                    return;
                }
            }
            
        }
    };
    
    /**
     * 初始化24小时心率折线图
     */
    private void initRate24CharView(List<RateDataInfo> list)
    {
        // Configures the MPAndroidChart line chart for one day. x is the minute of the day, within
        // 0 to 1440; y is the rate, from 0 up to the larger of 200 and the day's highest rate. The
        // x window is narrowed to the span of the data but kept at least about two hours wide.
        // Touch is on, but drag, scaling and pinch zoom are off, so the chart only reacts to value
        // selection.
        this.mRateLineChar.setDrawGridBackground(false);
        this.mRateLineChar.getDescription().setEnabled(false);
        // 设置是否可以触摸
        this.mRateLineChar.setTouchEnabled(true);
        // 不可拖拽
        this.mRateLineChar.setDragEnabled(false);
        // 设置是否可以缩放
        this.mRateLineChar.setScaleEnabled(false);
        this.mRateLineChar.setPinchZoom(false);
        // 右侧Y轴不显示.
        YAxis rightAxis = this.mRateLineChar.getAxisRight();
        rightAxis.setEnabled(false);
        // 设置linedata
        ArrayList<Entry> values = new ArrayList<Entry>();
        LogUtils.i(TAG, "listRate =" + list);
        // A null or empty list is replaced by one placeholder record with time 0 and rate 0, so
        // the data set always has an entry. The loop below recognises this case and keeps the
        // full-day axis.
        if (list == null)
        {
            list = new ArrayList<RateDataInfo>();
        }
        if (list == null || list.size() == 0)
        {
            list.add(new RateDataInfo("", "", 0, 0));
        }
        // max starts at 200 rather than 0, so the Y axis never tops out below 200.
        int max = 200;
        int minMinute = 0;
        int maxMinute = 24 * 60;
        if (list != null)
        {
            LogUtils.i(TAG, "listRate.size() =" + list.size());
            
            for (int i = 0; i < list.size(); i++)
            {
                int minute = list.get(i).getTime();
                int heartRate = list.get(i).getRate();
                LogUtils.i(TAG, "minute =" + minute + ",heartRate =" + heartRate);
                values.add(new Entry(minute, heartRate));
                if (heartRate > max)
                {
                    max = heartRate;
                }
                if (i == 0)
                {
                    minMinute = minute;
                }
                // 只有一个数且是0时不改变最大分钟
                if (i == list.size() - 1 && (minute != 0 || heartRate != 0 || list.size() != 1))
                {
                    // minMinute is the first record's minute and maxMinute the last's, which
                    // assumes the list comes in time order. The only exception is the single 0/0
                    // placeholder: maxMinute then stays 1440, so an empty day spans 0 to 1440 with
                    // no padding.
                    maxMinute = minute;
                }
            }
        }
        LogUtils.i(TAG, "minMinute =" + minMinute + ",maxMinute =" + maxMinute);
        int different = maxMinute - minMinute;
        
        // 时间跨度不足两小时时向两边扩展
        if (different < 120)
        {
            // Example: one record at minute 600 gives a span of 0 and padding (121 - 0) / 2 = 60,
            // so the window is 540 to 660. Near an edge the window is shifted, not shrunk. A
            // record at minute 30 first gives -30 to 90, which becomes 0 to 120; one at minute
            // 1420 gives 1360 to 1480, which becomes 1320 to 1440.
            int padding = (121 - different) / 2;
            minMinute = minMinute - padding;
            maxMinute = maxMinute + padding;
            
            if (minMinute < 0)
            {
                maxMinute = maxMinute - minMinute;
                minMinute = 0;
            }
            else if (maxMinute > (24 * 60))
            {
                minMinute = minMinute - (maxMinute - 24 * 60);
                maxMinute = 24 * 60;
            }
        }
        
        LogUtils.i(TAG, "22minMinute =" + minMinute + ",maxMinute =" + maxMinute);
        
        LineDataSet set1 = new LineDataSet(values, "");
        // A dash length of 5 with a gap of 0 draws an unbroken line; the highlight line is set the
        // same way.
        set1.enableDashedLine(5f, 0f, 0f);
        set1.enableDashedHighlightLine(5f, 0f, 0f);
        set1.setColor(this.getResources().getColor(R.color.white));
        set1.setCircleColor(this.getResources().getColor(R.color.white));
        set1.setLineWidth(1.5f);
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(9f);
        set1.setDrawFilled(false);
        set1.setFormLineWidth(1f);
        set1.setFillColor(this.getResources().getColor(R.color.black));
        // 不显示点的数值
        set1.setDrawValues(false);
        // Circles are drawn only when the day has a single positive reading, so that one value
        // shows as a dot. With more points, or with the 0/0 placeholder, only the line is drawn.
        if (list.size() == 1 && list.get(0).getRate() > 0)
        {
            set1.setDrawCircles(true);
        }
        else
        {
            set1.setDrawCircles(false);
        }
        // 折线模式
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the datasets
        LineData data = new LineData(dataSets);
        // 折线图例 标签 设置
        Legend legend = this.mRateLineChar.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setFormSize(6f);
        legend.setTextColor(this.getResources().getColor(R.color.white));
        // X轴设定
        XAxis xAxis = this.mRateLineChar.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        float space = xAxis.getSpaceMin();
        float space2 = xAxis.getSpaceMax();
        LogUtils.i(TAG, "xAxis SpaceMin =" + space + ",SpaceMax =" + space2);
        xAxis.setSpaceMin(100);
        xAxis.setAxisMinimum(minMinute);
        xAxis.setAxisMaximum(maxMinute);
        // The true flag forces exactly five evenly spaced labels across the fixed window, and
        // CustomRateXValueFormatter turns each minute value into its label text.
        xAxis.setLabelCount(5, true);
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(this.getResources().getColor(R.color.white));
        xAxis.setAxisLineColor(this.getResources().getColor(R.color.white));
        xAxis.setGridColor(this.getResources().getColor(R.color.white));
        xAxis.setValueFormatter(new CustomRateXValueFormatter(true));
        // Y轴设定
        YAxis leftAxis = this.mRateLineChar.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        float space3 = leftAxis.getSpaceMin();
        float space4 = leftAxis.getSpaceMax();
        LogUtils.i(TAG, "yAxis SpaceMin =" + space3 + ",SpaceMax =" + space4);
        leftAxis.setSpaceMin(150);
        // The Y axis always starts at 0. With five forced labels, a top of 200 gives labels at 0,
        // 50, 100, 150 and 200.
        leftAxis.setAxisMinimum(0);
        LogUtils.i(TAG, "max =" + max);
        if (max < 1)
        {
            leftAxis.setAxisMaximum(200);
        }
        else
        {
            leftAxis.setAxisMaximum(max);
        }
        leftAxis.setLabelCount(5, true);
        leftAxis.setEnabled(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(this.getResources().getColor(R.color.white));
        leftAxis.setAxisLineColor(this.getResources().getColor(R.color.white));
        leftAxis.setGridColor(this.getResources().getColor(R.color.white));
        leftAxis.setDrawAxisLine(false);
        leftAxis.removeAllLimitLines();
        leftAxis.enableGridDashedLine(10, 10, 0);
        leftAxis.setDrawLimitLinesBehindData(true);
        // 设置折线数据并显示
        this.mRateLineChar.setData(data);
        // A new data set and a one-second x animation are applied on every reload of the day.
        this.mRateLineChar.animateX(1000);
        this.mRateLineChar.getLegend().setForm(Legend.LegendForm.EMPTY);
        // The marker is attached only after a value is selected, and only if markers are enabled.
        // createRateMarkerView builds a new RateMarkerView for each such selection.
        this.mRateLineChar.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            
            @Override
            public void onValueSelected(Entry e, Highlight h)
            {
                LogUtils.i(TAG, "onValueSelected e.getY() =" + e.getY() + ",h =" + h + "," + e.getX() + "," + mRateLineChar.isDrawMarkersEnabled());
                if (mRateLineChar.isDrawMarkersEnabled())
                {
                    createRateMarkerView();
                }
            }
            
            @Override
            public void onNothingSelected()
            {
                LogUtils.i(TAG, "onValueSelected");
            }
        });
    }
    
    /**
     * The line_chart_marker_view layout is tied to mRateLineChar through setChartView and then set
     * as the chart's marker, replacing any earlier one.
     */
    private void createRateMarkerView()
    {
        RateMarkerView mv = new RateMarkerView(this.mContext, R.layout.line_chart_marker_view);
        // set the markerview
        mv.setChartView(this.mRateLineChar);
        this.mRateLineChar.setMarker(mv);
    }
    
    /**
     * 更新心率的当前状态
     */
    private void updateCurrentRateStatus(int currentRate)
    {
        // Picks one of the six names using the same 220-minus-age reference as the zone counters,
        // but here each band includes its lower limit and excludes its upper one. Example for age
        // 30 (reference 190): a rate of 120 lies between about 114 and 133, giving
        // statusNameArray[2]. A rate of about 171 or more gives index 5, with no upper cap, and 0
        // gives index 0.
        String value = statusNameArray[0];
        int age = 220 - SPUtil.getInstance().getPersonageAge();
        if (currentRate < age * 0.5f)
        {
            value = statusNameArray[0];
        }
        else if (age * 0.5f <= currentRate && currentRate < age * 0.6f)
        {
            value = statusNameArray[1];
        }
        else if (age * 0.6f <= currentRate && currentRate < age * 0.7f)
        {
            value = statusNameArray[2];
        }
        else if (age * 0.7f <= currentRate && currentRate < age * 0.8f)
        {
            value = statusNameArray[3];
        }
        else if (age * 0.8f <= currentRate && currentRate < age * 0.9f)
        {
            value = statusNameArray[4];
        }
        else if (age * 0.9f <= currentRate)
        {
            value = statusNameArray[5];
        }
        this.current_rate_status.setText(value);
    }
    
    @Override
    protected void onDestroy()
    {
        // Listeners are cleared from the shared DataProcessing, so later callbacks no longer post
        // into this screen. The pending animation switch and the countdown are stopped for the
        // same reason.
        super.onDestroy();
        RegisterReceiverUtils.unregisterReceiver(this.mReceiver);
        mDataProcessing.setOnRateListener(null);
        mDataProcessing.setOnRateOf24HourListenerRateDetailsActivity(null);
        this.stopAnimation();
        this.cancelTimer();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Re-read on every resume, so a change to the dynamic-test support flag made on another
        // screen shows up on return. The divider and the dynamic button are shown or hidden
        // together.
        if (SPUtil.getInstance().getSupportDynamicStatic())
        {
            this.midLine.setVisibility(View.VISIBLE);
            this.dynamic_test.setVisibility(View.VISIBLE);
        }
        else
        {
            this.midLine.setVisibility(View.GONE);
            this.dynamic_test.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onBackPressed()
    {
        this.doFinish();
    }
    
    /**
     * 测量中提示等待，否则退出
     */
    private void doFinish()
    {
        // Both the back arrow and the system back key come here. While the testing button is
        // visible, the screen stays open and shows a wait toast instead of finishing.
        if (testing.getVisibility() == View.VISIBLE)
        {
            Utils.showToast(this.mContext, StringUtil.getInstance().getStringResources(R.string.body_temperature_testting_wait));
        }
        else
        {
            finish();
        }
    }
}
