package com.yc.pedometer.sports.entity;

/**
 * One sport's totals for a month.
 */
public class MonthData {
    public float distance; //距离(米)
    public float calories; //消耗热量
    public int count; //次数
}
