/*
 * A single Gson-mapped shape carries every bridge message type, so which fields are filled depends
 * on type, and the rest stay null or 0. Each field has a getter and a setter, so an outgoing
 * message can be built field by field before it is serialized.
 */
package com.pellanex.sdk.jsbridge.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one bridge message: a page's "request", or a native "response", "event" or
 * "globalEvent". params and data stay Object, so Gson gives maps, lists and doubles.
 */
public class BridgeMessage {

    @SerializedName("type")
    private String type;

    @SerializedName("version")
    private String version;

    @SerializedName("callbackId")
    private String callbackId;

    @SerializedName("method")
    private String method;

    /**
     * Because the type is Object, a JSON number such as 3 reads back as 3.0, so cast to Number
     * before taking an int.
     */
    @SerializedName("params")
    private Object params;

    /**
     * This is a primitive int: a message without a code key reads as 0, which cannot be told apart
     * from an explicit 0.
     */
    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private Object data;

    @SerializedName("event")
    private String event;

    @SerializedName("meta")
    private BridgeMeta meta;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Object getParams() {
        return params;
    }

    public void setParams(Object params) {
        this.params = params;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public BridgeMeta getMeta() {
        return meta;
    }

    public void setMeta(BridgeMeta meta) {
        this.meta = meta;
    }
}
