/*
 * Static logger that filters each message by level, masks audio, image and credential-like values,
 * splits the text into chunks and sends them to logcat, an optional listener and a log file. File
 * output is asynchronous: saveInFile pushes formatted lines into a bounded queue, and one
 * LogWriter thread drains it in batches into starburstsdk_log.txt, rotating the file past
 * MAX_LOG_SIZE_MB. The flags are static and shared by every caller, and fileLock guards the writer
 * and current file. close stops the thread, and a later file write starts a new one.
 */
package com.pellanex.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.core.AiAgentSdk;
import com.pellanex.sdk.core.asr.StringConcat;
import com.pellanex.sdk.core.ntp.NtpTimeSync;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SobLog {
    /**
     * Rotation threshold in megabytes. checkAndRotateFile converts it to bytes, so 50 means
     * 52,428,800 bytes.
     */
    public static int MAX_LOG_SIZE_MB = 50;
    /**
     * Starts true, so by default only levels at or above fileLogLevel pass shouldKeepLog. Setting
     * it false lets every level through.
     */
    public static volatile boolean isCloseLog = true;

    public static boolean saveLog = true;
    public static String logDirPath;
    /**
     * Minimum level kept while console logging is off. With the default WARN, d and i calls are
     * dropped and w and e calls are kept.
     */
    public static volatile int fileLogLevel = Log.WARN;
    public static volatile boolean logFullAudioData = false;
    private static final String CALLBACK_TAG_PREFIX = "Starburst-";

    private static final String TAG = "SobLog";
    private static final SimpleDateFormat LOG_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    private static final Pattern AUDIO_DATA_PATTERN = Pattern.compile(
            "\"streamPiece\"\\s*:\\s*\"([^\"]*)\""
    );
    private static final Pattern IMAGE_BASE64_ARRAY_PATTERN = Pattern.compile(
            "\"imageBase64Data\"\\s*:\\s*\\[\\s*\"([^\"]*)\"\\s*\\]"
    );
    private static final Pattern IMAGE_BASE64_STRING_PATTERN = Pattern.compile(
            "\"imageBase64Data\"\\s*:\\s*\"([^\"]*)\""
    );
    /**
     * Shared key alternation embedded in the three redaction patterns below. Matching is
     * case-insensitive. In the key-value pattern, word boundaries stop short keys such as ds or
     * sign from matching inside longer words.
     */
    private static final String SENSITIVE_KEY_PATTERN = "(?:authorization|access[_-]?token|refresh[_-]?token|token|password|passwd|device[_-]?secret"
            + "|product[_-]?secret|client[_-]?secret|secret[_-]?key|secret|api[_-]?key|access[_-]?key"
            + "|session[_-]?key|temporary[_-]?key|business[_-]?sign|signContent|sign|cookie|set-cookie"
            + "|ds|appId|productKey|deviceName|deviceMac|nonce|sonce|fingerprint|cacheData)";
    /**
     * Matches a quoted key, a colon and a quoted value. The negative lookahead skips values that
     * already hold a redaction marker, so masking the same text twice leaves it unchanged.
     */
    private static final Pattern JSON_SENSITIVE_PATTERN = Pattern.compile(
            "(?i)([\"'](?:" + SENSITIVE_KEY_PATTERN + ")[\"']\\s*:\\s*[\"'])((?!<redacted)[^\"']*)([\"'])"
    );
    /**
     * Multiline mode: for a line that starts with a sensitive key and a colon, the rest of the
     * line is replaced. This suits header-style text.
     */
    private static final Pattern LINE_SENSITIVE_PATTERN = Pattern.compile(
            "(?im)^(\\s*(?:" + SENSITIVE_KEY_PATTERN + ")\\s*:\\s*)((?!<redacted)[^\\r\\n]*)(\\s*)$"
    );
    /**
     * Covers unquoted pairs joined by ==>, =>, ->, = or :. The value stops at whitespace, a comma,
     * semicolon, ampersand, closing brace or bracket, or a quote. For example, token=abc&x=1
     * becomes token=<redacted,len=3>&x=1.
     */
    private static final Pattern KEY_VALUE_SENSITIVE_PATTERN = Pattern.compile(
            "(?i)(\\b(?:" + SENSITIVE_KEY_PATTERN + ")\\b\\s*(?:==>|=>|->|=|:)\\s*[\"']?)((?!<redacted)[^\\s,;&}\\]\"']+)([\"']?)"
    );

    /**
     * currentFileWriter and currentLogFile are changed inside fileLock, by writeToFile (through
     * initLogFile and rotation), flushRemainingLogs and close.
     */
    private static volatile FileWriter currentFileWriter;
    private static volatile File currentLogFile;
    private static volatile Thread writerThread;
    /**
     * Not volatile. dispatchLogPrint copies it to a local before calling, so a concurrent change
     * cannot null it between the check and the call.
     */
    private static OnLogPrintListener onLogPrintListener;

    /**
     * Runs only while console logging is on, and then outputs every chunk regardless of
     * fileLogLevel. Unlike logInternal it skips masking, and it queues file lines whenever saveLog
     * is set, without the SDK-context check. With a 10-char tag chunks are 790 chars, so a
     * 2000-char message goes out as 790, 790 and 420.
     */
    public static void show(String tag, String msg) {
        if (isCloseLog) {
            return;
        }
        int chunkSize = 800 - tag.length();
        while (msg.length() > chunkSize) {
            printLog(tag, msg.substring(0, chunkSize), Log.DEBUG);
            if (saveLog) {
                saveInFile(tag, msg.substring(0, chunkSize), Log.DEBUG);
            }
            if (canDispatchLogPrint(Log.DEBUG)) {
                dispatchLogPrint(tag, msg.substring(0, chunkSize));
            }
            msg = msg.substring(chunkSize);
        }
        printLog(tag, msg, Log.DEBUG);
        if (saveLog) {
            saveInFile(tag, msg, Log.DEBUG);
        }
        if (canDispatchLogPrint(Log.DEBUG)) {
            dispatchLogPrint(tag, msg);
        }
    }

    public static void d(String msg) {
        logInternal(TAG, msg, Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        logInternal(tag, msg, Log.DEBUG);
    }

    public static void i(String tag, String msg) {
        logInternal(tag, msg, Log.INFO);
    }

    /**
     * forceSave sends the message to the file and the listener even when its INFO level would be
     * filtered. Logcat output still follows shouldKeepLog, and file writing still needs an SDK
     * context.
     */
    public static void key(String tag, String msg) {
        logInternal(tag, msg, Log.INFO, true);
    }

    /**
     * With console logging on, the text is logged raw. Otherwise, if masking changed nothing, the
     * whole message becomes a length-only placeholder, so a 12-char message turns into <sensitive
     * data redacted,len=12>. Since this branch runs only with console logging off, its INFO line
     * is kept only if fileLogLevel is INFO or lower.
     */
    public static void sensitive(String tag, String msg) {
        if (isDebugEnabled()) {
            logInternal(tag, msg, Log.INFO);
        } else {
            String maskedMessage = maskSensitiveData(msg);
            if (TextUtils.equals(maskedMessage, msg)) {
                maskedMessage = "<sensitive data redacted,len=" + (msg == null ? 0 : msg.length()) + ">";
            }
            logInternal(tag, maskedMessage, Log.INFO);
        }
    }

    public static void w(String tag, String msg) {
        logInternal(tag, msg, Log.WARN);
    }

    public static void e(String msg) {
        logInternal(TAG, msg, Log.ERROR);
    }

    public static void e(String tag, String msg) {
        logInternal(tag, msg, Log.ERROR);
    }

    public static void w(String tag, String msg, Throwable t) {
        logInternal(tag, appendThrowable(msg, t), Log.WARN);
    }

    public static void e(String tag, String msg, Throwable t) {
        logInternal(tag, appendThrowable(msg, t), Log.ERROR);
    }

    public static void setLogDir(String logFileDir) {
        // Adds a trailing separator so the file name can be appended. The writer picks up the new
        // folder only when it next opens a file.
        logDirPath = logFileDir.endsWith(File.separator) ? logFileDir : StringConcat.concat(logFileDir, File.separator);
    }

    /**
     * Returns the open file if it still exists. Otherwise it returns the path initLogFile would
     * use, but only if that file already exists, and null if not. It never creates the file.
     */
    public static String getLogFile() {
        synchronized (fileLock) {
            if (currentLogFile != null && currentLogFile.exists()) {
                return currentLogFile.getAbsolutePath();
            }

            String dir = !TextUtils.isEmpty(logDirPath)
                    ? logDirPath
                    : AiAgentSdk.getInstance().getSdkPath() + "log/";
            String normalizedDir = dir.endsWith(File.separator) ? dir : dir + File.separator;
            File file = new File(normalizedDir, "starburstsdk_log.txt");
            return file.exists() ? file.getAbsolutePath() : null;
        }
    }

    public static File getCurrentLogFile() {
        synchronized (fileLock) {
            return currentLogFile != null && currentLogFile.exists() ? currentLogFile : null;
        }
    }

    /**
     * Only these two flags change. fileLogLevel, audio logging and the listener keep their values.
     */
    public static void configure(boolean closeConsoleLog, boolean saveInFile) {
        isCloseLog = !closeConsoleLog;
        saveLog = saveInFile;
    }

    public static boolean isDebugEnabled() {
        return !isCloseLog;
    }

    public static void setOnLogPrintListener(OnLogPrintListener listener) {
        onLogPrintListener = listener;
    }

    public static boolean isLogFullAudioData() {
        return logFullAudioData;
    }

    public static void setLogFullAudioData(boolean fullAudioData) {
        logFullAudioData = fullAudioData;
    }

    /**
     * Replaces every streamPiece string value with its length and normalises the spacing. For
     * example, "streamPiece": "AAAA" becomes "streamPiece":"<audio omitted,len=4>".
     * setLogFullAudioData(true) turns this masking off.
     */
    public static String maskAudioData(String logContent) {
        if (logFullAudioData || TextUtils.isEmpty(logContent)) {
            return logContent;
        }
        Matcher matcher = AUDIO_DATA_PATTERN.matcher(logContent);
        StringBuffer result = new StringBuffer(logContent.length());
        while (matcher.find()) {
            String audioData = matcher.group(1);
            int length = audioData == null ? 0 : audioData.length();
            String replacement = "\"streamPiece\":\"<audio omitted,len=" + length + ">\"";
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * The array pattern runs first and matches only a one-element array. The string pattern then
     * handles a plain string value. Unlike audio, there is no switch that keeps image data.
     */
    public static String maskImageBase64Data(String logContent) {
        if (TextUtils.isEmpty(logContent)) {
            return logContent;
        }
        String maskedContent = replaceBase64Payload(
                logContent,
                IMAGE_BASE64_ARRAY_PATTERN,
                "\"imageBase64Data\":[\"<image base64 omitted,len=%d>\"]"
        );
        return replaceBase64Payload(
                maskedContent,
                IMAGE_BASE64_STRING_PATTERN,
                "\"imageBase64Data\":\"<image base64 omitted,len=%d>\""
        );
    }

    /**
     * Applies the JSON, line and key-value patterns in that order, and does nothing while console
     * logging is on. For example, {"token":"abc123"} becomes {"token":"<redacted,len=6>"}. The
     * key-value pass then leaves it alone, because a quote separates the key from the colon.
     */
    public static String maskSensitiveData(String logContent) {
        if (isDebugEnabled() || TextUtils.isEmpty(logContent)) {
            return logContent;
        }
        String maskedContent = replaceSensitiveValues(logContent, JSON_SENSITIVE_PATTERN);
        maskedContent = replaceSensitiveValues(maskedContent, LINE_SENSITIVE_PATTERN);
        return replaceSensitiveValues(maskedContent, KEY_VALUE_SENSITIVE_PATTERN);
    }

    /**
     * Returns 32 lowercase hex characters for the UTF-8 bytes. Null or empty input, or any digest
     * failure, gives an empty string.
     */
    public static String md5Hex(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(value.getBytes(StandardCharsets.UTF_8));
            return bytesToHex(digest);
        } catch (Exception e) {
            return "";
        }
    }

    public interface OnLogPrintListener {
        void onPrint(String tag, String msg);
    }

    private static final Object fileLock = new Object();
    /**
     * Holds up to 5000 formatted lines between callers and the writer thread. saveInFile drops the
     * oldest line when the queue is full.
     */
    private static final BlockingQueue<String> logQueue = new LinkedBlockingQueue<>(5000);

    private static boolean canSaveLog(int logLevel) {
        return canSaveLog(logLevel, false);
    }

    private static boolean canSaveLog(int logLevel, boolean forceSave) {
        // forceSave skips both the saveLog switch and the level filter, but never the SDK-context
        // check.
        if ((!forceSave && !saveLog) || (!forceSave && !shouldKeepLog(logLevel))) {
            return false;
        }
        return StarBurstSdk.getInstance().hasSdkContext();
    }

    private static boolean canDispatchLogPrint(int logLevel) {
        return canDispatchLogPrint(logLevel, false);
    }

    private static boolean canDispatchLogPrint(int logLevel, boolean forceSave) {
        return onLogPrintListener != null && (forceSave || shouldKeepLog(logLevel));
    }

    private static boolean shouldKeepLog(int logLevel) {
        // With console logging off and the default WARN level, INFO (4) is dropped, while WARN (5)
        // and ERROR (6) are kept.
        return !isCloseLog || logLevel >= fileLogLevel;
    }

    private static String formatCallbackTag(String tag) {
        // For example, "Net" becomes "Starburst-Net", an already prefixed tag is kept as is, and a
        // null or empty tag becomes "Starburst-SobLog".
        if (TextUtils.isEmpty(tag)) {
            return CALLBACK_TAG_PREFIX + TAG;
        }
        return tag.startsWith(CALLBACK_TAG_PREFIX) ? tag : CALLBACK_TAG_PREFIX + tag;
    }

    private static void logInternal(String tag, String msg, int logLevel) {
        logInternal(tag, msg, logLevel, false);
    }

    private static void logInternal(String tag, String msg, int logLevel, boolean forceSave) {
        if (!forceSave && !shouldKeepLog(logLevel)) {
            return;
        }
        // Masking runs on the whole message before chunking, so a value cannot be split across a
        // chunk boundary and slip past the patterns.
        String logContent = msg == null ? "" : msg;
        logContent = maskAudioData(logContent);
        logContent = maskImageBase64Data(logContent);
        logContent = maskSensitiveData(logContent);
        int maxLen = 800 - tag.length();
        while (logContent.length() > maxLen) {
            String chunk = logContent.substring(0, maxLen);
            // Checked for each chunk because forceSave callers reach this loop even when logcat
            // output for their level is filtered.
            if (shouldKeepLog(logLevel)) {
                printLog(tag, chunk, logLevel);
            }
            if (canSaveLog(logLevel, forceSave)) {
                saveInFile(tag, chunk, logLevel);
            }
            if (canDispatchLogPrint(logLevel, forceSave)) {
                dispatchLogPrint(tag, chunk);
            }
            logContent = logContent.substring(maxLen);
        }
        if (shouldKeepLog(logLevel)) {
            printLog(tag, logContent, logLevel);
        }
        if (canDispatchLogPrint(logLevel, forceSave)) {
            dispatchLogPrint(tag, logContent);
        }
        if (canSaveLog(logLevel, forceSave)) {
            saveInFile(tag, logContent, logLevel);
        }
    }

    /**
     * Uses the same gates as canSaveLog without forceSave, but the text goes only to the file,
     * never to logcat or the listener.
     */
    private static void logFileOnlyInternal(String tag, String msg, int logLevel) {
        if (!StarBurstSdk.getInstance().hasSdkContext()) {
            return;
        }
        if (!saveLog) {
            return;
        }
        if (isCloseLog && logLevel < fileLogLevel) {
            return;
        }
        String logContent = msg == null ? "" : msg;
        logContent = maskAudioData(logContent);
        logContent = maskImageBase64Data(logContent);
        logContent = maskSensitiveData(logContent);
        int maxLen = 800 - tag.length();
        while (logContent.length() > maxLen) {
            saveInFile(tag, logContent.substring(0, maxLen), logLevel);
            logContent = logContent.substring(maxLen);
        }
        saveInFile(tag, logContent, logLevel);
    }

    /**
     * Shared by both image patterns. String.format fills the %d in replacementFormat with the
     * captured length. quoteReplacement stops a $ or backslash from being read as a group
     * reference.
     */
    private static String replaceBase64Payload(String logContent, Pattern pattern, String replacementFormat) {
        Matcher matcher = pattern.matcher(logContent);
        StringBuffer result = new StringBuffer(logContent.length());
        while (matcher.find()) {
            String base64Content = matcher.group(1);
            int length = base64Content == null ? 0 : base64Content.length();
            String replacement = String.format(replacementFormat, length);
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    private static String replaceSensitiveValues(String logContent, Pattern pattern) {
        Matcher matcher = pattern.matcher(logContent);
        StringBuffer result = new StringBuffer(logContent.length());
        while (matcher.find()) {
            String value = matcher.group(2);
            int length = value == null ? 0 : value.length();
            // Keeps the key and the delimiters from groups 1 and 3, and swaps only the value for
            // its length.
            String replacement = matcher.group(1) + "<redacted,len=" + length + ">" + matcher.group(3);
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    private static String appendThrowable(String msg, Throwable throwable) {
        String logContent = msg == null ? "" : msg;
        if (throwable == null) {
            return logContent;
        }
        return logContent + "\n" + Log.getStackTraceString(throwable);
    }

    private static String bytesToHex(byte[] hash) {
        StringBuilder hexString = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            hexString.append(String.format("%02x", b));
        }
        return hexString.toString();
    }

    private static void printLog(String tag, String msg, int logLevel) {
        switch (logLevel) {
            case Log.ERROR:
                Log.e(tag, msg);
                break;
            case Log.WARN:
                Log.w(tag, msg);
                break;
            case Log.INFO:
                Log.i(tag, msg);
                break;
            case Log.DEBUG:
            default:
                Log.d(tag, msg);
                break;
        }
    }

    private static void dispatchLogPrint(String tag, String msg) {
        OnLogPrintListener listener = onLogPrintListener;
        if (listener == null) {
            return;
        }
        listener.onPrint(formatCallbackTag(tag), msg);
    }

    private static void saveInFile(String tag, String msg, int logLevel) {
        String time;
        // SimpleDateFormat is not thread-safe, so the shared formatter is locked while callers on
        // different threads format the time.
        synchronized (LOG_TIME_FORMAT) {
            time = LOG_TIME_FORMAT.format(new Date());
        }
        // Produces lines of the form "<time> [W] tag: message", using the one-letter level from
        // logLevelToString.
        String formatted = String.format(
                "%s [%s] %s: %s",
                time,
                logLevelToString(logLevel),
                tag,
                msg
        );
        // queue满时丢弃最旧的日志,优先保留最新的
        if (!logQueue.offer(formatted)) {
            logQueue.poll();
            logQueue.offer(formatted);
        }
        startWriterThreadIfNeeded();
    }

    private static String logLevelToString(int logLevel) {
        switch (logLevel) {
            case Log.ERROR:
                return "E";
            case Log.WARN:
                return "W";
            case Log.INFO:
                return "I";
            case Log.DEBUG:
            default:
                return "D";
        }
    }

    /**
     * Synchronized on the class, so concurrent first writes start only one thread. A thread that
     * has died is replaced; otherwise the thread runs until it is interrupted.
     */
    private static synchronized void startWriterThreadIfNeeded() {
        if (writerThread != null && writerThread.isAlive()) {
            return;
        }
        writerThread = new Thread("LogWriter") {
            @Override
            public void run() {
                List<String> buffer = new ArrayList<>(100);
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        // The 100 ms timeout lets the loop notice an interrupt while idle. Each
                        // batch holds at most 100 lines: the first line plus up to 99 more
                        // drained.
                        String first = logQueue.poll(100, TimeUnit.MILLISECONDS);
                        if (first != null) {
                            buffer.add(first);
                            logQueue.drainTo(buffer, 99);
                        }
                        if (!buffer.isEmpty()) {
                            writeToFile(buffer);
                            buffer.clear();
                        }
                    } catch (InterruptedException e) {
                        // Reached when close interrupts a waiting poll. An interrupt that arrives
                        // during writeToFile instead ends the loop through the isInterrupted
                        // check.
                        break;
                    }
                }
                // Writes the pending batch and the lines still queued, then closes the writer
                // before the thread exits.
                logQueue.drainTo(buffer);
                flushRemainingLogs(buffer);
            }
        };
        writerThread.start();
    }

    private static void writeToFile(List<String> logs) {
        synchronized (fileLock) {
            try {
                // Rotation runs first and reopens the file itself. The null check then covers the
                // first batch and any batch after a failed write closed the writer.
                checkAndRotateFile();
                if (currentFileWriter == null) {
                    initLogFile();
                }
                for (String log : logs) {
                    currentFileWriter.append(log).append("\n");
                }
                currentFileWriter.flush();
            } catch (IOException e) {
                // The failed batch is lost. Closing the writer makes the next batch reopen the
                // file through initLogFile.
                Log.e(TAG, "Log write failed", e);
                closeCurrentWriter();
            }
        }
    }

    private static void initLogFile() throws IOException {
        if (TextUtils.isEmpty(logDirPath)) {
            // Stored back into logDirPath, so getLogFile and later opens use the same folder.
            logDirPath = AiAgentSdk.getInstance().getSdkPath() + "log/";
        }
        File dir = new File(logDirPath);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                throw new IOException("Cannot create log directory: " + logDirPath);
            }
        }
        currentLogFile = new File(dir, "starburstsdk_log.txt");
        // Append mode keeps lines written in earlier runs in the same file.
        currentFileWriter = new FileWriter(currentLogFile, true);
    }

    private static void checkAndRotateFile() throws IOException {
        // With MAX_LOG_SIZE_MB at 50, the file is rotated only once it exceeds 52,428,800 bytes.
        // Before the first open currentLogFile is null, so nothing happens.
        if (currentLogFile == null || currentLogFile.length() <= MAX_LOG_SIZE_MB * 1024 * 1024) {
            return;
        }
        // The old file stays in the same folder, named with NtpTimeSync.getAdjustedTime(). The
        // live file keeps the name starburstsdk_log.txt.
        File oldFile = new File(currentLogFile.getParent(),
                "starburst_log_old_" + NtpTimeSync.getAdjustedTime() + ".txt");
        // Closed first, so buffered lines are flushed before the rename and initLogFile then opens
        // a fresh writer.
        closeCurrentWriter();
        currentLogFile.renameTo(oldFile);
        initLogFile();
    }

    private static void closeCurrentWriter() {
        try {
            if (currentFileWriter != null) {
                currentFileWriter.close();
                currentFileWriter = null;
            }
        } catch (IOException e) {
            Log.e(TAG, "Close writer failed", e);
        }
    }

    /**
     * Waits at most one second for the writer thread to flush the queue, then closes the writer
     * here too. This is harmless because closeCurrentWriter ignores a null writer. Resetting
     * writerThread lets a later file write start a new thread.
     */
    public static void close() {
        if (writerThread != null) {
            writerThread.interrupt();
            try {
                writerThread.join(1000);
            } catch (InterruptedException e) {
                // Restores the caller's interrupt status after the wait is cut short.
                Thread.currentThread().interrupt();
            }
            synchronized (fileLock) {
                closeCurrentWriter();
            }
            writerThread = null;
        }
    }


    /**
     * writeToFile takes fileLock again, which works because Java monitors are reentrant.
     */
    private static void flushRemainingLogs(List<String> remaining) {
        synchronized (fileLock) {
            if (!remaining.isEmpty()) {
                writeToFile(remaining);
                remaining.clear();
            }
            closeCurrentWriter();
        }
    }

    /**
     * At DEBUG this writes only while console logging is on or fileLogLevel is DEBUG or lower. It
     * also needs an SDK context and saveLog.
     */
    public static void dToFile(String tag, String msg) {
        logFileOnlyInternal(tag, msg, Log.DEBUG);
    }
}
