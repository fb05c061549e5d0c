/*
 * ViewModel that writes pedometer health data to Health Connect. The Context constructor checks
 * availability (Health Connect SDK status plus Google Play services) and creates the client only
 * when both pass. Each upload method launches a coroutine on Dispatchers.IO in viewModelScope and
 * hands its list and this model to a matching *Block function. The model also provides permission
 * helpers, settings intents and the converters strDateToZonedDateTime and changeSleepState. Both
 * mContext and mHealthConnectClient are lateinit, so a Context must be supplied and the client
 * created before methods that read them are called.
 */
package com.yc.pedometer.health

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.yc.pedometer.log.LogUtils
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The no-arg constructor leaves mContext unset, so getSdkStatus, getOrCreate and the intent
 * helpers throw UninitializedPropertyAccessException on an instance built that way.
 */
class HealthConnectModel() : ViewModel() {

    internal val TAG = "HealthConnectModel"
    private val HEALTH_CONNECT_PACKAGE_NAME = "com.google.android.apps.healthdata"
    /**
     * Assigned only by getOrCreate; reading it through getClient before then, such as on an
     * unsupported phone, throws UninitializedPropertyAccessException.
     */
    private lateinit var mHealthConnectClient: HealthConnectClient
    private lateinit var mContext: Context
    private val DELETE_DATA_DELAY_TIME: Long = 100

    //准备查询的查询的哪一种运动数据
    //step  distance calories
    val HEALTH_DATA_TYPE_STEP = 1
    val HEALTH_DATA_TYPE_DISTANCE = 2
    val HEALTH_DATA_TYPE_CALORIES = 3

    /**
     * The availability check comes before client creation, so on unsupported devices the client
     * stays uninitialised instead of being created.
     */
    constructor(context: Context) : this() {
        mContext = context
        if (isPhoneSupport()) {
            getOrCreate()
        }
    }

    fun getSdkStatus(): Int {
        // Status is asked for the Health Connect provider package named above, not for this app.
        var status = HealthConnectClient.getSdkStatus(mContext, HEALTH_CONNECT_PACKAGE_NAME)

        val googleApi = GoogleApiAvailability.getInstance()
        val result = googleApi.isGooglePlayServicesAvailable(mContext)
        if (result != ConnectionResult.SUCCESS) {
            LogUtils.e(TAG, "未安装 GooglePlayServices")
            // A Play services failure replaces whatever Health Connect reported with 4, so the
            // combined status is no longer the SDK's own value.
            status = 4
        }

        LogUtils.i(TAG, "HealthConnect status = $status")
        return status
    }

    /**
     * Re-queries and logs both checks on every call, so nothing is cached.
     */
    fun isPhoneSupport(): Boolean {
        return (getSdkStatus() == HealthConnectClient.SDK_AVAILABLE)
    }

    /**
     * Each call asks the SDK again and overwrites the stored client.
     */
    fun getOrCreate(): HealthConnectClient {
        mHealthConnectClient = HealthConnectClient.getOrCreate(mContext)
        LogUtils.i(TAG, "mHealthConnectClient = $mHealthConnectClient")
        return mHealthConnectClient
    }

    internal fun getClient(): HealthConnectClient {
        return mHealthConnectClient
    }

    /*
     * 格式yyyyMMddHHmm(ss) 转ZonedDateTime
     * 根据date长短选择不同解析器，避免出现出异常
     * */
    fun strDateToZonedDateTime(calendarTime: String?): ZonedDateTime {
        var dateStr = "yyyyMMddHHmmss"

        // Only lengths 12 and 13 switch to the minute pattern; null, shorter strings and strings
        // of 14 or more characters keep the seconds pattern. A 13-character input gets the minute
        // pattern, its extra character makes parsing throw, and the fallback is returned.
        if (calendarTime != null &&
            calendarTime.length < 14 &&
            calendarTime.length >= 12
        ) {
            dateStr = "yyyyMMddHHmm"
        }

        // Fallback value: null or unparsable input returns the current time instead of throwing,
        // so callers cannot tell a parse failure from a real result.
        var dateTime: ZonedDateTime = ZonedDateTime.now()

        try {
            val format = DateTimeFormatter.ofPattern(dateStr)
                .withZone(ZoneId.systemDefault())
            dateTime = ZonedDateTime.parse(calendarTime, format)
        } catch (e: Exception) {
            LogUtils.i(TAG, "Exception = $e")
        }
        return dateTime
    }

    /**
     * 计步
     */
    fun uploadStepsRecord(list: List<HealthConnectStepInfo>) {
        // Fire-and-forget: nothing is returned to the caller, and the work is cancelled when the
        // ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            uploadStepsRecordBlock(list, this@HealthConnectModel)
        }
    }

    /**
     * 路程
     */
    fun uploadDistanceRecord(list: List<HealthConnectStepInfo>) {
        viewModelScope.launch(Dispatchers.IO) {
            uploadDistanceRecordBlock(list, this@HealthConnectModel)
        }
    }

    /**
     * 热量
     */
    fun uploadTotalCaloriesBurnedRecord(list: List<HealthConnectStepInfo>) {
        viewModelScope.launch(Dispatchers.IO) {
            uploadTotalCaloriesBurnedRecordBlock(list, this@HealthConnectModel)
        }
    }

    /**
     * 心率
     */
    fun uploadHeartRateRecord(list: List<HealthConnectHeartRateInfo>) {
        viewModelScope.launch(Dispatchers.IO) {
            uploadHeartRateRecordBlock(list, this@HealthConnectModel)
        }
    }

    /**
     * 睡眠
     */
    fun uploadSleepSessionRecord(list: List<HealthConnectSleepInfo>) {
        viewModelScope.launch(Dispatchers.IO) {
            uploadSleepSessionRecordBlock(list, this@HealthConnectModel)
        }
    }

    /**
     * 血压
     */
    fun uploadBloodPressureRecord(list: List<HealthConnectBloodPressureInfo>) {
        viewModelScope.launch(Dispatchers.IO) {
            uploadBloodPressureRecordBlock(list, this@HealthConnectModel)
        }
    }

    /**
     * 血氧
     */
    fun uploadOxygenSaturationRecord(list: List<HealthConnectOxygenInfo>) {
        viewModelScope.launch(Dispatchers.IO) {
            uploadOxygenSaturationRecordBlock(list, this@HealthConnectModel)
        }
    }

    /**
     * 体温
     */
    fun uploadBodyTemperatureRecord(list: List<HealthConnectTemperatureInfo>) {
        viewModelScope.launch(Dispatchers.IO) {
            uploadBodyTemperatureRecordBlock(list, this@HealthConnectModel)
        }
    }

    fun getGrantedPermissions(code: Int, listener: HealthPermissionsListener) {
        // An empty set is passed as the starting value, and this coroutine runs on
        // viewModelScope's default dispatcher rather than IO.
        var grantedPermission: Set<String> = emptySet()

        viewModelScope.launch {
            getGrantedPermissionsBlock(
                grantedPermission,
                this@HealthConnectModel,
                listener,
                code
            )
        }
    }

    /*
     * 撤销所有权限
     * */
    fun revokeAllPermissions() {
        viewModelScope.launch {
            try {
                // If the client was never created, getClient throws inside the coroutine; the
                // generic catch only logs it.
                getClient().permissionController.revokeAllPermissions()
            } catch (e: Exception) {
                LogUtils.i(TAG, "Exception = $e")
            }
        }
    }

    /**
     * 获取权限授权的 contract
     */
    fun requestPermissionsActivityContract(): ActivityResultContract<Set<String>, Set<String>> {
        // Input and output are sets of Health Connect permission strings: those requested and
        // those granted.
        return PermissionController.createRequestPermissionResultContract()
    }

    /**
     * 跳转健康中心
     */
    fun getHealthConnectSettingsIntent(): Intent {
        // Opens the general Health Connect settings screen, unlike
        // getHealthConnectManageDataIntent, which targets the provider package and needs mContext.
        return Intent(HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS)
    }

    fun getHealthConnectManageDataIntent(): Intent {
        return HealthConnectClient.getHealthConnectManageDataIntent(
            mContext,
            HEALTH_CONNECT_PACKAGE_NAME
        )
    }

    /*
     * Sleep state type转换为 HC 睡眠阶段
     * 0-深度，1-浅度，3-快速动眼期，其他-清醒
     * */
    internal fun changeSleepState(sleepState: Int): Int {
        // Starting from awake lets every unmatched value, for example 2, fall through to
        // STAGE_TYPE_AWAKE without an else branch.
        var hcSleepState = SleepSessionRecord.STAGE_TYPE_AWAKE
        when (sleepState) {
            0 -> {
                hcSleepState = SleepSessionRecord.STAGE_TYPE_DEEP
            }
            3 -> {
                hcSleepState = SleepSessionRecord.STAGE_TYPE_REM
            }
            1 -> {
                hcSleepState = SleepSessionRecord.STAGE_TYPE_LIGHT
            }
        }
        return hcSleepState;
    }
}
