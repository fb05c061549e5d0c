/*
 * Holds the shared recording settings and the listener registries that concrete recorders build
 * on, while its start, stop, file-save and isRecording members do nothing and are meant to be
 * overridden. Subclasses report events through the notify methods, fireAudioData and
 * vadStateChange, which pass each event to every registered listener of that kind. The
 * scenario-taking startRecording stores the scenario before it delegates, so an override of the
 * one-argument overload can read recordingScenario. State and data listeners live in copy-on-write
 * sets, while the VAD listener is a single replaceable slot.
 */
package com.pellanex.sdk.core.recorder

import java.util.concurrent.CopyOnWriteArraySet

/**
 * 基础录音器，实现了[IBaseAudioRecorder]接口。
 *
 * 主要功能：
 * 1. 维护录音共享字段，例如 scenario、recordingType、VAD 模式以及 AGC；
 * 2. 管理录音开始、结束、错误和文件保存等回调；
 * 3. 管理音频数据回调；
 * 4. 管理 [recordAudioGain]，取值限制在 0.1 到 50 之间。
 */
open class BaseAudioRecorder : IBaseAudioRecorder {
    /**
     * 扩展监听器接口，用于监听逐帧的PCM音频数据。
     */
    interface AudioDataFiredListener {
        /**
         * 当有音频数据片段被分析或处理时回调。
         *
         * @param data 音频数据片段（PCM字节数组）
         */
        fun onAudioDataFired(data: ByteArray)
    }

    /**
     * VAD状态变化监听器，用于监听录音器中VAD检测到的语音开始或结束事件。
     */
    interface VadStateChangeListener {
        /**
         * VAD状态发生变化时的回调。
         *
         * @param isVadStarted 如果VAD检测到语音开始，则为true；如果VAD检测到语音结束，则为false。
         */
        fun onVadStateChange(isVadStarted: Boolean) // true表示开始，false表示结束
    }

    @Volatile
    open var recordingScenario: String? = null

    @Volatile
    open var recordingType: String? = null

    /**
     * The base class always reports false here, and its setRecordFileSaveEnabled ignores its
     * argument, so a subclass must override both for saving to work.
     */
    open val isRecordFileSaveEnabled: Boolean
        get() = false
    open var voiceActivationMode: VoiceActivationMode = VoiceActivationMode.TYPE_VAD_ACTIVATED_START_END

    @Volatile
    open var recordAudioGain: Float = 1.0f
        set(value) {
            // Out-of-range values are clamped, not rejected: 0.05 becomes 0.1, 80 becomes 50, and
            // 2.5 is kept.
            field = value.coerceIn(0.1f, 50.0f)
        }

    @Volatile
    open var isAutomaticGainControlEnabled: Boolean = false

    /**
     * Only one VAD listener is held, so each setOnVadStateChangeListener call replaces the
     * previous one, and null removes it.
     */
    private var vadStateChangeListener: VadStateChangeListener? = null
    /**
     * Iteration works on a snapshot, so a listener may add or remove listeners during a callback
     * without an exception, and adding the same listener twice keeps one entry.
     */
    private val audioDataFiredListeners = CopyOnWriteArraySet<AudioDataFiredListener>()
    private val recorderStateListeners = CopyOnWriteArraySet<IBaseAudioRecorder.RecorderStateListener>()

    companion object {
        const val SCENARIO_CONVERSATION = "conversation"
        const val SCENARIO_TRANSLATE = "translate"
    }

    /**
     * 标记是否由耳机触发的录音。
     * 默认情况下为false，用于区分录音场景来源。
     */
    var isRecoderFromEarphone: Boolean = false

    /**
     * 是否强制使用SCO通道，由外部通过[setForceUseSco]设置。
     */
    private var isForceUseSco: Boolean = true

    /**
     * This does nothing in the base class, so the state listener passed in is never called here.
     */
    override fun startRecording(recorderStateListener: IBaseAudioRecorder.RecorderStateListener) {}

    override fun startRecording(recorderStateListener: IBaseAudioRecorder.RecorderStateListener, scenario: String?) {
        // The scenario is stored first so that it is already set when the overridden one-argument
        // startRecording runs.
        recordingScenario = scenario
        startRecording(recorderStateListener)
    }

    override fun stopRecording() {}

    /**
     * 添加音频数据监听器，持续接收录音过程中的音频数据帧。
     *
     * @param listener 监听器实现
     */
    fun addOnAudioDataFiredListener(listener: AudioDataFiredListener) {
        audioDataFiredListeners.add(listener)
    }

    /**
     * 添加录音状态监听器。
     */
    fun addRecorderStateListener(listener: IBaseAudioRecorder.RecorderStateListener) {
        recorderStateListeners.add(listener)
    }

    /**
     * 清除所有监听器。
     */
    fun clearListeners() {
        // This clears all three kinds of listener, including the VAD listener.
        audioDataFiredListeners.clear()
        vadStateChangeListener = null
        recorderStateListeners.clear()
    }

    /**
     * 触发音频数据监听器
     */
    fun fireAudioData(data: ByteArray) {
        // Every listener receives the same array instance, so a listener that changes its contents
        // changes what later listeners see.
        for (l in audioDataFiredListeners) l.onAudioDataFired(data)
    }

    /**
     * 录音开始时调用该方法，通知各注册监听器。
     */
    fun notifyStarted() {
        // Unless a listener overrides it, onStarted() forwards to the four-argument form with
        // "raw", "raw", 0 and 0.
        recorderStateListeners.forEach { it.onStarted() }
    }

    /**
     * 录音开始时调用该方法，携带音频格式信息通知各注册监听器。
     */
    fun notifyStarted(format: String, codec: String, opusInputPackageSize: Int, opusOutputPackageSize: Int) {
        recorderStateListeners.forEach { it.onStarted(format, codec, opusInputPackageSize, opusOutputPackageSize) }
    }

    /**
     * 录音结束时调用该方法，通知各注册监听器。
     */
    fun notifyStopped() {
        recorderStateListeners.forEach { it.onStopped() }
    }

    fun notifyError(message: String) {
        recorderStateListeners.forEach { listener -> listener.onError(message) }
    }

    fun notifyFileSaved(path: String) {
        recorderStateListeners.forEach { listener -> listener.onFileSaved(path) }
    }

    /**
     * This returns a copy in iteration order, so later additions or removals do not change the
     * returned set.
     */
    fun getRecorderStateListenersSnapshot(): Set<IBaseAudioRecorder.RecorderStateListener> =
        LinkedHashSet(recorderStateListeners)

    /**
     * 移除录音状态全局监听器。
     */
    fun removeRecorderStateListener(listener: IBaseAudioRecorder.RecorderStateListener) {
        recorderStateListeners.remove(listener)
    }

    /**
     * 移除一个音频数据监听器。
     */
    fun removeOnAudioDataFiredListener(listener: AudioDataFiredListener) {
        audioDataFiredListeners.remove(listener)
    }

    open fun setRecordFileSaveEnabled(enabled: Boolean) {}

    /**
     * 设置录音文件保存路径，基础实现不做任何处理。
     *
     * @param savePath 录音文件路径
     */
    open fun setRecordFileSavePath(savePath: String?) {}

    /**
     * 设置VAD状态变化监听器。
     *
     * @param listener VAD状态监听器实现
     */
    fun setOnVadStateChangeListener(listener: VadStateChangeListener?) {
        this.vadStateChangeListener = listener
    }

    /**
     * VAD状态变化回调，用于通知监听器VAD状态的变化情况。
     *
     * @param isVadStarted 如果检测到说话开始，则为true；如果检测到说话结束，则为false。
     */
    fun vadStateChange(isVadStarted: Boolean) {
        // With no VAD listener set, the event is dropped.
        vadStateChangeListener?.onVadStateChange(isVadStarted)
    }

    /**
     * 设置是否强制使用SCO通道。
     *
     * @param enabled true表示强制使用SCO，false表示不强制使用。
     */
    fun setForceUseSco(enabled: Boolean) {
        this.isForceUseSco = enabled
    }

    /**
     * 判断录音器是否应强制使用SCO通道。只有在耳机触发的录音场景且外部标志为true时返回true。
     *
     * @return 如果强制使用SCO，则返回true；否则返回false。
     */
    fun shouldForceUseSco(): Boolean {
        // Both flags must hold: a recording not started from the earphone gives false even though
        // isForceUseSco defaults to true.
        return isRecoderFromEarphone && isForceUseSco
    }

    /**
     * 返回当前是否处于录音状态。
     *
     * @return 录音状态，true表示正在录音。
     */
    open val isRecording: Boolean
        get() = false

    /**
     * This is a no-op in the base class.
     */
    open fun resetVadState() {}
}
