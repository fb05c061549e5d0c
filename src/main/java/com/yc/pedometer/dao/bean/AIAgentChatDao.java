package com.yc.pedometer.dao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class AIAgentChatDao {

    @Id(autoincrement = true)
    private Long autoincrementId;
    private long qid;
    private long sessionId;
    private String calendarTime;
    private long calendarTimeStamp;
    private String question;
    private String prompt;
    private int role;
    private int replyState;
    private int chatGptStatus;
    private boolean isEnded;
    private boolean isNote;
    private int noteTimeStamp;
    private String noteQuestion;
    private String notePrompt;
    private boolean isDeviceNotify;
    private boolean isSendToDevice;
    private int sendToDeviceCount;
    private String contentId;
    private String fromLan;
    private String toLan;
    private String needTranslate;
    private String aiSmartCode;

    @Generated
    public AIAgentChatDao(Long autoincrementId, long qid, long sessionId, String calendarTime, long calendarTimeStamp, String question, String prompt, int role, int replyState, int chatGptStatus, boolean isEnded, boolean isNote, int noteTimeStamp, String noteQuestion, String notePrompt, boolean isDeviceNotify, boolean isSendToDevice, int sendToDeviceCount, String contentId, String fromLan, String toLan, String needTranslate, String aiSmartCode) {
        this.autoincrementId = autoincrementId;
        this.qid = qid;
        this.sessionId = sessionId;
        this.calendarTime = calendarTime;
        this.calendarTimeStamp = calendarTimeStamp;
        this.question = question;
        this.prompt = prompt;
        this.role = role;
        this.replyState = replyState;
        this.chatGptStatus = chatGptStatus;
        this.isEnded = isEnded;
        this.isNote = isNote;
        this.noteTimeStamp = noteTimeStamp;
        this.noteQuestion = noteQuestion;
        this.notePrompt = notePrompt;
        this.isDeviceNotify = isDeviceNotify;
        this.isSendToDevice = isSendToDevice;
        this.sendToDeviceCount = sendToDeviceCount;
        this.contentId = contentId;
        this.fromLan = fromLan;
        this.toLan = toLan;
        this.needTranslate = needTranslate;
        this.aiSmartCode = aiSmartCode;
    }

    @Generated
    public AIAgentChatDao() {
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

    public long getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(long sessionId) {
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

    public int getRole() {
        return this.role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getReplyState() {
        return this.replyState;
    }

    public void setReplyState(int replyState) {
        this.replyState = replyState;
    }

    public int getChatGptStatus() {
        return this.chatGptStatus;
    }

    public void setChatGptStatus(int chatGptStatus) {
        this.chatGptStatus = chatGptStatus;
    }

    public boolean getIsEnded() {
        return this.isEnded;
    }

    public void setIsEnded(boolean isEnded) {
        this.isEnded = isEnded;
    }

    public boolean getIsNote() {
        return this.isNote;
    }

    public void setIsNote(boolean isNote) {
        this.isNote = isNote;
    }

    public int getNoteTimeStamp() {
        return this.noteTimeStamp;
    }

    public void setNoteTimeStamp(int noteTimeStamp) {
        this.noteTimeStamp = noteTimeStamp;
    }

    public String getNoteQuestion() {
        return this.noteQuestion;
    }

    public void setNoteQuestion(String noteQuestion) {
        this.noteQuestion = noteQuestion;
    }

    public String getNotePrompt() {
        return this.notePrompt;
    }

    public void setNotePrompt(String notePrompt) {
        this.notePrompt = notePrompt;
    }

    public boolean getIsDeviceNotify() {
        return this.isDeviceNotify;
    }

    public void setIsDeviceNotify(boolean isDeviceNotify) {
        this.isDeviceNotify = isDeviceNotify;
    }

    public boolean getIsSendToDevice() {
        return this.isSendToDevice;
    }

    public void setIsSendToDevice(boolean isSendToDevice) {
        this.isSendToDevice = isSendToDevice;
    }

    public int getSendToDeviceCount() {
        return this.sendToDeviceCount;
    }

    public void setSendToDeviceCount(int sendToDeviceCount) {
        this.sendToDeviceCount = sendToDeviceCount;
    }

    public String getContentId() {
        return this.contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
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

    public String getAiSmartCode() {
        return this.aiSmartCode;
    }

    public void setAiSmartCode(String aiSmartCode) {
        this.aiSmartCode = aiSmartCode;
    }

}
