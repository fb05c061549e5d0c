package com.peldenix.oa.contracts.init

/**
 * 初始化服务时写入的基本配置信息
 * @param channelId App渠道编码.
 * @param appKey 应用Key.
 * @param deviceConfig 源设备配置.
 *
 * @field appUuid App用户uuid.
 * @field appChannel App发布渠道名字.
 */
data class InitConfig(
    val channelId: String,
    val appKey: String,
    val deviceConfig: DeviceConfig
) {
    /**
     * Outside the constructor, so equals, hashCode and copy ignore appUuid and appChannel.
     */
    var appUuid = ""
    var appChannel = ""
    override fun toString(): String {
        return "InitConfig(channelId=$channelId, appKey=$appKey, deviceConfig=$deviceConfig)"
    }
}
