/*
 * Holds one translation result: a long qid, an int ended value and the translated text. Getters
 * and setters store values as given, with no checks and no defaults beyond Java's.
 */
package com.yc.pedometer.gptapi.translate;

public class AITransResult {

    private long qid;
    private int ended;
    private String resultTranslate;

    public long getQid() {
        return qid;
    }

    public void setQid(long qid) {
        this.qid = qid;
    }

    public int getEnded() {
        return ended;
    }

    public void setEnded(int ended) {
        this.ended = ended;
    }

    public String getResultTranslate() {
        return resultTranslate;
    }

    public void setResultTranslate(String resultTranslate) {
        this.resultTranslate = resultTranslate;
    }
}
