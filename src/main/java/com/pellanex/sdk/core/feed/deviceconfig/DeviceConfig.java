/*
 * Holds the device settings decoded from a configuration payload, grouped into text, recording,
 * playback, wallpaper and AI image sections. Each section starts from the defaults set in its
 * field initializers. The fields are public and mutable, FieldProcessorRegistry handlers assign
 * them one at a time as items arrive, and toFormattedString renders the current state for logging.
 * Each encoding enum maps a wire code to a constant and falls back to its first constant for codes
 * it does not know.
 */
package com.pellanex.sdk.core.feed.deviceconfig;

import com.pellanex.sdk.utils.SobLog;

public class DeviceConfig {
    private static final String TAG = "devuserDeviceConfig";

    public enum TextEncoding {
        UTF8(0),
        GBK(1);

        private final int value;

        TextEncoding(int value) {
            this.value = value;
        }

        /**
         * Scans the constants in order; any code other than 0 or 1 maps to UTF8, so fromValue(7)
         * returns UTF8 rather than failing.
         */
        public static TextEncoding fromValue(int value) {
            for (TextEncoding te : values()) {
                if (te.value == value) return te;
            }
            return UTF8;
        }
    }

    /**
     * The counts default to 0, and isTextSyncLowLatency is stored as the int decoded from two
     * bytes.
     */
    public static class TextConfig {
        public TextEncoding encoding = TextEncoding.UTF8;
        public int newsCount;
        public int jokesCount;
        public int isTextSyncLowLatency;
    }

    public enum AudioEncoding {
        PCM(0),
        OPUS(1);

        private final int value;

        AudioEncoding(int value) {
            this.value = value;
        }

        /**
         * Unknown codes fall back to PCM, the same as the default encoding of both audio sections.
         */
        public static AudioEncoding fromValue(int value) {
            for (AudioEncoding ae : values()) {
                if (ae.value == value) return ae;
            }
            return PCM;
        }
    }

    /**
     * These defaults stay in force for any field the payload does not send; the registry replaces
     * a recording sample rate below 8000 with 16000 and a channel count other than 1 or 2 with 1.
     */
    public static class RecordConfig {
        public AudioEncoding encoding = AudioEncoding.PCM;
        public int sampleRate = 16000;
        public int channels = 1;
        public int pcmFrameSize = 320;
        public int opusFrameSize = 40;
    }

    public static class PlayConfig {
        public AudioEncoding encoding = AudioEncoding.PCM;
        public int sampleRate = 16000;
        public int channels = 1;
        public int pcmFrameSize = 320;
        public int opusFrameSize = 40;
        /**
         * Defaults to 1, and the registry stores any decoded value other than 0 or 1 as 1.
         */
        public int isSupportA2dp = 1;
    }

    public enum ImageEncoding {
        JPEG(0),
        PNG(1),
        RGB565(2);

        private final int value;

        ImageEncoding(int value) {
            this.value = value;
        }

        /**
         * Codes 0, 1 and 2 map to their constants, and any other code falls back to JPEG.
         */
        public static ImageEncoding fromValue(int value) {
            for (ImageEncoding ie : values()) {
                if (ie.value == value) return ie;
            }
            return JPEG;
        }
    }

    /**
     * Used for both wallpaper and aiImage through separate instances, so the two sections share
     * defaults but not state; needPreview defaults to false and maxStoreCount to 0.
     */
    public static class ImageConfig {
        public ImageEncoding encoding = ImageEncoding.JPEG;
        public boolean needPreview;
        public int maxStoreCount;
        public int originalWidth = 320;
        public int originalHeight = 240;
        public int previewWidth = 80;
        public int previewHeight = 60;
    }

    /**
     * Each section is created once along with the config, and the handlers mutate it in place
     * rather than replacing it.
     */
    public TextConfig text = new TextConfig();
    public RecordConfig audioRecord = new RecordConfig();
    public PlayConfig audioPlay = new PlayConfig();
    public ImageConfig wallpaper = new ImageConfig();
    public ImageConfig aiImage = new ImageConfig();

    public void printConfig() {
        SobLog.d(TAG, this.toFormattedString() );
    }

    /**
     * Reads the current values of every section into a multi-line log string, printing enums by
     * constant name and needPreview as true or false.
     */
    public String toFormattedString() {
        return "=== 设备配置 ===\n"
                + "[文本配置]\n"
                + String.format("编码格式: %s\n", text.encoding)
                + String.format("新闻数量: %d\n", text.newsCount)
                + String.format("笑话数量: %d\n", text.jokesCount)
                + String.format("是否低延迟文本同步: %d\n\n", text.isTextSyncLowLatency)
                + "[录音配置]\n"
                + String.format("编码格式: %s\n", audioRecord.encoding)
                + String.format("采样率: %d Hz\n", audioRecord.sampleRate)
                + String.format("声道数: %d\n", audioRecord.channels)
                + String.format("PCM帧大小: %d\n", audioRecord.pcmFrameSize)
                + String.format("Opus帧大小: %d\n\n", audioRecord.opusFrameSize)
                + "[音频播放配置]\n"
                + String.format("编码格式: %s\n", audioPlay.encoding)
                + String.format("采样率: %d Hz\n", audioPlay.sampleRate)
                + String.format("声道数: %d\n", audioPlay.channels)
                + String.format("PCM帧大小: %d\n", audioPlay.pcmFrameSize)
                + String.format("Opus帧大小: %d\n\n", audioPlay.opusFrameSize)
                + String.format("是否支持A2DP: %d\n\n", audioPlay.isSupportA2dp)
                + "[壁纸配置]\n"
                + String.format("编码类型: %s\n", wallpaper.encoding)
                + String.format("需要预览: %b\n", wallpaper.needPreview)
                + String.format("最大存储数量: %d\n", wallpaper.maxStoreCount)
                + String.format("原始尺寸: %dx%d px\n",
                wallpaper.originalWidth, wallpaper.originalHeight)
                + String.format("预览尺寸: %dx%d px\n\n",
                wallpaper.previewWidth, wallpaper.previewHeight)
                + "[AI图片配置]\n"
                + String.format("编码类型: %s\n", aiImage.encoding)
                + String.format("需要预览: %b\n", aiImage.needPreview)
                + String.format("最大生成数量: %d\n", aiImage.maxStoreCount)
                + String.format("原始尺寸: %dx%d px\n",
                aiImage.originalWidth, aiImage.originalHeight)
                + String.format("预览尺寸: %dx%d px\n",
                aiImage.previewWidth, aiImage.previewHeight);
    }
}
