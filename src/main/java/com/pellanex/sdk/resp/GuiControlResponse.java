/*
 * Bean filled field by field from one GUI-control answer. raw holds the source JSON, so values
 * without a typed member can still be read.
 */
package com.pellanex.sdk.resp;

/**
 * One answer of the GUI control socket; raw keeps the JSON as it came.
 */
public class GuiControlResponse {
    /**
     * code stays 0 until set, so 0 cannot be told apart from a missing code.
     */
    private int code;
    private String msg;
    private String action;
    private String summary;
    /**
     * This is a primitive boolean: an answer that never sets it reads as false, meaning no
     * confirmation.
     */
    private boolean needUserConfirm;
    private String interruptReason;
    private String raw;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isNeedUserConfirm() {
        return needUserConfirm;
    }

    public void setNeedUserConfirm(boolean needUserConfirm) {
        this.needUserConfirm = needUserConfirm;
    }

    public String getInterruptReason() {
        return interruptReason;
    }

    public void setInterruptReason(String interruptReason) {
        this.interruptReason = interruptReason;
    }

    public String getRaw() {
        return raw;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }
}
