/*
 * Wraps a list of DietPlanResponse days in one data field, which is null until set and kept by
 * reference.
 */
package com.yc.pedometer.bean;

import java.util.List;

public class DietPlanResult {
    private List<DietPlanResponse> data;

    public List<DietPlanResponse> getData() {
        return data;
    }

    public void setData(List<DietPlanResponse> data) {
        this.data = data;
    }
}
