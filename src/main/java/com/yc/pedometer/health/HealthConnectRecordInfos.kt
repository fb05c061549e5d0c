package com.yc.pedometer.health

/**
 * Records handed to Health Connect; times are "yyyyMMddHHmm(ss)" text as in HealthConnectStepInfo.
 */
class HealthConnectHeartRateInfo(var startTime: String = "", var endTime: String = "", var heartRate: Int = 0, var recordId: String = "")

/**
 * sleepState: 0 deep, 1 light, 3 REM, otherwise awake (see HealthConnectModel.changeSleepState).
 */
class HealthConnectSleepInfo(var startTime: String = "", var endTime: String = "", var sleepState: Int = 0, var recordId: String = "")

class HealthConnectBloodPressureInfo(var startTime: String = "", var systolic: Int = 0, var diastolic: Int = 0, var recordId: String = "")

class HealthConnectOxygenInfo(var startTime: String = "", var oxygen: Int = 0, var recordId: String = "")

class HealthConnectTemperatureInfo(var startTime: String = "", var temperature: Float = 0f, var recordId: String = "")
