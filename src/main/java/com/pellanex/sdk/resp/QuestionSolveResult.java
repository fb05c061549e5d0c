/*
 * Read-only model with getters only, so reflection such as Gson fills it; questions is null, not
 * an empty list, when it was never filled.
 */
package com.pellanex.sdk.resp;

import java.util.List;

/**
 * The imageChatResponse of an image question answer.
 */
public class QuestionSolveResult {
    private String scene;
    private String content;
    private List<QuestionInfo> questions;

    public String getScene() {
        return scene;
    }

    public String getContent() {
        return content;
    }

    public List<QuestionInfo> getQuestions() {
        return questions;
    }
}
