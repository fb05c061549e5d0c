package com.peldenix.oa.contracts.init

import java.util.Locale

/**
 * 初始化服务时写入的设备信息.
 *
 * @param deviceId 设备ID
 *
 * @field resolution 设备尺寸
 * @field systemLanguage 系统语言
 */
data class DeviceConfig(
    val deviceId: String
) {
    /**
     * Body properties are outside equals, hashCode and copy; a copy starts again from these
     * defaults.
     */
    var resolution = ""
    /**
     * Read once, when the instance is built.
     */
    var systemLanguage: String = Locale.getDefault().language

    override fun toString(): String {
        return "DeviceConfig(deviceId=$deviceId)"
    }
}
