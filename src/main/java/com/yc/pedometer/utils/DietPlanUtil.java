/*
 * Derives diet-plan figures and display strings from the profile values stored in SPUtil, and
 * converts server diet-plan responses into per-day beans. The weight helpers compute a
 * standard-weight range from height, a weekly loss amount from current weight, and a cycle length
 * in days from current weight, target weight and weekly loss. alreadySetData and requestDataAgain
 * decide from the stored responses and the plan start date whether a new plan must be fetched. The
 * food helpers turn a JSON string list into a comma-joined label or into selection beans.
 */
package com.yc.pedometer.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yc.gloryfit.R;
import com.yc.pedometer.bean.DietHealthDayBean;
import com.yc.pedometer.bean.DietHealthMealBean;
import com.yc.pedometer.bean.DietPlanFoodBean;
import com.yc.pedometer.bean.DietPlanResponse;
import com.yc.pedometer.column.TempratureUtils;
import com.yc.pedometer.log.UteLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DietPlanUtil {

    private static DietPlanUtil instance;

    /**
     * The shared instance is created lazily on the first call.
     */
    public static DietPlanUtil getInstance() {
        if (instance == null) {
            instance = new DietPlanUtil();
        }
        return instance;
    }

    private DietPlanUtil() {
    }

    // 标准体重：
    // 按 BMI 在 18.5 到上限（国内 23.9，其他 24.9）之间计算体重范围，BMI=体重除以身高的平方
    public String getStandardWeight() {

        // The upper BMI bound is 23.9 for users flagged as in China and 24.9 otherwise; the lower
        // bound is always 18.5.
        float maxNumberBmi = SPUtil.getInstance().getUserInChina() ? 23.9f : 24.9f;
        String weight = "";

        int height = SPUtil.getInstance().getPersonageHeight();
        // Dividing by 10000 turns a height in cm into m². For height 170, the square is 28900,
        // 18.5 × 2.89 = 53.465 becomes 53, and 23.9 × 2.89 = 69.07 becomes 69, giving "53-69" plus
        // the kilograms text.
        float heightSquare = height * height;
        weight = (int) (18.5f * heightSquare / 10000) + "-" + (int) (maxNumberBmi * heightSquare / 10000) + StringUtil.getInstance().getStringResources(R.string.kilograms);
        SPUtil.getInstance().isKmType();

        return String.format(StringUtil.getInstance().getStringResources(R.string.standard_weight), weight);
    }

    /**
     * Returns only the weight with its unit; getCurrentWeightByUnit returns the same value inside
     * the current_weight template.
     */
    public String getCurrentWeight() {
        String string = SPUtil.getInstance().getPersonageWeight() + StringUtil.getInstance().getStringResources(R.string.kilograms);
        String weight = String.format(StringUtil.getInstance().getStringResources(R.string.current_weight), string);
        return string;
    }

    public String getCurrentWeightByUnit() {
        String string = SPUtil.getInstance().getPersonageWeight() + StringUtil.getInstance().getStringResources(R.string.kilograms);
        String weight = String.format(StringUtil.getInstance().getStringResources(R.string.current_weight), string);
        return weight;
    }

    /**
     * The weekly loss is 2% of the current weight, e.g. 0.02 × 70 = 1.4, before roundingToFloat is
     * applied.
     */
    public float getWeekWeightLossScope() {
        return TempratureUtils.getInstance().roundingToFloat(1, (float) 0.02 * SPUtil.getInstance().getPersonageWeight());
    }

    public int getWeekWeightLossCycle() {
        // Adding 0.5 before truncating rounds positive quotients half up, e.g. 3.57 becomes 4. A
        // result between -0.5 and 0 truncates to 0, not to a negative value.
        int getWeekWeightLossCycle = (int) ((SPUtil.getInstance().getPersonageWeight() - SPUtil.getInstance().getTargetWeight()) / SPUtil.getInstance().getWeekWeightLoss() + 0.5f);
        if (getWeekWeightLossCycle < 0) {
            //目标体重高于当前体重时按 7 天计
            return 7;
        } else {
            return getWeekWeightLossCycle;
        }
    }

    public String getWeekWeightLossCycleByUnit() {
        int weekWeightLossCycle = getWeekWeightLossCycle();
        // Shows elapsed days since the plan start, never below 1, over the cycle length, e.g.
        // "3/4" plus the day text.
        return Math.max(CalendarUtil.getGapCount(SPUtil.getInstance().getDietPlanStartDate(), CalendarUtil.getCalendar()), 1) + "/" + weekWeightLossCycle + StringUtil.getInstance().getStringResources(R.string.day);
    }

    public String getTargetWeight() {
        String string = SPUtil.getInstance().getTargetWeight() + StringUtil.getInstance().getStringResources(R.string.kilograms);
        return string;
    }

    public String getFoodList(String strList) {
        StringBuilder list = new StringBuilder();
        Gson gson = new Gson();
        // Empty input gives the effect_none text. Otherwise the items are joined with commas and
        // no trailing comma, e.g. ["rice","fish"] gives "rice,fish".
        if (!TextUtils.isEmpty(strList)) {
            List<String> listDataList = gson.fromJson(strList, new TypeToken<List<String>>() {
            }.getType());

            for (int i = 0; i < listDataList.size(); i++) {
                String string = listDataList.get(i);
                if (i == listDataList.size() - 1) {
                    list.append(string);
                } else {
                    list.append(string).append(",");
                }
            }
        } else {
            list.append(StringUtil.getInstance().getStringResources(R.string.effect_none));
        }
        return list.toString();
    }

    public List<DietPlanFoodBean> getFoodBeans(List<String> foodList, String strList) {
        List<DietPlanFoodBean> selectFoodBeans = new ArrayList<>();
        Gson gson = new Gson();
        // If Gson returns null here, every food stays unselected.
        List<String> strLists = gson.fromJson(strList, new TypeToken<List<String>>() {
        }.getType());
        // The result keeps the order and size of foodList. A food is marked selected when any name
        // in strList equals it exactly.
        for (String foodName : foodList) {
            DietPlanFoodBean dietPlanFoodBean = new DietPlanFoodBean(foodName, false);
            if (strLists != null) {
                for (String listName : strLists) {
                    if (foodName.equals(listName)) {
                        dietPlanFoodBean = new DietPlanFoodBean(foodName, true);
                    }
                }
            }
            selectFoodBeans.add(dietPlanFoodBean);
        }
        return selectFoodBeans;
    }

    public String getTestData() {
        return "";
    }

    private static String readTextFromSDcard(InputStream is) throws Exception {
        InputStreamReader reader = new InputStreamReader(is);
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuffer buffer = new StringBuffer("");
        String str;
        // Every line, including the last, gets a trailing "\n", so the result always ends with a
        // newline when there is any input.
        while ((str = bufferedReader.readLine()) != null) {
            buffer.append(str);
            buffer.append("\n");
        }
        return buffer.toString();
    }

    /**
     * 是否已经设置了饮食计划
     */
    public boolean alreadySetData() {

        // An empty stored list means no plan has been saved.
        List<DietPlanResponse> dietPlanResponseStrList = SPUtil.getInstance().getDietPlanResponse();
        //判空
        if (dietPlanResponseStrList.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * 是否需要再次请求饮食计划
     */
    public boolean requestDataAgain() {
        boolean isOverdue;
        // A gap of 7 or more days counts as overdue: a gap of 6 still uses the stored plan, and a
        // gap of 7 triggers a new request.
        int BEFORE_AFTER = 7;
        int gap = CalendarUtil.getGapCount(SPUtil.getInstance().getDietPlanStartDate(), CalendarUtil.getCalendar());
        isOverdue = gap > BEFORE_AFTER - 1;//7 天后饮食计划过期需要重新请求
        //根据开始饮食计划日期
        boolean needRequest = !alreadySetData() || isOverdue;
        UteLog.i("needRequest=" + needRequest + "," + isOverdue + "," + alreadySetData());
        return needRequest;
    }
    /**
     * 从返回的 day 中取出除最后一天外的饮食计划
     */
    public List<DietHealthDayBean> getDietHealthPlan(String time, List<DietPlanResponse> data) {
        List<DietHealthDayBean> dietHealthDayList = new ArrayList<>();
        // Timestamps are kept in seconds as int, so getTimestamp's milliseconds are divided by
        // 1000.
        int TIMESTAMP_DATE = 86400;//时间戳 一天
        int startTimeStamp = (int) (CalendarUtil.getTimestamp(time) / 1000);
        // The loop stops before the last element, so n responses give n-1 days, and an empty or
        // single-element list gives an empty result. Day j is stamped start + j × 86400, e.g. j =
        // 2 gives start + 172800.
        for (int j = 0; j < data.size() - 1; j++) {
            DietPlanResponse planResponse = data.get(j);
            // parseInt throws NumberFormatException for a missing or non-numeric calorie string,
            // which aborts the whole conversion.
            int dayTotalCalories = Integer.parseInt(planResponse.getDayTotalCalories());
            DietPlanResponse.BreakfastBean breakfast = planResponse.getBreakfast();
            DietPlanResponse.LunchBean lunch = planResponse.getLunch();
            DietPlanResponse.DinnerBean dinner = planResponse.getDinner();

            DietHealthDayBean scienceKitchenBean = new DietHealthDayBean();
            scienceKitchenBean.setTimestamp(startTimeStamp + TIMESTAMP_DATE * j );
            scienceKitchenBean.setDayTotalCalories(dayTotalCalories);

            // Each meal is serialized to JSON and parsed back, which copies fields with matching
            // names from the response meal type into DietHealthMealBean.
            DietHealthMealBean breakfastBean = new Gson().fromJson(new Gson().toJson(breakfast), DietHealthMealBean.class);
            DietHealthMealBean lunchBean = new Gson().fromJson(new Gson().toJson(lunch), DietHealthMealBean.class);
            DietHealthMealBean dinnerBean = new Gson().fromJson(new Gson().toJson(dinner), DietHealthMealBean.class);

            scienceKitchenBean.setBreakfast(breakfastBean);
            scienceKitchenBean.setLunch(lunchBean);
            scienceKitchenBean.setDinner(dinnerBean);
            dietHealthDayList.add(scienceKitchenBean);
        }
        return dietHealthDayList;
    }
}
