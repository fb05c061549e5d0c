package com.peldenix.oa.core.obfuscated

import android.content.Context
import java.io.File
import java.util.Date

/**
 * 로그 파일 기록 실행 정책입니다.
 */
internal class LogFileWriteAction(
    private val context: Context
): (String) -> Unit {
    /**
     * 로그 디렉터리와 날짜 파일명을 계산한 뒤 LogFileWriter에 실제 파일 쓰기를 위임합니다.
     */
    override fun invoke(content: String) {
        // One Date feeds both the file name and the line timestamp, so a line near midnight lands
        // in its own date's file.
        val now = Date()
        val date = FileLogger.dateFormat.format(now)
        // Internal files dir is used when external storage is unavailable.
        val logDir = File(context.getExternalFilesDir(null) ?: context.filesDir, "oa_logs")
        val time = FileLogger.timestampFormat.format(now)
        val logLine = "$time | $content\n"

        FileLogger.fileWriter.writeLog(
            logsDir = logDir,
            date = date,
            content = logLine,
        )
    }

}
