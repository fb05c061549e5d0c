/*
 * Read-only holder for one message entry: an int id, two content strings, a notification text and
 * a package name. All five are set in the constructor and exposed only through getters; there are
 * no setters.
 */
package com.yc.pedometer.remind;

public class MsgInfo {
    private int id;
    private String msgContent1;
    private String msgContent2;
    private String notificationContent;
    private String packageName;

    public MsgInfo(int id, String msgContent1, String msgContent2, String notificationContent, String packageName) {
        this.id = id;
        this.msgContent1 = msgContent1;
        this.msgContent2 = msgContent2;
        this.notificationContent = notificationContent;
        this.packageName = packageName;
    }

    public int getId() {
        return id;
    }

    public String getMsgContent1() {
        return msgContent1;
    }

    public String getMsgContent2() {
        return msgContent2;
    }

    public String getNotificationContent() {
        return notificationContent;
    }

    public String getPackageName() {
        return packageName;
    }
}
