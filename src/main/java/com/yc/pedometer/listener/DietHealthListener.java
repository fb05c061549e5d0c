/*
 * Callback contract reporting diet-health plan status and typed notifications selected by a what
 * code.
 */
package com.yc.pedometer.listener;

public interface DietHealthListener {

    int NEED_SET_DIET_HEALTH_PLAN_NOTIFY = 101;//需要设置减脂期性通知

    int SET_DIET_HEALTH_PLAN_STATUS = 1;//设置成功

    void onDietHealthStatus(boolean enable,int status);

    <T> void onDietHealthNotify(int what, T response);

}
