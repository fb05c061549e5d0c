/*
 * TTS audio formats; OGG's string is "ogg_opus", not its constant name.
 */
package com.pellanex.sdk.req;

public enum TTsFormat {
    MP3("mp3"),
    PCM("pcm"),
    OGG("ogg_opus");

    private final String type;

    TTsFormat(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
