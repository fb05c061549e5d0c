/*
 * Gathers the inputs for one health data analysis: gender, age, height and weight, the day's sleep
 * and step values, and four nested measurement objects for heart rate, blood oxygen, blood
 * pressure and temperature. Values keep numeric types here, unlike HealthRequestBean, which
 * carries every value as a string. Nothing is computed or validated, and each getter returns
 * exactly what its setter last stored.
 */
package com.yc.pedometer.bean;

public class HealthDataAnalysisReport {
    /**
     * Gender is an int code, and this class does not define which value means which gender.
     */
    private int gender;
    private String date;
    private int age;
    private int height;
    /**
     * Weight is the only fractional body value, while age and height are whole numbers.
     */
    private float weight;
    private int sleep;
    private int step;
    /**
     * The four nested measurement objects start as null and stay null until their setters run, so
     * readers must check them before use.
     */
    private HealthHeartRateRequest healthHeartRateRequest;
    private HealthOxygenRequest healthOxygenRequest;
    private HealthBloodPressureRequest healthBloodPressureRequest;
    private HealthTemperatureRequest healthTemperatureRequest;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getSleep() {
        return sleep;
    }

    public void setSleep(int sleep) {
        this.sleep = sleep;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public HealthHeartRateRequest getHealthHeartRateRequest() {
        return healthHeartRateRequest;
    }

    public void setHealthHeartRateRequest(HealthHeartRateRequest healthHeartRateRequest) {
        this.healthHeartRateRequest = healthHeartRateRequest;
    }

    public HealthOxygenRequest getHealthOxygenRequest() {
        return healthOxygenRequest;
    }

    public void setHealthOxygenRequest(HealthOxygenRequest healthOxygenRequest) {
        this.healthOxygenRequest = healthOxygenRequest;
    }

    public HealthBloodPressureRequest getHealthBloodPressureRequest() {
        return healthBloodPressureRequest;
    }

    public void setHealthBloodPressureRequest(HealthBloodPressureRequest healthBloodPressureRequest) {
        this.healthBloodPressureRequest = healthBloodPressureRequest;
    }

    public HealthTemperatureRequest getHealthTemperatureRequest() {
        return healthTemperatureRequest;
    }

    public void setHealthTemperatureRequest(HealthTemperatureRequest healthTemperatureRequest) {
        this.healthTemperatureRequest = healthTemperatureRequest;
    }
}
