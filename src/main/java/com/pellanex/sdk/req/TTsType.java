/*
 * TTS delivery modes; STREAM, the only one, carries "stream".
 */
package com.pellanex.sdk.req;

public enum TTsType {
    STREAM("stream");

    private final String value;

    TTsType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
