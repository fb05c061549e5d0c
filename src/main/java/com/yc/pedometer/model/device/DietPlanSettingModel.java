/*
 * Contract for the diet plan setting model; it declares no methods.
 */
package com.yc.pedometer.model.device;

public interface DietPlanSettingModel {
}
