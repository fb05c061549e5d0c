/*
 * Plain mutable holder for a result: status code and message, failure reason, completion flag,
 * request and context IDs, response text, and input and output token counts. Accessors only copy
 * values; nothing is validated or derived.
 */
package com.pellanex.sdk.req;

public class AsrSse {
    /**
     * Numbers default to 0 and complete to false, so an unset instance reads as code 0 and not
     * complete.
     */
    private int code;
    private String msg;
    private String failReason;
    /**
     * complete is a plain flag; nothing here ties it to code or failReason.
     */
    private boolean complete;
    private String requestId;
    private String contextId;
    private String llmResponse;
    private int inputToken;
    private int outputToken;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getFailReason() {
        return failReason;
    }

    public boolean isComplete() {
        return complete;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getContextId() {
        return contextId;
    }

    public String getLlmResponse() {
        return llmResponse;
    }

    public int getInputToken() {
        return inputToken;
    }

    public int getOutputToken() {
        return outputToken;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public void setLlmResponse(String llmResponse) {
        this.llmResponse = llmResponse;
    }

    public void setInputToken(int inputToken) {
        this.inputToken = inputToken;
    }

    public void setOutputToken(int outputToken) {
        this.outputToken = outputToken;
    }

    /**
     * Lists every field, but requestId and llmResponse print before complete and contextId, out of
     * declaration order; null strings print as null inside the quotes.
     */
    @Override
    public String toString() {
        return "AsrSse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", failReason='" + failReason + '\'' +
                ", requestId='" + requestId + '\'' +
                ", llmResponse='" + llmResponse + '\'' +
                ", complete=" + complete +
                ", contextId='" + contextId + '\'' +
                ", inputToken=" + inputToken +
                ", outputToken=" + outputToken +
                '}';
    }
}
