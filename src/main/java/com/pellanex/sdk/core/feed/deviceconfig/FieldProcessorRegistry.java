/*
 * Maps each one-byte item type code to a handler that decodes the item's value bytes and writes
 * one field of a DeviceConfig. The static initializer fills the table once, and getProcessor only
 * reads from it afterwards. Codes are grouped by section: 0 to 3 text, 16 to 20 recording, 32 to
 * 37 playback, 48 to 54 wallpaper and 64 to 70 AI image. Handlers read one or two bytes from the
 * stream whatever the length argument says, and two-byte numbers are little-endian.
 */
package com.pellanex.sdk.core.feed.deviceconfig;

import android.util.SparseArray;

import java.io.DataInputStream;
import java.io.IOException;

class FieldProcessorRegistry {
    private static final String TAG = "devuserFieldProcessorRegistry";

    /**
     * Declared before the static block, so it already exists when the register calls run; if it
     * were moved below the block, it would be null during registration.
     */
    private static final SparseArray<FieldProcessor> PROCESSORS = new SparseArray<>();

    static {
        // === 文本配置 (0x00-0x0F) ===
        register(0,
                (config, in, len) -> config.text.encoding =
                        DeviceConfig.TextEncoding.fromValue(readByte(in)));

        // Two-byte counts cover values from 0 to 65535.
        register(1,
                (config, in, len) -> config.text.newsCount = readUnsignedShortLE(in));

        register(2,
                (config, in, len) -> config.text.jokesCount = readUnsignedShortLE(in));

        // 低延迟文本同步指令
        register(3,
                (config, in, length) -> config.text.isTextSyncLowLatency = readUnsignedShortLE(in));

        // === 音频录制配置 (0x10-0x1F) ===
        register(16,
                (config, in, len) -> config.audioRecord.encoding =
                        DeviceConfig.AudioEncoding.fromValue(readByte(in)));

        register(17,
                (config, in, len) -> {
                    // Example: value bytes 80 3E decode to 16000 and are kept, while 10 00 decode
                    // to 16, which is below 8000 and becomes 16000.
                    config.audioRecord.sampleRate = readUnsignedShortLE(in);
                    // 采样率低于8000Hz时回退为16000Hz
                    if (config.audioRecord.sampleRate < 8000) {
                        config.audioRecord.sampleRate = 16000;
                    }
                });

        register(18,
                (config, in, len) -> {
                    // Out-of-range channel counts such as 0 or 3 are stored as 1.
                    int channels = readByte(in);
                    config.audioRecord.channels =
                            (channels == 1 || channels == 2) ? channels : 1;
                });

        register(19,
                (config, in, len) -> config.audioRecord.pcmFrameSize = readUnsignedShortLE(in));

        register(20,
                (config, in, len) -> config.audioRecord.opusFrameSize = readUnsignedShortLE(in));

        // === 音频播放配置 (0x20-0x2F) ===
        register(32,
                (config, in, len) -> config.audioPlay.encoding =
                        DeviceConfig.AudioEncoding.fromValue(readByte(in)));

        register(33,
                (config, in, len) -> config.audioPlay.sampleRate = readUnsignedShortLE(in));

        register(34,
                (config, in, len) -> {
                    int channels = readByte(in);
                    config.audioPlay.channels =
                            (channels == 1 || channels == 2) ? channels : 1;
                });

        register(35,
                (config, in, len) -> config.audioPlay.pcmFrameSize = readUnsignedShortLE(in));

        register(36,
                (config, in, len) -> config.audioPlay.opusFrameSize = readUnsignedShortLE(in));

        // 音频播放配置是否支持A2DP
        register(37,
                (config, in, length) -> {
                    // Reads two bytes: 00 00 stores 0, 01 00 stores 1, and any other value, such
                    // as 02 00, stores 1.
                    int isSupports = readUnsignedShortLE(in);
                    config.audioPlay.isSupportA2dp =
                            (isSupports == 1 || isSupports == 0) ? isSupports : 1;
                });

        // === 图片配置 (0x30-0x3F) ===
        register(48,
                (config, in, len) -> config.wallpaper.encoding =
                        DeviceConfig.ImageEncoding.fromValue(readByte(in)));

        // Any nonzero byte counts as true.
        register(49,
                (config, in, len) -> config.wallpaper.needPreview = readByte(in) != 0);

        register(50,
                (config, in, len) -> config.wallpaper.maxStoreCount = readUnsignedShortLE(in));

        register(51,
                (config, in, len) -> config.wallpaper.originalWidth = readUnsignedShortLE(in));

        register(52,
                (config, in, len) -> config.wallpaper.originalHeight = readUnsignedShortLE(in));

        register(53,
                (config, in, len) -> config.wallpaper.previewWidth = readUnsignedShortLE(in));

        register(54,
                (config, in, len) -> config.wallpaper.previewHeight = readUnsignedShortLE(in));

        // === AI图片配置 (0x40-0x4F) ===
        register(64,
                (config, in, len) -> config.aiImage.encoding =
                        DeviceConfig.ImageEncoding.fromValue(readByte(in)));

        register(65,
                (config, in, len) -> config.aiImage.needPreview = readByte(in) != 0);

        register(66,
                (config, in, len) -> config.aiImage.maxStoreCount = readUnsignedShortLE(in));

        register(67,
                (config, in, len) -> config.aiImage.originalWidth = readUnsignedShortLE(in));

        register(68,
                (config, in, len) -> config.aiImage.originalHeight = readUnsignedShortLE(in));

        register(69,
                (config, in, len) -> config.aiImage.previewWidth = readUnsignedShortLE(in));

        register(70,
                (config, in, len) -> config.aiImage.previewHeight = readUnsignedShortLE(in));
    }

    public FieldProcessorRegistry() {}

    public interface FieldProcessor {
        void process(DeviceConfig config, DataInputStream in, int length) throws IOException;
    }

    /**
     * Registering the same code a second time replaces the first handler.
     */
    private static void register(int type, FieldProcessor processor) {
        PROCESSORS.put(type, processor);
    }

    /**
     * Returns null for codes that have no handler, and the caller skips such items.
     */
    public static FieldProcessor getProcessor(int type) {
        return PROCESSORS.get(type);
    }

    // region 公共工具方法
    private static int readByte(DataInputStream in) throws IOException {
        // Masking turns the signed byte into the range 0 to 255, so 0xFF reads as 255 instead of
        // -1.
        return in.readByte() & 0xFF;
    }

    /**
     * If the value holds fewer than two bytes, readByte throws EOFException, which reaches the
     * per-item catch in the manager.
     */
    private static int readUnsignedShortLE(DataInputStream in) throws IOException {
        // 读取两个字节并转换为无符号 short（小端序）
        int byte1 = in.readByte() & 0xFF;  // 第一个字节
        int byte2 = in.readByte() & 0xFF;  // 第二个字节
        // Example: bytes 40 1F give byte1 0x40 and byte2 0x1F, so the result is 0x1F40, which is
        // 8000.
        return (byte2 << 8) | byte1;  // 组合为无符号 short
    }
    // endregion

}
