/*
 * Holds immutable properties of one audio stream: duration in microseconds, sample rate, channel
 * count, bit rate in bps, and codec and container names. Getters derive milliseconds, seconds,
 * kbps and display strings from these fields, using integer division that truncates. fromFile
 * opens nothing: it only checks that the path is a non-empty regular file, then fills every number
 * with zero and both names with "unknown".
 */
package com.peldenix.oa.ffmpeg;

import java.io.File;

/**
 * 从媒体文件中提取的音频信息。
 * 包含有关音频流属性的信息。
 *
 */
public class AudioInfo {
    private final String formatName;
    private final String codecName;
    private final int sampleRate;
    private final int channels;
    /**
     * Stored in microseconds; getDurationMillis, getDurationSeconds and getFormattedDuration all
     * derive from it.
     */
    private final long duration;
    private final long bitRate;


    /**
     * 创建新的 AudioInfo 实例。
     */
    public AudioInfo(long duration, int sampleRate, int channels, long bitRate,
                     String codecName, String formatName) {
        this.duration = duration;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bitRate = bitRate;
        this.codecName = codecName;
        this.formatName = formatName;
    }

    /**
     * 使用默认值从文件创建 AudioInfo；文件不存在或为空时返回 null。
     */
    public static AudioInfo fromFile(String filePath) {
        File file = new File(filePath);
        // A missing path, a directory or a zero-length file all yield null; new File(null) throws
        // NullPointerException before this check.
        if (!file.exists() || !file.isFile() || file.length() <= 0) {
            return null;
        }
        // With these values, getFormattedDuration gives "00:00", getChannelDescription gives "0
        // Channels" and getBitRateKbps gives 0.
        return new AudioInfo(0L, 0, 0, 0L, "unknown", "unknown");
    }

    /**
     * @return bps 中的比特率
     */
    public long getBitRate() {
        return bitRate;
    }

    /**
     * @return kbps 中的比特率
     */
    public int getBitRateKbps() {
        // Truncates rather than rounds, so 127999 bps reports as 127 kbps.
        return (int) (bitRate / 1000);
    }

    /**
     * 获取通道的人类可读描述。
     *
     * @return 通道描述（单声道、立体声等）
     */
    public String getChannelDescription() {
        switch (channels) {
            case 1:
                return "Mono";
            case 2:
                return "Stereo";
            default:
                // Covers every other count, including 0 and negatives; for example, 6 becomes "6
                // Channels".
                return channels + " Channels";
        }
    }

    /**
     * @return audio channels (typically 1 for mono, 2 for stereo)
     */
    public int getChannels() {
        return channels;
    }

    /**
     * @return codec name
     */
    public String getCodecName() {
        return codecName;
    }

    /**
     * @return 音频持续时间（微秒）
     */
    public long getDuration() {
        return duration;
    }

    /**
     * @return 音频持续时间（毫秒）
     */
    public long getDurationMillis() {
        return duration / 1000;
    }

    /**
     * @return 音频持续时间（秒）
     */
    public double getDurationSeconds() {
        return duration / 1_000_000.0;
    }

    /**
     * @return 格式名称（例如，wav、mp3、flac）
     */
    public String getFormatName() {
        return formatName;
    }

    /**
     * Get human-readable duration string.
     *
     * @return Formatted duration (HH:MM:SS or MM:SS)
     */
    public String getFormattedDuration() {
        // The cast drops fractional seconds. For example, 3723.9 s becomes 3723, which is 1 h, 2
        // min and 3 s, so the result is "01:02:03". Below one hour the hours field is left out, so
        // 125 s gives "02:05". Hours can run past two digits.
        long totalSeconds = (long) getDurationSeconds();
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

    /**
     * @return 采样率（Hz）（例如，44100、48000）
     */
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public String toString() {
        return "AudioInfo(\n" +
                "  Duration: " + getFormattedDuration() + "\n" +
                "  Sample Rate: " + sampleRate + " Hz\n" +
                "  Channels: " + getChannelDescription() + "\n" +
                "  Bit Rate: " + getBitRateKbps() + " kbps\n" +
                "  Codec: " + codecName + "\n" +
                "  Format: " + formatName + "\n" +
                ")";
    }
}
