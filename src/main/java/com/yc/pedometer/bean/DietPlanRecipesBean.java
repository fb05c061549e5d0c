/*
 * Describes one meal of a diet plan as a main dish and two side dishes, each with a name,
 * ingredients and calories, plus an illustrate text. Every field is a String, calories included,
 * so arithmetic needs parsing: Integer.parseInt("320") gives 320, while "320 kcal" throws
 * NumberFormatException. The ten fields match those of the nested meal classes in
 * DietPlanResponse, but the types are unrelated, so moving data between them means copying field
 * by field.
 */
package com.yc.pedometer.bean;

/**
 * No constructor is declared, so the implicit one leaves all ten fields null until set.
 */
public class DietPlanRecipesBean {

    private String mainName;
    private String mainIngredients;
    /**
     * Stored as text, unlike the int calories of DietHealthMealBean.
     */
    private String mainCalories;
    private String sideName1;
    private String sideIngredients1;
    private String sideCalories1;
    private String sideName2;
    private String sideIngredients2;
    private String sideCalories2;
    private String illustrate;

    public String getMainName() {
        return mainName;
    }

    public void setMainName(String mainName) {
        this.mainName = mainName;
    }

    public String getMainIngredients() {
        return mainIngredients;
    }

    public void setMainIngredients(String mainIngredients) {
        this.mainIngredients = mainIngredients;
    }

    public String getMainCalories() {
        return mainCalories;
    }

    public void setMainCalories(String mainCalories) {
        this.mainCalories = mainCalories;
    }

    public String getSideName1() {
        return sideName1;
    }

    public void setSideName1(String sideName1) {
        this.sideName1 = sideName1;
    }

    public String getSideIngredients1() {
        return sideIngredients1;
    }

    public void setSideIngredients1(String sideIngredients1) {
        this.sideIngredients1 = sideIngredients1;
    }

    public String getSideCalories1() {
        return sideCalories1;
    }

    public void setSideCalories1(String sideCalories1) {
        this.sideCalories1 = sideCalories1;
    }

    public String getSideName2() {
        return sideName2;
    }

    public void setSideName2(String sideName2) {
        this.sideName2 = sideName2;
    }

    public String getSideIngredients2() {
        return sideIngredients2;
    }

    public void setSideIngredients2(String sideIngredients2) {
        this.sideIngredients2 = sideIngredients2;
    }

    public String getSideCalories2() {
        return sideCalories2;
    }

    public void setSideCalories2(String sideCalories2) {
        this.sideCalories2 = sideCalories2;
    }

    public String getIllustrate() {
        return illustrate;
    }

    public void setIllustrate(String illustrate) {
        this.illustrate = illustrate;
    }
}
