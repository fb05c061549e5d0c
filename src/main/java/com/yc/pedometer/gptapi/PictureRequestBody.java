package com.yc.pedometer.gptapi;

/**
 * A picture request: the prompt text and the id of the question it answers.
 */
public class PictureRequestBody {

    private String tid;
    private String content;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
