/*
 * Pairs an analysis type code with its text content. The constructor sets both, either can be
 * replaced later through its setter, and no type number is rejected.
 */
package com.yc.pedometer.bean;

public class HealthDataAnalysisContent {
    private int analysisType;
    private String content;

    public HealthDataAnalysisContent(int analysisType, String content) {
        this.analysisType = analysisType;
        this.content = content;
    }

    public int getAnalysisType() {
        return analysisType;
    }

    public void setAnalysisType(int analysisType) {
        this.analysisType = analysisType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
