package com.peldenix.oa.core.obfuscated

import android.content.Context
import com.peldenix.oa.core.persistence.logging.AFLogger
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 기기 로컬에서 디버깅을 위한 파일 로거입니다.
 *
 * 로그를 앱 외부 저장소 디렉토리(없으면 내부 files 디렉토리)에 일자별 파일로 기록합니다.
 * [AFLogger.setFileEnabled]이 true일 때만 동작하며, 각 로그 줄에 타임스탬프가 자동으로
 * 포함되어 실행 시간을 추적할 수 있습니다.
 *
 * 로그 파일 위치: `Android/data/{패키지명}/files/oa_logs/`
 *
 * ```
 * FileLogger.writeLog(context, "LoginPage.loginSuccess | seconds: 1.234")
 * ```
 */
internal object FileLogger {
    /**
     * 로그 기록 작업을 실행합니다.
     */
    val logExecutor = FileLogWriter()
    /**
     * 로그 줄을 파일에 기록합니다.
     */
    val fileWriter = LogFileWriter()

    /** 로그 파일명에 사용되는 날짜 형식입니다 (예: 2024-01-15). */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /** 로그 줄에 사용되는 타임스탬프 형식입니다 (예: 2024-01-15 14:30:45.123). */
    val timestampFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())

    /**
     * 타임스탬프와 함께 메시지를 로그 파일에 기록합니다.
     * [AFLogger.setFileEnabled]이 true일 때만 동작합니다.
     *
     * @param content 로그 파일에 기록할 메시지
     */
    internal fun writeLog(context: Context, content: String) {
        // Checked first, so disabled logging queues no work.
        if (!AFLogger.isFileEnabled()) return
        // The application context is kept so the queued action does not hold a shorter-lived
        // context; the given one is used only if it returns null.
        val safeContext = context.applicationContext ?: context
        logExecutor.write(
            consumer = LogFileWriteAction(safeContext),
            contentProvider = { content }
        )
    }

    internal fun writeLazyLog(context: Context, contentProvider: () -> String) {
        if (!AFLogger.isFileEnabled()) return

        val safeContext = context.applicationContext ?: context
        // contentProvider is passed unevaluated, so the message is built only when the executor
        // runs it.
        logExecutor.write(
            consumer = LogFileWriteAction(safeContext),
            contentProvider = contentProvider
        )
    }
}
