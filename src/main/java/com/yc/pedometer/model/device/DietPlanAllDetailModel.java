/*
 * Contract for the diet plan detail model: fetching a plan from a URL with results reported to the
 * view, and passing a list of day plans on to be sent as a command.
 */
package com.yc.pedometer.model.device;

import com.yc.pedometer.bean.DietHealthDayBean;
import com.yc.pedometer.ui.view.device.DietPlanAllDetailView;

import java.util.List;

public interface DietPlanAllDetailModel {
    void requestDietPlan(String url, DietPlanAllDetailView iView);
    void setDietHealthPlan(List<DietHealthDayBean> dataList);
}
