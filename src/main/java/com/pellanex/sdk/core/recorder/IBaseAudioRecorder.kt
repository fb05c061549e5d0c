package com.pellanex.sdk.core.recorder

/**
 * Recorder contract. RecorderStateListener.onStarted() forwards to the four-argument form with
 * "raw", "raw", 0, 0, so implementors need only that one. The zero Opus sizes are only meaningful
 * when the codec is opus.
 */
interface IBaseAudioRecorder {

    /**
     * 录音状态监听器，用于通知录音过程的状态变化。
     */
    interface RecorderStateListener {
        /**
         * 录音已开始，默认以原始格式调用带参数的[onStarted]方法。
         */
        fun onStarted() = onStarted("raw", "raw", 0, 0)

        /**
         * 录音已开始。
         *
         * @param format 音频格式
         * @param codec 音频编解码器
         * @param opusInputPackageSize Opus输入包大小（仅当codec为opus时有效）
         * @param opusOutputPackageSize Opus输出包大小（仅当codec为opus时有效）
         */
        fun onStarted(
            format: String,
            codec: String,
            opusInputPackageSize: Int,
            opusOutputPackageSize: Int
        )

        /**
         * 录音已停止。
         */
        fun onStopped()

        /**
         * 录音发生错误。
         *
         * @param message 错误信息
         */
        fun onError(message: String?)

        /**
         * 录音文件已保存。
         *
         * @param path 文件路径
         */
        fun onFileSaved(path: String)
    }

    /**
     * 开始录音。
     *
     * @param recorderStateListener 录音状态监听器
     */
    fun startRecording(recorderStateListener: RecorderStateListener)

    /**
     * 开始录音并指定场景。
     *
     * @param recorderStateListener 录音状态监听器
     * @param scenario 录音场景
     */
    fun startRecording(recorderStateListener: RecorderStateListener, scenario: String?)

    /**
     * 停止录音。
     */
    fun stopRecording()

}
