/*
 * Runs a voice-clone session by connecting the SDK's shared audio recorder to the VoiceCloneWs
 * singleton. startVoiceClone checks authentication and that a recorder exists, and reports any
 * failure through the registered IVoiceCloneCallback. It then starts the socket and begins
 * recording. Once the recorder reports it has started, each audio chunk is forwarded to the
 * socket. stopVoiceClone finishes sending and stops the recorder, and it also runs when the
 * recorder reports an error. Register the callback before starting, or early errors are silently
 * dropped.
 */
package com.pellanex.sdk.business

import android.content.Context
import com.pellanex.sdk.StarBurstSdk
import com.pellanex.sdk.api.IVoiceCloneCallback
import com.pellanex.sdk.api.IVoiceCloneManager
import com.pellanex.sdk.core.clone.VoiceCloneWs
import com.pellanex.sdk.core.recorder.BaseAudioRecorder
import com.pellanex.sdk.core.recorder.IBaseAudioRecorder

/**
 * Instances are only obtained through getInstance, which stores the application context rather
 * than the caller's context.
 */
class VoiceCloneManager private constructor(private val appContext: Context) : IVoiceCloneManager {

    private var mVoiceCloneCallback: IVoiceCloneCallback? = null

    companion object {
        private const val TAG = "VoiceCloneManager"

        @Volatile
        private var instance: VoiceCloneManager? = null

        @JvmStatic
        fun getInstance(context: Context): VoiceCloneManager {
            // Double-checked locking: the volatile field lets later callers skip the lock, and the
            // second null check inside the lock prevents two threads from each creating an
            // instance.
            return instance ?: synchronized(this) {
                instance ?: VoiceCloneManager(context.applicationContext).also {
                    instance = it
                }
            }
        }
    }

    override fun getVoiceCloneText(): String {
        return VoiceCloneWs.getInstance().getCloneText()
    }

    override fun setVoiceCloneCallback(callback: IVoiceCloneCallback) {
        if (mVoiceCloneCallback != null) {
            VoiceCloneWs.getInstance().setiVoiceCloneCallback(mVoiceCloneCallback)
        }
        this.mVoiceCloneCallback = callback
        VoiceCloneWs.getInstance().setiVoiceCloneCallback(callback)
    }

    override fun startVoiceClone() {
        // Both preconditions are checked before the socket starts, so a failed check returns
        // without opening it.
        if (!StarBurstSdk.getInstance().clientApi.hasAuthentication()) {
            mVoiceCloneCallback?.onError(-1002, "未鉴权，请先鉴权")
            return
        }
        if (StarBurstSdk.getInstance().audioRecorder == null) {
            mVoiceCloneCallback?.onError(1000, "AudioRecoder 为空，请先初始化")
            return
        }
        VoiceCloneWs.getInstance().start()
        // The data listener is attached only in onStarted, so no audio reaches the socket before
        // the recorder reports that it has started.
        StarBurstSdk.getInstance().audioRecorder?.startRecording(object : IBaseAudioRecorder.RecorderStateListener{

            // Forwards recorded audio to the voice clone socket
            val audioListener = object : BaseAudioRecorder.AudioDataFiredListener {
                override fun onAudioDataFired(data: ByteArray) {
                    VoiceCloneWs.getInstance().data(data)
                }
            }

            override fun onStarted(
                format: String,
                codec: String,
                opusInputPackageSize: Int,
                opusOutputPackageSize: Int
            ) {
                StarBurstSdk.getInstance().audioRecorder?.addOnAudioDataFiredListener(audioListener)
            }

            override fun onError(message: String?) {
                // The listener is removed before stopVoiceClone runs, so the failed recording
                // stops feeding the socket while the session is being finished.
                StarBurstSdk.getInstance().audioRecorder?.removeOnAudioDataFiredListener(audioListener)
                mVoiceCloneCallback?.onError(1000, message)
                stopVoiceClone()
            }

            override fun onStopped() {
                StarBurstSdk.getInstance().audioRecorder?.removeOnAudioDataFiredListener(audioListener)
            }

            override fun onFileSaved(path: String) {

            }
        }, "conversation")
    }

    override fun stopVoiceClone() {
        VoiceCloneWs.getInstance().finishSend()
        StarBurstSdk.getInstance().audioRecorder?.stopRecording()
        StarBurstSdk.getInstance().audioRecorder?.clearListeners()
    }
}
