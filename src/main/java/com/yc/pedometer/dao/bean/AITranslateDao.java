package com.yc.pedometer.dao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class AITranslateDao {

    @Id(autoincrement = true)
    private Long autoincrementId;
    private long qid;
    private String calendarTime;
    private long calendarTimeStamp;
    private String fromLan;
    private String toLan;
    private String needTranslate;
    private String resultTranslate;
    private int replyState;
    private boolean isEnded;

    @Generated
    public AITranslateDao(Long autoincrementId, long qid, String calendarTime, long calendarTimeStamp, String fromLan, String toLan, String needTranslate, String resultTranslate, int replyState, boolean isEnded) {
        this.autoincrementId = autoincrementId;
        this.qid = qid;
        this.calendarTime = calendarTime;
        this.calendarTimeStamp = calendarTimeStamp;
        this.fromLan = fromLan;
        this.toLan = toLan;
        this.needTranslate = needTranslate;
        this.resultTranslate = resultTranslate;
        this.replyState = replyState;
        this.isEnded = isEnded;
    }

    @Generated
    public AITranslateDao() {
    }

    public Long getAutoincrementId() {
        return this.autoincrementId;
    }

    public void setAutoincrementId(Long autoincrementId) {
        this.autoincrementId = autoincrementId;
    }

    public long getQid() {
        return this.qid;
    }

    public void setQid(long qid) {
        this.qid = qid;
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

    public String getFromLan() {
        return this.fromLan;
    }

    public void setFromLan(String fromLan) {
        this.fromLan = fromLan;
    }

    public String getToLan() {
        return this.toLan;
    }

    public void setToLan(String toLan) {
        this.toLan = toLan;
    }

    public String getNeedTranslate() {
        return this.needTranslate;
    }

    public void setNeedTranslate(String needTranslate) {
        this.needTranslate = needTranslate;
    }

    public String getResultTranslate() {
        return this.resultTranslate;
    }

    public void setResultTranslate(String resultTranslate) {
        this.resultTranslate = resultTranslate;
    }

    public int getReplyState() {
        return this.replyState;
    }

    public void setReplyState(int replyState) {
        this.replyState = replyState;
    }

    public boolean getIsEnded() {
        return this.isEnded;
    }

    public void setIsEnded(boolean isEnded) {
        this.isEnded = isEnded;
    }

}
