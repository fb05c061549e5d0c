/*
 * Groups a day's CyweeSleepSectionInfo sections under one day text. The list starts null and is
 * held by reference, so edits through the getter change this object.
 */
package com.yc.pedometer.info;

import java.util.List;

public class CyweeSleepTimeInfo {
    private String calendar;
    private List<CyweeSleepSectionInfo> cyweeSleepSectionInfos;

    public String getCalendar() {
        return calendar;
    }

    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }

    public List<CyweeSleepSectionInfo> getCyweeSleepSectionInfos() {
        return cyweeSleepSectionInfos;
    }

    public void setCyweeSleepSectionInfos(List<CyweeSleepSectionInfo> cyweeSleepSectionInfos) {
        this.cyweeSleepSectionInfos = cyweeSleepSectionInfos;
    }
}
