package com.peldenix.oa.ffmpeg;

/**
 * Generic result wrapper for FFmpeg based operations.
 */
public final class FFmpegOperationResult {

    private final boolean success;
    private final String outputPath;
    private final Integer errorCode;
    private final String errorMessage;

    private FFmpegOperationResult(boolean success, String outputPath,
                                  Integer errorCode, String errorMessage) {
        this.success = success;
        this.outputPath = outputPath;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * @return {@code true} when the operation finished successfully.
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * @return path to the produced output if available.
     */
    public String getOutputPath() {
        return outputPath;
    }

    /**
     * @return error code, when present.
     */
    public Integer getErrorCode() {
        return errorCode;
    }

    /**
     * @return error message, when present.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    public static FFmpegOperationResult success(String outputPath) {
        return new FFmpegOperationResult(true, outputPath, null, null);
    }

    public static FFmpegOperationResult failure(String outputPath, int errorCode, String message) {
        return new FFmpegOperationResult(false, outputPath, errorCode, message);
    }
}
