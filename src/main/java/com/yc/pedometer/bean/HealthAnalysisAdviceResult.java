/*
 * Models a Gson-parsed health advice response. The outer object carries one nested bean whose
 * String fields hold a piece of advice text for each metric, plus an overall conclusion. Gson
 * finds the nested object under any of three keys and fills its fields by name, and some fields
 * also accept a capitalized key. Nothing here checks, converts or combines the values. Callers
 * read them back through the getters, and any field whose key is absent stays null.
 */
package com.yc.pedometer.bean;

import com.google.gson.annotations.SerializedName;

public class HealthAnalysisAdviceResult {

    /**
     * Gson takes the nested object from "healthAnalysisRecommendations" or from either alternate
     * key. Because "HealthDataAnalysisReport" is also accepted, a payload shaped for the report
     * result class parses into this class too. If none of the listed keys is present, the field
     * stays null and so does the getter's result.
     */
    @SerializedName(value = "healthAnalysisRecommendations", alternate = {"HealthAnalysisRecommendations","HealthDataAnalysisReport"})
    private HealthAnalysisRecommendationsBean healthAnalysisRecommendations;

    public HealthAnalysisRecommendationsBean getHealthAnalysisRecommendations() {
        return healthAnalysisRecommendations;
    }

    public void setHealthAnalysisRecommendations(HealthAnalysisRecommendationsBean healthAnalysisRecommendations) {
        this.healthAnalysisRecommendations = healthAnalysisRecommendations;
    }

    /**
     * Each field is independent and stays null unless its own key appears in the parsed object.
     */
    public static class HealthAnalysisRecommendationsBean {

        /**
         * With no annotation, and under Gson's default naming, this field matches only the exact
         * key "distance". A key such as "Distance" is skipped and leaves the field null.
         */
        private String distance;
        @SerializedName(value = "steps", alternate = {"Steps"})
        private String steps;
        private String calories;
        @SerializedName(value = "sleep", alternate = {"Sleep"})
        private String sleep;
        @SerializedName(value = "heartRate", alternate = {"HeartRate"})
        private String heartRate;
        @SerializedName(value = "bloodOxygen", alternate = {"BloodOxygen"})
        private String bloodOxygen;
        private String stress;
        private String bloodPressure;
        /**
         * HRV and PAI keep their upper-case names, so by default only the keys "HRV" and "PAI"
         * fill them. Renaming these fields changes the JSON keys they read.
         */
        private String HRV;
        private String PAI;
        private String respiratoryRate;
        private String physicalStrength;
        @SerializedName(value = "conclusion", alternate = {"Conclusion"})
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
