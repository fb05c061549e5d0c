/*
 * Integer flag values for stored watch face records. The collected, paid, bought and synced flags
 * each use 0 for no and 1 for yes.
 */
package com.yc.pedometer.watchface;

public class WatchFaceDaoConstant {

    public static final int WATCH_FACE_COLLECTED_NO = 0;
    public static final int WATCH_FACE_COLLECTED_YES = 1;

    public static final int WATCH_FACE_PAY_NO = 0;
    public static final int WATCH_FACE_PAY_YES = 1;

    public static final int WATCH_FACE_BOUGHT_NO = 0;
    public static final int WATCH_FACE_BOUGHT_YES = 1;

    public static final int WATCH_FACE_SYNCED_NO = 0;
    public static final int WATCH_FACE_SYNCED_YES = 1;

    /**
     * -1 lies outside every 0/1 pair above, so it can never be confused with a flag value.
     */
    public static final int WATCH_FACE_ALL = -1;


}
