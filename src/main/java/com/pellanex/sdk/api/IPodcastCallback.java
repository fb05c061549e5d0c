/*
 * Receives podcast events: connection open and close, session start and finish, per-round start,
 * audio and end, the final audio URL, and errors.
 */
package com.pellanex.sdk.api;

public interface IPodcastCallback {
    void onError(int code, String message);

    void onOpen();

    void onSessionStarted(String chatId);

    void onSessionFinished();

    void onRoundStart(int index, String speaker, String text);

    void onRoundEnd(int index, boolean success);

    void onClosed();

    /**
     * 播客单轮音频数据
     *
     * @param roundIndex 轮次序号
     * @param audioData  音频数据
     */
    void onRoundAudioData(int roundIndex, byte[] audioData);

    void onPodcastEnd(String chatId, String audioUrl);
}
