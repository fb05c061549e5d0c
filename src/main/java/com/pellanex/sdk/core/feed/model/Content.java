/*
 * One feed item as read from the cloud: id, position index, title, text, source, date, and the
 * urls of its audio and wallpaper; it offers getters only.
 */
package com.pellanex.sdk.core.feed.model;

public class Content {
    private String id;
    private int index;
    private String title;
    private String content;
    private String from;
    private String date;
    private String audioUrl;
    private String wallpaperUrl;

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getFrom() {
        return from;
    }

    public String getDate() {
        return date;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getWallpaperUrl() {
        return wallpaperUrl;
    }
}
