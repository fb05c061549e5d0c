/*
 * Describes six fixed audio bitrates, each pairing an ffmpeg-style string such as "192k" with its
 * integer kbps, a display description and a coarse quality tier. Callers resolve a constant from
 * user or config input through fromKbps or fromValue, both linear scans that return null instead
 * of throwing. getRecommended chooses a default per AudioFormat, and toString yields only the
 * string form.
 */
package com.peldenix.oa.ffmpeg;

/**
 * 定义音频转换中支持的比特率。
 */
public enum AudioBitrate {
    /**
     * 64 kbps - 语音质量
     */
    BITRATE_64K("64k", 64, "语音质量", QualityLevel.LOW),

    /**
     * 96 kbps - 标准语音
     */
    BITRATE_96K("96k", 96, "标准语音", QualityLevel.LOW),

    /**
     * 128 kbps - 标准音质
     */
    BITRATE_128K("128k", 128, "标准音质", QualityLevel.STANDARD),

    /**
     * 192 kbps - 良好音质
     */
    BITRATE_192K("192k", 192, "良好音质", QualityLevel.GOOD),

    /**
     * 256 kbps - 高音质
     */
    BITRATE_256K("256k", 256, "高音质", QualityLevel.HIGH),

    /**
     * 320 kbps - 极高音质
     */
    BITRATE_320K("320k", 320, "极高音质", QualityLevel.EXTREME);

    /**
     * 音质级别枚举
     */
    public enum QualityLevel {
        LOW, STANDARD, GOOD, HIGH, EXTREME
    }

    /**
     * String form such as "64k"; fromValue matches against it and toString returns it.
     */
    private final String value;
    private final int kbps;
    private final String description;
    private final QualityLevel qualityLevel;

    AudioBitrate(String value, int kbps, String description, QualityLevel qualityLevel) {
        this.value = value;
        this.kbps = kbps;
        this.description = description;
        this.qualityLevel = qualityLevel;
    }

    /**
     * 从比特率值获取枚举
     *
     * @param kbps 以 kbps 为单位的比特率值
     * @return 对应的枚举、未找到则返回 null
     */
    public static AudioBitrate fromKbps(int kbps) {
        // Scans in declaration order and needs an exact match, so 100 returns null rather than the
        // nearest value 96.
        for (AudioBitrate bitrate : values()) {
            if (bitrate.kbps == kbps) {
                return bitrate;
            }
        }
        return null;
    }

    /**
     * 从字符串表示获取枚举
     *
     * @param value 比特率字符串（例如，"192k"）
     * @return 对应的枚举、未找到则返回 null
     */
    public static AudioBitrate fromValue(String value) {
        if (value == null) {
            return null;
        }

        for (AudioBitrate bitrate : values()) {
            // Case-insensitive, so "192K" finds BITRATE_192K; there is no trimming, so " 192k"
            // returns null.
            if (bitrate.value.equalsIgnoreCase(value)) {
                return bitrate;
            }
        }
        return null;
    }

    /**
     * 获取音乐质量选项
     *
     * @return 音乐比特率数组（128k-320k）
     */
    public static AudioBitrate[] getMusicQuality() {
        // A new array is built on each call, so a caller that reorders or overwrites its copy does
        // not affect other callers.
        return new AudioBitrate[]{BITRATE_128K, BITRATE_192K, BITRATE_256K, BITRATE_320K};
    }

    /**
     * 获取给定格式的推荐比特率
     *
     * @param format 音频格式
     * @return 推荐比特率
     */
    public static AudioBitrate getRecommended(AudioFormat format) {
        // Null gets the same 192k as the default branch, so this method never returns null.
        if (format == null) {
            return BITRATE_192K;
        }

        switch (format) {
            case MP3:
                return BITRATE_192K;

            case AAC:
                return BITRATE_192K;

            case OPUS:
                return BITRATE_96K;

            case OGG:
                return BITRATE_128K;

            // WAV and FLAC fall through to the same branch and share 320k.
            case WAV:
            case FLAC:
                // 无损格式：使用最高音质
                return BITRATE_320K;

            // Any AudioFormat constant not listed above lands here and gets 192k.
            default:
                return BITRATE_192K;
        }
    }

    /**
     * 获取语音质量选项
     *
     * @return 语音比特率数组（64k-96k）
     */
    public static AudioBitrate[] getVoiceQuality() {
        return new AudioBitrate[]{BITRATE_64K, BITRATE_96K};
    }

    /**
     * @return 描述
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return UI 显示文本
     */
    public String getDisplayText() {
        // For example, BITRATE_128K yields "128k - 标准音质".
        return value + " - " + description;
    }

    /**
     * @return kbps 值
     */
    public int getKbps() {
        return kbps;
    }

    /**
     * @return 质量级别
     */
    public QualityLevel getQualityLevel() {
        return qualityLevel;
    }

    /**
     * @return 比特率值字符串（例如，"192k"）
     */
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
