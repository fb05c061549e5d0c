/*
 * Plain bean of question-toolkit options, all unset until their setters run.
 */
package com.pellanex.sdk.req;

public class QuestionToolkitInfo {
    private String scene;
    private String userPrompt;
    /**
     * This is a boxed Boolean, so null means not set and is distinct from false.
     */
    private Boolean imageResp;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getUserPrompt() {
        return userPrompt;
    }

    public void setUserPrompt(String userPrompt) {
        this.userPrompt = userPrompt;
    }

    public Boolean getImageResp() {
        return imageResp;
    }

    public void setImageResp(Boolean imageResp) {
        this.imageResp = imageResp;
    }
}
