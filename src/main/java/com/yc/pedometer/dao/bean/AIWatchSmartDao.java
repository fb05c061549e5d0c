package com.yc.pedometer.dao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class AIWatchSmartDao {

    @Id(autoincrement = true)
    private Long autoincrementId;
    private String qid;
    private String sessionId;
    private String calendarTime;
    private long calendarTimeStamp;
    private String question;
    private String prompt;
    private String picName;
    private String picPath;
    private int replyState;

    @Generated
    public AIWatchSmartDao(Long autoincrementId, String qid, String sessionId, String calendarTime, long calendarTimeStamp, String question, String prompt, String picName, String picPath, int replyState) {
        this.autoincrementId = autoincrementId;
        this.qid = qid;
        this.sessionId = sessionId;
        this.calendarTime = calendarTime;
        this.calendarTimeStamp = calendarTimeStamp;
        this.question = question;
        this.prompt = prompt;
        this.picName = picName;
        this.picPath = picPath;
        this.replyState = replyState;
    }

    @Generated
    public AIWatchSmartDao() {
    }

    public Long getAutoincrementId() {
        return this.autoincrementId;
    }

    public void setAutoincrementId(Long autoincrementId) {
        this.autoincrementId = autoincrementId;
    }

    public String getQid() {
        return this.qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getCalendarTime() {
        return this.calendarTime;
    }

    public void setCalendarTime(String calendarTime) {
        this.calendarTime = calendarTime;
    }

    public long getCalendarTimeStamp() {
        return this.calendarTimeStamp;
    }

    public void setCalendarTimeStamp(long calendarTimeStamp) {
        this.calendarTimeStamp = calendarTimeStamp;
    }

    public String getQuestion() {
        return this.question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getPrompt() {
        return this.prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getPicName() {
        return this.picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getPicPath() {
        return this.picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public int getReplyState() {
        return this.replyState;
    }

    public void setReplyState(int replyState) {
        this.replyState = replyState;
    }

}
