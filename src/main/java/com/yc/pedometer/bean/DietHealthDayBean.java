/*
 * Describes one day of meals: an int timestamp, a stored daily calorie total, and a
 * DietHealthMealBean for each of breakfast, lunch and dinner. The total is a plain field, not a
 * sum of the meals, so it can disagree with them unless the caller keeps it in step. A meal that
 * was never set is null, so readers must check it before calling its getters.
 */
package com.yc.pedometer.bean;

public class DietHealthDayBean {

    private int timestamp;
    private int DayTotalCalories;
    private DietHealthMealBean Breakfast;
    private DietHealthMealBean Lunch;
    private DietHealthMealBean Dinner;

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getDayTotalCalories() {
        return DayTotalCalories;
    }

    public void setDayTotalCalories(int dayTotalCalories) {
        DayTotalCalories = dayTotalCalories;
    }

    public DietHealthMealBean getBreakfast() {
        return Breakfast;
    }

    public void setBreakfast(DietHealthMealBean breakfast) {
        Breakfast = breakfast;
    }

    public DietHealthMealBean getLunch() {
        return Lunch;
    }

    public void setLunch(DietHealthMealBean lunch) {
        Lunch = lunch;
    }

    public DietHealthMealBean getDinner() {
        return Dinner;
    }

    public void setDinner(DietHealthMealBean dinner) {
        Dinner = dinner;
    }
}
