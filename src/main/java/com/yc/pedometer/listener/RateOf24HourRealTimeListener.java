/*
 * Single callback delivering a rate value with success and enable flags.
 */
package com.yc.pedometer.listener;

public interface RateOf24HourRealTimeListener {

     void onRateOf24HourChange( int rate,boolean success,boolean enable);
}
