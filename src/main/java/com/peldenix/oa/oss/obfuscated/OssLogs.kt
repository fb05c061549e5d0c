package com.peldenix.oa.oss.obfuscated

/**
 * Where upload preparation logs go; the default drops them.
 */
internal object OssLogs {
    val sink = LogSink(PreprocessorLogger)
}
