package com.peldenix.oa.ffmpeg;

/**
 * 转换错误信息的数据类。
 * 捕获有关音频转换失败的详细错误信息。
 */
public class ConversionError extends Exception {

    /**
     * 错误代码。
     */
    private final int code;

    /**
     * 为消息和代码创建新的 ConversionError。
     *
     * @param code    错误代码
     * @param message 错误消息
     */
    private ConversionError(int code, String message) {
        // Both constructors are private, so instances can only be created inside this class.
        super(message);
        this.code = code;
    }

    /**
     * 创建新的 ConversionError 并指定代码和详细信息。
     *
     * @param code    错误代码
     * @param message 错误消息
     * @param details 错误详细信息/根本原因
     */
    private ConversionError(int code, String message, Throwable details) {
        super(message, details);
        this.code = code;
    }

    /**
     * Gets the error code.
     *
     * @return the error code constant
     */
    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // The cause prints as "null" when built without details.
        return "ConversionError(code=" + code +
                ", message='" + getMessage() +
                "', cause=" + getCause() + ")";
    }
}
