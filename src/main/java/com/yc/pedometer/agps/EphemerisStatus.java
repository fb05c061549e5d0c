package com.yc.pedometer.agps;

public class EphemerisStatus {
    public static final int STATUS_NOT_SUPPORT = 5;

    public static final int STATUS_FAIL = 4;

    /**
     * data download done
     */
    public static final int STATUS_DONE = 0x03;
    /**
     * data download in progress
     */
    public static final int STATUS_PROGRESS = 0x02;
    /**
     * prepare to receive ephemeris data
     */
    public static final int STATUS_PREPARE = 0x01;
    /**
     * -1 means no state has been computed yet. responseEphemerisRequired overwrites it.
     */
    public static int CURRENT_STATE = -1;
}
