/*
 * Fans each speech processing event out to every registered ISpeechProcessingCallback, so several
 * listeners can follow one event source. One shared instance is reached through getInstance(), and
 * because it implements the same callback interface, it can be passed anywhere such a callback is
 * expected. Listeners are kept in a copy-on-write list. Each forwarding method calls them in
 * registration order and wraps every call, so a listener that throws is logged and skipped without
 * stopping delivery to the others.
 */
package com.pellanex.sdk.api;

import com.pellanex.sdk.core.asr.AsrRes;
import com.pellanex.sdk.utils.SobLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 语音流程事件监听器转发
 */
public final class SpeechProcessingDispatcher implements ISpeechProcessingCallback {

    private static final String TAG = "SpeechDispatcher";

    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance.
     */
    private static final SpeechProcessingDispatcher INSTANCE = new SpeechProcessingDispatcher();

    public static SpeechProcessingDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Each loop iterates over a snapshot, so adding or removing a listener during dispatch, even
     * from inside a callback, takes effect from the next event and never throws
     * ConcurrentModificationException.
     */
    private final List<ISpeechProcessingCallback> listeners =
            new CopyOnWriteArrayList<>();

    private SpeechProcessingDispatcher() {
    }

    /**
     * 添加监听
     */
    public void addListener(ISpeechProcessingCallback listener) {
        // A null listener is ignored. The dispatcher also refuses to register itself, because
        // dispatching to itself would re-enter its own loop for every event.
        if (listener == null) return;
        // 防止添加自身
        if (listener == this) return;
        // contains uses equals, so a listener already present, or one equal to it, is not added
        // twice and gets each event once.
        if (listeners.contains(listener)) return;

        listeners.add(listener);
        SobLog.d(TAG, "addListener: " +
                listener.getClass().getSimpleName() +
                ", size=" + listeners.size());
    }

    /**
     * 移除监听
     */
    public void removeListener(ISpeechProcessingCallback listener) {
        if (listener == null) return;
        listeners.remove(listener);
        SobLog.d(TAG, "removeListener: " +
                listener.getClass().getSimpleName() +
                ", size=" + listeners.size());
    }

    /**
     * 清空监听
     */
    public void clearListeners() {
        // Affects later dispatches only; a loop already running finishes over its snapshot.
        listeners.clear();
        SobLog.d(TAG, "clearListeners");
    }

    @Override
    public void onClose() {
        // Each listener gets its own try block. For example, if the first of three listeners
        // throws, the error is logged and the second and third still receive onClose.
        for (ISpeechProcessingCallback l : listeners) {
            try {
                l.onClose();
            } catch (Throwable e) {
                logError("onClose", l, e);
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        for (ISpeechProcessingCallback l : listeners) {
            try {
                l.onError(code, msg);
            } catch (Throwable e) {
                logError("onError", l, e);
            }
        }
    }

    @Override
    public void onFileSaved(String path) {
        for (ISpeechProcessingCallback l : listeners) {
            try {
                l.onFileSaved(path);
            } catch (Throwable e) {
                logError("onFileSaved", l, e);
            }
        }
    }

    @Override
    public void onIntensityData(int type, float[][] floats) {
        for (ISpeechProcessingCallback l : listeners) {
            try {
                // The same arrays are handed to every listener, so a listener that changes them
                // alters what later listeners see.
                l.onIntensityData(type,floats);
            } catch (Throwable e) {
                logError("onIntensityData", l, e);
            }
        }
    }

    @Override
    public void onLastPackage() {
        for (ISpeechProcessingCallback l : listeners) {
            try {
                l.onLastPackage();
            } catch (Throwable e) {
                logError("onLastPackage", l, e);
            }
        }
    }

    @Override
    public void onRecognizeText(AsrRes asrRes) {
        for (ISpeechProcessingCallback l : listeners) {
            try {
                l.onRecognizeText(asrRes);
            } catch (Throwable e) {
                logError("onRecognizeText", l, e);
            }
        }
    }

    @Override
    public void onSpeakerResult(AsrRes asrRes) {
        for (ISpeechProcessingCallback l : listeners) {
            try {
                l.onSpeakerResult(asrRes);
            } catch (Throwable e) {
                logError("onSpeakerResult", l, e);
            }
        }
    }

    /**
     * Overriding this default is what lets stereo events reach listeners; the interface's empty
     * default would drop them.
     */
    @Override
    public void onStereoRecognizeText(int i, AsrRes asrRes) {
        for (ISpeechProcessingCallback l : listeners) {
            try {
                l.onStereoRecognizeText(i, asrRes);
            } catch (Throwable e) {
                logError("onStereoRecognizeText", l, e);
            }
        }
    }

    @Override
    public void onStereoSpeakerResult(int i, AsrRes asrRes) {
        for (ISpeechProcessingCallback l : listeners) {
            try {
                l.onStereoSpeakerResult(i, asrRes);
            } catch (Throwable e) {
                logError("onStereoSpeakerResult", l, e);
            }
        }
    }

    @Override
    public void onDetectedLanguage(String inputLanguage, String outputLanguage, AsrRes res) {
        for (ISpeechProcessingCallback l : listeners) {
            try {
                l.onDetectedLanguage(inputLanguage, outputLanguage, res);
            } catch (Throwable e) {
                logError("onDetectedLanguage", l, e);
            }
        }
    }

    @Override
    public void onStereoDetectedLanguage(int i, String detectedText, String detectedSpeaker, AsrRes res) {
        for (ISpeechProcessingCallback l : listeners) {
            try {
                l.onStereoDetectedLanguage(i, detectedText, detectedSpeaker, res);
            } catch (Throwable e) {
                logError("onStereoDetectedLanguage", l, e);
            }
        }
    }

    @Override
    public void onStereoTranslateText(int i, AsrRes asrRes) {
        for (ISpeechProcessingCallback l : listeners) {
            try {
                l.onStereoTranslateText(i, asrRes);
            } catch (Throwable e) {
                logError("onStereoTranslateText", l, e);
            }
        }
    }

    @Override
    public void onStereoTtsResult(int i, int i1, byte[] bytes) {
        // i and i1 are the channel type and the streaming value, passed in declared order. Here
        // the byte array comes last, unlike in onTtsResult.
        for (ISpeechProcessingCallback l : listeners) {
            try {
                l.onStereoTtsResult(i, i1, bytes);
            } catch (Throwable e) {
                logError("onStereoTtsResult", l, e);
            }
        }
    }

    @Override
    public void onStop(String msg) {
        for (ISpeechProcessingCallback l : listeners) {
            try {
                l.onStop(msg);
            } catch (Throwable e) {
                logError("onStop", l, e);
            }
        }
    }

    @Override
    public void onTranslateText(AsrRes asrRes) {
        for (ISpeechProcessingCallback l : listeners) {
            try {
                l.onTranslateText(asrRes);
            } catch (Throwable e) {
                logError("onTranslateText", l, e);
            }
        }
    }

    @Override
    public void onTtsResult(int type, byte[] bytes, int code, String msg) {
        for (ISpeechProcessingCallback l : listeners) {
            try {
                l.onTtsResult(type, bytes, code, msg);
            } catch (Throwable e) {
                logError("onTtsResult", l, e);
            }
        }
    }

    @Override
    public void onVoiceRecord(byte[] bytes) {
        for (ISpeechProcessingCallback l : listeners) {
            try {
                l.onVoiceRecord(bytes);
            } catch (Throwable e) {
                logError("onVoiceRecord", l, e);
            }
        }
    }

    private void logError(String method,
                          ISpeechProcessingCallback listener,
                          Throwable e) {
        // Only the message is logged, at debug level, without the stack trace; a null message
        // prints as "null".
        SobLog.d(TAG, method + " dispatch error in " +
                listener.getClass().getSimpleName() + ": " + e.getMessage());
    }
}
