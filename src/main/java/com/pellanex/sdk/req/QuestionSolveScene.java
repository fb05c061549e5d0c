/*
 * Scenes of a question-solving request, each holding the snake_case string that getValue returns.
 */
package com.pellanex.sdk.req;

public enum QuestionSolveScene {
    ANSWER_QUESTION("answer_question"),
    SOLVE_QUESTION("solve_question"),
    CORRECT_HOMEWORK("correct_homework"),
    LOCATE_QUESTIONS("locate_questions");

    private final String value;

    QuestionSolveScene(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
