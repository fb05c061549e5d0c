/*
 * Shows a diet plan one day at a time across a fixed window of days that starts at a stored start
 * date. The constructor and refreshData read the cached plan responses and the start date from
 * SPUtil. subscribe works out how far paging may go before and after today, and toLeft and toRight
 * move a day offset that updateCalendarAndData turns into a date and a response index.
 * requestDietPlan builds a request from the stored profile and food preferences and passes its
 * JSON to the model. setDietHealthPlan converts responses into per-day beans for the model to
 * store.
 */
package com.yc.pedometer.presenter.device;

import com.google.gson.Gson;
import com.yc.pedometer.bean.DietHealthDayBean;
import com.yc.pedometer.bean.DietPlanRequest;
import com.yc.pedometer.bean.DietPlanResponse;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.model.device.DietPlanAllDetailModel;
import com.yc.pedometer.presenter.base.BasePresenter;
import com.yc.pedometer.ui.view.device.DietPlanAllDetailView;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.DietPlanUtil;
import com.yc.pedometer.utils.SPUtil;

import java.util.List;

public class DietPlanAllDetailPresenter extends BasePresenter<DietPlanAllDetailModel, DietPlanAllDetailView> {
    private final String TAG = "DietPlanAllDetailPresenter--";
    /**
     * Offset handed to CalendarUtil.getCalendar to pick the shown day. subscribe resets it to 0,
     * the same offset that matches the current date used there.
     */
    private int pageCount = 0;
    private int showMaxDay = 7;

    private List<DietPlanResponse> responseList;

    private String startCalendar;
    private int toLeftMax = 0;
    private int toRightMax = showMaxDay;

    public DietPlanAllDetailPresenter(DietPlanAllDetailModel model, DietPlanAllDetailView view) {
        super(model, view);
        responseList = SPUtil.getInstance().getDietPlanResponse();
        startCalendar = SPUtil.getInstance().getDietPlanStartDate();
    }

    @Override
    public void subscribe() {
        startCalendar = SPUtil.getInstance().getDietPlanStartDate();
        String curCalendar = CalendarUtil.getCalendar();
        int gap = CalendarUtil.getGapCount(startCalendar, curCalendar);
        pageCount = 0;
        // With the start date two days before today (gap 2) and showMaxDay 7, pageCount may run
        // from -2 to 4. Those seven offsets cover the seven days from the start date onward.
        toLeftMax = -gap;
        toRightMax = showMaxDay - gap - 1;
        UteLog.i(TAG, "INIT startCalendar=" + startCalendar + ",curCalendar=" + curCalendar + ",gap=" + gap +
                ",toLeftMax=" + toLeftMax + ",toRightMax=" + toRightMax);
    }

    public void refreshData() {
        responseList = SPUtil.getInstance().getDietPlanResponse();
        setDietHealthPlan(responseList);
        updateCalendarAndData();
    }

    public void toLeft() {
        // At the limit the call only logs and nothing is redrawn.
        if (pageCount <= toLeftMax) {
            LogUtils.e(TAG, "别往左了==" + pageCount);
            return;
        }
        pageCount--;
        updateCalendarAndData();
    }

    public void toRight() {
        if (pageCount >= toRightMax) {
            LogUtils.e(TAG, "别往右了==" + pageCount);
            return;
        }
        pageCount++;
        updateCalendarAndData();
    }


    private void updateCalendarAndData() {
        String calendar = CalendarUtil.getCalendar(pageCount);
        // Only a date string of six or more characters is shown as a short date. The data update
        // below runs either way.
        if (calendar.length() >= 6) {
            mView.showCalendar(CalendarUtil.dateStrToDateDisplayShort(calendar));
        }
        int gap = CalendarUtil.getGapCount(startCalendar, calendar);
        LogUtils.e(TAG, "更新第 " + gap + " 天的数据,calendar=" + calendar);
        // The day's distance from the start date is the index into responseList, so the third day
        // after the start uses element 3. A day past the end of the list leaves the view's data as
        // it was.
        if (gap < responseList.size()) {
            DietPlanResponse data = responseList.get(gap);
            LogUtils.e(TAG, "更新 data " + new Gson().toJson(data));
            mView.onUpdateUiData(data);
        }
    }


    @Override
    public void unSubscribe() {
        mCompositeDisposable.clear();
    }

    public void requestDietPlan(DietPlanAllDetailView view) {
        boolean isMan = SPUtil.getInstance().getPersonageGender();
        // Gender is sent as 1 when the stored flag says male and 2 otherwise. Every numeric value
        // is sent as a string.
        int gender = isMan ? 1 : 2;
        int age = SPUtil.getInstance().getPersonageAge();
        int height = SPUtil.getInstance().getPersonageHeight();
        float weight = SPUtil.getInstance().getPersonageWeight();
        float targetWeight = SPUtil.getInstance().getTargetWeight();
        // Preference strings are split into lists by DietPlanUtil.getFoodList before they are set
        // on the request below.
        int weightLossCycle = DietPlanUtil.getInstance().getWeekWeightLossCycle();
        String likeFood = SPUtil.getInstance().getLikeFood(); // 喜欢的食物
        String dislikeFood = SPUtil.getInstance().getDislikeFood(); // 不喜欢的食物
        String allergiesFood = SPUtil.getInstance().getAllergiesFood(); // 禁忌食物

        DietPlanRequest rb = new DietPlanRequest();
        rb.setGender(String.valueOf(gender));
        rb.setAge(String.valueOf(age));
        rb.setHeight(String.valueOf(height));
        rb.setWeight(String.valueOf(weight));
        rb.setTargetWeight(String.valueOf(targetWeight));
        rb.setWeightLossCycle(String.valueOf(weightLossCycle));
        rb.setNeeds("Weight Loss"); // 减脂 固定传 Weight Loss
        rb.setPreferredCuisine(DietPlanUtil.getInstance().getFoodList(likeFood)); // 喜欢的食物
        rb.setDislikedFoods(DietPlanUtil.getInstance().getFoodList(dislikeFood)); // 不喜欢的食物
        rb.setAllergies(DietPlanUtil.getInstance().getFoodList(allergiesFood)); // 禁忌食物
        String json = new Gson().toJson(rb);
        mModel.requestDietPlan(json, view);
    }

    /**
     * 获取到饮食计划之后的处理逻辑
     */
    public void setDietHealthPlan(List<DietPlanResponse> list) {

        // Uses the start date held at this moment, which was read in the constructor or in the
        // last subscribe.
        List<DietHealthDayBean> dietHealthDayBean = DietPlanUtil.getInstance().getDietHealthPlan(startCalendar, list);
        mModel.setDietHealthPlan(dietHealthDayBean);
    }

}
