/*
 * Pairs a total step count with a done-day count. The only constructor needs both values, so there
 * is no empty instance; setters allow later changes.
 */
package com.yc.pedometer.info;

public class TrainingDoneStep {

    private int trainingTotalSteps;
    private int trainingDoneDay;

    public TrainingDoneStep(int trainingTotalSteps, int trainingDoneDay) {
        this.trainingTotalSteps = trainingTotalSteps;
        this.trainingDoneDay = trainingDoneDay;
    }

    public int getTrainingTotalSteps() {
        return trainingTotalSteps;
    }

    public void setTrainingTotalSteps(int trainingTotalSteps) {
        this.trainingTotalSteps = trainingTotalSteps;
    }

    public int getTrainingDoneDay() {
        return trainingDoneDay;
    }

    public void setTrainingDoneDay(int trainingDoneDay) {
        this.trainingDoneDay = trainingDoneDay;
    }
}
