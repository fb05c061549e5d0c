/*
 * Carries one question entry filled by Gson, which sets the fields by name and reads the four box
 * coordinates from the snake_case keys given in @SerializedName. The fields are exposed only
 * through getters, and toString() prints all of them.
 */
package com.pellanex.sdk.resp;

import com.google.gson.annotations.SerializedName;

public class QuestionInfo {
    private boolean correction;
    private int index;
    private String questionNo;
    private String subject;
    /**
     * A coordinate key absent from the JSON leaves its field at the int default of 0.
     */
    @SerializedName("x_max")
    private int xMax;
    @SerializedName("x_min")
    private int xMin;
    @SerializedName("y_max")
    private int yMax;
    @SerializedName("y_min")
    private int yMin;

    public int getIndex() {
        return this.index;
    }

    public String getQuestionNo() {
        return this.questionNo;
    }

    public String getSubject() {
        return this.subject;
    }

    public int getXMax() {
        return this.xMax;
    }

    public int getXMin() {
        return this.xMin;
    }

    public int getYMax() {
        return this.yMax;
    }

    public int getYMin() {
        return this.yMin;
    }

    public boolean isCorrection() {
        return this.correction;
    }

    public String toString() {
        return "QuestionInfo{index=" + this.index + ", questionNo='" + this.questionNo + "', subject='" + this.subject + "', xMin=" + this.xMin + ", yMin=" + this.yMin + ", xMax=" + this.xMax + ", yMax=" + this.yMax + ", correction=" + this.correction + '}';
    }
}
