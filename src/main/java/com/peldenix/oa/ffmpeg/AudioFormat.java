/*
 * Maps a path's final extension to one of seven output formats, each holding its lowercase
 * extension.
 */
package com.peldenix.oa.ffmpeg;

import java.util.Locale;

/**
 * 定义音频转换中支持的输出格式，按文件后缀区分。
 */
public enum AudioFormat {
    OGG("ogg"),
    WAV("wav"),
    MP3("mp3"),
    M4A("m4a"),
    AAC("aac"),
    FLAC("flac"),
    OPUS("opus");

    private final String extension;

    AudioFormat(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * 按文件后缀取格式，未知后缀返回 null。
     */
    public static AudioFormat fromPath(String path) {
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        // A path with no dot, or one ending in a dot, has no extension; for example "song."
        // returns null.
        if (dot < 0 || dot == path.length() - 1) {
            return null;
        }
        // Locale.US lowercasing makes "clip.OGG" match OGG; an extension that matches no constant
        // falls through to null.
        String ext = path.substring(dot + 1).toLowerCase(Locale.US);
        for (AudioFormat format : values()) {
            if (format.extension.equals(ext)) {
                return format;
            }
        }
        return null;
    }
}
