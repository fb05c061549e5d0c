/*
 * Writes a single nullable string value under a key in the private "omni_tek" SharedPreferences
 * file.
 */
package com.peldenix.oa.core.obfuscated

import android.content.Context

/**
 * 统一处理 [SharedPreferences] 的写入操作。
 *
 * 封装 Editor 创建与提交流程，调用方只需关注键值对本身。
 */
internal object PrefsWriter {

    /**
     * 将单个键值对写入 omni_tek 命名空间的 SharedPreferences。
     *
     * 根据 [value] 的运行时类型自动选择对应的 putXxx 方法，
     * 不支持的类型将转为字符串存储。
     */
    @JvmStatic
    fun savePreference(context: Context, key: String, value: String?): Unit {
        val prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        // A null value falls to the else branch and is stored via putString with a null value.
        when (val stored: Any? = value) {
            is String -> editor.putString(key, stored)
            is Int -> editor.putInt(key, stored)
            is Boolean -> editor.putBoolean(key, stored)
            is Float -> editor.putFloat(key, stored)
            is Long -> editor.putLong(key, stored)
            else -> editor.putString(key, stored?.toString())
        }
        // apply updates the in-memory preferences at once and writes to disk asynchronously,
        // without reporting failure to the caller.
        editor.apply()
    }

    private const val FILE_NAME: String = "omni_tek"
}
