/*
 * Callbacks a view implements: the raw success text or the failure code and message of a request,
 * a date to show in its calendar, and a parsed DietPlanResponse to render.
 */
package com.yc.pedometer.ui.view.device;

import com.yc.pedometer.bean.DietPlanResponse;
import com.yc.pedometer.ui.base.BaseView;

public interface DietPlanAllDetailView extends BaseView {
    void onRequestSuccess(String data);

    void onRequestFail(String code, String msg);

    void showCalendar(String date);

    void onUpdateUiData(DietPlanResponse bean);
}
