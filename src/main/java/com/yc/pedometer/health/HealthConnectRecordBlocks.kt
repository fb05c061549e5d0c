/*
 * Turns lists of the app's step, heart rate, sleep, blood pressure, oxygen and temperature info
 * objects into Health Connect records and writes each list in a single batch. Every block parses
 * the text times with model.strDateToZonedDateTime, takes the Instant, and pairs each Instant with
 * the device zone's offset at that moment. Steps, distance, calories, heart rate and sleep records
 * span a start and an end, while blood pressure, oxygen and temperature records carry one time.
 * Write failures are logged and swallowed. getGrantedPermissionsBlock follows the same try-and-log
 * shape but always ends by calling the listener.
 */
package com.yc.pedometer.health

import androidx.health.connect.client.records.BloodPressureRecord
import androidx.health.connect.client.records.BodyTemperatureMeasurementLocation
import androidx.health.connect.client.records.BodyTemperatureRecord
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.OxygenSaturationRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Energy
import androidx.health.connect.client.units.Length
import androidx.health.connect.client.units.Percentage
import androidx.health.connect.client.units.Pressure
import androidx.health.connect.client.units.Temperature
import com.yc.pedometer.log.LogUtils
import java.time.ZoneId

/*
 * The blocks HealthConnectModel launches: each turns the watch's records into Health Connect records
 * (times "yyyyMMddHHmm(ss)", distance in metres, calories in kcal, recordId as the client record id)
 * and inserts them through the model's client.
 */

private fun metadata(recordId: String): Metadata =
    if (recordId.isEmpty()) Metadata.manualEntry() else Metadata.manualEntry(recordId, 0)

/**
 * Uses the offset the device's default zone rules give for that exact instant, so a record from
 * before a daylight-saving change keeps the offset that applied then rather than today's.
 */
private fun offset(at: java.time.Instant) = ZoneId.systemDefault().rules.getOffset(at)

/**
 * All records of one call go into a single insertRecords request, and an empty list returns before
 * the client is touched. Any exception is only logged, so callers never learn that a write failed.
 */
private suspend fun insert(model: HealthConnectModel, records: List<Record>) {
    if (records.isEmpty()) return
    try {
        model.getClient().insertRecords(records)
        // The empty check above guarantees records[0] exists for the class name in this log line.
        LogUtils.i(model.TAG, "insertRecords ${records.size} ${records[0].javaClass.simpleName}")
    } catch (e: Exception) {
        LogUtils.i(model.TAG, "Exception = $e")
    }
}

/**
 * Each info becomes one StepsRecord. A whole day built as "yyyyMMdd0000" to "yyyyMMdd2359" gives a
 * record spanning 00:00 to 23:59 local time.
 */
suspend fun uploadStepsRecordBlock(list: List<HealthConnectStepInfo>, model: HealthConnectModel) =
    insert(model, list.map {
        val start = model.strDateToZonedDateTime(it.startTime).toInstant()
        val end = model.strDateToZonedDateTime(it.endTime).toInstant()
        StepsRecord(start, offset(start), end, offset(end), it.step.toLong(), metadata(it.recordId))
    })

suspend fun uploadDistanceRecordBlock(list: List<HealthConnectStepInfo>, model: HealthConnectModel) =
    insert(model, list.map {
        val start = model.strDateToZonedDateTime(it.startTime).toInstant()
        val end = model.strDateToZonedDateTime(it.endTime).toInstant()
        // distance is already in metres when it reaches this block: HealthConnectUtils multiplies
        // the day's kilometres by 1000, so 3.2 km arrives as 3200.
        DistanceRecord(start, offset(start), end, offset(end), Length.meters(it.distance.toDouble()), metadata(it.recordId))
    })

suspend fun uploadTotalCaloriesBurnedRecordBlock(list: List<HealthConnectStepInfo>, model: HealthConnectModel) =
    insert(model, list.map {
        val start = model.strDateToZonedDateTime(it.startTime).toInstant()
        val end = model.strDateToZonedDateTime(it.endTime).toInstant()
        // calories is taken as kilocalories as given, so 120 becomes 120 kcal with no conversion.
        TotalCaloriesBurnedRecord(start, offset(start), end, offset(end), Energy.kilocalories(it.calories.toDouble()), metadata(it.recordId))
    })

suspend fun uploadHeartRateRecordBlock(list: List<HealthConnectHeartRateInfo>, model: HealthConnectModel) =
    insert(model, list.map {
        val start = model.strDateToZonedDateTime(it.startTime).toInstant()
        val end = model.strDateToZonedDateTime(it.endTime).toInstant()
        // The record holds exactly one sample, stamped at the start time. HealthConnectUtils
        // passes the same text as start and end, so each reading becomes a zero-length record with
        // one beat-per-minute value.
        HeartRateRecord(start, offset(start), end, offset(end),
            listOf(HeartRateRecord.Sample(start, it.heartRate.toLong())), metadata(it.recordId))
    })

suspend fun uploadSleepSessionRecordBlock(list: List<HealthConnectSleepInfo>, model: HealthConnectModel) =
    insert(model, list.map {
        val start = model.strDateToZonedDateTime(it.startTime).toInstant()
        val end = model.strDateToZonedDateTime(it.endTime).toInstant()
        // Each info becomes its own session with one stage covering the whole span, its stage type
        // mapped from the watch's sleepState by model.changeSleepState.
        SleepSessionRecord(start, offset(start), end, offset(end), metadata(it.recordId), null, null,
            listOf(SleepSessionRecord.Stage(start, end, model.changeSleepState(it.sleepState))))
    })

suspend fun uploadBloodPressureRecordBlock(list: List<HealthConnectBloodPressureInfo>, model: HealthConnectModel) =
    insert(model, list.map {
        val time = model.strDateToZonedDateTime(it.startTime).toInstant()
        // systolic and diastolic are read as mmHg, and body position and measurement location are
        // always sent as unknown.
        BloodPressureRecord(time, offset(time), metadata(it.recordId),
            Pressure.millimetersOfMercury(it.systolic.toDouble()), Pressure.millimetersOfMercury(it.diastolic.toDouble()),
            BloodPressureRecord.BODY_POSITION_UNKNOWN, BloodPressureRecord.MEASUREMENT_LOCATION_UNKNOWN)
    })

suspend fun uploadOxygenSaturationRecordBlock(list: List<HealthConnectOxygenInfo>, model: HealthConnectModel) =
    insert(model, list.map {
        val time = model.strDateToZonedDateTime(it.startTime).toInstant()
        // oxygen is passed to Percentage unchanged, so 98 becomes 98 %.
        OxygenSaturationRecord(time, offset(time),
            Percentage(it.oxygen.toDouble()), metadata(it.recordId))
    })

suspend fun uploadBodyTemperatureRecordBlock(list: List<HealthConnectTemperatureInfo>, model: HealthConnectModel) =
    insert(model, list.map {
        val time = model.strDateToZonedDateTime(it.startTime).toInstant()
        // temperature is taken as degrees Celsius, with the location always sent as unknown.
        BodyTemperatureRecord(time, offset(time), metadata(it.recordId),
            Temperature.celsius(it.temperature.toDouble()), BodyTemperatureMeasurementLocation.MEASUREMENT_LOCATION_UNKNOWN)
    })

/**
 * Asks Health Connect for the permissions held and answers through the listener with the code.
 * granted is what the caller had (an empty set); it is answered when the query fails.
 */
suspend fun getGrantedPermissionsBlock(granted: Set<String>, model: HealthConnectModel,
                                       listener: HealthPermissionsListener, code: Int) {
    var permissions = granted
    try {
        permissions = model.getClient().permissionController.getGrantedPermissions()
    } catch (e: Exception) {
        LogUtils.i(model.TAG, "Exception = $e")
    }
    // Reached on both paths, so each call answers the listener exactly once with the code it was
    // given.
    listener.getPermissionsCallback(code, permissions)
}
