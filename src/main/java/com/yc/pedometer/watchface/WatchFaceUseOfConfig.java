/*
 * Use codes: -1 for all, 0 for watch face, 1 for extinguish.
 */
package com.yc.pedometer.watchface;

public class WatchFaceUseOfConfig {
    public static final int USE_OF_ALL = -1;
    public static final int USE_OF_WATCH_FACE = 0;
    public static final int USE_OF_EXTINGUISH = 1;
}
