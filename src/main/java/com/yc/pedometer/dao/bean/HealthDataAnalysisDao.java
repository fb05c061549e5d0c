package com.yc.pedometer.dao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

@Entity
public class HealthDataAnalysisDao {

    @Id(autoincrement = true)
    private Long autoincrementId;
    @Unique
    private String date;
    private int analysisType;
    private String distance;
    private String steps;
    private String calories;
    private String sleep;
    private String heartRate;
    private String bloodOxygen;
    private String stress;
    private String bloodPressure;
    private String HRV;
    private String PAI;
    private String respiratoryRate;
    private String physicalStrength;
    private String conclusion;

    @Generated
    public HealthDataAnalysisDao(Long autoincrementId, String date, int analysisType, String distance, String steps, String calories, String sleep, String heartRate, String bloodOxygen, String stress, String bloodPressure, String HRV, String PAI, String respiratoryRate, String physicalStrength, String conclusion) {
        this.autoincrementId = autoincrementId;
        this.date = date;
        this.analysisType = analysisType;
        this.distance = distance;
        this.steps = steps;
        this.calories = calories;
        this.sleep = sleep;
        this.heartRate = heartRate;
        this.bloodOxygen = bloodOxygen;
        this.stress = stress;
        this.bloodPressure = bloodPressure;
        this.HRV = HRV;
        this.PAI = PAI;
        this.respiratoryRate = respiratoryRate;
        this.physicalStrength = physicalStrength;
        this.conclusion = conclusion;
    }

    @Generated
    public HealthDataAnalysisDao() {
    }

    public Long getAutoincrementId() {
        return this.autoincrementId;
    }

    public void setAutoincrementId(Long autoincrementId) {
        this.autoincrementId = autoincrementId;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getAnalysisType() {
        return this.analysisType;
    }

    public void setAnalysisType(int analysisType) {
        this.analysisType = analysisType;
    }

    public String getDistance() {
        return this.distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getSteps() {
        return this.steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public String getCalories() {
        return this.calories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }

    public String getSleep() {
        return this.sleep;
    }

    public void setSleep(String sleep) {
        this.sleep = sleep;
    }

    public String getHeartRate() {
        return this.heartRate;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public String getBloodOxygen() {
        return this.bloodOxygen;
    }

    public void setBloodOxygen(String bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public String getStress() {
        return this.stress;
    }

    public void setStress(String stress) {
        this.stress = stress;
    }

    public String getBloodPressure() {
        return this.bloodPressure;
    }

    public void setBloodPressure(String bloodPressure) {
        this.bloodPressure = bloodPressure;
    }

    public String getHRV() {
        return this.HRV;
    }

    public void setHRV(String HRV) {
        this.HRV = HRV;
    }

    public String getPAI() {
        return this.PAI;
    }

    public void setPAI(String PAI) {
        this.PAI = PAI;
    }

    public String getRespiratoryRate() {
        return this.respiratoryRate;
    }

    public void setRespiratoryRate(String respiratoryRate) {
        this.respiratoryRate = respiratoryRate;
    }

    public String getPhysicalStrength() {
        return this.physicalStrength;
    }

    public void setPhysicalStrength(String physicalStrength) {
        this.physicalStrength = physicalStrength;
    }

    public String getConclusion() {
        return this.conclusion;
    }

    public void setConclusion(String conclusion) {
        this.conclusion = conclusion;
    }

}
