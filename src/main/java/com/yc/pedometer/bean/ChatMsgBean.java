package com.yc.pedometer.bean;

public class ChatMsgBean {
    private int timeStamp;
    private String content;
    /**
     * A boolean field, so it reads false until set.
     */
    private boolean todo;

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isTodo() {
        return todo;
    }

    public void setTodo(boolean todo) {
        this.todo = todo;
    }
}
