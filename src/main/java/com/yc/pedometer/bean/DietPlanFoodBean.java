/*
 * Holds one food name with a selection flag. The two-argument constructor assigns through the
 * public setters, and the no-argument one leaves food null and the flag false.
 */
package com.yc.pedometer.bean;

public class DietPlanFoodBean {

    private String food;
    private boolean isSelected;

    public DietPlanFoodBean(){}
    public DietPlanFoodBean(String food, boolean isSelected) {
        setFood(food);
        setSelected(isSelected);
    }

    public String getFood() {
        return food;
    }

    public void setFood(String food) {
        this.food = food;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
