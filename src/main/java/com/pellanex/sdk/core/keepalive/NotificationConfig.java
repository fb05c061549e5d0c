/*
 * Immutable settings for a notification: channel id and name, title, text, icon resource and
 * importance. Values are gathered in the Builder and copied into the object by build, so later
 * builder changes do not affect a built config.
 */
package com.pellanex.sdk.core.keepalive;

import android.app.NotificationManager;

public class NotificationConfig {
    private final String channelId;
    private final String channelName;
    private final String title;
    private final String content;
    private final int iconResId;
    private final int importance;

    /**
     * Copies each builder field once; the config keeps no link to the builder.
     */
    private NotificationConfig(Builder builder) {
        channelId = builder.channelId;
        channelName = builder.channelName;
        title = builder.title;
        content = builder.content;
        iconResId = builder.iconResId;
        importance = builder.importance;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getImportance() {
        return importance;
    }

    public static class Builder {
        private String channelId;
        private String channelName;
        private String title;
        private String content;
        private int iconResId;
        /**
         * Importance defaults to low; all strings stay null and the icon 0 unless set.
         */
        private int importance = NotificationManager.IMPORTANCE_LOW;

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setIconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder setImportance(int importance) {
            this.importance = importance;
            return this;
        }

        /**
         * No value is checked here, so a config can be built with a null channel id or icon 0;
         * each call returns a new object and the builder can be reused.
         */
        public NotificationConfig build() {
            return new NotificationConfig(this);
        }
    }
}
