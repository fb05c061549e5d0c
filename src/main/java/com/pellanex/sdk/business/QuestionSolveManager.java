/*
 * Sends image questions through the shared VoiceChatWs socket and passes its replies to the
 * caller's IQuestionSolveCallback. solve checks authentication and scene, stores the callback,
 * registers one listener on the socket, and sends the image. The socket's reply events reach that
 * listener, which forwards them to whichever callback is stored at that moment. release
 * unregisters the listener and drops the callback. resetSession only clears the socket's solve
 * context.
 */
package com.pellanex.sdk.business;

import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.api.IQuestionSolveCallback;
import com.pellanex.sdk.api.IQuestionSolveManager;
import com.pellanex.sdk.api.IVoiceChatCallback;
import com.pellanex.sdk.core.model.VoiceChatIntent;
import com.pellanex.sdk.core.voicechat.VoiceChatWs;
import com.pellanex.sdk.req.QuestionSolveScene;
import com.pellanex.sdk.resp.QuestionSolveResult;
import com.pellanex.sdk.utils.SobLog;

/**
 * Image questions over the voice-chat socket: each call sends one image with its scene, and the
 * socket's answers for it go to the call's callback until the round finishes.
 */
public class QuestionSolveManager implements IQuestionSolveManager {
    private static final String TAG = "QuestionSolveManager";
    /**
     * Built eagerly when the class loads, so getInstance needs no locking.
     */
    private static final QuestionSolveManager sInstance = new QuestionSolveManager();

    /**
     * Shared by every call: each solve replaces it, so replies that arrive after a newer solve go
     * to the newer callback.
     */
    private IQuestionSolveCallback mCallback;

    /**
     * Forwards only open, response text, image-chat chunks and errors. ASR, speech, TTS rate,
     * intent, state and audio-file events are ignored here.
     */
    private final IVoiceChatCallback mVoiceChatCallback = new IVoiceChatCallback() {
        @Override
        public void onOpen() {
            if (mCallback != null) mCallback.onOpen();
        }

        @Override
        public void onAsr(int index, boolean isFinal, String text) {
        }

        @Override
        public void onResponse(int index, boolean finish, String text) {
            // Read once into a local so that a release() setting the field to null between the
            // check and the calls cannot cause a null dereference.
            IQuestionSolveCallback callback = mCallback;
            if (callback == null) return;
            callback.onResponseText(index, finish, text);
            // On the final chunk the text goes out first and onCompleted follows with the same
            // index.
            if (finish) {
                callback.onCompleted(index);
            }
        }

        @Override
        public void onSpeech(int index, int streaming, int type, byte[] data) {
        }

        @Override
        public void onTtsSampleRate(int index, int ttsSampleRate) {
        }

        @Override
        public void onIntent(VoiceChatIntent intent, int point, String domain) {
        }

        @Override
        public void onImageChatResponse(int index, QuestionSolveResult chunk) {
            if (mCallback != null) mCallback.onImageChatResponse(index, chunk);
        }

        @Override
        public void onStateChange(String state) {
        }

        @Override
        public void onError(int code, String message) {
            if (mCallback != null) mCallback.onError(code, message);
        }

        @Override
        public void onAudioFileSave(String filePath) {
        }
    };

    private QuestionSolveManager() {
    }

    public static IQuestionSolveManager getInstance() {
        return sInstance;
    }

    @Override
    public void solve(byte[] image, QuestionSolveScene scene, String area, boolean streamRequest, IQuestionSolveCallback callback) {
        // Checked before anything else. On failure the callback gets -1002, and neither the
        // callback nor the listener is registered.
        if (!StarBurstSdk.getInstance().getClientApi().hasAuthentication()) {
            if (callback != null) callback.onError(-1002, "未鉴权，请先鉴权");
            return;
        }
        // A null scene gets -1004 and returns before the socket is touched.
        if (scene == null) {
            if (callback != null) callback.onError(-1004, "scene is null");
            return;
        }
        SobLog.key(TAG, "question.solve start: scene=" + scene.getValue() + ", imageSize=" + (image == null ? 0 : image.length));
        mCallback = callback;
        // Removing before adding keeps the listener from being registered twice when solve is
        // called again.
        VoiceChatWs.getInstance().removeVoiceChatCallback(mVoiceChatCallback);
        VoiceChatWs.getInstance().addVoiceChatCallback(mVoiceChatCallback);
        // The socket takes the opposite flag, so streamRequest true is sent as false.
        VoiceChatWs.getInstance().solveQuestion(image, scene.getValue(), area, !streamRequest);
    }

    @Override
    public void answerQuestion(byte[] image, String area, IQuestionSolveCallback callback) {
        // Answering and solving stream the reply and pass the area. Homework correction and
        // question locating below do not stream and send a null area.
        solve(image, QuestionSolveScene.ANSWER_QUESTION, area, true, callback);
    }

    @Override
    public void solveQuestion(byte[] image, String area, IQuestionSolveCallback callback) {
        solve(image, QuestionSolveScene.SOLVE_QUESTION, area, true, callback);
    }

    @Override
    public void correctHomework(byte[] image, IQuestionSolveCallback callback) {
        solve(image, QuestionSolveScene.CORRECT_HOMEWORK, null, false, callback);
    }

    @Override
    public void locateQuestions(byte[] image, IQuestionSolveCallback callback) {
        solve(image, QuestionSolveScene.LOCATE_QUESTIONS, null, false, callback);
    }

    @Override
    public void release() {
        // Unregisters before clearing the callback, so no socket event can arrive afterwards and
        // find a null callback mid-call.
        VoiceChatWs.getInstance().removeVoiceChatCallback(mVoiceChatCallback);
        mCallback = null;
    }

    @Override
    public void resetSession() {
        VoiceChatWs.getInstance().resetSolveContext();
    }
}
