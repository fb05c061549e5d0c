/*
 * Plain bean for one cached chat line, with the default constructor and a setter for every field,
 * so reflection-based parsers can fill it; any field never set stays 0 or null.
 */
package com.pellanex.sdk.req;

/**
 * One line of the cached chat (SdkSpUtils key_msg_cache).
 */
public class VcData {
    private int dialogId;
    private String role;
    private String content;
    private long time;

    public int getDialogId() {
        return dialogId;
    }

    public void setDialogId(int dialogId) {
        this.dialogId = dialogId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
