/*
 * Diet plan setting model built on BaseModel, with no behavior beyond what BaseModel provides.
 */
package com.yc.pedometer.model.device;

import com.yc.pedometer.model.base.BaseModel;

public class DietPlanSettingModelImpl extends BaseModel implements DietPlanSettingModel {
    private final String TAG = "DietPlanSettingModelImpl";
}
