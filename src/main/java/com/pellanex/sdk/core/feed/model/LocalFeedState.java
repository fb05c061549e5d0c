/*
 * Local reading state of the feed: per-tag states for news, jokes and wallpapers, plus the time of
 * the last tag sync.
 */
package com.pellanex.sdk.core.feed.model;

import java.util.ArrayList;
import java.util.List;

public class LocalFeedState {
    /**
     * The lists start empty, but the setters accept any list, null included, so getters return
     * null after such a set.
     */
    private List<TextTagState> newsTagStates = new ArrayList<>();
    private List<TextTagState> jokeTagStates = new ArrayList<>();
    private List<ImageTagState> wallpaperTagStates = new ArrayList<>();
    /**
     * Null until the first setLastTagSyncTime call.
     */
    private String lastTagSyncTime;

    public List<TextTagState> getNewsTagStates() {
        return newsTagStates;
    }

    public void setNewsTagStates(List<TextTagState> newsTagStates) {
        this.newsTagStates = newsTagStates;
    }

    public List<TextTagState> getJokeTagStates() {
        return jokeTagStates;
    }

    public void setJokeTagStates(List<TextTagState> jokeTagStates) {
        this.jokeTagStates = jokeTagStates;
    }

    public List<ImageTagState> getWallpaperTagStates() {
        return wallpaperTagStates;
    }

    public void setWallpaperTagStates(List<ImageTagState> wallpaperTagStates) {
        this.wallpaperTagStates = wallpaperTagStates;
    }

    public String getLastTagSyncTime() {
        return lastTagSyncTime;
    }

    public void setLastTagSyncTime(String lastTagSyncTime) {
        this.lastTagSyncTime = lastTagSyncTime;
    }
}
