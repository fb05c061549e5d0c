/*
 * Describes one meal as a main dish plus three side dishes, each with a name, an ingredients text
 * and an int calorie value, followed by a free-text illustrate field. No meal total is computed
 * here: for mainCalories 300 and sides of 120, 80 and 50, the caller must add them to get 550.
 * Unlike DietPlanRecipesBean, calories here are ints, and there is a third side dish.
 */
package com.yc.pedometer.bean;

public class DietHealthMealBean {
    private String mainName;
    private String mainIngredients;
    private int mainCalories;
    /**
     * Side dishes use slots 1 to 3, each with a name, ingredients and calories. An unused slot
     * keeps null strings and 0 calories.
     */
    private String sideName1;
    private String sideIngredients1;
    private int sideCalories1;
    private String sideName2;
    private String sideIngredients2;
    private int sideCalories2;
    private String sideName3;
    private String sideIngredients3;
    private int sideCalories3;
    private String illustrate;

    /**
     * Leaves every string null and every calorie value 0, for code that fills the fields through
     * setters.
     */
    public DietHealthMealBean(){}

    /**
     * Arguments follow the field order: the main-dish triple, then the triples for sides 1, 2 and
     * 3, then illustrate. Each triple repeats the types String, String, int, so swapping two sides
     * still compiles and silently stores them in the wrong slots.
     */
    public DietHealthMealBean(String mainName, String mainIngredients, int mainCalories, String sideName1, String sideIngredients1, int sideCalories1, String sideName2, String sideIngredients2, int sideCalories2, String sideName3, String sideIngredients3, int sideCalories3, String illustrate) {
        this.mainName = mainName;
        this.mainIngredients = mainIngredients;
        this.mainCalories = mainCalories;
        this.sideName1 = sideName1;
        this.sideIngredients1 = sideIngredients1;
        this.sideCalories1 = sideCalories1;
        this.sideName2 = sideName2;
        this.sideIngredients2 = sideIngredients2;
        this.sideCalories2 = sideCalories2;
        this.sideName3 = sideName3;
        this.sideIngredients3 = sideIngredients3;
        this.sideCalories3 = sideCalories3;
        this.illustrate = illustrate;
    }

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

    public int getMainCalories() {
        return mainCalories;
    }

    /**
     * Any int is accepted, including negatives; calorie values are not validated.
     */
    public void setMainCalories(int mainCalories) {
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

    public int getSideCalories1() {
        return sideCalories1;
    }

    public void setSideCalories1(int sideCalories1) {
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

    public int getSideCalories2() {
        return sideCalories2;
    }

    public void setSideCalories2(int sideCalories2) {
        this.sideCalories2 = sideCalories2;
    }

    public String getSideName3() {
        return sideName3;
    }

    public void setSideName3(String sideName3) {
        this.sideName3 = sideName3;
    }

    public String getSideIngredients3() {
        return sideIngredients3;
    }

    public void setSideIngredients3(String sideIngredients3) {
        this.sideIngredients3 = sideIngredients3;
    }

    public int getSideCalories3() {
        return sideCalories3;
    }

    public void setSideCalories3(int sideCalories3) {
        this.sideCalories3 = sideCalories3;
    }

    public String getIllustrate() {
        return illustrate;
    }

    public void setIllustrate(String illustrate) {
        this.illustrate = illustrate;
    }
}
