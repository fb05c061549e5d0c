/*
 * Carries one health request in which every field is a string, including numbers such as age,
 * weight, steps and blood pressure. Callers must turn the values into text before setting them and
 * parse them back if they need arithmetic, because this class does neither. Each getter returns
 * what its setter last stored, and unset fields are null.
 */
package com.yc.pedometer.bean;

public class HealthRequestBean {
    private String gender;
    private String date;
    private String age;
    private String height;
    private String weight;
    private String step;
    private String sao2;
    private String hr;
    /**
     * Blood pressure is held as three separate strings: high, low and an average. Nothing here
     * keeps the average consistent with the other two, so a caller that changes one must update
     * the others itself.
     */
    private String pressureHigh;
    private String pressureLow;
    private String pressureAvg;
    /**
     * Sleep and stress are also free text, with no range checks and no required format.
     */
    private String sleep;
    private String stress;
    private String temperature;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getSao2() {
        return sao2;
    }

    public void setSao2(String sao2) {
        this.sao2 = sao2;
    }

    public String getHr() {
        return hr;
    }

    public void setHr(String hr) {
        this.hr = hr;
    }

    public String getPressureHigh() {
        return pressureHigh;
    }

    public void setPressureHigh(String pressureHigh) {
        this.pressureHigh = pressureHigh;
    }

    public String getPressureLow() {
        return pressureLow;
    }

    public void setPressureLow(String pressureLow) {
        this.pressureLow = pressureLow;
    }

    public String getPressureAvg() {
        return pressureAvg;
    }

    public void setPressureAvg(String pressureAvg) {
        this.pressureAvg = pressureAvg;
    }

    public String getSleep() {
        return sleep;
    }

    public void setSleep(String sleep) {
        this.sleep = sleep;
    }

    public String getStress() {
        return stress;
    }

    public void setStress(String stress) {
        this.stress = stress;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }
}
