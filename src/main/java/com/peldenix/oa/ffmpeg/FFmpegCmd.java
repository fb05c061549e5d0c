/*
 * Runs media commands through a native library loaded when the class initializes, and passes that
 * library's log and progress callbacks back to Java. executeSync calls the native handle on the
 * caller's thread and returns its code. execute runs handle on a new thread and reports to a
 * listener. That listener sits in one static field, set before the thread starts and cleared after
 * it ends, so onProgressCallback can reach it. LogUtil's enabled flag and level decide what gets
 * printed.
 */
package com.peldenix.oa.ffmpeg;

import android.util.Log;

import com.peldenix.oa.ffmpeg.obfuscated.LogUtil;

public class FFmpegCmd{

    private static final String TAG = "FFmpegCmd";
    /**
     * Read by onProgressCallback when native code calls it; a later execute call replaces this
     * value.
     */
    private static OnHandleListener sListener;

    // 执行结果的常量
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_ERROR   = -1;

    /**
     * Only STATE_RUNNING is acted on: onProgressCallback forwards progress in that state alone.
     */
    public static final int STATE_INIT     = 0;

    public static final int STATE_RUNNING  = 1;

    public static final int STATE_FINISH   = 2;

    public static final int STATE_ERROR    = 3;

    // 加载名字为 media-handle 的 so 库
    static {
        // Runs before any native method can be called; if the library cannot be loaded, class
        // initialization fails.
        System.loadLibrary("media-handle");
    }

    /**
     * Native 层的日志回调，
     * 按日志级别用 TAG 进行打印。
     * 
     * @param logStr 日志字符串
     * @param level 日志级别
     */
    public static void onMsgCallback(String logStr, int level) {
        // 对 null 或空字符串不做处理
        if (logStr == null || logStr.isEmpty()) {
            return;
        }

        // 根据日志级别决定打印方式
        //  level 6 为 error
        if (level >= 6) {
            // Native levels map by threshold: 6 or more goes to error, 3 to 5 to info, and below 3
            // to debug. For example, level 4 prints with Log.i only if LogUtil.level is at most 1.
            LogUtil.error(TAG, logStr);
        }
        //  level 3 及以上为 info
        else if (level >= 3) {
            if (LogUtil.enabled && 1 >= LogUtil.level) {
                Log.i(TAG, logStr);
            }
        }
        //  其余为 debug
        else {
            LogUtil.debug(TAG, logStr);
        }
    }

    /**
     * 构建音频格式转换命令
     * @param inputPath 输入文件路径
     * @param outputPath 输出文件路径
     * @return 构建好的命令数组
     */
    public static String[] buildAudioConvertCmd(String inputPath, String outputPath) {
        //  基础转换命令
        return new String[]{
                "", "", inputPath, "", outputPath
        };
    }
    /**
     * Same layout as the two-argument form, but the flag sits at index 4 and the bitrate as text
     * at index 6, which moves the output path to index 8.
     */
    public static String[] buildAudioConvertCmd(String inputPath, String outputPath,  String bitrateFlag, int bitrate) {
        //  基础转换命令
        return new String[]{
                "", "", inputPath, "", bitrateFlag, "", String.valueOf(bitrate), "", outputPath
        };
    }
    public static String[] buildVideoConvertCmd(String inputPath, String outputPath) {
        //  基础转换命令
        return new String[]{
                "", "", inputPath, "", outputPath
        };
    }

    // 获取媒体文件信息
    public static String[] buildProbeCmd(String inputPath) {
        //  基础信息获取命令
        return new String[]{
                "ffprobe", "", inputPath,
                "-show_format", "-show_streams",
                "-print_format", "json"
        };
    }

    /**
     * 同步执行 FFmpeg 命令
     * @param cmd 命令数组
     * @return int 执行结果码 (0 表示成功)
     */
    public static int executeSync(String[] cmd) {
        // A null or empty array is rejected before it reaches native code, and -1 is returned.
        if (cmd == null || cmd.length == 0) {
            LogUtil.error(TAG, "命令数组为空");
            return RESULT_ERROR;
        }

        // The joined string is built even when logging is off.
        String cmdStr = commandsToString(cmd);
        String startMsg = "开始执行命令: " + cmdStr;
        if (LogUtil.enabled && 1 >= LogUtil.level) {
            Log.i(TAG, startMsg);
        }

        // 直接调用 Native 方法
        int result = handle(cmd);

        // The native return value is passed through unchanged; 0 means success.
        String endMsg = "命令执行完成，结果: " + result;
        if (LogUtil.enabled && 1 >= LogUtil.level) {
            Log.i(TAG, endMsg);
        }
        return result;
    }

    // 将 String[] 拼接为命令字符串，方便日志打印
    private static String commandsToString(String[] commands) {
        if (commands == null) {
            return "";
        }
        StringBuilder str = new StringBuilder();
        for (String command : commands) {
            str.append(command).append(" ");
        }
        // trim drops the trailing space left by the loop.
        return str.toString().trim();
    }

    /**
     * 同步执行命令
     */
    private static native int handle(String[] cmd);

    /**
     * 执行 ffmpeg 命令
     *
     * @param cmd 命令参数
     */
    public static void execute(final String[] cmd, final OnHandleListener listener) {

        // On empty input, onEnd is called on the caller's thread, onBegin never fires and
        // sListener keeps its old value.
        if (cmd == null || cmd.length == 0) {
            LogUtil.error(TAG, "命令数组为空");
            if (listener != null) listener.onEnd(RESULT_ERROR, "命令数组为空");
            return;
        }
        // Set before the thread starts, so progress callbacks that arrive once native work begins
        // find the listener.
        sListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // onBegin and onEnd run on the worker thread, not on the caller's.
                if (listener != null) {
                    listener.onBegin();
                }
                int result = handle(cmd);
                if (listener != null) {
                    String msg = result == RESULT_SUCCESS ? "" : "";
                    listener.onEnd(result, msg);
                }
                // Cleared after onEnd, so any later progress callbacks are dropped.
                sListener = null;
            }
        }).start();
    }

    /**
     * JNI 层调用它来通知 Java 层任务进度
     */
    public static void onProgressCallback(int progress, int total, int state) {
        LogUtil.debug(TAG,String.format("", progress, total, state));

        // The local copy keeps the null check and the call on the same reference, even if the
        // worker clears the field in between.
        OnHandleListener listener = sListener;
        if (listener != null && state == STATE_RUNNING) {
            listener.onProgress(progress, total);
        }
    }


    /**
     * 取消任务
     */
    public static void cancelTask(boolean cancel) {
        // The native side receives 1 for true and 0 for false.
        cancelTaskJni(cancel ? 1 : 0);
    }

    private static native void cancelTaskJni(int cancel);

    /**
     * 处理的结果接口
     */
    public interface OnHandleListener {

        /**
         * 处理开始
         */
        void onBegin();

        /**
         * 处理进度
         *
         * @param progress 进度
         * @param size     总长度
         */
        void onProgress(int progress, int size);

        /**
         * 处理结束
         *
         * @param result 结果值，参考 RESULT_SUCCESS 和 RESULT_ERROR
         * @param msg    详情
         */
        void onEnd(int result, String msg);
    }

}
