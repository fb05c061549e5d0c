/*
 * Event object carrying an int event type and an optional error code. The type is normally one of
 * the five constants below.
 */
package com.yc.pedometer.watchface.eventbus;

public class EventBusWatchFace {
    // 支付表盘
    public static final int EVENT_BUS_WATCH_FACE_PAY = 1;
    // 表盘同步完成
    public static final int EVENT_BUS_WATCH_FACE_SYNC_FINISH = 2;
    //    刷新免费
    public static final int EVENT_BUS_WATCH_FACE_MANAGE_FREE = 3;
    //    刷新收藏
    public static final int EVENT_BUS_WATCH_FACE_MANAGE_COLLECT = 4;
    //    刷新已买
    public static final int EVENT_BUS_WATCH_FACE_MANAGE_BOUGHT = 5;
    /**
     * Not checked against the constants, so any int is accepted.
     */
    private int eventType;
    private int errCode;

    public EventBusWatchFace() {
    }

    /**
     * Leaves errCode at zero, which is what receivers read when no code was given.
     */
    public EventBusWatchFace(int eventType) {
        this.eventType = eventType;
    }

    public EventBusWatchFace(int type, int errCode) {
        this.eventType = type;
        this.errCode = errCode;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }
}
