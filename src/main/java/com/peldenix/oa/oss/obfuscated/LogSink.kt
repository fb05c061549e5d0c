/*
 * Holds the string callback that PrepareUploadFileFunction reads through OssLogs.sink.logger.
 */
package com.peldenix.oa.oss.obfuscated

internal class LogSink(
    val logger: (String) -> Unit
)
