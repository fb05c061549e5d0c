/*
 * Models a Gson-parsed health data analysis report. The outer object wraps one nested bean of
 * String fields, one per metric plus a conclusion. Its fields and key aliases match the advice
 * result class almost exactly, with the outer primary and alternate keys swapped, so one JSON
 * payload can be read into either class. There is no logic, and absent keys leave fields null.
 */
package com.yc.pedometer.bean;

import com.google.gson.annotations.SerializedName;

public class HealthDataAnalysisReportResult {

    /**
     * The primary key is "healthDataAnalysisReport", and "HealthDataAnalysisReport" and
     * "HealthAnalysisRecommendations" are also accepted, so a body keyed for advice results lands
     * here as well. When none is present the getter returns null, and callers must check it before
     * reading the nested fields.
     */
    @SerializedName(value = "healthDataAnalysisReport",alternate = {"HealthDataAnalysisReport","HealthAnalysisRecommendations"})
    private HealthDataAnalysisReportBean healthDataAnalysisReport;

    public HealthDataAnalysisReportBean getHealthDataAnalysisReport() {
        return healthDataAnalysisReport;
    }

    public void setHealthDataAnalysisReport(HealthDataAnalysisReportBean healthDataAnalysisReport) {
        this.healthDataAnalysisReport = healthDataAnalysisReport;
    }

    /**
     * This nested type is distinct from the advice bean even though its fields are identical, so
     * an instance of one cannot be passed where the other is expected.
     */
    public static class HealthDataAnalysisReportBean {

        private String distance;
        /**
         * Only steps, sleep, heartRate, bloodOxygen and conclusion take a capitalized alias. The
         * other fields match just their exact Java names under Gson's default naming, so a key
         * like "Calories" leaves calories null.
         */
        @SerializedName(alternate = {"Steps"},value = "steps")
        private String steps;
        private String calories;
        @SerializedName(alternate = {"Sleep"},value = "sleep")
        private String sleep;
        @SerializedName(alternate = {"HeartRate"},value = "heartRate")
        private String heartRate;
        @SerializedName(alternate = {"BloodOxygen"},value = "bloodOxygen")
        private String bloodOxygen;
        private String stress;
        private String bloodPressure;
        /**
         * HRV and PAI are upper-case field names, so the keys must be "HRV" and "PAI" exactly as
         * written.
         */
        private String HRV;
        private String PAI;
        private String respiratoryRate;
        private String physicalStrength;
        @SerializedName(alternate = {"Conclusion"},value = "conclusion")
        private String conclusion;

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getSteps() {
            return steps;
        }

        public void setSteps(String steps) {
            this.steps = steps;
        }

        public String getCalories() {
            return calories;
        }

        public void setCalories(String calories) {
            this.calories = calories;
        }

        public String getSleep() {
            return sleep;
        }

        public void setSleep(String sleep) {
            this.sleep = sleep;
        }

        public String getHeartRate() {
            return heartRate;
        }

        public void setHeartRate(String heartRate) {
            this.heartRate = heartRate;
        }

        public String getBloodOxygen() {
            return bloodOxygen;
        }

        public void setBloodOxygen(String bloodOxygen) {
            this.bloodOxygen = bloodOxygen;
        }

        public String getStress() {
            return stress;
        }

        public void setStress(String stress) {
            this.stress = stress;
        }

        public String getBloodPressure() {
            return bloodPressure;
        }

        public void setBloodPressure(String bloodPressure) {
            this.bloodPressure = bloodPressure;
        }

        public String getHRV() {
            return HRV;
        }

        public void setHRV(String HRV) {
            this.HRV = HRV;
        }

        public String getPAI() {
            return PAI;
        }

        public void setPAI(String PAI) {
            this.PAI = PAI;
        }

        public String getRespiratoryRate() {
            return respiratoryRate;
        }

        public void setRespiratoryRate(String respiratoryRate) {
            this.respiratoryRate = respiratoryRate;
        }

        public String getPhysicalStrength() {
            return physicalStrength;
        }

        public void setPhysicalStrength(String physicalStrength) {
            this.physicalStrength = physicalStrength;
        }

        public String getConclusion() {
            return conclusion;
        }

        public void setConclusion(String conclusion) {
            this.conclusion = conclusion;
        }
    }
}
