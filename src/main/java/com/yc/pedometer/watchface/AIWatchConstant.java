/*
 * Shared constants for the AI watch face feature: a result code, two string keys, and a fixed
 * picture size of 512 by 512 pixels.
 */
package com.yc.pedometer.watchface;

public class AIWatchConstant {
    public static final int AI_WATCH_SMART_RESULT_CODE = 1;
    public static final String AI_WATCH_STYLE_DATA_KEY = "ai_watch_style_data_key";

    public static final String AI_WATCH_HISTORY_KEY = "ai_watch_history_key";

    public static final int AI_WATCH_PIC_WIDTH = 512;
    public static final int AI_WATCH_PIC_HEIGHT = 512;
}
