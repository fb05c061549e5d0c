/*
 * Builds a one-day health summary for the current user and serializes it to JSON for an analysis
 * request. getHealthDataRequest calls getHealthDataAnalysisReport, which reads profile values from
 * SPUtil and calls one helper per metric. Each helper queries UTESQLOperate for today's records
 * and reduces them: heart rate, blood oxygen and temperature to max/min/median, and blood pressure
 * to max/min/average, plus slash-joined group strings. The instance is a lazily created singleton
 * with no fields of its own, so every call re-reads the database and reflects the data at call
 * time.
 */
package com.yc.pedometer.gptapi;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.bean.HealthBloodPressureRequest;
import com.yc.pedometer.bean.HealthDataAnalysisReport;
import com.yc.pedometer.bean.HealthHeartRateRequest;
import com.yc.pedometer.bean.HealthOxygenRequest;
import com.yc.pedometer.bean.HealthRequestBean;
import com.yc.pedometer.bean.HealthTemperatureRequest;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.info.BPVOneDayInfo;
import com.yc.pedometer.info.CyweeSleepSectionInfo;
import com.yc.pedometer.info.CyweeSleepTimeInfo;
import com.yc.pedometer.info.RateDataInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.oxygen.OxygenInfo;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.temperature.TemperatureInfo;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HealthAnalysisUtil {

    //获取上传健康数据
    public static final int TYPE_HEALTH_DATA_ANALYSIS = 1;
    //获取健康分析与建议
    public static final int TYPE_HEALTH_ANALYSIS_ADVICE = 2;

    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile HealthAnalysisUtil instance;

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops two threads that both saw null from creating two objects.
     */
    public static HealthAnalysisUtil getInstance() {
        if (instance == null) {
            synchronized (HealthAnalysisUtil.class) {
                if (instance == null) {
                    instance = new HealthAnalysisUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Wraps one HealthRequestBean from a fresh report in a list, so the returned JSON is an array
     * with one object. Numbers are passed as strings, and a metric with no valid readings today
     * sends "" for its group fields.
     */
    public String getHealthDataRequest() {
        List<HealthRequestBean> requestData = new ArrayList<>();
        HealthRequestBean healthRequestBean = new HealthRequestBean();
        HealthDataAnalysisReport healthDataAnalysisReport = getHealthDataAnalysisReport();
        healthRequestBean.setGender(String.valueOf(healthDataAnalysisReport.getGender()));
        healthRequestBean.setDate(healthDataAnalysisReport.getDate());
        healthRequestBean.setAge(String.valueOf(healthDataAnalysisReport.getAge()));
        healthRequestBean.setHeight(String.valueOf(healthDataAnalysisReport.getHeight()));
        healthRequestBean.setWeight(String.valueOf(healthDataAnalysisReport.getWeight()));
        healthRequestBean.setStep(String.valueOf(healthDataAnalysisReport.getStep()));
        // The nested request objects are never null because each helper returns a new object even
        // without data; only their group strings stay null then, and getHealthRequestValue turns
        // those into "".
        healthRequestBean.setSao2(getHealthRequestValue(healthDataAnalysisReport.getHealthOxygenRequest().getOxygenGroup()));
        healthRequestBean.setHr(getHealthRequestValue(healthDataAnalysisReport.getHealthHeartRateRequest().getHeartRateGroup()));
        healthRequestBean.setPressureHigh(getHealthRequestValue(healthDataAnalysisReport.getHealthBloodPressureRequest().getMaxGroup()));
        healthRequestBean.setPressureLow(getHealthRequestValue(healthDataAnalysisReport.getHealthBloodPressureRequest().getMinGroup()));
        healthRequestBean.setPressureAvg(getHealthRequestValue(healthDataAnalysisReport.getHealthBloodPressureRequest().getVerGroup()));
        //单位小时
        healthRequestBean.setSleep(String.valueOf(healthDataAnalysisReport.getSleep() > 0 ? healthDataAnalysisReport.getSleep() / 60f : 0f));
        //暂时传空
        healthRequestBean.setStress("");
        // The sleep field set above is in hours: 450 minutes becomes 450 / 60f = 7.5, sent as
        // "7.5", and no sleep is sent as "0.0".
        healthRequestBean.setTemperature(getHealthRequestValue(healthDataAnalysisReport.getHealthTemperatureRequest().getTemperatureGroup()));
        requestData.add(healthRequestBean);
        return new Gson().toJson(requestData);
    }

    /**
     * Maps null or empty text to "", so the field appears in the JSON as an empty string instead
     * of being left out, as Gson does by default with null fields.
     */
    private String getHealthRequestValue(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    //汇总当天的个人资料与健康数据
    public HealthDataAnalysisReport getHealthDataAnalysisReport() {
        HealthDataAnalysisReport healthDataAnalysisReport = new HealthDataAnalysisReport();
        boolean personageGender = SPUtil.getInstance().getPersonageGender();
        // A stored gender flag of true becomes 1, and false becomes 2.
        int sex = personageGender ? 1 : 2;
        int personageAge = SPUtil.getInstance().getPersonageAge();
        int personageHeight = SPUtil.getInstance().getPersonageHeight();
        float personageWeight = SPUtil.getInstance().getPersonageWeight();
        // The report date comes from CalendarUtil.getCalendar2(0), while the database queries
        // below all use CalendarUtil.getCalendar(0) as their day key.
        String calendar = CalendarUtil.getCalendar2(0);
        healthDataAnalysisReport.setDate(calendar);
        healthDataAnalysisReport.setGender(sex);
        healthDataAnalysisReport.setAge(personageAge);
        healthDataAnalysisReport.setHeight(personageHeight);
        healthDataAnalysisReport.setWeight(personageWeight);
        // Each setter below runs its own database query for today, so the report is built from
        // several separate reads.
        healthDataAnalysisReport.setSleep(getSleepTime());
        healthDataAnalysisReport.setHealthHeartRateRequest(getHeartRate());
        healthDataAnalysisReport.setHealthOxygenRequest(getOxygen());
        healthDataAnalysisReport.setStep(getStep());
        healthDataAnalysisReport.setHealthBloodPressureRequest(getBloodPressure());
        healthDataAnalysisReport.setHealthTemperatureRequest(getTemperature());
        return healthDataAnalysisReport;
    }

    //单位：分
    private int getSleepTime() {
        // The function check picks the sleep source: when it passes, the sectioned sleep record is
        // summed; otherwise the daily sleep record's total is returned, or 0 if there is none.
        if (GetFunctionList.isSupportFunction_8(32)) {
            CyweeSleepTimeInfo cyweeSleepInfo = UTESQLOperate.getInstance(MyApplication.getContext()).queryCyweeSleepInfo(CalendarUtil.getCalendar(0));
            if (cyweeSleepInfo != null) {
                List<CyweeSleepSectionInfo> cyweeSleepSectionInfos = cyweeSleepInfo.getCyweeSleepSectionInfos();
                if (cyweeSleepSectionInfos != null) {
                    int totalSleepTime = 0;
                    for (int i = 0; i < cyweeSleepSectionInfos.size(); i++) {
                        // Sections shorter than 180 minutes are skipped one by one, e.g. sections
                        // of 200, 90 and 300 minutes give 500.
                        int sleepTotalTime = cyweeSleepSectionInfos.get(i).getSleepTotalTime();
                        //如果有一段睡眠时间小于3小时，则数据不要但是不影响其他数据
                        if (sleepTotalTime < 3 * 60) {
                            continue;
                        }
                        totalSleepTime = totalSleepTime + sleepTotalTime;
                    }
                    // Returns 0 when the section list is empty or every section is under 180
                    // minutes.
                    return totalSleepTime;
                }
            }
            return 0;
        } else {
            SleepTimeInfo sleepTimeInfo = UTESQLOperate.getInstance(MyApplication.getContext()).querySleepInfo(CalendarUtil.getCalendar(0));
            return sleepTimeInfo != null ? sleepTimeInfo.getSleepTotalTime() : 0;
        }
    }

    //心率：最大/最小/中值
    public HealthHeartRateRequest getHeartRate() {
        // A null or empty result returns an object with no values set.
        List<RateDataInfo> allRateData = UTESQLOperate.getInstance(MyApplication.getContext()).queryHeartRateDayInfo(CalendarUtil.getCalendar(0));
        HealthHeartRateRequest heartRate = new HealthHeartRateRequest();
        LogUtils.i("request = " + new Gson().toJson(allRateData));
        int size;
        if (allRateData == null || allRateData.isEmpty()) {
            return heartRate;
        } else {
            size = allRateData.size();
            // The current value is the last element of the returned list, taken before zero
            // readings are filtered out, so it can be 0.
            heartRate.setCurrentHeartRate(allRateData.get(size - 1).getRate());

            List<Integer> numbers = new ArrayList<>();
            for (RateDataInfo rateDataInfo : allRateData) {
                int rate = rateDataInfo.getRate();
                //过滤无效值0
                if (rate > 0) {
                    numbers.add(rateDataInfo.getRate());
                }
            }
            LogUtils.i("request numbers1 = " + new Gson().toJson(numbers));
            // When every reading is 0, only the current value is set and the group string stays
            // null.
            if (numbers.isEmpty()) {
                return heartRate;
            }
            // 对列表进行排序
            Collections.sort(numbers);
            // After the ascending sort, the first and last elements are the minimum and maximum.
            LogUtils.i("request numbers2 = " + new Gson().toJson(numbers));
            //最小值
            heartRate.setMinHeartRate(numbers.get(0));
            //最大值
            heartRate.setMaxHeartRate(numbers.get(numbers.size() - 1));
            //中值
            int median = numbers.get((numbers.size() + 1) / 2 - 1);
            // The index (n + 1) / 2 - 1 picks the middle element for odd n and the lower of the
            // two middle elements for even n, without averaging: [60, 70, 80, 90] gives index 1,
            // so 70.
            heartRate.setMedianHeartRate(median);
            // Group text order is max/min/median, e.g. "90/60/70".
            heartRate.setHeartRateGroup(heartRate.getMaxHeartRate() + "/" + heartRate.getMinHeartRate() + "/" + heartRate.getMedianHeartRate());
            LogUtils.i("request2 = " + new Gson().toJson(heartRate));
            return heartRate;
        }
    }

    //血氧：最大/最小/中值
    public HealthOxygenRequest getOxygen() {
        // Same reduction as getHeartRate. The " ASC" argument is passed to the query as an order
        // string, and the current value is the last element of the list the query returns.
        List<OxygenInfo> allOxygenData = UTESQLOperate.getInstance(MyApplication.getContext()).queryOxygenDate(CalendarUtil.getCalendar(0), " ASC");
        HealthOxygenRequest oxygen = new HealthOxygenRequest();
        LogUtils.i("request = " + new Gson().toJson(allOxygenData));
        int size;
        if (allOxygenData == null || allOxygenData.isEmpty()) {
            return oxygen;
        } else {
            size = allOxygenData.size();
            oxygen.setCurrentOxygen(allOxygenData.get(size - 1).getOxygenValue());

            List<Integer> numbers = new ArrayList<>();
            for (OxygenInfo oxygenInfo : allOxygenData) {
                int oxygenValue = oxygenInfo.getOxygenValue();
                //过滤0、不做过滤小于最小值的
                if (oxygenValue > 0) {
                    numbers.add(oxygenInfo.getOxygenValue());
                }
            }
            LogUtils.i("request numbers1 = " + new Gson().toJson(numbers));
            if (numbers.isEmpty()) {
                return oxygen;
            }
            // 对列表进行排序
            Collections.sort(numbers);
            LogUtils.i("request numbers2 = " + new Gson().toJson(numbers));
            //最小值
            oxygen.setMinOxygen(numbers.get(0));
            //最大值
            oxygen.setMaxOxygen(numbers.get(numbers.size() - 1));
            //中值
            int median = numbers.get((numbers.size() + 1) / 2 - 1);
            oxygen.setMedianOxygen(median);
            // Same median rule and max/min/median order as the heart-rate group, e.g. readings 95,
            // 97 and 98 give "98/95/97".
            oxygen.setOxygenGroup(oxygen.getMaxOxygen() + "/" + oxygen.getMinOxygen() + "/" + oxygen.getMedianOxygen());
            LogUtils.i("request2 = " + new Gson().toJson(oxygen));
            return oxygen;
        }
    }

    //步数
    public int getStep() {
        // Steps from today's daily record, or 0 when there is none.
        StepOneDayAllInfo mStepOneDayInfo = UTESQLOperate.getInstance(MyApplication.getContext()).queryRunWalkInfo(CalendarUtil.getCalendar(0));
        int step = mStepOneDayInfo != null ? mStepOneDayInfo.getStep() : 0;
        // When this function check passes, today's exercise steps are added on top of the daily
        // count.
        if (GetFunctionList.isSupportFunction_Fourth(4194304)) {
            step += UTESQLOperate.getInstance(MyApplication.getContext()).getExciseDataByDate(CalendarUtil.getCalendar(0)).getStep();
        }
        LogUtils.i("request step = " + step);
        return step;
    }

    //血压：最大/最小/平均
    public HealthBloodPressureRequest getBloodPressure() {
        List<BPVOneDayInfo> listData = UTESQLOperate.getInstance(MyApplication.getContext()).queryBloodPressureOneDayInfo(CalendarUtil.getCalendar(0), " ASC");
        HealthBloodPressureRequest bloodPressure = new HealthBloodPressureRequest();
        int size;
        if (listData == null || listData.isEmpty()) {
            return bloodPressure;
        } else {
            size = listData.size();
            // Throughout this method the "diastolic" fields take BPV_H values and the "systolic"
            // fields take BPV_L values, so each group string reads BPV_H/BPV_L.
            bloodPressure.setCurrentDiastolic(listData.get(size - 1).getBPV_H());
            bloodPressure.setCurrentSystolic(listData.get(size - 1).getBPV_L());

            List<Integer> diastolicNumbers = new ArrayList<>();
            List<Integer> systolicNumbers = new ArrayList<>();
            int diastolicTotal = 0, systolicTotal = 0;
            for (BPVOneDayInfo bpvOneDayInfo : listData) {
                int bpv_h = bpvOneDayInfo.getBPV_H();
                int bpv_l = bpvOneDayInfo.getBPV_L();
                //过滤0、不做过滤小于最小值的
                if (bpv_h > 0 && bpv_l > 0) {
                    diastolicNumbers.add(bpv_h);
                    systolicNumbers.add(bpv_l);

                    diastolicTotal += bpv_h;
                    systolicTotal += bpv_l;
                }
            }
            if (diastolicNumbers.isEmpty() || systolicNumbers.isEmpty()) {
                return bloodPressure;
            }
            // 对列表进行排序
            Collections.sort(diastolicNumbers);
            Collections.sort(systolicNumbers);
            //最小值
            bloodPressure.setMinDiastolic(diastolicNumbers.get(0));
            bloodPressure.setMinSystolic(systolicNumbers.get(0));
            //最大值
            bloodPressure.setMaxDiastolic(diastolicNumbers.get(diastolicNumbers.size() - 1));
            bloodPressure.setMaxSystolic(systolicNumbers.get(systolicNumbers.size() - 1));
            //平均值，只计有效记录
            int verDiastolic = diastolicTotal / diastolicNumbers.size();
            int verSystolic = systolicTotal / systolicNumbers.size();

            // Averages use integer division over valid readings only and truncate: BPV_H values
            // 120 and 125 give 245 / 2 = 122.
            bloodPressure.setVerDiastolic(verDiastolic);
            bloodPressure.setVerSystolic(verSystolic);

            String maxData = bloodPressure.getMaxDiastolic() + "/" + bloodPressure.getMaxSystolic();
            String minData = bloodPressure.getMinDiastolic() + "/" + bloodPressure.getMinSystolic();
            String verData = bloodPressure.getVerDiastolic() + "/" + bloodPressure.getVerSystolic();

            // These three strings feed the high, low and average pressure fields of the request,
            // e.g. a max of "125/85" and a min of "118/78".
            bloodPressure.setMaxGroup(maxData);
            bloodPressure.setMinGroup(minData);
            bloodPressure.setVerGroup(verData);
            LogUtils.i("request2 = " + new Gson().toJson(bloodPressure));
            return bloodPressure;
        }
    }

    //体温：最大/最小/中值
    public HealthTemperatureRequest getTemperature() {
        // Unlike the heart-rate and oxygen helpers, this one filters out no zero readings, so
        // every stored value counts toward min, max and median.
        List<TemperatureInfo> allTemperatureData = UTESQLOperate.getInstance(MyApplication.getContext()).queryTemperatureDate(CalendarUtil.getCalendar(0));
        HealthTemperatureRequest temperature = new HealthTemperatureRequest();
        LogUtils.i("request = " + new Gson().toJson(allTemperatureData));
        if (allTemperatureData.isEmpty()) {
            return temperature;
        } else {
            // The current value is the last element of the returned list.
            temperature.setCurrentTemperature(allTemperatureData.get(allTemperatureData.size() - 1).getBodyTemperature());
            List<Float> numbers = new ArrayList<>();
            for (TemperatureInfo temperatureInfo : allTemperatureData) {
                numbers.add(temperatureInfo.getBodyTemperature());
            }
            LogUtils.i("request numbers1 = " + new Gson().toJson(numbers));
            // 对列表进行排序
            Collections.sort(numbers);
            LogUtils.i("request numbers2 = " + new Gson().toJson(numbers));
            //最小值
            temperature.setMinTemperature(numbers.get(0));
            //最大值
            temperature.setMaxTemperature(numbers.get(numbers.size() - 1));
            //中值
            float median = numbers.get((numbers.size() + 1) / 2 - 1);
            // Same median index rule on Float values: 36.1, 36.5 and 37.2 give index 1, so 36.5,
            // and the group "37.2/36.1/36.5".
            temperature.setMedianTemperature(median);
            temperature.setTemperatureGroup(temperature.getMaxTemperature() + "/" + temperature.getMinTemperature() + "/" + temperature.getMedianTemperature());
            LogUtils.i("request2 = " + new Gson().toJson(temperature));
            return temperature;
        }
    }
}
