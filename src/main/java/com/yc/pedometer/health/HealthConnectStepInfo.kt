/*
 * Mutable record for one step, distance or calories interval, sorted by its startTime string. The
 * three filled constructors set different subsets of fields, and anything a constructor does not
 * set keeps its declared default. The no-arg constructor leaves every field at its default.
 */
package com.yc.pedometer.health

/**
 *数据增删改查的实体类
 */
class HealthConnectStepInfo : Comparable<HealthConnectStepInfo> {
    var type = 0
    var calendar: String? = null
    var time = 0
    var duration = 0
    var startTime = ""
    var endTime = ""
    var step = 0
    var distance = 0f
    var calories = 0f
    var recordId = ""
    /**
     * Defaults to 1, the same value as HEALTH_DATA_TYPE_STEP in HealthConnectModel.
     */
    var dataType = 1

    constructor(
        type: Int,
        calendar: String?,
        time: Int,
        duration: Int,
        startTime: String,
        endTime: String,
        step: Int,
        distance: Float,
        calories: Float
    ) {
        this.type = type
        this.calendar = calendar
        this.time = time
        this.duration = duration
        this.startTime = startTime
        this.endTime = endTime
        this.step = step
        this.distance = distance
        this.calories = calories
    }

    constructor(
        type: Int,
        calendar: String?,
        time: Int,
        duration: Int,
        startTime: String,
        endTime: String,
        step: Int,
        distance: Float,
        calories: Float,
        recordId: String
    ) {
        this.type = type
        this.calendar = calendar
        this.time = time
        this.duration = duration
        this.startTime = startTime
        this.endTime = endTime
        this.step = step
        this.distance = distance
        this.calories = calories
        this.recordId = recordId
    }

    /**
     * This form leaves type, calendar, time and duration at their defaults and sets dataType
     * explicitly.
     */
    constructor(
        startTime: String,
        endTime: String,
        step: Int,
        distance: Float,
        calories: Float,
        recordId: String,
        dataType: Int
    ) {
        this.startTime = startTime
        this.endTime = endTime
        this.step = step
        this.distance = distance
        this.calories = calories
        this.recordId = recordId
        this.dataType = dataType
    }

    constructor()

    /**
     * Plain string comparison, so the order is chronological only when every startTime uses the
     * same fixed-width digit format; otherwise "9" sorts after "10". Two entries with equal
     * startTime compare as 0 even if other fields differ, so sorted sets keep only one of them.
     */
    override fun compareTo(other: HealthConnectStepInfo): Int {
        return startTime.compareTo(other.startTime)
    }
}
