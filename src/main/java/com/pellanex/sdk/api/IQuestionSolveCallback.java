/*
 * Receives image question results. Only onError and onImageChatResponse must be implemented; the
 * open, text and completion hooks default to doing nothing.
 */
package com.pellanex.sdk.api;

import com.pellanex.sdk.resp.QuestionSolveResult;

public interface IQuestionSolveCallback {

    default void onOpen() {};

    void onError(int code, String message);

    default void onResponseText(int index, boolean isFinal, String text) {};

    default void onCompleted(int index) {}

    void onImageChatResponse(int index, QuestionSolveResult result);
}
