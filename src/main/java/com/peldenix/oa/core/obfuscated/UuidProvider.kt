package com.peldenix.oa.core.obfuscated

import android.content.Context
import java.util.UUID

/**
 * 设备 UUID 的获取与持久化。
 */
internal object UuidProvider {

    /**
     * 获取设备持久化 UUID，不存在时生成新的 UUID 并保存到本地。
     *
     * @param context 上下文
     * @return 设备 UUID
     */
    @JvmStatic
    fun getUuid(context: Context): String {
        val sharedPreferences = context.getSharedPreferences("omni_tek", Context.MODE_PRIVATE)
        // A missing key and a stored empty string are both treated as no UUID.
        var uuid = sharedPreferences.getString("tek_uuid", "") ?: ""
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString()
            // The save is asynchronous, so the UUID is returned before it reaches disk.
            PrefsWriter.savePreference(context, "tek_uuid", uuid)
        }
        return uuid
    }
}
