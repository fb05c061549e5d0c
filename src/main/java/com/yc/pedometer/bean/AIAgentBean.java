/*
 * Describes one AI agent: a code, a display name, an avatar URL, greeting text and a list of
 * preset questions, held as get and set pairs with no logic.
 */
package com.yc.pedometer.bean;

import java.util.List;

public class AIAgentBean {
    private String aismartCode;
    private String name;
    private String avatarUrl;
    private String presetGreet;
    /**
     * Stays null until set; the getter returns the stored list itself, not a copy.
     */
    private List<String> presetQuiz;

    public String getAismartCode() {
        return aismartCode;
    }

    public void setAismartCode(String aismartCode) {
        this.aismartCode = aismartCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getPresetGreet() {
        return presetGreet;
    }

    public void setPresetGreet(String presetGreet) {
        this.presetGreet = presetGreet;
    }

    public List<String> getPresetQuiz() {
        return presetQuiz;
    }

    public void setPresetQuiz(List<String> presetQuiz) {
        this.presetQuiz = presetQuiz;
    }
}
