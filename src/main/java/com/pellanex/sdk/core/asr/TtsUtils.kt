/*
 * Normalizes TTS sample-rate and bit-depth values and keeps a small cache of TtsPlayProtocol600001
 * parameters keyed by request ID. Every cache access goes through one shared lock.
 */
package com.pellanex.sdk.core.asr

internal class TtsUtils {

    companion object {

        const val DEFAULT_TTS_SR: Int = 16000

        const val DEFAULT_TTS_BIT: String = "16bit"

        private val ttsPlayParamLock = Any()

        // Keeps at most the 10 most recently inserted entries
        private val ttsPlayParamMap = object : LinkedHashMap<String, TtsPlayProtocol600001>(16, 0.75f, false) {
            // The map is built with access order set to false, so reads don't refresh an entry;
            // putting an 11th key evicts the oldest inserted one.
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, TtsPlayProtocol600001>?): Boolean {
                return size > 10
            }
        }

        @JvmStatic
        fun normalizeSampleRate(sr: Int?): Int {
            // Null, 0 or -8000 all become 16000, while 22050 is kept unchanged.
            return (sr?.takeIf { it > 0 } ?: DEFAULT_TTS_SR)
        }

        @JvmStatic
        fun normalizePlayBit(bit: String?): String {
            // A null value or blank text such as "  " becomes "16bit"; " 24bit " is trimmed to
            // "24bit".
            return bit?.trim()?.takeIf { it.isNotEmpty() } ?: DEFAULT_TTS_BIT
        }

        @JvmStatic
        fun putTtsPlayParam(requestId: String, param: TtsPlayProtocol600001) {
            synchronized(ttsPlayParamLock) { ttsPlayParamMap[requestId] = param }
        }

        @JvmStatic
        fun getTtsPlayParam(requestId: String?): TtsPlayProtocol600001? {
            // Null or empty IDs return null without taking the lock.
            if (requestId.isNullOrEmpty()) return null
            return synchronized(ttsPlayParamLock) { ttsPlayParamMap[requestId] }
        }

        @JvmStatic
        fun removeTtsPlayParam(requestId: String?) {
            if (requestId.isNullOrEmpty()) return
            synchronized(ttsPlayParamLock) { ttsPlayParamMap.remove(requestId) }
        }

        @JvmStatic
        fun clearTtsPlayParam() {
            synchronized(ttsPlayParamLock) { ttsPlayParamMap.clear() }
        }
    }
}
