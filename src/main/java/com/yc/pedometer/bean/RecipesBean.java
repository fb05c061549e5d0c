/*
 * Models one day's meal plan: a date, a day calorie total, and three meal objects for breakfast,
 * lunch and dinner. Each meal type holds a main dish and two numbered side dishes, each with a
 * name, ingredients and calories, plus a free-text illustrate field. Every value is a String and
 * no method computes or checks anything, so the day total is kept exactly as supplied rather than
 * summed from the meals. The three meal classes have the same fields but are separate types, so an
 * edit to one does not reach the others.
 */
package com.yc.pedometer.bean;

public class RecipesBean {

    /**
     * These fields start with capital letters, so a name-based mapping such as Gson's default
     * reads the keys "Date", "DayTotalCalories", "Breakfast", "Lunch" and "Dinner" as written. The
     * getters and setters, by contrast, expose them as bean properties named date,
     * dayTotalCalories and so on.
     */
    private String Date;
    /**
     * Stored as text: a value like "1800" stays a String, and nothing compares it with the sum of
     * the meal calorie fields.
     */
    private String DayTotalCalories;
    /**
     * Each meal reference stays null until it is set or its key appears in the parsed data, so
     * callers should check it before reading dish fields.
     */
    private BreakfastBean Breakfast;
    private LunchBean Lunch;
    private DinnerBean Dinner;

    public String getDate() {
        return Date;
    }

    /**
     * The parameter shadows the field of the same name, so the this. prefix is what makes the
     * assignment reach the field.
     */
    public void setDate(String Date) {
        this.Date = Date;
    }

    /**
     * Returns the stored text unchanged. For example, a day whose meals list 500, 700 and 600
     * calories still returns whatever total was set, not 1800.
     */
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
     * Breakfast, lunch and dinner share this shape but not a type, so a BreakfastBean cannot be
     * stored in the Lunch field. A new dish field has to be added to all three classes to keep
     * them uniform.
     */
    public static class BreakfastBean {

        /**
         * The main dish uses the main prefix and the side dishes use suffixes 1 and 2, so a third
         * side dish would need new fields and accessors rather than a list entry.
         */
        private String mainName;
        private String mainIngredients;
        /**
         * Calories are strings, so any arithmetic needs a parse by the caller, and that parse
         * fails on a null or non-numeric value.
         */
        private String mainCalories;
        private String sideName1;
        private String sideIngredients1;
        private String sideCalories1;
        private String sideName2;
        private String sideIngredients2;
        private String sideCalories2;
        /**
         * illustrate is free text for the meal, with no format rule here.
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
     * Same fields and accessors as BreakfastBean, kept separate so that each meal stays its own
     * type.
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
     * Third copy of the meal shape. Edits to the meal fields must be repeated here and in the
     * other two classes.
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

        public void setSideCalories2(String sideCalories2) {
            this.sideCalories2 = sideCalories2;
        }

        public String getIllustrate() {
            return illustrate;
        }

        /**
         * None of the meal classes' setters validate their input, so null or empty strings are
         * stored as given.
         */
        public void setIllustrate(String illustrate) {
            this.illustrate = illustrate;
        }
    }
}
