package com.yc.pedometer.bpprotocol;

/**
 * 血压定时测试的一条：序号、开关(1 开)、时、分
 */
public class BpTimedTestInfo {
    private int timedTestId;
    private int timedTestStatus;
    private int timedTestHour;
    private int timedTestMinute;

    public BpTimedTestInfo(int timedTestId, int timedTestStatus, int timedTestHour, int timedTestMinute) {
        this.timedTestId = timedTestId;
        this.timedTestStatus = timedTestStatus;
        this.timedTestHour = timedTestHour;
        this.timedTestMinute = timedTestMinute;
    }

    public int getTimedTestId() {
        return timedTestId;
    }

    public int getTimedTestStatus() {
        return timedTestStatus;
    }

    public void setTimedTestStatus(int timedTestStatus) {
        this.timedTestStatus = timedTestStatus;
    }

    public int getTimedTestHour() {
        return timedTestHour;
    }

    public int getTimedTestMinute() {
        return timedTestMinute;
    }
}
