package com.pellanex.sdk.req;

/**
 * An app the GUI agent may open, sent in the request's appList.
 */
public class GuiAppInfo {
    private String appName;
    private String packageName;

    public GuiAppInfo() {
    }

    public GuiAppInfo(String appName, String packageName) {
        this.appName = appName;
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }
}
