/*
 * Holds one question and its answer along with an int timestamp, as plain get and set pairs with
 * no logic.
 */
package com.yc.pedometer.bean;

public class ChatGptMemoInfo {
    /**
     * Stored as an int; no method converts or checks it.
     */
    private int timestamp;
    private String questionContent;
    private String answerContent;

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }
}
