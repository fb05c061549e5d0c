package com.pellanex.sdk.api;

import com.pellanex.sdk.req.QuestionSolveScene;

/**
 * Image question features reached through IStarBurstClientApi.getQuestionSolveManager(). All
 * results arrive through IQuestionSolveCallback. resetSession resets the image chat session, and
 * release frees the resources.
 */
public interface IQuestionSolveManager {
    /**
     * Sends an image request with the given scene.
     *
     * @param image Image data.
     * @param scene Request scene.
     * @param area Area code.
     * @param streamRequest Whether to request a streamed response.
     * @param callback Result callback.
     */
    void solve(byte[] image, QuestionSolveScene scene, String area, boolean streamRequest, IQuestionSolveCallback callback);

    /**
     * Takes only an image and area code. There is no scene or streaming flag here, unlike solve.
     */
    void answerQuestion(byte[] image, String area, IQuestionSolveCallback callback);
    
    /**
     * Solves a specific question.
     * @param image Image data.
     * @param area Area code.
     */
    void solveQuestion(byte[] image, String area, IQuestionSolveCallback callback);
    
    /**
     * Corrects the homework in the image.
     *
     * @param image Image data.
     * @param callback Result callback.
     */
    void correctHomework(byte[] image, IQuestionSolveCallback callback);
    
    /**
     * Locates questions in the image.
     *
     * @param image Image data.
     * @param callback Result callback.
     */
    void locateQuestions(byte[] image, IQuestionSolveCallback callback);
    
    /**
     * Releases the resources.
     */
    void release();

    /**
     * 重置图片对话会话。
     */
    void resetSession();
}
