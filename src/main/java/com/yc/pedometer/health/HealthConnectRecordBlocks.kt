package com.yc.pedometer.health

import androidx.health.connect.client.records.BloodPressureRecord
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
import java.time.Instant

/*
 * The writes HealthConnectModel launches: each list becomes Health Connect records, written in one
 * insert. A record id is the client record id, so a record sent again replaces the earlier one.
 */

private fun metadata(recordId: String): Metadata =
    if (recordId.isEmpty()) Metadata.manualEntry() else Metadata.manualEntry(recordId)

private fun HealthConnectModel.instant(time: String): Instant = strDateToZonedDateTime(time).toInstant()

private suspend fun insert(model: HealthConnectModel, records: List<Record>) {
    if (records.isEmpty()) return
    try {
        model.getClient().insertRecords(records)
        LogUtils.i(model.TAG, "insertRecords ${records.size} ${records[0].javaClass.simpleName}")
    } catch (e: Exception) {
        // An uninitialized client or a missing permission ends only this write.
        LogUtils.i(model.TAG, "Exception = $e")
    }
}

internal suspend fun uploadStepsRecordBlock(list: List<HealthConnectStepInfo>, model: HealthConnectModel) {
    insert(model, list.filter { it.step > 0 }.map {
        StepsRecord(model.instant(it.startTime), null, model.instant(it.endTime), null, it.step.toLong(), metadata(it.recordId))
    })
}

/** distance is in kilometres, as the step tables keep it. */
internal suspend fun uploadDistanceRecordBlock(list: List<HealthConnectStepInfo>, model: HealthConnectModel) {
    insert(model, list.filter { it.distance > 0 }.map {
        DistanceRecord(model.instant(it.startTime), null, model.instant(it.endTime), null,
            Length.meters(it.distance * 1000.0), metadata(it.recordId))
    })
}

internal suspend fun uploadTotalCaloriesBurnedRecordBlock(list: List<HealthConnectStepInfo>, model: HealthConnectModel) {
    insert(model, list.filter { it.calories > 0 }.map {
        TotalCaloriesBurnedRecord(model.instant(it.startTime), null, model.instant(it.endTime), null,
            Energy.kilocalories(it.calories.toDouble()), metadata(it.recordId))
    })
}

internal suspend fun uploadHeartRateRecordBlock(list: List<HealthConnectHeartRateInfo>, model: HealthConnectModel) {
    insert(model, list.filter { it.heartRate > 0 }.map {
        val start = model.instant(it.startTime)
        HeartRateRecord(start, null, model.instant(it.endTime), null,
            listOf(HeartRateRecord.Sample(start, it.heartRate.toLong())), metadata(it.recordId))
    })
}

internal suspend fun uploadSleepSessionRecordBlock(list: List<HealthConnectSleepInfo>, model: HealthConnectModel) {
    if (list.isEmpty()) return
    val stages = list.map {
        SleepSessionRecord.Stage(model.instant(it.startTime), model.instant(it.endTime), model.changeSleepState(it.sleepState))
    }
    insert(model, listOf(SleepSessionRecord(stages.first().startTime, null, stages.last().endTime, null,
        metadata = metadata(list.first().recordId), stages = stages)))
}

internal suspend fun uploadBloodPressureRecordBlock(list: List<HealthConnectBloodPressureInfo>, model: HealthConnectModel) {
    insert(model, list.filter { it.systolic > 0 && it.diastolic > 0 }.map {
        BloodPressureRecord(model.instant(it.startTime), null, metadata(it.recordId),
            Pressure.millimetersOfMercury(it.systolic.toDouble()), Pressure.millimetersOfMercury(it.diastolic.toDouble()))
    })
}

internal suspend fun uploadOxygenSaturationRecordBlock(list: List<HealthConnectOxygenInfo>, model: HealthConnectModel) {
    insert(model, list.filter { it.oxygen > 0 }.map {
        OxygenSaturationRecord(model.instant(it.startTime), null, Percentage(it.oxygen.toDouble()), metadata(it.recordId))
    })
}

internal suspend fun uploadBodyTemperatureRecordBlock(list: List<HealthConnectTemperatureInfo>, model: HealthConnectModel) {
    insert(model, list.filter { it.temperature > 0 }.map {
        BodyTemperatureRecord(model.instant(it.startTime), null, metadata(it.recordId), Temperature.celsius(it.temperature.toDouble()))
    })
}

/**
 * Answers through the listener with the permissions held, or the given set when they can't be
 * read (no client).
 */
internal suspend fun getGrantedPermissionsBlock(grantedPermissions: Set<String>, model: HealthConnectModel,
                                                listener: HealthPermissionsListener, code: Int) {
    var granted = grantedPermissions
    try {
        granted = model.getClient().permissionController.getGrantedPermissions()
    } catch (e: Exception) {
        LogUtils.i(model.TAG, "Exception = $e")
    }
    listener.getPermissionsCallback(code, granted)
}
