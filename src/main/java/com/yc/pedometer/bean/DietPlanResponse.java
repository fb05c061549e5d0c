/*
 * Models one day of a diet plan as text: a Date string, a DayTotalCalories string, and one object
 * each for breakfast, lunch and dinner. The three meal classes are static nested classes with
 * identical fields and accessors but no shared parent or interface. Code therefore cannot handle
 * them through one type, and any field change must be repeated in all three. Nothing here parses
 * the date, checks the calorie text or relates the total to the meals, and nothing converts these
 * objects to DietPlanRecipesBean or DietHealthMealBean.
 */
package com.yc.pedometer.bean;

public class DietPlanResponse {

    /**
     * The date is free text with no enforced format, so any parsing by readers must cope with
     * whatever string was stored.
     */
    private String Date;
    /**
     * Kept as text and set independently, so it can differ from the sum of the meals' calorie
     * strings. For example, meals of 400, 600 and 500 do not make this 1500 unless the caller
     * writes that value.
     */
    private String DayTotalCalories;
    /**
     * Each meal field has its own type, so a BreakfastBean cannot be assigned to Lunch even though
     * the fields match. All three are null until set.
     */
    private BreakfastBean Breakfast;
    private LunchBean Lunch;
    private DinnerBean Dinner;

    public String getDate() {
        return Date;
    }

    /**
     * The parameter has the same name as the field, so the this. qualifier is what makes the
     * assignment reach the field. Without it the parameter would be assigned to itself and the
     * field would stay null.
     */
    public void setDate(String Date) {
        this.Date = Date;
    }

    public String getDayTotalCalories() {
        return DayTotalCalories;
    }

    public void setDayTotalCalories(String DayTotalCalories) {
        this.DayTotalCalories = DayTotalCalories;
    }

    public BreakfastBean getBreakfast() {
        return Breakfast;
    }

    public void setBreakfast(BreakfastBean Breakfast) {
        this.Breakfast = Breakfast;
    }

    public LunchBean getLunch() {
        return Lunch;
    }

    public void setLunch(LunchBean Lunch) {
        this.Lunch = Lunch;
    }

    public DinnerBean getDinner() {
        return Dinner;
    }

    public void setDinner(DinnerBean Dinner) {
        this.Dinner = Dinner;
    }

    /**
     * Declared static, so it can be created as new DietPlanResponse.BreakfastBean() without an
     * enclosing DietPlanResponse instance.
     */
    public static class BreakfastBean {

        private String mainName;
        private String mainIngredients;
        /**
         * Calories are a String here, so numeric use needs parsing, which throws
         * NumberFormatException on non-numeric text.
         */
        private String mainCalories;
        private String sideName1;
        private String sideIngredients1;
        private String sideCalories1;
        /**
         * Plan meals have only two side dishes, against three in DietHealthMealBean, so mapping
         * one to the other leaves that bean's third side unset.
         */
        private String sideName2;
        private String sideIngredients2;
        private String sideCalories2;
        /**
         * A free-text field that follows the dishes; like the rest, it is null until set.
         */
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

    /**
     * Has the same ten String fields and accessors as BreakfastBean. A change to one meal class
     * must be copied here and to DinnerBean to keep the three alike.
     */
    public static class LunchBean {

        private String mainName;
        private String mainIngredients;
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

    /**
     * The third copy of the meal shape; like LunchBean, it is static and needs no outer instance.
     */
    public static class DinnerBean {

        private String mainName;
        private String mainIngredients;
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

        /**
         * As in every setter here, the value is stored as given with no trimming or check, so both
         * an empty string and null pass through.
         */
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
}
