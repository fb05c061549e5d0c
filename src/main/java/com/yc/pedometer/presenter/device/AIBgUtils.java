/*
 * Static helpers shared by the background AI presenters. decode runs the voice bytes through
 * VoiceDecodeUtils and hands on either the decoded file or a failure, and voiceToText chains
 * decode into speech recognition so both kinds of failure reach one callback. Each of the three
 * send methods wraps its payload in its bean and goes through one private send. That send gives
 * the model call a logging observer and passes the Boolean result on only when a consumer is
 * given.
 */
package com.yc.pedometer.presenter.device;

import com.yc.pedometer.bean.ChatGptAnswerContent;
import com.yc.pedometer.bean.ChatGptStatus;
import com.yc.pedometer.bean.ChatGptVoiceContent;
import com.yc.pedometer.bean.GptVoiceInfo;
import com.yc.pedometer.gptapi.GptApiUtils;
import com.yc.pedometer.gptapi.chat.Audio2TextBean;
import com.yc.pedometer.gptapi.chat.Audio2TextListener;
import com.yc.pedometer.gptapi.voice.VoiceDecodeBean;
import com.yc.pedometer.gptapi.voice.VoiceDecodeUtils;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.net.BaseDisposableObserver;

import java.io.File;
import java.util.function.Consumer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * The background AI presenters' steps with the watch: its voice decoded to a file (and recognised),
 * and a status, the recognised text or the answer sent to it, the result logged.
 */
public final class AIBgUtils {

    /**
     * A model's call that sends content to the watch.
     */
    public interface Send<T> {
        /**
         * Filled by model method references such as setChatGptStatus; the observer receives the
         * Boolean result of the send.
         */
        void send(T content, CompositeDisposable compositeDisposable, DisposableObserver<Boolean> disposableObserver);
    }

    public static void decode(String tag, GptVoiceInfo info, Consumer<File> onFile, Runnable onFail) {
        // Logs the length the info reports next to the real byte count, for comparison.
        UteLog.d(tag, "dataLength = " + info.getDataLength() + ",length =" + info.getVoiceOpusData().length);
        VoiceDecodeUtils.decode(info.getVoiceOpusData(), new BaseDisposableObserver<VoiceDecodeBean>() {
            @Override
            public void onNext(VoiceDecodeBean bean) {
                // Only states 1 and 2 act, so any other state runs neither callback; for state 1
                // the bean's msg is used as the file path.
                if (bean.getState() == 1) {
                    onFile.accept(new File(bean.getMsg()));
                } else if (bean.getState() == 2) {
                    onFail.run();
                }
            }
        });
    }

    public static void voiceToText(String tag, GptVoiceInfo info, Consumer<String> onText, Runnable onFail) {
        // true is passed as the first argument of audio2TextByJson. The same onFail runs for a
        // decode failure and for a recognition failure, so callers can't tell them apart.
        decode(tag, info, file -> GptApiUtils.getInstance().audio2TextByJson(true, file, new Audio2TextListener() {
            @Override
            public void onSuccess(boolean finish, Audio2TextBean result) {
                UteLog.e(tag, "onSuccess 语音识别 message = " + result.getAudioMessage());
                // The finish flag is not checked, so onText runs on every onSuccess call.
                onText.accept(result.getAudioMessage());
            }

            @Override
            public void onFail(boolean needRequestChat, int code, String message) {
                UteLog.e(tag, "onFail message = " + message);
                onFail.run();
            }
        }), onFail);
    }

    public static void sendStatus(String tag, Send<ChatGptStatus> send, CompositeDisposable compositeDisposable, int status) {
        ChatGptStatus chatGptStatus = new ChatGptStatus();
        chatGptStatus.setStatus(status);
        UteLog.d(tag, "setChatGptStatus 发送状态 status =" + status);
        // Status sends pass no consumer, so the result is only logged.
        send(tag, "setChatGptStatus", send, chatGptStatus, compositeDisposable, null);
    }

    public static void sendVoice(String tag, Send<ChatGptVoiceContent> send, CompositeDisposable compositeDisposable, String text) {
        ChatGptVoiceContent voiceContent = new ChatGptVoiceContent();
        voiceContent.setContent(text);
        send(tag, "setChatGptVoiceContent", send, voiceContent, compositeDisposable, null);
    }

    public static void sendAnswer(String tag, Send<ChatGptAnswerContent> send, CompositeDisposable compositeDisposable, String text, Consumer<Boolean> onResult) {
        ChatGptAnswerContent answerContent = new ChatGptAnswerContent();
        answerContent.setContent(text);
        send(tag, "setChatGptAnswerContent", send, answerContent, compositeDisposable, onResult);
    }

    /**
     * name appears only in the log line; onNext is the one override, so errors follow
     * BaseDisposableObserver's own handling.
     */
    private static <T> void send(String tag, String name, Send<T> send, T content, CompositeDisposable compositeDisposable, Consumer<Boolean> onResult) {
        send.send(content, compositeDisposable, new BaseDisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                UteLog.d(tag, name + " result =" + result);
                if (onResult != null) {
                    onResult.accept(result);
                }
            }
        });
    }
}
