/*
 * Builds an AsrController from the context and AsrConfig, calls create() on it, and returns it
 * seen only through the IAsr interface.
 */
package com.peldenix.oa.asr

import android.content.Context
import com.peldenix.oa.contracts.asr.AsrConfig
import com.peldenix.oa.core.features.asr.control.AsrController

object AsrFactory {
    /**
     * Create Asr end.
     *
     * @return com.peldenix.oa.asr.IAsr
     */
    fun create(context: Context, asrConfig: AsrConfig): IAsr<AsrConfig, AsrCallback> {
        return AsrController(context, asrConfig).apply {
            create()
        }
    }
}
