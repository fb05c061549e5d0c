/*
 * Holds an int widget position together with two strings for a default widget and its background.
 * The values are stored exactly as set, with the position zero and both strings null until
 * assigned, and no check ties the strings to the position.
 */
package com.yc.pedometer.watchface.bean;

public class WidgetPositionBean {
    private int widgetPosition;
    private String defaultWidget;
    private String defaultWidgetBg;

    public int getWidgetPosition() {
        return widgetPosition;
    }

    public void setWidgetPosition(int widgetPosition) {
        this.widgetPosition = widgetPosition;
    }

    public String getDefaultWidget() {
        return defaultWidget;
    }

    public void setDefaultWidget(String defaultWidget) {
        this.defaultWidget = defaultWidget;
    }

    public String getDefaultWidgetBg() {
        return defaultWidgetBg;
    }

    public void setDefaultWidgetBg(String defaultWidgetBg) {
        this.defaultWidgetBg = defaultWidgetBg;
    }
}
