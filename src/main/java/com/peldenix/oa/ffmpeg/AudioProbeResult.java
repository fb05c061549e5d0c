/*
 * Carries the outcome of probing an audio file in one of two shapes. On success it holds an
 * AudioInfo with null error fields; on failure it holds a code and a message with null audio info.
 * The constructor is private, so instances are built only through success and failure. The ERROR_
 * constants give names to codes in the 20003–20012 range.
 */
package com.peldenix.oa.ffmpeg;

/**
 * 表示探测音频文件的结果。
 * Contains either valid audio info or error information.
 */
public final class AudioProbeResult {

    /**
     * failure takes any int, so these constants are a convention for callers and are not enforced.
     */
    public static final int ERROR_EMPTY_INPUT = 20004;
    public static final int ERROR_EXECUTION_FAILED = 20012;
    public static final int ERROR_INVALID_OUTPUT = 20005;
    public static final int ERROR_MISSING_INPUT = 20003;
    public static final int ERROR_NATIVE_UNAVAILABLE = 20010;
    public static final int ERROR_UNSUPPORTED_FORMAT = 20011;

    private final boolean success;
    private final AudioInfo audioInfo;
    /**
     * Boxed Integer so it can be null on success.
     */
    private final Integer errorCode;
    private final String errorMessage;

    private AudioProbeResult(boolean success, AudioInfo audioInfo, Integer errorCode, String errorMessage) {
        this.success = success;
        this.audioInfo = audioInfo;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * 创建失败的结果。
     */
    public static AudioProbeResult failure(int errorCode, String errorMessage) {
        return new AudioProbeResult(false, null, errorCode, errorMessage);
    }

    /**
     * 创建成功的结果。
     */
    public static AudioProbeResult success(AudioInfo audioInfo) {
        // A null argument is accepted as well, which yields a result where isSuccess is true but
        // getAudioInfo returns null.
        return new AudioProbeResult(true, audioInfo, null, null);
    }

    /**
     * 获取音频信息（如果成功）。
     *
     * @return AudioInfo 或 null
     */
    public AudioInfo getAudioInfo() {
        return audioInfo;
    }

    /**
     * 获取错误代码（如果失败）。
     *
     * @return 错误代码或 null
     */
    public Integer getErrorCode() {
        return errorCode;
    }

    /**
     * 获取错误消息（如果失败）。
     *
     * @return 错误消息或 null
     */
    public String getErrorMessage() {
        return errorMessage;
    }


    /**
     * 检查探测是否成功。
     *
     * @return 成功为 true，否则为 false
     */
    public boolean isSuccess() {
        // Check this first, because the getters for the other branch return null.
        return success;
    }
}
