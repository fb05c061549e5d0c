/*
 * Builds the home screen's scrollable list of health cards as a RecyclerView adapter whose view
 * type is each item's id, mapped to twelve card layouts (body fat, heart rate, sleep, blood
 * pressure, oxygen, ECG, temperature, pressure, fatigue, mood, blood sugar and HRV). A full bind
 * reads today's records, or the newest stored record, synchronously from UTESQLOperate and fills
 * the card's text plus its chart. For seven cards that chart is an MPAndroidChart LineChart whose
 * x-axis is minutes of the day, widened to at least a two-hour window. Callers with one fresh
 * reading use the notify*ItemData methods, which cache the value, raise that card's isOnlyNotify
 * flag and post a "UTE" payload change; the next bind of that card type sees the flag, clears it
 * and rewrites only the value text. Taps on a card, and jumps from the rate and blood pressure
 * chart views, open a detail activity chosen from device type and feature checks.
 */
package com.yc.pedometer.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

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
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.yc.gloryfit.R;
import com.yc.pedometer.BpCustomDetailsActivity;
import com.yc.pedometer.BpDetailsActivity;
import com.yc.pedometer.BpElDetailsActivity;
import com.yc.pedometer.RateDetailsActivity;
import com.yc.pedometer.SleepDetailsActivity;
import com.yc.pedometer.bloodsugar.BloodSugarDetailsActivity;
import com.yc.pedometer.bloodsugar.BloodSugarInfo;
import com.yc.pedometer.bloodsugar.BloodSugarMarkerView;
import com.yc.pedometer.bodyfat.BodyEmptyActivity;
import com.yc.pedometer.bodyfat.BodyReportActivity;
import com.yc.pedometer.column.BodyInfo;
import com.yc.pedometer.column.BodyUtil;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.TempratureUtils;
import com.yc.pedometer.customview.BpChartView;
import com.yc.pedometer.customview.BpCustomChartView;
import com.yc.pedometer.customview.CustomRateXValueFormatter;
import com.yc.pedometer.customview.DaySleepPanelBarMainCywee;
import com.yc.pedometer.customview.RateDetailsPointChartView;
import com.yc.pedometer.customview.RateHomeChartView;
import com.yc.pedometer.customview.RateMarkerView;
import com.yc.pedometer.ecg.ECGViewHome;
import com.yc.pedometer.ecg.EcgEmptyActivity;
import com.yc.pedometer.ecg.EcgInfo;
import com.yc.pedometer.ecg.EcgJianYouAnalysisActivity;
import com.yc.pedometer.ecg.EcgUtil;
import com.yc.pedometer.ecg.cs.CsEcgReportActivity;
import com.yc.pedometer.hrv.HrvDetailsActivity;
import com.yc.pedometer.hrv.HrvInfo;
import com.yc.pedometer.info.BPVOneDayInfo;
import com.yc.pedometer.info.CyweeSleepSectionInfo;
import com.yc.pedometer.info.CyweeSleepTimeInfo;
import com.yc.pedometer.info.HomeItemInfo;
import com.yc.pedometer.info.RateDataInfo;
import com.yc.pedometer.info.SleepInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.log.LogHome;
import com.yc.pedometer.log.LogMood;
import com.yc.pedometer.log.LogSleep;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.mood.DayMoodPanelBarMain;
import com.yc.pedometer.mood.FatigueDetailsActivity;
import com.yc.pedometer.mood.MoodDetailsActivity;
import com.yc.pedometer.mood.MoodPressureFatigueInfo;
import com.yc.pedometer.mood.PressureDetailsActivity;
import com.yc.pedometer.oxygen.OxygenDetailsActivity;
import com.yc.pedometer.oxygen.OxygenInfo;
import com.yc.pedometer.oxygen.OxygenMarkerView;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sports.db.DataRepo;
import com.yc.pedometer.temperature.TemperatureDetailsActivity;
import com.yc.pedometer.temperature.TemperatureInfo;
import com.yc.pedometer.temperature.TemperatureMarkerView;
import com.yc.pedometer.temperature.TemperatureUtil;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.SwAlgSleepSectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The adapter is its own click listener for every card root and the jump listener for the rate
 * point chart and both blood pressure chart views, so all navigation out of the list passes
 * through onClick, OnClickRateJump and OnClickBpJump.
 */
public class FragmentHomeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, RateDetailsPointChartView.OnClickRateJumpLisenter, BpChartView.OnClickBpJumpLisenter, BpCustomChartView.OnClickBpJumpLisenter {
    /**
     * Used for every database lookup through UTESQLOperate.getInstance, for colour resources in
     * the chart setup and for starting the detail activities.
     */
    private Context mContext;
    /**
     * Cards in display order; the entry at a position supplies that position's view type through
     * getId(). notifyData replaces this reference with a filtered copy instead of editing it.
     */
    List<HomeItemInfo> itemList = new ArrayList<>();
    /**
     * Newest ECG record, written by updateEcgData and checkEcgData and read by the ECG branch of
     * onClick for its calendarTime extra. Neither writer clears it when the query comes back
     * empty, so it keeps the last record either of them found.
     */
    EcgInfo mEcgInfo;

    /**
     * Keeps the caller's list reference unfiltered, so entries of any status appear until the
     * first notifyData call applies the status-1 filter.
     */
    public FragmentHomeItemAdapter(Context mContext, List<HomeItemInfo> itemList) {
        this.mContext = mContext;
        this.itemList = itemList;
    }

    /**
     * Turns a view type, which is the item id from getItemViewType, into a holder: 0 body fat, 1
     * rate, 2 sleep, 3 blood pressure, 4 oxygen, 5 ECG, 6 temperature, 7 pressure, 8 fatigue, 9
     * mood, 10 blood sugar, 11 HRV. Layouts are inflated against the parent with attachToRoot
     * false, as RecyclerView requires, and each holder looks its views up once in its constructor
     * so binds never call findViewById.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_body_fat, parent, false);
                return new BodyFatHolder(view);
            case 1:
                View viewRate = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_rate, parent, false);
                return new RateHolder(viewRate);
            case 2:
                View viewSleep = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_sleep, parent, false);
                return new SleepHolder(viewSleep);
            case 3:
                View viewBp = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_bp, parent, false);
                return new BPHolder(viewBp);
            case 4:
                View viewOxygen = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_oxygen, parent, false);
                return new OxygenHolder(viewOxygen);
            case 5:
                View viewEcg = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_ecg, parent, false);
                return new EcgHolder(viewEcg);
            case 6:
                View viewTemperature = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_temperature, parent, false);
                return new TemperatureHolder(viewTemperature);
            case 7:
                View viewPressure = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_pressure, parent, false);
                return new PressureHolder(viewPressure);
            case 8:
                View viewFatigue = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_fatigue, parent, false);
                return new FatigueHolder(viewFatigue);
            case 9:
                View viewMood = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_mood, parent, false);
                return new MoodHolder(viewMood);
            case 10:
                View viewBloodSugar = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_bloodsugar, parent, false);
                return new BloodSugarHolder(viewBloodSugar);
            case 11:
                View viewHrv = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_hrv, parent, false);
                return new HrvHolder(viewHrv);
            default:
                return null;
        }
    }

    /**
     * Dispatches on the holder's class, not on the position. Each branch first sets this adapter
     * as the click listener of the card root, then either takes the short path when that card's
     * isOnlyNotify flag is set, clearing the flag and writing only cached values, or calls the
     * card's update method, which re-queries the store and redraws the chart. The flags are
     * adapter-wide, one per card type, so the short path serves whichever bind of that card type
     * comes next, whatever triggered it.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LogHome.i("onBindViewHolder holder=" + holder + ",position=" + position);
        if (holder instanceof SleepHolder) {
            SleepHolder mSleepHolder = (SleepHolder) holder;
            mSleepHolder.ll_sleep_item.setOnClickListener(this);
            // Raised only by notifySleepItemData. This path reads no cached data: it resets the
            // card to 0 h 0 min and empties the bar with a zero total and null arrays. Clearing
            // the flag first means the next bind of the sleep card does a full reload again.
            if (isOnlyNotifySleep) {
                isOnlyNotifySleep = false;
                LogHome.i("只更新睡眠");
                mSleepHolder.tv_sleep_hour.setText("" + 0);
                mSleepHolder.tv_sleep_minute.setText("" + 0);
                // Every sleep path checks the bar for null, because findViewById returns null when
                // the inflated layout lacks yc_sleep_panel_bar.
                if (mSleepHolder.mSleepTodayStaticalPanelBar != null)
                    mSleepHolder.mSleepTodayStaticalPanelBar.update(0, null, null, null);
            } else {
                updateSleepData(mSleepHolder);
            }
        } else if (holder instanceof RateHolder) {
            LogHome.i("更新心率");
            RateHolder mRateHolder = (RateHolder) holder;
            mRateHolder.ll_rate_item.setOnClickListener(this);
            // Shows rateValue and rateTime exactly as passed to notifyRateItemData; the point
            // chart, line chart and zone chart keep whatever the last full bind drew.
            if (isOnlyNotifyRate) {
                isOnlyNotifyRate = false;
                LogHome.i("只更新心率值 2");
                mRateHolder.tv_rate_item.setText("" + rateValue);
                mRateHolder.rate_time.setText(rateTime);
            } else {
                updateRateData(mRateHolder);
            }
        } else if (holder instanceof TemperatureHolder) {
            LogHome.i("更新体温");
            TemperatureHolder mTemperatureHolder = (TemperatureHolder) holder;
            mTemperatureHolder.ll_temperature_item.setOnClickListener(this);
            if (isOnlyNotifyTemperature) {
                LogHome.i("只更新体温值");
                isOnlyNotifyTemperature = false;
                // The cached Celsius value is overwritten in the field with its Fahrenheit form
                // when unit status is 1. The flag is cleared just before, and only a new
                // notifyTemperatureItemData call sets the flag and the field again, so a converted
                // value is not converted twice. The result is then rounded by
                // roundingToFloatDisplay with precision 1 for display.
                if (SPUtil.getInstance().getTemperatureUnitStatus() == 1) {
                    currentTemperature = TemperatureUtil.getInstance().celsiusToFahrenheitF(currentTemperature);
                }
                mTemperatureHolder.tv_temperature_item.setText(String.valueOf(TemperatureUtil.getInstance().roundingToFloatDisplay(1, currentTemperature)));
                // The unit label is rewritten on the short path as well, so label and number
                // follow the same unit-status read.
                if (SPUtil.getInstance().getTemperatureUnitStatus() == 1) {
                    mTemperatureHolder.temperature_unit.setText(StringUtil.getInstance().getStringResources(R.string.fahrenheit_unit));
                } else {
                    mTemperatureHolder.temperature_unit.setText(StringUtil.getInstance().getStringResources(R.string.celsius_unit));
                }
            } else {
                updateTemperatureData(mTemperatureHolder);
            }
        } else if (holder instanceof BodyFatHolder) {
            LogHome.i("更新体脂");
            BodyFatHolder mBodyFatHolder = (BodyFatHolder) holder;
            mBodyFatHolder.ll_body_fat_item.setOnClickListener(this);
            updateBodyFatData(mBodyFatHolder);
        } else if (holder instanceof EcgHolder) {
            LogHome.i("更新心电");
            EcgHolder mEcgHolder = (EcgHolder) holder;
            mEcgHolder.ll_ecg_item.setOnClickListener(this);
            updateEcgData(mEcgHolder);
        } else if (holder instanceof OxygenHolder) {
            LogHome.i("更新血氧");
            OxygenHolder mOxygenHolder = (OxygenHolder) holder;
            mOxygenHolder.ll_oxygen_item.setOnClickListener(this);
            // Prints the cached int as digits; unlike updateOxygenData, which shows the dash
            // placeholder for a last value of 0, a cached 0 here shows as "0".
            if (isOnlyNotifyOxygen) {
                LogHome.i("只更新血氧值");
                isOnlyNotifyOxygen = false;
                mOxygenHolder.tv_oxygen_item.setText(String.valueOf(currentOxygen));
            } else {
                updateOxygenData(mOxygenHolder);
            }
        } else if (holder instanceof BloodSugarHolder) {
            LogHome.i("更新血糖");
            BloodSugarHolder mBloodSugarHolder = (BloodSugarHolder) holder;
            mBloodSugarHolder.ll_bloodsugar_item.setOnClickListener(this);
            // Prints the int currentBloodSugar as whole digits, while updateBloodSugarData prints
            // the stored float with its decimals, e.g. "5.6".
            if (isOnlyNotifyBloodSugar) {
                LogHome.i("只更新血糖值");
                isOnlyNotifyBloodSugar = false;
                mBloodSugarHolder.tv_bloodsugar_item.setText(String.valueOf(currentBloodSugar));
            } else {
                updateBloodSugarData(mBloodSugarHolder);
            }
        } else if (holder instanceof BPHolder) {
            LogHome.i("更新血压");
            BPHolder mBPHolder = (BPHolder) holder;
            mBPHolder.ll_blood_item.setOnClickListener(this);
            // Shows the cached reading string verbatim and stamps the time with
            // CalendarUtil.displayCurrentDateTime(), the device's current date-time, rather than a
            // stored record time; the chart views keep their previous data.
            if (isOnlyNotifyBp) {
                LogHome.i("只更新血压值");
                isOnlyNotifyBp = false;
                mBPHolder.tv_blood_item.setText(String.valueOf(currentBPValue));
                mBPHolder.bp_time.setText(CalendarUtil.displayCurrentDateTime());
            } else {
                updateBPData(mBPHolder);
            }
        } else if (holder instanceof PressureHolder) {
            LogHome.i("更新压力");
            PressureHolder mPressureHolder = (PressureHolder) holder;
            mPressureHolder.ll_pressure_item.setOnClickListener(this);
            // Writes only the cached pressure number; the line chart keeps the points drawn by the
            // last full bind.
            if (isOnlyNotifyPressure) {
                LogHome.i("只更新压力值");
                isOnlyNotifyPressure = false;
                mPressureHolder.tv_pressure_item.setText(String.valueOf(currentPressure));
            } else {
                updatePressureData(mPressureHolder);
            }
        } else if (holder instanceof FatigueHolder) {
            LogHome.i("更新疲劳");
            FatigueHolder mFatigueHolder = (FatigueHolder) holder;
            mFatigueHolder.ll_fatigue_item.setOnClickListener(this);
            // Writes only the cached fatigue number; the line chart keeps the points drawn by the
            // last full bind.
            if (isOnlyNotifyFatigue) {
                LogHome.i("只更新疲劳值");
                isOnlyNotifyFatigue = false;
                mFatigueHolder.tv_fatigue_item.setText(String.valueOf(currentFatigue));
            } else {
                updateFatigueData(mFatigueHolder);
            }
        } else if (holder instanceof MoodHolder) {
            LogHome.i("更新情绪");
            MoodHolder mMoodHolder = (MoodHolder) holder;
            mMoodHolder.ll_mood_item.setOnClickListener(this);
            // Writes currentMoodPositive as a number, whereas the full path shows one of three
            // mood strings; the panel bar is emptied by passing null arrays with a 0–0 time range.
            if (isOnlyNotifyMood) {
                LogHome.i("只更新情绪值");
                isOnlyNotifyMood = false;
                mMoodHolder.tv_mood_item.setText(String.valueOf(currentMoodPositive));
                if (mMoodHolder.mDayMoodPanelBarMain != null) {
                    mMoodHolder.mDayMoodPanelBarMain.update(null, null, 0, 0);
                }
            } else {
                updateMoodData(mMoodHolder);
            }
        } else if (holder instanceof HrvHolder) {
            LogHome.i("更新HRV");
            HrvHolder mHrvHolder = (HrvHolder) holder;
            mHrvHolder.ll_hrv_item.setOnClickListener(this);
            // Writes only the cached HRV number; the line chart and its time text keep the last
            // full bind's content.
            if (isOnlyNotifyHrv) {
                LogHome.i("只更HRV值");
                isOnlyNotifyHrv = false;
                mHrvHolder.tv_hrv_item.setText(String.valueOf(currentHrvValue));
            } else {
                updateHrvData(mHrvHolder);
            }
        }
    }

    /**
     * Only logs, then defers to the superclass, whose default implementation calls the
     * two-argument onBindViewHolder. Payloads such as "UTE" are therefore never inspected; the
     * isOnlyNotify flags alone decide between a partial and a full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        LogHome.i("onBindViewHolder holder=" + holder + ",position=" + position + ",payloads=" + payloads);
    }

    /**
     * The item's id is returned as the view type, so ids must lie in 0–11, the values
     * onCreateViewHolder handles. The superclass default is used only when itemList is empty, and
     * RecyclerView asks for a type only for positions below getItemCount().
     */
    @Override
    public int getItemViewType(int position) {
        int id = 0;
        if (itemList.size() > 0) {
            id = itemList.get(position).getId();
            return id;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Rebuilds itemList from entries whose getStatus() is 1, keeping their order, then rebinds
     * every card. Example: five entries with statuses 1, 0, 1, 1, 0 leave three cards. Because a
     * new ArrayList is assigned instead of clearing the old one, the list given to the constructor
     * or an earlier call is not modified.
     */
    public void notifyData(List<HomeItemInfo> list) {
        if (itemList != null) {
            itemList = new ArrayList<>();
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getStatus() == 1) {
                itemList.add(list.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Posts a change without a payload; it still reaches the same two-argument bind, so the card
     * reloads fully unless a flag for that card type is already pending.
     */
    public void notifyOneItemData(int position) {
        LogHome.i("notifyOneItemData position=" + position);
        notifyItemChanged(position);
    }

    /**
     * The flag is set before the change is posted, so the resulting bind resets the sleep card to
     * zeros without a query. The flag is not tied to position, so position must be the sleep
     * card's adapter position for the reset to land there.
     */
    public void notifySleepItemData(int position) {
        LogHome.i("notifySleepItemData position=" + position);
        isOnlyNotifySleep = true;
        notifyItemChanged(position, "UTE");
    }

    /**
     * Latest heart-rate value and its preformatted time text from notifyRateItemData; the rate
     * short path shows both unchanged.
     */
    private int rateValue = 0;
    private String rateTime = "";

    /**
     * Caches both values, then raises the rate flag; the "UTE" payload carries no data, so the
     * values travel only through these fields.
     */
    public void notifyRateItemData(int position, int rateValue, String rateTime) {
        LogHome.i("notifyRateItemData position=" + position + ",rateValue=" + rateValue + ",rateTime=" + rateTime);
        isOnlyNotifyRate = true;
        this.rateValue = rateValue;
        this.rateTime = rateTime;
        notifyItemChanged(position, "UTE");
    }

    /**
     * Pending-partial-update flags, one per card type: the matching notify method sets them and
     * onBindViewHolder reads and clears them. They are plain fields with no synchronisation and
     * are shared by every bind.
     */
    private boolean isOnlyNotifySleep = false;
    private boolean isOnlyNotifyRate = false;

    /**
     * Celsius reading from notifyTemperatureItemData; the short bind path replaces it with its
     * Fahrenheit form when unit status is 1.
     */
    private float currentTemperature = 0.0f;
    private boolean isOnlyNotifyTemperature = false;

    /**
     * Stores the reading for the temperature short path and raises its flag. The value is expected
     * in Celsius, because the bind converts it only when unit status is 1.
     */
    public void notifyTemperatureItemData(int position, float currentTemperature) {
        LogHome.i("notifyTemperatureItemData position=" + position + ",currentTemperature=" + currentTemperature);
        isOnlyNotifyTemperature = true;
        this.currentTemperature = currentTemperature;
        notifyItemChanged(position, "UTE");
    }

    /**
     * Latest oxygen reading for the short path, printed there without the zero-to-dash
     * substitution of the full path.
     */
    private int currentOxygen = 0;
    private boolean isOnlyNotifyOxygen = false;

    /**
     * Caches the reading and raises the oxygen flag; a later full bind ignores this cache and
     * reads the store again.
     */
    public void notifyOxygenItemData(int position, int currentOxygen) {
        LogHome.i("notifyTemperatureItemData position=" + position + ",currentOxygen=" + currentOxygen);
        isOnlyNotifyOxygen = true;
        this.currentOxygen = currentOxygen;
        notifyItemChanged(position, "UTE");
    }

    /**
     * Latest blood-sugar reading, held as an int, for the short path.
     */
    private int currentBloodSugar = 0;
    private boolean isOnlyNotifyBloodSugar = false;

    /**
     * Caches the reading and raises the blood-sugar flag before posting the payload change at
     * position.
     */
    public void notifyBloodSugarItemData(int position, int currentBloodSugar) {
        LogHome.i("notifyTemperatureItemData position=" + position + ",currentBloodSugar=" + currentBloodSugar);
        isOnlyNotifyBloodSugar = true;
        this.currentBloodSugar = currentBloodSugar;
        notifyItemChanged(position, "UTE");
    }

    /**
     * Preformatted blood pressure text for the short path, shown exactly as the caller built it.
     */
    private String currentBPValue = "";
    private boolean isOnlyNotifyBp = false;

    /**
     * Caches the text and raises the blood pressure flag; the displayed time comes from the clock
     * at bind time, not from this call.
     */
    public void notifyBpItemData(int position, String currentBPValue) {
        LogHome.i("notifyBpItemData position=" + position + ",currentBPValue=" + currentBPValue);
        isOnlyNotifyBp = true;
        this.currentBPValue = currentBPValue;
        notifyItemChanged(position, "UTE");
    }

    /**
     * Latest pressure value for the short path.
     */
    private int currentPressure = 0;
    private boolean isOnlyNotifyPressure = false;

    /**
     * Caches the reading and raises the pressure flag; only the value text changes on the
     * resulting bind.
     */
    public void notifyPressureItemData(int position, int currentPressure) {
        LogHome.i("notifyPressureItemData position=" + position + ",currentPressure=" + currentPressure);
        isOnlyNotifyPressure = true;
        this.currentPressure = currentPressure;
        notifyItemChanged(position, "UTE");
    }

    /**
     * Latest fatigue value for the short path.
     */
    private int currentFatigue = 0;
    private boolean isOnlyNotifyFatigue = false;

    /**
     * Caches the reading and raises the fatigue flag; only the value text changes on the resulting
     * bind.
     */
    public void notifyFatigueItemData(int position, int currentFatigue) {
        LogHome.i("notifyFatigueItemData position=" + position + ",currentFatigue=" + currentFatigue);
        isOnlyNotifyFatigue = true;
        this.currentFatigue = currentFatigue;
        notifyItemChanged(position, "UTE");
    }

    /**
     * Number shown as the mood text on the short path; the full path uses mood strings instead.
     */
    private int currentMoodPositive = 0;
    private boolean isOnlyNotifyMood = false;

    /**
     * Caches the number and raises the mood flag; the resulting bind also empties the mood panel
     * bar.
     */
    public void notifyMoodItemData(int position, int currentMoodPositive) {
        LogHome.i("notifyMoodItemData position=" + position + ",currentMoodPositive=" + currentMoodPositive);
        isOnlyNotifyMood = true;
        this.currentMoodPositive = currentMoodPositive;
        notifyItemChanged(position, "UTE");
    }

    /**
     * Latest HRV value for the short path.
     */
    private int currentHrvValue = 0;
    private boolean isOnlyNotifyHrv = false;

    /**
     * Caches the reading under currentHrvValue and raises the HRV flag before posting the payload
     * change.
     */
    public void notifyHrvItemData(int position, int currentHrv) {
        LogHome.i("notifyMoodItemData position=" + position + ",currentHrv=" + currentHrv);
        isOnlyNotifyHrv = true;
        this.currentHrvValue = currentHrv;
        notifyItemChanged(position, "UTE");
    }

    /**
     * Routes a card tap by the root view's id. Every card except HRV also logs a MobclickAgent
     * event whose name is fixed per card even when the opened activity varies; the three blood
     * pressure screens, for instance, all log "BpDetailsActivity".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_rate_item:// 心率
                mContext.startActivity(new Intent(mContext, RateDetailsActivity.class));
                MobclickAgent.onEvent(mContext, "RateDetailsActivity");
                break;
            case R.id.ll_sleep_item:// 睡眠
                mContext.startActivity(new Intent(mContext, SleepDetailsActivity.class));
                MobclickAgent.onEvent(mContext, "SleepDetailsActivity");
                break;
            case R.id.ll_blood_item:// 血压
                // Device type 1 always gets the custom screen; other devices get the El screen
                // only when GetFunctionList.isSupElBp() is true. OnClickBpJump makes the same
                // choice, so the two places must change together.
                if (SPUtil.getInstance().getDeviceType() == 1) {
                    mContext.startActivity(new Intent(mContext, BpCustomDetailsActivity.class));
                } else {
                    if (GetFunctionList.isSupElBp()) {
                        mContext.startActivity(new Intent(mContext, BpElDetailsActivity.class));
                    } else {
                        mContext.startActivity(new Intent(mContext, BpDetailsActivity.class));
                    }
                }
                MobclickAgent.onEvent(mContext, "BpDetailsActivity");
                break;
            case R.id.ll_temperature_item:// 体温
                mContext.startActivity(new Intent(mContext, TemperatureDetailsActivity.class));
                MobclickAgent.onEvent(mContext, "TemperatureDetailsActivity");
                break;
            case R.id.ll_body_fat_item:// 体脂
                // checkBodyData loads every body-fat record only to test for one; with none stored
                // the empty screen opens instead of the report.
                if (checkBodyData()) {
                    mContext.startActivity(new Intent(mContext, BodyReportActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, BodyEmptyActivity.class));
                }
                MobclickAgent.onEvent(mContext, "BodyReportActivity");
                break;
            case R.id.ll_oxygen_item:// 血氧
                mContext.startActivity(new Intent(mContext, OxygenDetailsActivity.class));
                MobclickAgent.onEvent(mContext, "OxygenDetailsActivity");
                break;
            case R.id.ll_ecg_item:// 心电
                // checkEcgData runs first and refreshes mEcgInfo, so the calendarTime extra below
                // comes from the newest stored record rather than from what the card last showed.
                // When isSupportFunction_8(0x1000) is true, the report screen opens with no
                // extras.
                if (checkEcgData()) {
                    if (GetFunctionList.isSupportFunction_8(0x1000)) {
                        mContext.startActivity(new Intent(mContext, CsEcgReportActivity.class));
                    } else {
                        Intent intent = new Intent(mContext, EcgJianYouAnalysisActivity.class);
                        intent.putExtra("calendarTime", mEcgInfo.getCalendarTime());
                        mContext.startActivity(intent);
                    }
                } else {
                    mContext.startActivity(new Intent(mContext, EcgEmptyActivity.class));
                }
                MobclickAgent.onEvent(mContext, "EcgReportActivity");
                break;
            case R.id.ll_bloodsugar_item:// 血糖
                mContext.startActivity(new Intent(mContext, BloodSugarDetailsActivity.class));
                MobclickAgent.onEvent(mContext, "BloodSugarDetailsActivity");
                break;
            case R.id.ll_pressure_item:// 压力
                mContext.startActivity(new Intent(mContext, PressureDetailsActivity.class));
                MobclickAgent.onEvent(mContext, "PressureDetailsActivity");
                break;
            case R.id.ll_fatigue_item:// 疲劳
                mContext.startActivity(new Intent(mContext, FatigueDetailsActivity.class));
                MobclickAgent.onEvent(mContext, "FatigueDetailsActivity");
                break;
            case R.id.ll_mood_item:// 情绪
                mContext.startActivity(new Intent(mContext, MoodDetailsActivity.class));
                MobclickAgent.onEvent(mContext, "MoodDetailsActivity");
                break;
            case R.id.ll_hrv_item:// HRV
                mContext.startActivity(new Intent(mContext, HrvDetailsActivity.class));
                break;
        }
    }

    /**
     * Called back by the rate point chart after updateRateMainUI registers this adapter; opens the
     * same screen as a tap on the rate card but logs no analytics event.
     */
    @Override
    public void OnClickRateJump() {
        mContext.startActivity(new Intent(mContext, RateDetailsActivity.class));
    }

    /**
     * Called back by BpChartView or BpCustomChartView after updateBPData registers this adapter;
     * the destination is chosen exactly as in the blood pressure branch of onClick.
     */
    @Override
    public void OnClickBpJump() {
        if (SPUtil.getInstance().getDeviceType() == 1) {
            mContext.startActivity(new Intent(mContext, BpCustomDetailsActivity.class));
        } else {
            if (GetFunctionList.isSupElBp()) {
                mContext.startActivity(new Intent(mContext, BpElDetailsActivity.class));
            } else {
                mContext.startActivity(new Intent(mContext, BpDetailsActivity.class));
            }
        }
    }

    /**
     * True when at least one body-fat record exists; a null query result counts as none. The whole
     * table is loaded, ordered by the " ASC" argument, just to test emptiness.
     */
    private boolean checkBodyData() {
        UTESQLOperate utesqlOperate = UTESQLOperate.getInstance(mContext);
        List<BodyInfo> list = utesqlOperate.queryBodyFatAll(" ASC");
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Queries every stored ECG record to test whether one exists, and keeps the latest in mEcgInfo.
     */
    private boolean checkEcgData() {
        UTESQLOperate utesqlOperate = UTESQLOperate.getInstance(mContext);
        List<EcgInfo> list = utesqlOperate.queryEcgAll(" ASC");
        if (list != null && list.size() > 0) {
            // The query is ordered by " ASC", so the last element is taken as the newest record
            // and cached for the click handler.
            mEcgInfo = list.get(list.size() - 1);
            return true;
        }
        return false;
    }

    /**
     * Views of home_item_sleep: the hour and minute text and the day bar, which every bind path
     * null-checks before use.
     */
    class SleepHolder extends RecyclerView.ViewHolder {
        private TextView tv_sleep_hour;
        private TextView tv_sleep_minute;
        private TextView tv_sleep_time;
        private DaySleepPanelBarMainCywee mSleepTodayStaticalPanelBar;
        private RelativeLayout ll_sleep_item;

        public SleepHolder(@NonNull View itemView) {
            super(itemView);
            tv_sleep_hour = itemView.findViewById(R.id.tv_sleep_hour);
            tv_sleep_minute = itemView.findViewById(R.id.tv_sleep_minute);
            tv_sleep_time = itemView.findViewById(R.id.tv_sleep_time);
            mSleepTodayStaticalPanelBar = itemView.findViewById(R.id.yc_sleep_panel_bar);
            ll_sleep_item = itemView.findViewById(R.id.ll_sleep_item);
        }
    }

    /**
     * Holds both rate chart variants; updateRateData shows one and makes the other INVISIBLE, so
     * both keep their space and the card height does not change between modes.
     */
    class RateHolder extends RecyclerView.ViewHolder {
        private TextView tv_rate_item;
        private TextView rate_time;
        private TextView tv_rate_title;
        private RateDetailsPointChartView mRateHomeChartView;
        private RateHomeChartView rateHomeZoneChart;
        private LineChart mRateLineChar;
        private RelativeLayout ll_rate_item;

        public RateHolder(@NonNull View itemView) {
            super(itemView);
            LogHome.i("心率的 holder");
            tv_rate_item = itemView.findViewById(R.id.tv_rate_item);
            rate_time = itemView.findViewById(R.id.rate_time);
            tv_rate_title = itemView.findViewById(R.id.tv_rate_title);
            mRateHomeChartView = itemView.findViewById(R.id.mRateHomeChartView);
            rateHomeZoneChart = itemView.findViewById(R.id.rate_home_zone_chart);
            // the zone chart draws to the size it is given, so it takes the card's size once laid out
            rateHomeZoneChart.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> rateHomeZoneChart.init(right - left, bottom - top));
            mRateLineChar = itemView.findViewById(R.id.mRateLineChar);
            ll_rate_item = itemView.findViewById(R.id.ll_rate_item);
        }
    }

    /**
     * Shows today's sleep, today being CalendarUtil.getCalendar(0). With the bit 5 feature the
     * section-based path in doSwAlgSleep draws the card and this method returns early; otherwise a
     * single SleepTimeInfo supplies totals and the bar's parallel arrays. With no record for today
     * the card shows 0 h 0 min and an empty bar.
     */
    private void updateSleepData(SleepHolder mSleepHolder) {
        if (GetFunctionList.isSupportFunction_8(32)) {// Bit5 赛维算法
            doSwAlgSleep(CalendarUtil.getCalendar(0), mSleepHolder);
            return;
        }

        UTESQLOperate utesqlOperate = UTESQLOperate.getInstance(mContext);
        SleepTimeInfo sleepTimeInfo3 = utesqlOperate.querySleepInfo(CalendarUtil.getCalendar(0));
        if (sleepTimeInfo3 == null) {
            LogHome.i("睡眠异步操作onPostExecute--sleepTimeInfo3=" + sleepTimeInfo3);
            mSleepHolder.tv_sleep_hour.setText("" + 0);
            mSleepHolder.tv_sleep_minute.setText("" + 0);
            if (mSleepHolder.mSleepTodayStaticalPanelBar != null)
                mSleepHolder.mSleepTodayStaticalPanelBar.update(0, null, null, null);
        } else {
            int deepSleep = sleepTimeInfo3.getDeepTime();
            int lightSleep = sleepTimeInfo3.getLightTime();
            int wakeSleep = sleepTimeInfo3.getAwakeCount();
            int remSleep = sleepTimeInfo3.getRemTime();
            int hourSleep = sleepTimeInfo3.getSleepTotalTime();
            // The bar's total span, timeStatical, adds deep, light, awake and rem durations, while
            // the text uses getSleepTotalTime; the two totals come from different getters, so they
            // can differ.
            int timeStatical = deepSleep + lightSleep + sleepTimeInfo3.getAwakeTime() + remSleep;
            int[] colorArray = sleepTimeInfo3.getSleepStatueArray();
            int[] timeArray = sleepTimeInfo3.getDurationTimeArray();
            int[] timePointArray = sleepTimeInfo3.getTimePointArray();
            LogHome.i("Calendar=" + CalendarUtil.getCalendar(0) + ",timeArray =" + timeArray + ",timeArray.length =" + timeArray.length + ",colorArray =" + colorArray + ",colorArray.length =" + colorArray.length + ",timePointArray =" + timePointArray + ",timePointArray.length =" + timePointArray.length);
            // Minutes split into hours and minutes, e.g. 437 gives 7 h 17 min.
            int hour = hourSleep / 60;
            int minute = hourSleep % 60;
            mSleepHolder.tv_sleep_hour.setText("" + hour);
            mSleepHolder.tv_sleep_minute.setText("" + minute);
            if (mSleepHolder.mSleepTodayStaticalPanelBar != null)
                mSleepHolder.mSleepTodayStaticalPanelBar.update(timeStatical, timeArray, colorArray, timePointArray);
        }
    }

    /**
     * Builds the sleep card from sectioned records for calendar. Sections are split into main
     * sleep (infos3) and naps (infos2); only infos3 is summed and drawn. Each empty case, whether
     * no record, a null section list or no segments in the main sections, shows 0 h 0 min and an
     * empty bar.
     */
    private void doSwAlgSleep(String calendar, SleepHolder mSleepHolder) {
        LogSleep.d("主界面更新赛维算法UI");
        UTESQLOperate utesqlOperate = UTESQLOperate.getInstance(mContext);
        CyweeSleepTimeInfo snoozeSleepTimeInfo = utesqlOperate.queryCyweeSleepInfo(calendar);
        LogSleep.d("snoozeSleepTimeInfo=" + snoozeSleepTimeInfo);
        // Read once before the split; it decides between SwAlgSleepSectionUtil's classification
        // and the fixed 180-minute rule below.
        boolean b = GetFunctionList.isSupportFunction_11(0x200000);
        if (snoozeSleepTimeInfo != null) {
            List<CyweeSleepSectionInfo> infos = snoozeSleepTimeInfo.getCyweeSleepSectionInfos();
            if (infos != null) {
                LogSleep.d("infos size=" + infos.size());

                LogSleep.d("infos=" + new Gson().toJson(infos));

                List<CyweeSleepSectionInfo> infos3 = new ArrayList<>();//夜间睡眠
                List<CyweeSleepSectionInfo> infos2 = new ArrayList<>();//零星小睡
                if (b) {// Bit21 新设备区分夜间睡眠和小睡
                    SwAlgSleepSectionUtil.classifySwAlgSleepSection(infos, infos3, infos2);
                    LogSleep.d("新设备区分夜间睡眠和小睡 infos3(夜间睡眠) size=" + infos3.size() + ",infos2(零星小睡) size=" + infos2.size());
                } else {
                    for (CyweeSleepSectionInfo cyweeSleepSectionInfo : infos) {
                        // Without the bit 21 feature a section of 180 minutes or more is main
                        // sleep: a 200-minute section goes to infos3, exactly 180 also goes there,
                        // and a 45-minute section goes to infos2.
                        if (cyweeSleepSectionInfo.getSleepTotalTime() >= 180) {
                            infos3.add(cyweeSleepSectionInfo);
                        } else {
                            infos2.add(cyweeSleepSectionInfo);
                        }
                    }
                }

                // sleepTotal adds the main sections' getSleepTotalTime values, while listStatical
                // collects their SleepInfo segments in section order; the text uses the sum and
                // the bar receives both.
                int size = infos3.size();
                int sleepTotal = 0;
                List<SleepInfo> listStatical = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    CyweeSleepSectionInfo cyweeSleepSectionInfo = infos3.get(i);
                    int sleepTotalTime = cyweeSleepSectionInfo.getSleepTotalTime();
                    listStatical.addAll(cyweeSleepSectionInfo.getSleepInfoList());
                    sleepTotal += sleepTotalTime;
                }

                size = listStatical.size();
                if (size > 0) {
                    int[] stage = new int[size];//深睡，浅睡，REM
                    int[] timeArray = new int[size];//每段时候的时长
                    int[] timePointArray = new int[size];//每段时长的截止时间点

                    // Three parallel arrays, one slot per segment: duration, colour index and end
                    // time. Two segments of 90 and 30 minutes give timeArray {90, 30}, in the
                    // order their sections were listed.
                    for (int i = 0; i < size; i++) {
                        timeArray[i] = listStatical.get(i).getDiffTime();
                        stage[i] = listStatical.get(i).getColorIndex();
                        timePointArray[i] = listStatical.get(i).getEndTime();
                    }
                    LogSleep.i("timeArray=" + Arrays.toString(timeArray));
                    LogSleep.i("colorIndexOut=" + Arrays.toString(stage));
                    LogSleep.i("timePoint=" + Arrays.toString(timePointArray));
                    // Subtracting hour*60 gives the same remainder as % 60: 415 minutes gives 6 h
                    // 55 min.
                    int hour = sleepTotal / 60;
                    int minite = sleepTotal - hour * 60;
                    mSleepHolder.tv_sleep_hour.setText("" + hour);
                    mSleepHolder.tv_sleep_minute.setText("" + minite);
                    if (mSleepHolder.mSleepTodayStaticalPanelBar != null)
                        mSleepHolder.mSleepTodayStaticalPanelBar.update(sleepTotal, timeArray, stage, timePointArray);
                } else {
                    mSleepHolder.tv_sleep_hour.setText("" + 0);
                    mSleepHolder.tv_sleep_minute.setText("" + 0);
                    if (mSleepHolder.mSleepTodayStaticalPanelBar != null)
                        mSleepHolder.mSleepTodayStaticalPanelBar.update(0, null, null, null);
                }
            } else {
                mSleepHolder.tv_sleep_hour.setText("" + 0);
                mSleepHolder.tv_sleep_minute.setText("" + 0);
                if (mSleepHolder.mSleepTodayStaticalPanelBar != null)
                    mSleepHolder.mSleepTodayStaticalPanelBar.update(0, null, null, null);
            }
        } else {
            mSleepHolder.tv_sleep_hour.setText("" + 0);
            mSleepHolder.tv_sleep_minute.setText("" + 0);
            if (mSleepHolder.mSleepTodayStaticalPanelBar != null)
                mSleepHolder.mSleepTodayStaticalPanelBar.update(0, null, null, null);
        }
    }

    /**
     * Picks the 24-hour line chart when isSupportFunction_Second(0x4000) is true or device type is
     * 1, otherwise the point chart. Device type 1 also retitles the card with pulse_rate; other
     * devices in the line-chart branch get rate_record.
     */
    private void updateRateData(RateHolder mRateHolder) {
        LogHome.i("更新整个心率 item ");
        if (GetFunctionList.isSupportFunction_Second(0x4000) || SPUtil.getInstance().getDeviceType() == 1) {
            if (SPUtil.getInstance().getDeviceType() == 1) {
                mRateHolder.tv_rate_title.setText(StringUtil.getInstance().getStringResources(R.string.pulse_rate));
            } else {
                mRateHolder.tv_rate_title.setText(StringUtil.getInstance().getStringResources(R.string.rate_record));
            }
            mRateHolder.mRateHomeChartView.setVisibility(View.INVISIBLE);
            mRateHolder.mRateLineChar.setVisibility(View.VISIBLE);
            update24HourRateMainUI(CalendarUtil.getCalendar(0), mRateHolder);
        } else {
            LogHome.i("更新普通心率item");
            mRateHolder.mRateHomeChartView.setVisibility(View.VISIBLE);
            mRateHolder.mRateLineChar.setVisibility(View.INVISIBLE);
            updateRateMainUI(CalendarUtil.getCalendar(0), mRateHolder);
        }
    }

    /**
     * Loads today's heart-rate records and shows the last element as the latest, so the store must
     * return them in time order. A last value of 0 counts as no data. The zone chart always
     * receives the arrays, null on an empty day, and the point chart receives the raw list with
     * this adapter as its jump listener.
     */
    private void updateRateMainUI(String calendar, RateHolder mRateHolder) {
        UTESQLOperate utesqlOperate = UTESQLOperate.getInstance(mContext);
        List<RateDataInfo> list = utesqlOperate.queryHeartRateDayInfo(calendar);
        int[] rateValue = null;
        int[] timeArray = null;
        int size = list.size();

        if (size > 0) {
            rateValue = new int[size];
            timeArray = new int[size];
            for (int i = 0; i < size; i++) {
                rateValue[i] = list.get(i).getRate();
                int time = list.get(i).getTime();
                timeArray[i] = time;
                int hour = time / 60;
                int minute = time % 60;
                String minuteTemp = String.valueOf(hour);
                String secondTemp = String.valueOf(minute);
                if (hour < 10) {
                    minuteTemp = "0" + minuteTemp;
                }
                if (minute < 10) {
                    secondTemp = "0" + secondTemp;
                }
                String start = minuteTemp + ":" + secondTemp;
            }
            int lastRate = rateValue[size - 1];
            int lastDate = timeArray[size - 1];
            // A zero last reading shows the gang_gang and no_sleep_data strings; a non-zero one is
            // shown, pushed to DataRepo as the current heart rate and stamped with its
            // minute-of-day time.
            if (lastRate == 0) {
                mRateHolder.tv_rate_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
                mRateHolder.rate_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
            } else {
                mRateHolder.tv_rate_item.setText("" + lastRate);
                DataRepo.getInstance().setCurrentHeart(lastRate);
                mRateHolder.rate_time.setText(CalendarUtil.displayCalendarTime(lastDate));
            }
        } else {
            mRateHolder.tv_rate_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            mRateHolder.rate_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
        }

        mRateHolder.rateHomeZoneChart.SetInfo(rateValue, timeArray);
        mRateHolder.mRateHomeChartView.setData(list, mRateHolder.mRateHomeChartView.HOME_VIEW);
        mRateHolder.mRateHomeChartView.setOnClickRateJumpLisenter(this);
    }

    /**
     * Same value text, DataRepo update and zone-chart call as updateRateMainUI, but the day's list
     * is drawn by initRate24CharView on the line chart instead of the point chart.
     */
    private void update24HourRateMainUI(String calendar, RateHolder mRateHolder) {
        UTESQLOperate utesqlOperate = UTESQLOperate.getInstance(mContext);
        List<RateDataInfo> list = utesqlOperate.queryHeartRateDayInfo(calendar);
        int[] rateValue = null;
        int[] timeArray = null;
        int size = list.size();
        if (size > 0) {
            rateValue = new int[size];
            timeArray = new int[size];
            for (int i = 0; i < size; i++) {
                rateValue[i] = list.get(i).getRate();
                int time = list.get(i).getTime();
                timeArray[i] = time;
                int hour = time / 60;
                int minute = time % 60;
                String minuteTemp = String.valueOf(hour);
                String secondTemp = String.valueOf(minute);
                if (hour < 10) {
                    minuteTemp = "0" + minuteTemp;
                }
                if (minute < 10) {
                    secondTemp = "0" + secondTemp;
                }
                String start = minuteTemp + ":" + secondTemp;
            }
            int lastRate = rateValue[size - 1];
            int lastDate = timeArray[size - 1];
            if (lastRate == 0) {
                mRateHolder.tv_rate_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
                mRateHolder.rate_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
            } else {
                mRateHolder.tv_rate_item.setText("" + lastRate);
                DataRepo.getInstance().setCurrentHeart(lastRate);
                mRateHolder.rate_time.setText(CalendarUtil.displayCalendarTime(lastDate));
            }
        } else {
            mRateHolder.tv_rate_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            mRateHolder.rate_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
        }

        mRateHolder.rateHomeZoneChart.SetInfo(rateValue, timeArray);
        initRate24CharView(list, mRateHolder);
    }

    /**
     * Sets up the line chart as a fixed one-day view: x is the minute of day, y is the rate, from
     * 0 up to the larger of 200 and the highest reading. Drag, scale and pinch are off; for device
     * type 1 touch is off too and no selection listener is attached, so no marker ever appears.
     */
    private void initRate24CharView(List<RateDataInfo> listRate, final RateHolder mRateHolder) {
        mRateHolder.mRateLineChar.setDrawGridBackground(false);
        mRateHolder.mRateLineChar.getDescription().setEnabled(false);
        if (SPUtil.getInstance().getDeviceType() == 1) {
            mRateHolder.mRateLineChar.setTouchEnabled(false);
        } else {
            mRateHolder.mRateLineChar.setTouchEnabled(true);
        }

        mRateHolder.mRateLineChar.setDragEnabled(false);
        mRateHolder.mRateLineChar.setScaleEnabled(false);
        mRateHolder.mRateLineChar.setPinchZoom(false);
        YAxis rightAxis = mRateHolder.mRateLineChar.getAxisRight();
        rightAxis.setEnabled(false);

        ArrayList<Entry> values = new ArrayList<Entry>();
        LogHome.i("listRate =" + listRate);
        // A null list is replaced, then an empty one gets a single zero-valued RateDataInfo, so
        // the chart always receives a dataset. For a non-null list the entry is added to the
        // caller's list object.
        if (listRate == null) {
            listRate = new ArrayList<>();
        }

        if (listRate == null || listRate.size() == 0) {
            listRate.add(new RateDataInfo("", "", 0, 0));
        }

        // max starts at 200 and only grows. minMinute is the first record's minute and maxMinute
        // the last's, so the window is correct only when records arrive in time order.
        int max = 200;
        int maxMinute = 1440;
        int minMinute = 0;
        if (listRate != null) {
            LogHome.i("listRate.size() =" + listRate.size());
            for (int i = 0; i < listRate.size(); i++) {
                int minute = listRate.get(i).getTime();
                int rateValue = listRate.get(i).getRate();
                values.add(new Entry(minute, rateValue));//最小单位是分钟
                if (rateValue > max) {
                    max = rateValue;
                }
                if (i == 0) {
                    minMinute = minute;
                }
                if (i == listRate.size() - 1) {
                    // A lone entry at minute 0 with value 0, the shape of an empty day, keeps
                    // maxMinute at 1440, so the axis spans the whole day.
                    if (minute == 0 && rateValue == 0 && listRate.size() == 1) {

                    } else {
                        maxMinute = minute;
                    }
                }
            }

        }

        LogHome.i("minMinute =" + minMinute + ",maxMinute =" + maxMinute);
        int minuteDValue = maxMinute - minMinute;
        // Example: one reading at minute 600 gives a span of 0 and dValue (121 - 0) / 2 = 60, so
        // 540–660. A reading at 20 gives -40–80, shifted to 0–120. A reading at 1430 gives
        // 1370–1490, shifted to 1320–1440. Shifting keeps the width while clamping to 0–1440.
        if (minuteDValue < 120) {
            // widen the visible range to at least two hours
            int dValue = (120 + 1 - minuteDValue) / 2;
            minMinute = minMinute - dValue;
            maxMinute = maxMinute + dValue;
            if (minMinute < 0) {
                maxMinute -= minMinute;
                minMinute = 0;
            } else if (maxMinute > 1440) {
                minMinute -= maxMinute - 1440;
                maxMinute = 1440;
            }
        }

        LogHome.i("22minMinute =" + minMinute + ",maxMinute =" + maxMinute);
        LineDataSet set1;

        // create a dataset and give it a type
        set1 = new LineDataSet(values, "");
        // A dash of 5 with a gap of 0 leaves no gaps, so the line draws solid.
        set1.enableDashedLine(5f, 0f, 0f);
        set1.enableDashedHighlightLine(5f, 0f, 0f);
        set1.setColor(mContext.getResources().getColor(R.color.rate_bg_color));
        set1.setCircleColor(mContext.getResources().getColor(R.color.rate_bg_color));
        set1.setLineWidth(1.5f);
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(9f);
        set1.setDrawFilled(false);
        set1.setFormLineWidth(1.0f);
        set1.setFillColor(mContext.getResources().getColor(R.color.black));
        set1.setDrawValues(false);
        // Circles are drawn only for a single positive reading, which gives a lone point a visible
        // dot; for a longer day the line alone is drawn.
        if (listRate.size() == 1 && listRate.get(0).getRate() > 0)
            set1.setDrawCircles(true);
        else
            set1.setDrawCircles(false);
        // Horizontal Bezier smooths the line between readings without reordering points along x.
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the data sets

        // create a data object with the data sets
        LineData data = new LineData(dataSets);

        // The CIRCLE form and size set here are overridden by the EMPTY form set after the data,
        // so no legend symbol draws.
        Legend l = mRateHolder.mRateLineChar.getLegend();

        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormSize(6f);

        l.setTextColor(mContext.getResources().getColor(R.color.text_gray));

        // X-axis limits come from the widened window. Exactly five labels are forced and spread
        // evenly, e.g. 540–660 gives labels at 540, 570, 600, 630 and 660, which
        // CustomRateXValueFormatter turns into text.
        XAxis xl = mRateHolder.mRateLineChar.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setAxisMinimum(minMinute);
        xl.setAxisMaximum(maxMinute);
        xl.setLabelCount(5, true);
        xl.setEnabled(true);
        xl.setDrawGridLines(false);
        xl.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        xl.setValueFormatter(new CustomRateXValueFormatter(true));

        // Five forced labels on 0–200 fall at 0, 50, 100, 150 and 200. Because max starts at 200,
        // the max < 1 branch is not taken with the initial value.
        YAxis leftAxis = mRateHolder.mRateLineChar.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMinimum(0);
        LogHome.i("max =" + max);
        if (max < 1) {
            leftAxis.setAxisMaximum(200);
        } else {
            leftAxis.setAxisMaximum(max);
        }
        leftAxis.setLabelCount(5, true);
        leftAxis.setEnabled(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        leftAxis.setDrawAxisLine(false);
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawLimitLinesBehindData(true);

        // set data
        mRateHolder.mRateLineChar.setData(data);
        // Replays a one-second reveal along x on every full bind of the rate card.
        mRateHolder.mRateLineChar.animateX(1000);
        mRateHolder.mRateLineChar.getLegend().setForm(Legend.LegendForm.EMPTY);
        if (SPUtil.getInstance().getDeviceType() != 1) {
            // Each selection builds a new RateMarkerView and installs it, so no marker is attached
            // until the first value is selected.
            mRateHolder.mRateLineChar.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    LogHome.i("onValueSelected e.getY() =" + e.getY() + ",h =" + h + "," + e.getX() + "," + mRateHolder.mRateLineChar.isDrawMarkersEnabled());
                    if (mRateHolder.mRateLineChar.isDrawMarkersEnabled()) {// 是否可以显示标记视图
                        createRateMarkerView(mRateHolder);
                    }
                }

                @Override
                public void onNothingSelected() {
                    LogHome.i("onValueSelected");
                }
            });
        }
    }

    /**
     * Binds line_chart_marker_view to this chart through setChartView, which MPAndroidChart uses
     * to keep the marker inside the chart bounds, and installs it.
     */
    private void createRateMarkerView(final RateHolder mRateHolder) {
        RateMarkerView mv = new RateMarkerView(mContext, R.layout.line_chart_marker_view);
        mv.setChartView(mRateHolder.mRateLineChar);
        mRateHolder.mRateLineChar.setMarker(mv);
    }

    /**
     * Views of home_item_temperature; temperature_unit is rewritten on every bind to match the
     * unit status read at that moment.
     */
    class TemperatureHolder extends RecyclerView.ViewHolder {
        private TextView tv_temperature_no_data;
        private TextView tv_temperature_item;
        private TextView temperature_unit;
        private TextView temperature_time;
        private LineChart mTemperatureLineChar;
        private RelativeLayout ll_temperature_item;

        public TemperatureHolder(@NonNull View itemView) {
            super(itemView);
            tv_temperature_item = itemView.findViewById(R.id.tv_temperature_item);
            temperature_unit = itemView.findViewById(R.id.temperature_unit);
            temperature_time = itemView.findViewById(R.id.temperature_time);
            mTemperatureLineChar = itemView.findViewById(R.id.mTemperatureLineChar);
            ll_temperature_item = itemView.findViewById(R.id.ll_temperature_item);
        }
    }

    /**
     * Shows today's last temperature record. getSecondTime() is seconds of the day, divided by 60
     * into minutes: 30600 s becomes minute 510, logged as 08:30. A zero last value shows dashes;
     * otherwise it is converted when unit status is 1 and rounded with precision 1.
     */
    private void updateTemperatureData(TemperatureHolder mTemperatureHolder) {
        UTESQLOperate utesqlOperate = UTESQLOperate.getInstance(mContext);
        List<TemperatureInfo> list = utesqlOperate.queryTemperatureDate(CalendarUtil.getCalendar(0));
        float[] temperatureValue = null;
        int[] timeArray = null;
        int size = list.size();
        if (size > 0) {
            temperatureValue = new float[size];
            timeArray = new int[size];
            for (int i = 0; i < size; i++) {
                temperatureValue[i] = list.get(i).getBodyTemperature();
                int minute = list.get(i).getSecondTime() / 60;
                timeArray[i] = minute;
                int hour = minute / 60;
                minute = minute % 60;
                String hourTemp = String.valueOf(hour);
                String minuteTemp = String.valueOf(minute);
                if (hour < 10) {
                    hourTemp = "0" + hourTemp;
                }
                if (minute < 10) {
                    minuteTemp = "0" + minuteTemp;
                }
                LogHome.i("temperatureValue[" + i + "] =" + temperatureValue[i] + ",timeArray[" + i + "] =" + hourTemp + ":" + minuteTemp);
            }

            float lastRate = temperatureValue[size - 1];
            int lastDate = timeArray[size - 1];
            if (lastRate == 0) {
                mTemperatureHolder.tv_temperature_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
                mTemperatureHolder.temperature_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
            } else {
                if (SPUtil.getInstance().getTemperatureUnitStatus() == 1) {
                    lastRate = TemperatureUtil.getInstance().celsiusToFahrenheitF(lastRate);
                }
                mTemperatureHolder.tv_temperature_item.setText(String.valueOf(TemperatureUtil.getInstance().roundingToFloatDisplay(1, lastRate)));
                mTemperatureHolder.temperature_time.setText(CalendarUtil.displayCalendarTime(lastDate));
            }
        } else {
            mTemperatureHolder.tv_temperature_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            mTemperatureHolder.temperature_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
        }

        // The unit label is set whether or not data exists, so an empty card still shows the
        // current unit.
        if (SPUtil.getInstance().getTemperatureUnitStatus() == 1) {
            mTemperatureHolder.temperature_unit.setText(StringUtil.getInstance().getStringResources(R.string.fahrenheit_unit));
        } else {
            mTemperatureHolder.temperature_unit.setText(StringUtil.getInstance().getStringResources(R.string.celsius_unit));
        }

        initTemperatureCharView(list, mTemperatureHolder);
    }

    /**
     * Draws today's temperatures in the chosen unit. Unlike the other line charts, the y-axis is
     * fitted to the data with padding instead of starting at zero, falling back to the 34–42
     * defaults (converted when unit status is 1) when the padded extremes are below 1.
     */
    private void initTemperatureCharView(List<TemperatureInfo> listTemperature, final TemperatureHolder mTemperatureHolder) {
        mTemperatureHolder.mTemperatureLineChar.setDrawGridBackground(false);
        mTemperatureHolder.mTemperatureLineChar.getDescription().setEnabled(false);
        mTemperatureHolder.mTemperatureLineChar.setTouchEnabled(true);
        mTemperatureHolder.mTemperatureLineChar.setDragEnabled(false);
        mTemperatureHolder.mTemperatureLineChar.setScaleEnabled(false);
        mTemperatureHolder.mTemperatureLineChar.setPinchZoom(false);
        YAxis rightAxis = mTemperatureHolder.mTemperatureLineChar.getAxisRight();
        rightAxis.setEnabled(false);

        ArrayList<Entry> values = new ArrayList<Entry>();
        // Default axis bounds in Celsius, converted below with the same celsiusToFahrenheitF used
        // for each reading, so defaults and data share one unit.
        float max = 42.0f;
        float min = 34.0f;

        if (SPUtil.getInstance().getTemperatureUnitStatus() == 1) {
            max = TemperatureUtil.getInstance().celsiusToFahrenheitF(max);
            min = TemperatureUtil.getInstance().celsiusToFahrenheitF(min);
        }

        LogHome.i("listTemperature =" + listTemperature);
        if (listTemperature == null) {
            listTemperature = new ArrayList<>();
        }

        if (listTemperature == null || listTemperature.size() == 0) {
            listTemperature.add(new TemperatureInfo());
        }

        // Float.MIN_VALUE is the smallest positive float, not the most negative one, so
        // maxTemperature starts just above 0; minTemperature starts at the largest float, so the
        // first reading sets it.
        float maxTemperature = Float.MIN_VALUE;
        float minTemperature = Float.MAX_VALUE;
        int maxMinute = 1440;
        int minMinute = 0;

        if (listTemperature != null) {
            LogHome.i("listTemperature.size() =" + listTemperature.size());
            for (int i = 0; i < listTemperature.size(); i++) {
                // Seconds of day to whole minutes, matching the minute x-axis used by the other
                // charts.
                int minute = listTemperature.get(i).getSecondTime() / 60;
                float rateValue = listTemperature.get(i).getBodyTemperature();
                if (SPUtil.getInstance().getTemperatureUnitStatus() == 1) {
                    rateValue = TemperatureUtil.getInstance().celsiusToFahrenheitF(rateValue);
                }

                values.add(new Entry(minute, rateValue));//最小单位是分钟
                if (rateValue > maxTemperature) {
                    maxTemperature = rateValue;
                }
                if (rateValue < minTemperature) {
                    minTemperature = rateValue;
                }
                if (i == 0) {
                    minMinute = minute;
                }
                if (i == listTemperature.size() - 1) {
                    if (minute == 0 && rateValue == 0 && listTemperature.size() == 1) {

                    } else {
                        maxMinute = minute;
                    }
                }
            }

            // Readings 36.2 and 36.8 span 0.6 (< 3), so the bounds become 35.7–37.3. A span of 4
            // is padded by 0.2 on each side, and a span of 5 or more is not padded. In Fahrenheit
            // the span is measured in converted units.
            float dTemperature = maxTemperature - minTemperature;
            if (dTemperature < 3) {
                maxTemperature += 0.5f;
                minTemperature -= 0.5f;
            } else if (dTemperature < 5) {
                maxTemperature += 0.2f;
                minTemperature -= 0.2f;
            }
        }

        LogHome.i("minMinute =" + minMinute + ",maxMinute =" + maxMinute);
        int minuteDValue = maxMinute - minMinute;
        // Same two-hour minimum window and 0–1440 clamping as the rate chart, e.g. a single
        // reading at minute 600 gives 540–660.
        if (minuteDValue < 120) {
            // widen the visible range to at least two hours
            int dValue = (120 + 1 - minuteDValue) / 2;
            minMinute = minMinute - dValue;
            maxMinute = maxMinute + dValue;
            if (minMinute < 0) {
                maxMinute -= minMinute;
                minMinute = 0;
            } else if (maxMinute > 1440) {
                minMinute -= maxMinute - 1440;
                maxMinute = 1440;
            }
        }


        LineDataSet set1;

        // create a dataset and give it a type
        set1 = new LineDataSet(values, "");
        set1.enableDashedLine(5f, 0f, 0f);
        set1.enableDashedHighlightLine(5f, 0f, 0f);
        set1.setColor(mContext.getResources().getColor(R.color.temperature_bg_color));
        set1.setCircleColor(mContext.getResources().getColor(R.color.temperature_bg_color));
        set1.setLineWidth(1.5f);
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(9f);
        set1.setDrawFilled(false);
        set1.setFormLineWidth(1.0f);
        set1.setFillColor(mContext.getResources().getColor(R.color.black));
        set1.setDrawValues(false);
        // Circles only for a single reading above 0, so a lone measurement still shows a dot.
        if (listTemperature.size() == 1 && listTemperature.get(0).getBodyTemperature() > 0.0f)
            set1.setDrawCircles(true);
        else
            set1.setDrawCircles(false);
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the data sets

        // create a data object with the data sets
        LineData data = new LineData(dataSets);

        Legend l = mTemperatureHolder.mTemperatureLineChar.getLegend();

        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormSize(6f);

        l.setTextColor(mContext.getResources().getColor(R.color.text_gray));

        XAxis xl = mTemperatureHolder.mTemperatureLineChar.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setAxisMinimum(minMinute);
        xl.setAxisMaximum(maxMinute);
        xl.setLabelCount(5, true);
        xl.setEnabled(true);
        xl.setDrawGridLines(false);
        xl.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        xl.setValueFormatter(new CustomRateXValueFormatter(true));

        YAxis leftAxis = mTemperatureHolder.mTemperatureLineChar.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // This zero minimum is overridden by one of the two setAxisMinimum calls below; the last
        // call wins.
        leftAxis.setAxisMinimum(0);
        // With padded bounds 35.7–37.3 the axis is exactly that range. In Celsius a lone 0 reading
        // pads to 0.5 and -0.5, both below 1, so the 34–42 defaults are used.
        if (maxTemperature < 1) {
            leftAxis.setAxisMaximum(max);
        } else {
            leftAxis.setAxisMaximum(maxTemperature);
        }

        if (minTemperature < 1) {
            leftAxis.setAxisMinimum(min);
        } else {
            leftAxis.setAxisMinimum(minTemperature);
        }

        leftAxis.setLabelCount(5, true);
        leftAxis.setEnabled(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        leftAxis.setDrawAxisLine(false);
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawLimitLinesBehindData(true);

        // set data
        mTemperatureHolder.mTemperatureLineChar.setData(data);
        mTemperatureHolder.mTemperatureLineChar.animateX(1000);
        mTemperatureHolder.mTemperatureLineChar.getLegend().setForm(Legend.LegendForm.EMPTY);
        // Unlike the rate chart, the listener is attached for every device type, and a
        // TemperatureMarkerView is installed on each selection.
        mTemperatureHolder.mTemperatureLineChar.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                LogHome.i("onValueSelected e.getY() =" + e.getY() + ",h =" + h + "," + e.getX() + "," + mTemperatureHolder.mTemperatureLineChar.isDrawMarkersEnabled());
                if (mTemperatureHolder.mTemperatureLineChar.isDrawMarkersEnabled()) {// 是否可以显示标记视图
                    createTemperatureMarkerView(mTemperatureHolder);
                }
            }

            @Override
            public void onNothingSelected() {
                LogHome.i("onValueSelected");
            }
        });
    }

    private void createTemperatureMarkerView(final TemperatureHolder mTemperatureHolder) {
        TemperatureMarkerView mv = new TemperatureMarkerView(mContext, R.layout.line_chart_marker_view);
        mv.setChartView(mTemperatureHolder.mTemperatureLineChar);
        mTemperatureHolder.mTemperatureLineChar.setMarker(mv);
    }

    /**
     * Views of home_item_ecg: time, number, unit label and the waveform view.
     */
    class EcgHolder extends RecyclerView.ViewHolder {
        private TextView tv_ecg_value;
        private TextView tv_ecg_time;
        private ECGViewHome ecg_view;
        private RelativeLayout ll_ecg_item;
        private TextView tv_ecg_value_unit;

        public EcgHolder(@NonNull View itemView) {
            super(itemView);
            tv_ecg_value = itemView.findViewById(R.id.tv_ecg_value);
            tv_ecg_time = itemView.findViewById(R.id.tv_ecg_time);
            ecg_view = itemView.findViewById(R.id.ecg_view);
            ll_ecg_item = itemView.findViewById(R.id.ll_ecg_item);
            tv_ecg_value_unit = itemView.findViewById(R.id.tv_ecg_value_unit);
        }
    }

    /**
     * Loads every ECG record, not only today's, and shows the newest: its date and start time, a
     * number chosen by the isSupportFunction_8(0x1000) check, and the waveform parsed from
     * getRealEcgValueArray by EcgUtil.stringToArrayList. With no record now and none cached in
     * mEcgInfo, the views keep whatever they already showed.
     */
    private void updateEcgData(EcgHolder mEcgHolder) {
        UTESQLOperate utesqlOperate = UTESQLOperate.getInstance(mContext);
        List<EcgInfo> listEcg = utesqlOperate.queryEcgAll(" ASC");
        if (listEcg != null && listEcg.size() > 0) {
            mEcgInfo = listEcg.get(listEcg.size() - 1);
        }

        if (mEcgInfo != null) {
            mEcgHolder.tv_ecg_time.setText(CalendarUtil.displayCalendarTime(mEcgInfo.getCalendar(), mEcgInfo.getStartTime()));
            // With isSupportFunction_8(0x1000) the average rate and the ECG_HR_Unit_BeatsPerMinute
            // label are shown; otherwise getEcgHRV with the en_bmp label. The number and its label
            // always switch together.
            if (GetFunctionList.isSupportFunction_8(0x1000)) {
                mEcgHolder.tv_ecg_value.setText("" + mEcgInfo.getEcgAverageRate());
                mEcgHolder.tv_ecg_value_unit.setText(StringUtil.getInstance().getStringResources(R.string.ECG_HR_Unit_BeatsPerMinute));
            } else {
                mEcgHolder.tv_ecg_value.setText("" + mEcgInfo.getEcgHRV());
                mEcgHolder.tv_ecg_value_unit.setText(StringUtil.getInstance().getStringResources(R.string.en_bmp));
            }

            String realEcg = mEcgInfo.getRealEcgValueArray();
            mEcgHolder.ecg_view.setData(EcgUtil.getInstance().stringToArrayList(realEcg), true);
        }
    }

    /**
     * Views of home_item_oxygen: value, time and the day's line chart.
     */
    class OxygenHolder extends RecyclerView.ViewHolder {
        private TextView tv_oxygen_item;
        private TextView oxygen_time;
        private LineChart mOxygenLineChar;
        private RelativeLayout ll_oxygen_item;

        public OxygenHolder(@NonNull View itemView) {
            super(itemView);
            tv_oxygen_item = itemView.findViewById(R.id.tv_oxygen_item);
            oxygen_time = itemView.findViewById(R.id.oxygen_time);
            mOxygenLineChar = itemView.findViewById(R.id.mOxygenLineChar);
            ll_oxygen_item = itemView.findViewById(R.id.ll_oxygen_item);
        }
    }

    /**
     * Today's oxygen records in " ASC" order; the last is shown with its minute-of-day time, and a
     * last value of 0 shows the placeholders. The full list, even when empty, goes to
     * initOxygenCharView.
     */
    private void updateOxygenData(OxygenHolder mOxygenHolder) {
        UTESQLOperate utesqlOperate = UTESQLOperate.getInstance(mContext);
        List<OxygenInfo> list = utesqlOperate.queryOxygenDate(CalendarUtil.getCalendar(0), " ASC");
        int[] oxygenValue = null;
        int[] timeArray = null;
        int size = list.size();

        if (size > 0) {
            oxygenValue = new int[size];
            timeArray = new int[size];
            for (int i = 0; i < size; i++) {
                oxygenValue[i] = list.get(i).getOxygenValue();
                timeArray[i] = list.get(i).getTime();
            }
            int lastRate = oxygenValue[size - 1];
            int lastDate = timeArray[size - 1];
            if (lastRate == 0) {
                mOxygenHolder.tv_oxygen_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
                mOxygenHolder.oxygen_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
            } else {
                mOxygenHolder.tv_oxygen_item.setText("" + lastRate);
                mOxygenHolder.oxygen_time.setText(CalendarUtil.displayCalendarTime(lastDate));
            }
        } else {
            mOxygenHolder.tv_oxygen_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            mOxygenHolder.oxygen_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
        }

        initOxygenCharView(list, mOxygenHolder);
    }

    /**
     * Draws today's oxygen readings with a y-range of at least 88–100. Circles with white holes
     * mark every point, touch is on for markers, and drag, scale and pinch are off.
     */
    private void initOxygenCharView(List<OxygenInfo> list, final OxygenHolder mOxygenHolder) {
        mOxygenHolder.mOxygenLineChar.setDrawGridBackground(false);
        mOxygenHolder.mOxygenLineChar.getDescription().setEnabled(false);
        mOxygenHolder.mOxygenLineChar.setTouchEnabled(true);
        mOxygenHolder.mOxygenLineChar.setDragEnabled(false);
        mOxygenHolder.mOxygenLineChar.setScaleEnabled(false);
        mOxygenHolder.mOxygenLineChar.setPinchZoom(false);
        YAxis rightAxis = mOxygenHolder.mOxygenLineChar.getAxisRight();
        rightAxis.setEnabled(false);

        ArrayList<Entry> values = new ArrayList<Entry>();
        LogHome.i("list =" + list);
        if (list == null) {
            list = new ArrayList<>();
        }

        if (list == null || list.size() == 0) {
            list.add(new OxygenInfo());
        }

        // max starts at 100 and only grows, min starts at 88 and only shrinks. Readings 95 and 97
        // give 88–100; a reading of 85 gives 85–100.
        int max = 100;
        int min = 88;
        int maxMinute = 1440;
        int minMinute = 0;
        if (list != null) {
            LogHome.i("list.size() =" + list.size());
            for (int i = 0; i < list.size(); i++) {
                int minute = list.get(i).getTime();
                int oxygenValue = list.get(i).getOxygenValue();
                values.add(new Entry(minute, oxygenValue));//最小单位是分钟
                if (oxygenValue > max) {
                    max = oxygenValue;
                }
                if (oxygenValue < min) {
                    min = oxygenValue;
                }
                if (i == 0) {
                    minMinute = minute;
                }
                if (i == list.size() - 1) {
                    // A lone entry at minute 0 with value 0 keeps maxMinute at 1440, so an empty
                    // day shows the whole 0–1440 span.
                    if (minute == 0 && oxygenValue == 0 && list.size() == 1) {

                    } else {
                        maxMinute = minute;
                    }
                }
            }
        }

        LogHome.i("minMinute =" + minMinute + ",maxMinute =" + maxMinute);
        int minuteDValue = maxMinute - minMinute;
        // Same two-hour minimum window as the other charts: readings at 600 and 630 (span 30) get
        // dValue (121 - 30) / 2 = 45, giving 555–675.
        if (minuteDValue < 120) {
            // widen the visible range to at least two hours
            int dValue = (120 + 1 - minuteDValue) / 2;
            minMinute = minMinute - dValue;
            maxMinute = maxMinute + dValue;
            if (minMinute < 0) {
                maxMinute -= minMinute;
                minMinute = 0;
            } else if (maxMinute > 1440) {
                minMinute -= maxMinute - 1440;
                maxMinute = 1440;
            }
        }

        LineDataSet set1;

        // create a dataset and give it a type
        set1 = new LineDataSet(values, "");
        set1.enableDashedLine(5f, 0f, 0f);
        set1.enableDashedHighlightLine(5f, 0f, 0f);
        set1.setColor(mContext.getResources().getColor(R.color.oxygen_bg_color));
        set1.setCircleColor(mContext.getResources().getColor(R.color.oxygen_bg_color));
        set1.setCircleColorHole(mContext.getResources().getColor(R.color.white));
        set1.setCircleHoleRadius(2f);
        set1.setLineWidth(1.5f);
        set1.setCircleRadius(4f);
        set1.setDrawCircleHole(true);
        set1.setValueTextSize(9f);
        set1.setDrawFilled(false);
        set1.setFormLineWidth(1.0f);
        set1.setFillColor(mContext.getResources().getColor(R.color.black));
        set1.setDrawValues(false);
        // Circles are on for every entry: a white hole of radius 2 sits inside a ring of radius 4,
        // so even one reading is visible without a line.
        set1.setDrawCircles(true);
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the data sets

        // create a data object with the data sets
        LineData data = new LineData(dataSets);

        Legend l = mOxygenHolder.mOxygenLineChar.getLegend();

        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormSize(6f);

        l.setTextColor(mContext.getResources().getColor(R.color.text_gray));

        XAxis xl = mOxygenHolder.mOxygenLineChar.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setAxisMinimum(minMinute);
        xl.setAxisMaximum(maxMinute);
        xl.setLabelCount(5, true);
        xl.setEnabled(true);
        xl.setDrawGridLines(false);
        xl.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        xl.setValueFormatter(new CustomRateXValueFormatter(true));

        YAxis leftAxis = mOxygenHolder.mOxygenLineChar.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMinimum(0);
        LogHome.i("max =" + max + ",min =" + min);
        if (max < 1) {
            leftAxis.setAxisMaximum(100);
        } else {
            leftAxis.setAxisMaximum(max);
        }

        // A reading of 0 drives min to 0, which this check replaces with 88, keeping the axis
        // floor at 88.
        if (min < 1) {
            leftAxis.setAxisMinimum(88);
        } else {
            leftAxis.setAxisMinimum(min);
        }

        leftAxis.setLabelCount(5, true);
        leftAxis.setEnabled(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        leftAxis.setDrawAxisLine(false);
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawLimitLinesBehindData(true);

        // set data
        mOxygenHolder.mOxygenLineChar.setData(data);
        mOxygenHolder.mOxygenLineChar.animateX(1000);
        mOxygenHolder.mOxygenLineChar.getLegend().setForm(Legend.LegendForm.EMPTY);
        // Each selection installs a fresh OxygenMarkerView bound to this chart.
        mOxygenHolder.mOxygenLineChar.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                LogHome.i("onValueSelected e.getY() =" + e.getY() + ",h =" + h + "," + e.getX() + "," + mOxygenHolder.mOxygenLineChar.isDrawMarkersEnabled());
                if (mOxygenHolder.mOxygenLineChar.isDrawMarkersEnabled()) {// 是否可以显示标记视图
                    createOxygenMarkerView(mOxygenHolder);
                }
            }

            @Override
            public void onNothingSelected() {
                LogHome.i("onValueSelected");
            }
        });
    }

    /**
     * Binds line_chart_marker_view to the oxygen chart through setChartView, then installs it as
     * the chart's marker.
     */
    private void createOxygenMarkerView(final OxygenHolder mOxygenHolder) {
        OxygenMarkerView mv = new OxygenMarkerView(mContext, R.layout.line_chart_marker_view);
        mv.setChartView(mOxygenHolder.mOxygenLineChar);
        mOxygenHolder.mOxygenLineChar.setMarker(mv);
    }

    /**
     * Views of home_item_bloodsugar: value, time and the day's line chart.
     */
    class BloodSugarHolder extends RecyclerView.ViewHolder {
        private TextView tv_bloodsugar_item;
        private TextView bloodsugar_time;
        private LineChart mBloodsugarLineChar;
        private RelativeLayout ll_bloodsugar_item;

        public BloodSugarHolder(@NonNull View itemView) {
            super(itemView);
            tv_bloodsugar_item = itemView.findViewById(R.id.tv_bloodsugar_item);
            bloodsugar_time = itemView.findViewById(R.id.bloodsugar_time);
            mBloodsugarLineChar = itemView.findViewById(R.id.mBloodsugarLineChar);
            ll_bloodsugar_item = itemView.findViewById(R.id.ll_bloodsugar_item);
        }
    }

    /**
     * Same flow as updateOxygenData, but values are floats, so the last reading prints through
     * string concatenation with its decimals, e.g. 5.6f shows as "5.6". A last value of exactly 0
     * shows the placeholders.
     */
    private void updateBloodSugarData(BloodSugarHolder mBloodSugarHolder) {
        UTESQLOperate utesqlOperate = UTESQLOperate.getInstance(mContext);
        List<BloodSugarInfo> list = utesqlOperate.queryBloodSugarDate(CalendarUtil.getCalendar(0), " ASC");
        float[] oxygenValue = null;
        int[] timeArray = null;
        int size = list.size();

        if (size > 0) {
            oxygenValue = new float[size];
            timeArray = new int[size];
            for (int i = 0; i < size; i++) {
                oxygenValue[i] = list.get(i).getBloodSugarValue();
                timeArray[i] = list.get(i).getTime();
            }
            float lastRate = oxygenValue[size - 1];
            int lastDate = timeArray[size - 1];
            if (lastRate == 0) {
                mBloodSugarHolder.tv_bloodsugar_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
                mBloodSugarHolder.bloodsugar_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
            } else {
                mBloodSugarHolder.tv_bloodsugar_item.setText("" + lastRate);
                mBloodSugarHolder.bloodsugar_time.setText(CalendarUtil.displayCalendarTime(lastDate));
            }
        } else {
            mBloodSugarHolder.tv_bloodsugar_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            mBloodSugarHolder.bloodsugar_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
        }

        initBloodSugarCharView(list, mBloodSugarHolder);
    }

    /**
     * Draws today's blood-sugar readings on a y-axis from 0 to the larger of 20 and the highest
     * reading. Readings 5.6 and 7.2 show on 0–20, and a reading of 24 widens it to 0–24.
     */
    private void initBloodSugarCharView(List<BloodSugarInfo> list, final BloodSugarHolder mBloodSugarHolder) {
        mBloodSugarHolder.mBloodsugarLineChar.setDrawGridBackground(false);
        mBloodSugarHolder.mBloodsugarLineChar.getDescription().setEnabled(false);
        mBloodSugarHolder.mBloodsugarLineChar.setTouchEnabled(true);
        mBloodSugarHolder.mBloodsugarLineChar.setDragEnabled(false);
        mBloodSugarHolder.mBloodsugarLineChar.setScaleEnabled(false);
        mBloodSugarHolder.mBloodsugarLineChar.setPinchZoom(false);
        YAxis rightAxis = mBloodSugarHolder.mBloodsugarLineChar.getAxisRight();
        rightAxis.setEnabled(false);

        ArrayList<Entry> values = new ArrayList<Entry>();
        LogHome.i("list =" + list);
        if (list == null) {
            list = new ArrayList<>();
        }

        // The empty-day entry uses value -1 rather than 0, and the full-day check inside the loop
        // tests for -1 to match.
        if (list == null || list.size() == 0) {
            BloodSugarInfo bloodSugarInfo = new BloodSugarInfo();
            bloodSugarInfo.setBloodSugarValue(-1);
            list.add(bloodSugarInfo);
        }

        float max = 20f;
        float min = 0;
        int maxMinute = 1440;
        int minMinute = 0;
        if (list != null) {
            LogHome.i("list.size() =" + list.size());
            for (int i = 0; i < list.size(); i++) {
                int minute = list.get(i).getTime();
                float oxygenValue = list.get(i).getBloodSugarValue();
                values.add(new Entry(minute, oxygenValue));//最小单位是分钟
                if (oxygenValue > max) {
                    max = oxygenValue;
                }
                if (oxygenValue < min) {
                    min = oxygenValue;
                }
                if (i == 0) {
                    minMinute = minute;
                }
                if (i == list.size() - 1) {
                    // This -1 must match the placeholder value set above. With a mismatch an empty
                    // day sets maxMinute to 0, and the widening turns 0–0 into -60–60, shifted to
                    // 0–120, instead of showing the full day.
                    if (minute == 0 && oxygenValue == -1 && list.size() == 1) {

                    } else {
                        maxMinute = minute;
                    }
                }
            }
        }

        LogHome.i("minMinute =" + minMinute + ",maxMinute =" + maxMinute);
        int minuteDValue = maxMinute - minMinute;
        if (minuteDValue < 120) {
            // widen the visible range to at least two hours
            int dValue = (120 + 1 - minuteDValue) / 2;
            minMinute = minMinute - dValue;
            maxMinute = maxMinute + dValue;
            if (minMinute < 0) {
                maxMinute -= minMinute;
                minMinute = 0;
            } else if (maxMinute > 1440) {
                minMinute -= maxMinute - 1440;
                maxMinute = 1440;
            }
        }

        LineDataSet set1;

        // create a dataset and give it a type
        set1 = new LineDataSet(values, "");
        set1.enableDashedLine(5f, 0f, 0f);
        set1.enableDashedHighlightLine(5f, 0f, 0f);
        set1.setColor(mContext.getResources().getColor(R.color.bloodsugar_bg_color));
        set1.setCircleColor(mContext.getResources().getColor(R.color.bloodsugar_bg_color));
        set1.setCircleColorHole(mContext.getResources().getColor(R.color.white));
        set1.setCircleHoleRadius(2f);
        set1.setLineWidth(1.5f);
        set1.setCircleRadius(4f);
        set1.setDrawCircleHole(true);
        set1.setValueTextSize(9f);
        set1.setDrawFilled(false);
        set1.setFormLineWidth(1.0f);
        set1.setFillColor(mContext.getResources().getColor(R.color.black));
        set1.setDrawValues(false);
        set1.setDrawCircles(true);
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the data sets

        // create a data object with the data sets
        LineData data = new LineData(dataSets);

        Legend l = mBloodSugarHolder.mBloodsugarLineChar.getLegend();

        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormSize(6f);

        l.setTextColor(mContext.getResources().getColor(R.color.text_gray));

        XAxis xl = mBloodSugarHolder.mBloodsugarLineChar.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setAxisMinimum(minMinute);
        xl.setAxisMaximum(maxMinute);
        xl.setLabelCount(5, true);
        xl.setEnabled(true);
        xl.setDrawGridLines(false);
        xl.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        xl.setValueFormatter(new CustomRateXValueFormatter(true));

        YAxis leftAxis = mBloodSugarHolder.mBloodsugarLineChar.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMinimum(0);
        LogHome.i("max =" + max + ",min =" + min);
        if (max < 1) {
            leftAxis.setAxisMaximum(20);
        } else {
            leftAxis.setAxisMaximum(max);
        }

        // min starts at 0 and only shrinks, so this branch always sets the floor to 0, including
        // when the -1 placeholder is the only entry.
        if (min < 1) {
            leftAxis.setAxisMinimum(0);
        } else {
            leftAxis.setAxisMinimum(min);
        }

        leftAxis.setLabelCount(5, true);
        leftAxis.setEnabled(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        leftAxis.setDrawAxisLine(false);
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawLimitLinesBehindData(true);

        // set data
        mBloodSugarHolder.mBloodsugarLineChar.setData(data);
        mBloodSugarHolder.mBloodsugarLineChar.animateX(1000);
        mBloodSugarHolder.mBloodsugarLineChar.getLegend().setForm(Legend.LegendForm.EMPTY);
        // Each selection installs a fresh BloodSugarMarkerView bound to this chart.
        mBloodSugarHolder.mBloodsugarLineChar.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                LogHome.i("onValueSelected e.getY() =" + e.getY() + ",h =" + h + "," + e.getX() + "," + mBloodSugarHolder.mBloodsugarLineChar.isDrawMarkersEnabled());
                if (mBloodSugarHolder.mBloodsugarLineChar.isDrawMarkersEnabled()) {// 是否可以显示标记视图
                    createBloodSugarMarkerView(mBloodSugarHolder);
                }
            }

            @Override
            public void onNothingSelected() {
                LogHome.i("onValueSelected");
            }
        });
    }

    /**
     * Binds line_chart_marker_view to the blood-sugar chart through setChartView, then installs
     * it.
     */
    private void createBloodSugarMarkerView(final BloodSugarHolder mBloodSugarHolder) {
        BloodSugarMarkerView mv = new BloodSugarMarkerView(mContext, R.layout.line_chart_marker_view);
        mv.setChartView(mBloodSugarHolder.mBloodsugarLineChar);
        mBloodSugarHolder.mBloodsugarLineChar.setMarker(mv);
    }

    /**
     * Holds both blood pressure chart views; updateBPData shows one and sets the other GONE
     * according to device type.
     */
    class BPHolder extends RecyclerView.ViewHolder {
        private TextView tv_blood_item;
        private TextView bp_time;
        private BpChartView mBpChartView;
        private BpCustomChartView mBpCustomChartView;
        private RelativeLayout ll_blood_item;

        public BPHolder(@NonNull View itemView) {
            super(itemView);
            tv_blood_item = itemView.findViewById(R.id.tv_blood_item);
            bp_time = itemView.findViewById(R.id.bp_time);
            mBpChartView = itemView.findViewById(R.id.mBpChartView);
            mBpCustomChartView = itemView.findViewById(R.id.mBpCustomChartView);
            ll_blood_item = itemView.findViewById(R.id.ll_blood_item);
        }
    }

    /**
     * Today's blood pressure records in " ASC" order; the last is shown as getBPV_H() + "/" +
     * getBPV_L(), e.g. 120 and 80 give "120/80", with its minute-of-day time. The list, possibly
     * null or empty, goes to the chart view matching the device type, with this adapter as its
     * jump listener.
     */
    private void updateBPData(BPHolder mBPHolder) {
        UTESQLOperate utesqlOperate = UTESQLOperate.getInstance(mContext);
        List<BPVOneDayInfo> mBpvOneDayInfos = utesqlOperate.queryBloodPressureOneDayInfo(CalendarUtil.getCalendar(0), " ASC");
        LogHome.i("stringBuilder", "mBpvOneDayInfos =" + mBpvOneDayInfos);
        int size = 0;
        // size is assigned inside the condition and stays 0 when the list is null, because the &&
        // stops before the assignment.
        if (mBpvOneDayInfos != null && (size = mBpvOneDayInfos.size()) > 0) {
            int dateTime = mBpvOneDayInfos.get(size - 1).getBPV_time();
            LogHome.i("stringBuilder", "mBpvOneDayInfos.size() =" + size);
            mBPHolder.tv_blood_item.setText(mBpvOneDayInfos.get(size - 1).getBPV_H() + "/" + mBpvOneDayInfos.get(size - 1).getBPV_L());
            mBPHolder.bp_time.setText(CalendarUtil.displayCalendarTime(dateTime));
            // Both branches only log a reading; nothing on screen depends on which one runs.
            if (size >= 2) {
                LogHome.i("stringBuilder", "高压 =" + mBpvOneDayInfos.get(size - 2).getBPV_H() + ",低压 =" + mBpvOneDayInfos.get(size - 2).getBPV_L());
            } else {
                LogHome.i("stringBuilder", "高压 =" + mBpvOneDayInfos.get(size - 1).getBPV_H() + ",低压 =" + mBpvOneDayInfos.get(size - 1).getBPV_L());
            }
        } else {
            LogHome.i("stringBuilder", "mBpvOneDayInfos =" + mBpvOneDayInfos);
            mBPHolder.tv_blood_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            mBPHolder.bp_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
        }

        // Device type 1 uses BpCustomChartView and other devices use BpChartView; each branch sets
        // the unused view GONE, so it takes no space in the card.
        if (SPUtil.getInstance().getDeviceType() == 1) {
            mBPHolder.mBpCustomChartView.setData(mBpvOneDayInfos, mBPHolder.mBpCustomChartView.HOME_VIEW);
            mBPHolder.mBpCustomChartView.setOnClickBpJumpLisenter(this);
            mBPHolder.mBpCustomChartView.setVisibility(View.VISIBLE);
            mBPHolder.mBpChartView.setVisibility(View.GONE);
        } else {
            mBPHolder.mBpChartView.setData(mBpvOneDayInfos, mBPHolder.mBpChartView.HOME_VIEW);
            mBPHolder.mBpChartView.setOnClickBpJumpLisenter(this);
            mBPHolder.mBpCustomChartView.setVisibility(View.GONE);
            mBPHolder.mBpChartView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Views of home_item_pressure: value, time and the day's line chart.
     */
    class PressureHolder extends RecyclerView.ViewHolder {
        private TextView tv_pressure_item;
        private TextView pressure_time;
        private LineChart mPressureLineChar;
        private RelativeLayout ll_pressure_item;

        public PressureHolder(@NonNull View itemView) {
            super(itemView);
            tv_pressure_item = itemView.findViewById(R.id.tv_pressure_item);
            pressure_time = itemView.findViewById(R.id.pressure_time);
            mPressureLineChar = itemView.findViewById(R.id.mPressureLineChar);
            ll_pressure_item = itemView.findViewById(R.id.ll_pressure_item);
        }
    }


    /**
     * Reads the same daily table as the fatigue and mood cards. The last pressure value is shown
     * even when it is 0, with no dash substitution; only an empty day shows the placeholder
     * strings.
     */
    private void updatePressureData(PressureHolder mPressureHolder) {
        UTESQLOperate utesqlOperate = UTESQLOperate.getInstance(mContext);
        List<MoodPressureFatigueInfo> list = utesqlOperate.queryMoodPressureFatigueDate(CalendarUtil.getCalendar(0), " ASC");
        int[] pressureValue = null;
        int[] timeArray = null;
        int size = list.size();
        if (size > 0) {
            pressureValue = new int[size];
            timeArray = new int[size];
            for (int i = 0; i < size; i++) {
                pressureValue[i] = list.get(i).getPressureValue();
                timeArray[i] = list.get(i).getTime();
            }

            int lastRate = pressureValue[size - 1];
            int lastDate = timeArray[size - 1];
            mPressureHolder.tv_pressure_item.setText("" + lastRate);
            mPressureHolder.pressure_time.setText(CalendarUtil.displayCalendarTime(lastDate));
        } else {
            mPressureHolder.tv_pressure_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            mPressureHolder.pressure_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
        }

        initPressureCharView(list, mPressureHolder);
    }

    /**
     * Draws today's pressure values from 0 up to the larger of 100 and the highest value. Touch
     * starts off and is turned on only when circles are drawn, which also decides whether the
     * marker listener is attached.
     */
    private void initPressureCharView(List<MoodPressureFatigueInfo> list, final PressureHolder mPressureHolder) {
        mPressureHolder.mPressureLineChar.setDrawGridBackground(false);
        mPressureHolder.mPressureLineChar.getDescription().setEnabled(false);
        mPressureHolder.mPressureLineChar.setTouchEnabled(false);
        mPressureHolder.mPressureLineChar.setDragEnabled(false);
        mPressureHolder.mPressureLineChar.setScaleEnabled(false);
        mPressureHolder.mPressureLineChar.setPinchZoom(false);
        YAxis rightAxis = mPressureHolder.mPressureLineChar.getAxisRight();
        rightAxis.setEnabled(false);

        ArrayList<Entry> values = new ArrayList<Entry>();
        LogHome.i("list =" + list);
        if (list == null) {
            list = new ArrayList<>();
        }

        if (list == null || list.size() == 0) {
            list.add(new MoodPressureFatigueInfo());
        }

        int max = 100;
        int maxMinute = 1440;
        int minMinute = 0;
        if (list != null) {
            LogHome.i("list.size() =" + list.size());
            for (int i = 0; i < list.size(); i++) {
                int minute = list.get(i).getTime();
                int rateValue = list.get(i).getPressureValue();
                values.add(new Entry(minute, rateValue));//最小单位是分钟
                if (rateValue > max) {
                    max = rateValue;
                }
                if (i == 0) {
                    minMinute = minute;
                }
                if (i == list.size() - 1) {
                    // A lone entry at minute 0 with value 0 keeps maxMinute at 1440, so an empty
                    // day shows the whole 0–1440 span.
                    if (minute == 0 && rateValue == 0 && list.size() == 1) {

                    } else {
                        maxMinute = minute;
                    }
                }
            }
        }

        LogHome.i("minMinute =" + minMinute + ",maxMinute =" + maxMinute);
        int minuteDValue = maxMinute - minMinute;
        // Same two-hour minimum window as the other charts: one value at minute 30 becomes -30–90,
        // shifted to 0–120.
        if (minuteDValue < 120) {
            // widen the visible range to at least two hours
            int dValue = (120 + 1 - minuteDValue) / 2;
            minMinute = minMinute - dValue;
            maxMinute = maxMinute + dValue;
            if (minMinute < 0) {
                maxMinute -= minMinute;
                minMinute = 0;
            } else if (maxMinute > 1440) {
                minMinute -= maxMinute - 1440;
                maxMinute = 1440;
            }
        }

        LineDataSet set1;

        // create a dataset and give it a type
        set1 = new LineDataSet(values, "");
        set1.enableDashedLine(5f, 0f, 0f);
        set1.enableDashedHighlightLine(5f, 0f, 0f);
        set1.setColor(mContext.getResources().getColor(R.color.pressure_bg_color));
        set1.setCircleColor(mContext.getResources().getColor(R.color.pressure_bg_color));
        set1.setCircleColorHole(mContext.getResources().getColor(R.color.white));
        set1.setCircleHoleRadius(1.5f);
        set1.setLineWidth(1.5f);
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(true);
        set1.setValueTextSize(9f);
        set1.setDrawFilled(false);
        set1.setFormLineWidth(1.0f);
        set1.setFillColor(mContext.getResources().getColor(R.color.black));
        set1.setDrawValues(false);
        // Circles are off only for a single entry whose pressure is 0, such as an empty day's
        // placeholder; any other list draws a dot per point.
        if (list.size() == 1 && list.get(0).getPressureValue() == 0)
            set1.setDrawCircles(false);
        else
            set1.setDrawCircles(true);
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the data sets

        // create a data object with the data sets
        LineData data = new LineData(dataSets);

        Legend l = mPressureHolder.mPressureLineChar.getLegend();

        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormSize(6f);

        l.setTextColor(mContext.getResources().getColor(R.color.text_gray));

        XAxis xl = mPressureHolder.mPressureLineChar.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setAxisMinimum(minMinute);
        xl.setAxisMaximum(maxMinute);
        xl.setLabelCount(5, true);
        xl.setEnabled(true);
        xl.setDrawGridLines(false);
        xl.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        xl.setValueFormatter(new CustomRateXValueFormatter(true));

        YAxis leftAxis = mPressureHolder.mPressureLineChar.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMinimum(0);
        if (max < 1) {
            leftAxis.setAxisMaximum(100);
        } else {
            leftAxis.setAxisMaximum(max);
        }
        leftAxis.setLabelCount(5, true);
        leftAxis.setEnabled(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        leftAxis.setDrawAxisLine(false);
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawLimitLinesBehindData(true);

        // set data
        mPressureHolder.mPressureLineChar.setData(data);
        mPressureHolder.mPressureLineChar.animateX(1000);
        mPressureHolder.mPressureLineChar.getLegend().setForm(Legend.LegendForm.EMPTY);

        // Touch and the selection listener follow the circle setting, so a chart showing nothing
        // but the zero placeholder cannot be tapped.
        if (set1.isDrawCirclesEnabled()) {
            mPressureHolder.mPressureLineChar.setTouchEnabled(true);
            mPressureHolder.mPressureLineChar.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    LogHome.i("onValueSelected e.getY() =" + e.getY() + ",h =" + h + "," + e.getX() + "," + mPressureHolder.mPressureLineChar.isDrawMarkersEnabled());
                    if (mPressureHolder.mPressureLineChar.isDrawMarkersEnabled()) {// 是否可以显示标记视图
                        createPressureMarkerView(mPressureHolder);
                    }
                }

                @Override
                public void onNothingSelected() {
                    LogHome.i("onValueSelected");
                }
            });
        }
    }

    /**
     * The pressure chart shares RateMarkerView with the rate and fatigue charts.
     */
    private void createPressureMarkerView(final PressureHolder mPressureHolder) {
        RateMarkerView mv = new RateMarkerView(mContext, R.layout.line_chart_marker_view);
        mv.setChartView(mPressureHolder.mPressureLineChar);
        mPressureHolder.mPressureLineChar.setMarker(mv);
    }

    /**
     * Views of home_item_fatigue: value, time and the day's line chart.
     */
    class FatigueHolder extends RecyclerView.ViewHolder {
        private TextView tv_fatigue_item;
        private TextView fatigue_time;
        private LineChart mFatigueLineChar;
        private RelativeLayout ll_fatigue_item;

        public FatigueHolder(@NonNull View itemView) {
            super(itemView);
            tv_fatigue_item = itemView.findViewById(R.id.tv_fatigue_item);
            fatigue_time = itemView.findViewById(R.id.fatigue_time);
            mFatigueLineChar = itemView.findViewById(R.id.mFatigueLineChar);
            ll_fatigue_item = itemView.findViewById(R.id.ll_fatigue_item);
        }
    }


    /**
     * Reads the same daily table as pressure and mood but takes getFatigueValue; unlike pressure,
     * a last value of 0 shows the dash placeholder instead of the number.
     */
    private void updateFatigueData(FatigueHolder mFatigueHolder) {
        UTESQLOperate utesqlOperate = UTESQLOperate.getInstance(mContext);
        List<MoodPressureFatigueInfo> list = utesqlOperate.queryMoodPressureFatigueDate(CalendarUtil.getCalendar(0), " ASC");
        int[] pressureValue = null;
        int[] timeArray = null;
        int size = list.size();
        if (size > 0) {
            pressureValue = new int[size];
            timeArray = new int[size];
            for (int i = 0; i < size; i++) {
                pressureValue[i] = list.get(i).getFatigueValue();
                timeArray[i] = list.get(i).getTime();
            }

            int lastRate = pressureValue[size - 1];
            int lastDate = timeArray[size - 1];
            if (lastRate == 0) {
                mFatigueHolder.tv_fatigue_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
                mFatigueHolder.fatigue_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
            } else {
                mFatigueHolder.tv_fatigue_item.setText("" + lastRate);
                mFatigueHolder.fatigue_time.setText(CalendarUtil.displayCalendarTime(lastDate));
            }
        } else {
            mFatigueHolder.tv_fatigue_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            mFatigueHolder.fatigue_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
        }

        initFatigueCharView(list, mFatigueHolder);
    }

    /**
     * Mirrors initPressureCharView using fatigue values: y from 0 to the larger of 100 and the
     * highest value, touch off until circles are drawn, and the same two-hour window rule.
     */
    private void initFatigueCharView(List<MoodPressureFatigueInfo> list, final FatigueHolder mFatigueHolder) {
        mFatigueHolder.mFatigueLineChar.setDrawGridBackground(false);
        mFatigueHolder.mFatigueLineChar.getDescription().setEnabled(false);
        mFatigueHolder.mFatigueLineChar.setTouchEnabled(false);
        mFatigueHolder.mFatigueLineChar.setDragEnabled(false);
        mFatigueHolder.mFatigueLineChar.setScaleEnabled(false);
        mFatigueHolder.mFatigueLineChar.setPinchZoom(false);
        YAxis rightAxis = mFatigueHolder.mFatigueLineChar.getAxisRight();
        rightAxis.setEnabled(false);

        ArrayList<Entry> values = new ArrayList<Entry>();
        LogHome.i("list =" + list);
        if (list == null) {
            list = new ArrayList<>();
        }

        if (list == null || list.size() == 0) {
            list.add(new MoodPressureFatigueInfo());
        }

        int max = 100;
        int maxMinute = 1440;
        int minMinute = 0;
        if (list != null) {
            LogHome.i("list.size() =" + list.size());
            for (int i = 0; i < list.size(); i++) {
                int minute = list.get(i).getTime();
                int rateValue = list.get(i).getFatigueValue();
                values.add(new Entry(minute, rateValue));//最小单位是分钟
                if (rateValue > max) {
                    max = rateValue;
                }
                if (i == 0) {
                    minMinute = minute;
                }
                if (i == list.size() - 1) {
                    // A lone entry at minute 0 with value 0 keeps maxMinute at 1440, so an empty
                    // day shows the whole day.
                    if (minute == 0 && rateValue == 0 && list.size() == 1) {

                    } else {
                        maxMinute = minute;
                    }
                }
            }
        }

        LogHome.i("minMinute =" + minMinute + ",maxMinute =" + maxMinute);
        int minuteDValue = maxMinute - minMinute;
        // One value at minute 1400 becomes 1340–1460, shifted to 1320–1440 to stay inside the day.
        if (minuteDValue < 120) {
            // widen the visible range to at least two hours
            int dValue = (120 + 1 - minuteDValue) / 2;
            minMinute = minMinute - dValue;
            maxMinute = maxMinute + dValue;
            if (minMinute < 0) {
                maxMinute -= minMinute;
                minMinute = 0;
            } else if (maxMinute > 1440) {
                minMinute -= maxMinute - 1440;
                maxMinute = 1440;
            }
        }

        LineDataSet set1;

        // create a dataset and give it a type
        set1 = new LineDataSet(values, "");
        set1.enableDashedLine(5f, 0f, 0f);
        set1.enableDashedHighlightLine(5f, 0f, 0f);
        set1.setColor(mContext.getResources().getColor(R.color.fatigue_bg_color));
        set1.setCircleColor(mContext.getResources().getColor(R.color.fatigue_bg_color));
        set1.setCircleColorHole(mContext.getResources().getColor(R.color.white));
        set1.setCircleHoleRadius(1.5f);
        set1.setLineWidth(1.5f);
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(true);
        set1.setValueTextSize(9f);
        set1.setDrawFilled(false);
        set1.setFormLineWidth(1.0f);
        set1.setFillColor(mContext.getResources().getColor(R.color.black));
        set1.setDrawValues(false);
        // Circles are off only for a single entry whose fatigue value is 0.
        if (list.size() == 1 && list.get(0).getFatigueValue() == 0)
            set1.setDrawCircles(false);
        else
            set1.setDrawCircles(true);
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the data sets

        // create a data object with the data sets
        LineData data = new LineData(dataSets);

        Legend l = mFatigueHolder.mFatigueLineChar.getLegend();

        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormSize(6f);

        l.setTextColor(mContext.getResources().getColor(R.color.text_gray));

        XAxis xl = mFatigueHolder.mFatigueLineChar.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setAxisMinimum(minMinute);
        xl.setAxisMaximum(maxMinute);
        xl.setLabelCount(5, true);
        xl.setEnabled(true);
        xl.setDrawGridLines(false);
        xl.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        xl.setValueFormatter(new CustomRateXValueFormatter(true));

        YAxis leftAxis = mFatigueHolder.mFatigueLineChar.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMinimum(0);
        if (max < 1) {
            leftAxis.setAxisMaximum(100);
        } else {
            leftAxis.setAxisMaximum(max);
        }
        leftAxis.setLabelCount(5, true);
        leftAxis.setEnabled(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        leftAxis.setDrawAxisLine(false);
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawLimitLinesBehindData(true);

        // set data
        mFatigueHolder.mFatigueLineChar.setData(data);
        mFatigueHolder.mFatigueLineChar.animateX(1000);
        mFatigueHolder.mFatigueLineChar.getLegend().setForm(Legend.LegendForm.EMPTY);

        // Touch and the marker listener are enabled together with the circles, so the
        // placeholder-only chart ignores taps.
        if (set1.isDrawCirclesEnabled()) {
            mFatigueHolder.mFatigueLineChar.setTouchEnabled(true);
            mFatigueHolder.mFatigueLineChar.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    LogHome.i("onValueSelected e.getY() =" + e.getY() + ",h =" + h + "," + e.getX() + "," + mFatigueHolder.mFatigueLineChar.isDrawMarkersEnabled());
                    if (mFatigueHolder.mFatigueLineChar.isDrawMarkersEnabled()) {// 是否可以显示标记视图
                        createFatigueMarkerView(mFatigueHolder);
                    }
                }

                @Override
                public void onNothingSelected() {
                    LogHome.i("onValueSelected");
                }
            });
        }
    }

    /**
     * The fatigue chart shares RateMarkerView with the rate and pressure charts.
     */
    private void createFatigueMarkerView(final FatigueHolder mFatigueHolder) {
        RateMarkerView mv = new RateMarkerView(mContext, R.layout.line_chart_marker_view);
        mv.setChartView(mFatigueHolder.mFatigueLineChar);
        mFatigueHolder.mFatigueLineChar.setMarker(mv);
    }

    /**
     * Views of home_item_mood; mood_time and the panel bar are filled from today's mood records.
     */
    class MoodHolder extends RecyclerView.ViewHolder {
        private TextView tv_mood_item;
        private TextView mood_time;
        private DayMoodPanelBarMain mDayMoodPanelBarMain;
        private RelativeLayout ll_mood_item;

        public MoodHolder(@NonNull View itemView) {
            super(itemView);
            tv_mood_item = itemView.findViewById(R.id.tv_mood_item);
            mood_time = itemView.findViewById(R.id.mood_time);
            mDayMoodPanelBarMain = itemView.findViewById(R.id.mDayMoodPanelBarMain);
            ll_mood_item = itemView.findViewById(R.id.ll_mood_item);
        }
    }

    /**
     * Shows the mood of today's last record as text, with the record's minute-of-day time, then
     * fills the panel bar from all of today's records.
     */
    private void updateMoodData(MoodHolder mMoodHolder) {
        UTESQLOperate utesqlOperate = UTESQLOperate.getInstance(mContext);
        List<MoodPressureFatigueInfo> list = utesqlOperate.queryMoodPressureFatigueDate(CalendarUtil.getCalendar(0), " ASC");
        int size = list.size();
        if (size > 0) {
            MoodPressureFatigueInfo mMoodPressureFatigueInfo = list.get(size - 1);
            int mood = mMoodPressureFatigueInfo.getMoodValue();
            int time = mMoodPressureFatigueInfo.getTime();

            // Mood value 2 maps to mood_status_1, 1 to mood_status_2 and 0 to mood_status_3. Any
            // other value leaves the text unchanged, which on a recycled holder is whatever the
            // previous bind wrote.
            if (mood == 2) {
                mMoodHolder.tv_mood_item.setText(StringUtil.getInstance().getStringResources(R.string.mood_status_1));
            } else if (mood == 1) {
                mMoodHolder.tv_mood_item.setText(StringUtil.getInstance().getStringResources(R.string.mood_status_2));
            } else if (mood == 0) {
                mMoodHolder.tv_mood_item.setText(StringUtil.getInstance().getStringResources(R.string.mood_status_3));
            }
            mMoodHolder.mood_time.setText(CalendarUtil.displayCalendarTime(time));
        } else {
            mMoodHolder.tv_mood_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            mMoodHolder.mood_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
        }

        initMoodCharView(list, mMoodHolder);
    }

    /**
     * Counts today's records by mood value and passes the rounded shares, plus the first and last
     * record times, to the panel bar. Records with other values are left out of both the counts
     * and the total. An empty day passes null arrays and a 0–0 range.
     */
    private void initMoodCharView(List<MoodPressureFatigueInfo> list, final MoodHolder mMoodHolder) {
        if (mMoodHolder.mDayMoodPanelBarMain != null) {
            int size = list.size();
            if (size > 0) {
                int positiveCount = 0;
                int calmCount = 0;
                int negativeCount = 0;
                int start = 0;
                int end = 0;
                for (int i = 0; i < size; i++) {
                    MoodPressureFatigueInfo mMoodPressureFatigueInfo = list.get(i);
                    if (i == 0) {
                        start = mMoodPressureFatigueInfo.getTime();
                    }
                    if (i == size - 1) {
                        end = mMoodPressureFatigueInfo.getTime();
                    }
                    int mood = mMoodPressureFatigueInfo.getMoodValue();
                    if (mood == 2) {
                        positiveCount++;
                    } else if (mood == 1) {
                        calmCount++;
                    } else if (mood == 0) {
                        negativeCount++;
                    }
                }


                // Example: 3 records of value 2, 1 of value 1 and 1 of value 0 give a total of 5
                // and shares 60, 20 and 20. Each share is rounded separately, so the three need
                // not add up to 100.
                int total = positiveCount + calmCount + negativeCount;
                LogMood.i("positiveCount = " + positiveCount + ",calmCount = " + calmCount + ",negativeCount = " + negativeCount);
                int positivePercent = 0;
                int calmPercent = 0;
                int negativePercent = 0;
                if (total > 0) {
                    positivePercent = TempratureUtils.getInstance().roundingToInt(positiveCount * 100.0f / (total * 1.0f));
                    calmPercent = TempratureUtils.getInstance().roundingToInt(calmCount * 100.0f / (total * 1.0f));
                    negativePercent = TempratureUtils.getInstance().roundingToInt(negativeCount * 100.0f / (total * 1.0f));
                }
                LogMood.i("positivePercent = " + positivePercent + ",calmPercent = " + calmPercent + ",negativePercent = " + negativePercent);

                // Percentages go in the order negative, calm, positive, alongside the mood values
                // 2, 1, 0 in that order; the panel bar receives both arrays as built here.
                int[] moodValue = new int[]{2, 1, 0};
                int[] percentage = new int[]{negativePercent, calmPercent, positivePercent};
                mMoodHolder.mDayMoodPanelBarMain.update(percentage, moodValue, start, end);
            } else {
                mMoodHolder.mDayMoodPanelBarMain.update(null, null, 0, 0);
            }
        }
    }

    /**
     * Shows the newest body-fat record of all time, the last element of the " ASC" query: score
     * with its rating text, fat and water percentages with trend arrows, and the record's date and
     * start time. With no record the arrows are hidden and the texts become dashes or empty.
     */
    private void updateBodyFatData(BodyFatHolder mBodyFatHolder) {
        UTESQLOperate utesqlOperate = UTESQLOperate.getInstance(mContext);
        List<BodyInfo> listBody = utesqlOperate.queryBodyFatAll(" ASC");
        BodyInfo mBodyInfo = null;
        if (listBody != null && listBody.size() > 0) {
            mBodyInfo = listBody.get(listBody.size() - 1);
        }

        if (mBodyInfo != null) {
            String calendar = mBodyInfo.getCalendar();
            // getStartTime() is cast to int before being formatted with the record's calendar
            // string.
            int time = (int) mBodyInfo.getStartTime();
            float bodyFat = mBodyInfo.getBodyFat();
            float bodyWater = mBodyInfo.getBodyWater();
            boolean isMale = mBodyInfo.isBodyGender();

            int bodyScore = mBodyInfo.getBodyScore();
            mBodyFatHolder.tv_body_score_value.setText(bodyScore + "");
            // Scores of 90 and above get Body_Score_Evaluate_1, 80 to 89 get
            // Body_Score_Evaluate_2, and anything lower Body_Score_Evaluate_3; a score of 85 shows
            // the second.
            if (bodyScore >= 90) {
                mBodyFatHolder.tv_body_fat_level.setText(StringUtil.getInstance().getStringResources(R.string.Body_Score_Evaluate_1));
            } else if (bodyScore >= 80) {
                mBodyFatHolder.tv_body_fat_level.setText(StringUtil.getInstance().getStringResources(R.string.Body_Score_Evaluate_2));
            } else {
                mBodyFatHolder.tv_body_fat_level.setText(StringUtil.getInstance().getStringResources(R.string.Body_Score_Evaluate_3));
            }

            // Fat and water are rounded with precision 1 by roundingToFloatString, then wrapped by
            // getStringResourcesPercent into the percent text.
            TempratureUtils tempratureUtils = TempratureUtils.getInstance();
            String bodyFatstr = tempratureUtils.roundingToFloatString(1, bodyFat);
            String bodyWaterstr = tempratureUtils.roundingToFloatString(1, bodyWater);
            mBodyFatHolder.tv_body_fat_value.setText(StringUtil.getInstance().getStringResourcesPercent(bodyFatstr));
            mBodyFatHolder.tv_body_water.setText(StringUtil.getInstance().getStringResourcesPercent(bodyWaterstr));
            mBodyFatHolder.tv_body_fat_time.setText(CalendarUtil.displayCalendarTime(calendar, time));

            // Water status 1 shows the down arrow, 3 the up arrow, and any other value the normal
            // arrow; the icon is made visible in every case because the no-record path hides it.
            int water_type = BodyUtil.getInstance().bodyTypePaddingStatus(1, mBodyInfo);//水分
            if (water_type == 1) {
                mBodyFatHolder.iv_body_water_up_down.setVisibility(View.VISIBLE);
                mBodyFatHolder.iv_body_water_up_down.setImageResource(R.drawable.body_arrow_down);
            } else if (water_type == 3) {
                mBodyFatHolder.iv_body_water_up_down.setVisibility(View.VISIBLE);
                mBodyFatHolder.iv_body_water_up_down.setImageResource(R.drawable.body_arrow_up);
            } else {
                mBodyFatHolder.iv_body_water_up_down.setVisibility(View.VISIBLE);
                mBodyFatHolder.iv_body_water_up_down.setImageResource(R.drawable.body_arrow_normal);
            }

            // Fat status 1 shows the down arrow, 3 or 4 the up arrow, and any other value the
            // normal arrow.
            int fat_type = BodyUtil.getInstance().bodyTypePaddingStatus(0, mBodyInfo);//体脂
            if (fat_type == 1) {
                mBodyFatHolder.iv_body_fat_up_down.setVisibility(View.VISIBLE);
                mBodyFatHolder.iv_body_fat_up_down.setImageResource(R.drawable.body_arrow_down);
            } else if (fat_type == 3 || fat_type == 4) {
                mBodyFatHolder.iv_body_fat_up_down.setVisibility(View.VISIBLE);
                mBodyFatHolder.iv_body_fat_up_down.setImageResource(R.drawable.body_arrow_up);
            } else {
                mBodyFatHolder.iv_body_fat_up_down.setVisibility(View.VISIBLE);
                mBodyFatHolder.iv_body_fat_up_down.setImageResource(R.drawable.body_arrow_normal);
            }

        } else {
            // Arrows are hidden with GONE so the empty card takes no space for them, and time and
            // level are cleared so a recycled holder shows no stale text.
            mBodyFatHolder.iv_body_fat_up_down.setVisibility(View.GONE);
            mBodyFatHolder.iv_body_water_up_down.setVisibility(View.GONE);
            boolean isMale = SPUtil.getInstance().getPersonageGender();
            mBodyFatHolder.tv_body_score_value.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            mBodyFatHolder.tv_body_fat_value.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            mBodyFatHolder.tv_body_water.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            mBodyFatHolder.tv_body_fat_time.setText("");
            mBodyFatHolder.tv_body_fat_level.setText("");
        }
    }

    /**
     * Views of home_item_body_fat: score, rating, fat and water values, their trend arrows and the
     * time.
     */
    class BodyFatHolder extends RecyclerView.ViewHolder {
        private TextView tv_body_score_value;
        private TextView tv_body_fat_time;
        private TextView tv_body_fat_level;
        private TextView tv_body_fat_value;
        private ImageView iv_body_fat_up_down;
        private TextView tv_body_water;
        private ImageView iv_body_water_up_down;
        private RelativeLayout ll_body_fat_item;


        public BodyFatHolder(@NonNull View itemView) {
            super(itemView);
            tv_body_score_value = itemView.findViewById(R.id.tv_body_score_value);
            tv_body_fat_time = itemView.findViewById(R.id.tv_body_fat_time);
            tv_body_fat_level = itemView.findViewById(R.id.tv_body_fat_level);
            tv_body_fat_value = itemView.findViewById(R.id.tv_body_fat_value);
            iv_body_fat_up_down = itemView.findViewById(R.id.iv_body_fat_up_down);
            tv_body_water = itemView.findViewById(R.id.tv_body_water);
            iv_body_water_up_down = itemView.findViewById(R.id.iv_body_water_up_down);
            ll_body_fat_item = itemView.findViewById(R.id.ll_body_fat_item);
        }
    }


    /**
     * Views of home_item_hrv: value, time and the day's line chart.
     */
    class HrvHolder extends RecyclerView.ViewHolder {
        private TextView tv_hrv_item;
        private TextView hrv_time;
        private TextView tv_hrv_title;
        private LineChart mHrvLineChar;
        private RelativeLayout ll_hrv_item;

        public HrvHolder(@NonNull View itemView) {
            super(itemView);
            tv_hrv_item = itemView.findViewById(R.id.tv_hrv_item);
            hrv_time = itemView.findViewById(R.id.hrv_time);
            tv_hrv_title = itemView.findViewById(R.id.tv_hrv_title);
            mHrvLineChar = itemView.findViewById(R.id.mHrvLineChar);
            ll_hrv_item = itemView.findViewById(R.id.ll_hrv_item);
        }
    }

    /**
     * Today's HRV records in " ASC" order; the list is logged as JSON with Gson, the last value is
     * shown with its minute-of-day time, and a last value of 0 shows the placeholders.
     */
    private void updateHrvData(HrvHolder mHrvHolder) {
        UTESQLOperate utesqlOperate = UTESQLOperate.getInstance(mContext);
        List<HrvInfo> list = utesqlOperate.queryHrvDataByDate(CalendarUtil.getCalendar(0), " ASC");
        LogUtils.d("updateHrvData list=" + new Gson().toJson(list));
        int[] oxygenValue = null;
        int[] timeArray = null;
        int size = list.size();

        if (size > 0) {
            oxygenValue = new int[size];
            timeArray = new int[size];
            for (int i = 0; i < size; i++) {
                oxygenValue[i] = list.get(i).getHrv();
                timeArray[i] = list.get(i).getTime();
            }
            int lastRate = oxygenValue[size - 1];
            int lastDate = timeArray[size - 1];
            if (lastRate == 0) {
                mHrvHolder.tv_hrv_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
                mHrvHolder.hrv_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
            } else {
                mHrvHolder.tv_hrv_item.setText("" + lastRate);
                mHrvHolder.hrv_time.setText(CalendarUtil.displayCalendarTime(lastDate));
            }
        } else {
            mHrvHolder.tv_hrv_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            mHrvHolder.hrv_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
        }

        initHrvCharView(list, mHrvHolder);
    }

    /**
     * Uses the oxygen chart's axis rule on HRV values: max starts at 100 and only grows, min
     * starts at 88 and only shrinks. HRV readings 40 and 60 give an axis of 40–100. Circles are
     * never drawn, so only the line shows.
     */
    private void initHrvCharView(List<HrvInfo> list, final HrvHolder mHrvHolder) {
        mHrvHolder.mHrvLineChar.setDrawGridBackground(false);
        mHrvHolder.mHrvLineChar.getDescription().setEnabled(false);
        mHrvHolder.mHrvLineChar.setTouchEnabled(true);
        mHrvHolder.mHrvLineChar.setDragEnabled(false);
        mHrvHolder.mHrvLineChar.setScaleEnabled(false);
        mHrvHolder.mHrvLineChar.setPinchZoom(false);
        YAxis rightAxis = mHrvHolder.mHrvLineChar.getAxisRight();
        rightAxis.setEnabled(false);

        ArrayList<Entry> values = new ArrayList<Entry>();
        LogHome.i("hrv list =" + list);
        if (list == null) {
            list = new ArrayList<>();
        }

        if (list == null || list.size() == 0) {
            list.add(new HrvInfo());
        }

        int max = 100;
        int min = 88;
        int maxMinute = 1440;
        int minMinute = 0;
        if (list != null) {
            LogHome.i("hrv list.size() =" + list.size());
            for (int i = 0; i < list.size(); i++) {
                int minute = list.get(i).getTime();
                int oxygenValue = list.get(i).getHrv();
                values.add(new Entry(minute, oxygenValue));//最小单位是分钟
                if (oxygenValue > max) {
                    max = oxygenValue;
                }
                if (oxygenValue < min) {
                    min = oxygenValue;
                }
                if (i == 0) {
                    minMinute = minute;
                }
                if (i == list.size() - 1) {
                    // A lone entry at minute 0 with value 0 keeps maxMinute at 1440, so an empty
                    // day shows the whole 0–1440 span.
                    if (minute == 0 && oxygenValue == 0 && list.size() == 1) {

                    } else {
                        maxMinute = minute;
                    }
                }
            }
        }

        LogHome.i("hrv minMinute =" + minMinute + ",maxMinute =" + maxMinute);
        int minuteDValue = maxMinute - minMinute;
        // Same two-hour minimum window as the other charts: readings at 480 and 560 (span 80) get
        // dValue 20, giving 460–580.
        if (minuteDValue < 120) {
            // widen the visible range to at least two hours
            int dValue = (120 + 1 - minuteDValue) / 2;
            minMinute = minMinute - dValue;
            maxMinute = maxMinute + dValue;
            if (minMinute < 0) {
                maxMinute -= minMinute;
                minMinute = 0;
            } else if (maxMinute > 1440) {
                minMinute -= maxMinute - 1440;
                maxMinute = 1440;
            }
        }

        LineDataSet set1;

        // create a dataset and give it a type
        set1 = new LineDataSet(values, "");
        set1.enableDashedLine(5f, 0f, 0f);
        set1.enableDashedHighlightLine(5f, 0f, 0f);
        set1.setColor(mContext.getResources().getColor(R.color.hrv_bg_color));
        set1.setCircleColor(mContext.getResources().getColor(R.color.hrv_bg_color));
        set1.setCircleColorHole(mContext.getResources().getColor(R.color.white));
        set1.setCircleHoleRadius(2f);
        set1.setLineWidth(1.5f);
        set1.setCircleRadius(4f);
        set1.setDrawCircleHole(true);
        set1.setValueTextSize(9f);
        set1.setDrawFilled(false);
        set1.setFormLineWidth(1.0f);
        set1.setFillColor(mContext.getResources().getColor(R.color.black));
        set1.setDrawValues(false);
        set1.setDrawCircles(false);
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the data sets

        // create a data object with the data sets
        LineData data = new LineData(dataSets);

        Legend l = mHrvHolder.mHrvLineChar.getLegend();

        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormSize(6f);

        l.setTextColor(mContext.getResources().getColor(R.color.text_gray));

        XAxis xl = mHrvHolder.mHrvLineChar.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setAxisMinimum(minMinute);
        xl.setAxisMaximum(maxMinute);
        xl.setLabelCount(5, true);
        xl.setEnabled(true);
        xl.setDrawGridLines(false);
        xl.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        xl.setValueFormatter(new CustomRateXValueFormatter(true));

        YAxis leftAxis = mHrvHolder.mHrvLineChar.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMinimum(0);
        LogHome.i("max =" + max + ",min =" + min);
        if (max < 1) {
            leftAxis.setAxisMaximum(100);
        } else {
            leftAxis.setAxisMaximum(max);
        }

        // A 0 reading drives min to 0, which this check replaces with 88, so the axis floor
        // returns to 88.
        if (min < 1) {
            leftAxis.setAxisMinimum(88);
        } else {
            leftAxis.setAxisMinimum(min);
        }

        leftAxis.setLabelCount(5, true);
        leftAxis.setEnabled(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        leftAxis.setDrawAxisLine(false);
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawLimitLinesBehindData(true);

        // set data
        mHrvHolder.mHrvLineChar.setData(data);
        mHrvHolder.mHrvLineChar.animateX(1000);
        mHrvHolder.mHrvLineChar.getLegend().setForm(Legend.LegendForm.EMPTY);
        mHrvHolder.mHrvLineChar.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                LogHome.i("hrv onValueSelected e.getY() =" + e.getY() + ",h =" + h + "," + e.getX() + "," + mHrvHolder.mHrvLineChar.isDrawMarkersEnabled());
                if (mHrvHolder.mHrvLineChar.isDrawMarkersEnabled()) {// 是否可以显示标记视图
                    // Overload resolution on the HrvHolder argument picks the method below, which
                    // installs an OxygenMarkerView on the HRV chart.
                    createOxygenMarkerView(mHrvHolder);
                }
            }

            @Override
            public void onNothingSelected() {
                LogHome.i("onValueSelected");
            }
        });
    }

    /**
     * Binds line_chart_marker_view to the HRV chart through setChartView and installs it, reusing
     * the oxygen marker class for HRV values.
     */
    private void createOxygenMarkerView(final HrvHolder mHrvHolder) {
        OxygenMarkerView mv = new OxygenMarkerView(mContext, R.layout.line_chart_marker_view);
        mv.setChartView(mHrvHolder.mHrvLineChar);
        mHrvHolder.mHrvLineChar.setMarker(mv);
    }

}
