package com.yc.pedometer.utils;

/**
 * Drops characters the watch's font cannot draw: emoji and other symbols outside the Basic
 * Multilingual Plane, and the dingbat and pictograph blocks inside it.
 */
public class EmojiUtil {
    private static EmojiUtil instance;

    public static synchronized EmojiUtil getInstance() {
        if (instance == null) {
            instance = new EmojiUtil();
        }
        return instance;
    }

    public String filterEmoji(String source) {
        if (source == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(source.length());
        int i = 0;
        while (i < source.length()) {
            int codePoint = source.codePointAt(i);
            if (!isEmoji(codePoint)) {
                builder.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return builder.toString();
    }

    private boolean isEmoji(int codePoint) {
        return codePoint > 0xFFFF
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x200D;
    }
}
