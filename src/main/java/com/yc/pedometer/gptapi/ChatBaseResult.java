/*
 * Carries one chat answer from a provider to its listener. The chat method fills a fresh instance
 * per streamed chunk, and answerMessage holds all text received so far, not just the latest chunk.
 */
package com.yc.pedometer.gptapi;

/**
 * One streamed chat answer as the listeners read it: qid of the question, the answer text so far,
 * ended 1 on the final chunk.
 */
public class ChatBaseResult {

    private String qid;
    private String question;
    /**
     * Grows with each chunk. A listener that only wants the final text can wait for ended to be 1.
     */
    private String answerMessage;
    private String contentId;
    /**
     * The chat method sets 1 when the chunk's is_end flag is true and 0 otherwise.
     */
    private int ended;
    private boolean errResult;

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswerMessage() {
        return answerMessage;
    }

    public void setAnswerMessage(String answerMessage) {
        this.answerMessage = answerMessage;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getEnded() {
        return ended;
    }

    public void setEnded(int ended) {
        this.ended = ended;
    }

    public boolean isErrResult() {
        return errResult;
    }

    public void setErrResult(boolean errResult) {
        this.errResult = errResult;
    }
}
