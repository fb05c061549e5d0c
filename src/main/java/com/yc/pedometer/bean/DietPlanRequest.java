/*
 * Collects the inputs for a diet plan request: gender, age, height, current and target weight, the
 * loss cycle, needs, preferred cuisine, disliked foods and allergies. Every value is a String,
 * numbers included, and no method parses, checks or converts one, so the callers decide the format
 * and units.
 */
package com.yc.pedometer.bean;

public class DietPlanRequest {
    private String gender;
    /**
     * Kept as text, so "70" and "70 kg" are both accepted here unchanged.
     */
    private String age;
    private String height;
    private String weight;
    private String targetWeight;
    private String weightLossCycle;
    private String needs;
    private String preferredCuisine;
    private String dislikedFoods;
    /**
     * Stays null until set; no empty default is given.
     */
    private String allergies;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public String getTargetWeight() {
        return targetWeight;
    }

    public void setTargetWeight(String targetWeight) {
        this.targetWeight = targetWeight;
    }

    public String getWeightLossCycle() {
        return weightLossCycle;
    }

    public void setWeightLossCycle(String weightLossCycle) {
        this.weightLossCycle = weightLossCycle;
    }

    public String getNeeds() {
        return needs;
    }

    public void setNeeds(String needs) {
        this.needs = needs;
    }

    public String getPreferredCuisine() {
        return preferredCuisine;
    }

    public void setPreferredCuisine(String preferredCuisine) {
        this.preferredCuisine = preferredCuisine;
    }

    public String getDislikedFoods() {
        return dislikedFoods;
    }

    public void setDislikedFoods(String dislikedFoods) {
        this.dislikedFoods = dislikedFoods;
    }

    public String getAllergies() {
        return allergies;
    }

    public void setAllergies(String allergies) {
        this.allergies = allergies;
    }
}
