/*
 * Turns a raw device configuration payload into one shared DeviceConfig. parseDevConfig hands the
 * bytes to BluetoothFrameParser. It then passes each item's type, length and value through
 * parseSingleConfig, parseField and processField, where FieldProcessorRegistry picks the handler
 * that writes into mConfig. The same DeviceConfig instance lasts for the whole process, so fields
 * a later payload does not name keep their earlier or default values.
 */
package com.pellanex.sdk.core.feed.deviceconfig;

import com.pellanex.sdk.core.asr.AsrLogger;
import com.pellanex.sdk.utils.SobLog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class BluetoothConfigManager {
    private static final String TAG = "devuserBluetoothConfigParser";

    /**
     * Every processed item writes into this object in place, and it is never replaced; getConfig
     * hands out this same object, so callers see later updates.
     */
    private final DeviceConfig mConfig = new DeviceConfig();
    private static volatile BluetoothConfigManager instance;

    /**
     * Double-checked locking; because instance is volatile, other threads see a fully constructed
     * manager once it is non-null.
     */
    public static BluetoothConfigManager getInstance() {
        if (instance == null) {
            synchronized (BluetoothConfigManager.class) {
                if (instance == null) {
                    instance = new BluetoothConfigManager();
                }
            }
        }
        return instance;
    }

    private BluetoothConfigManager() {

    }

    private void parseField(int type, int length, byte[] value) throws IOException {
        DataInputStream in = new DataInputStream(
                new ByteArrayInputStream(value)
        );
        SobLog.d(TAG, "size = " + in.available());
        // The frame parser sizes value to exactly length bytes, so this check passes for its items
        // and fails only for an array shorter than the stated length.
        if (in.available() >= length) {
            processField(type, length, in);
        } else {
            throw new IOException("Incomplete data for type: 0x" +
                    Integer.toHexString(type));
        }
    }

    /**
     * Catches any failure of a single item, logs it and returns, so a short or malformed item does
     * not stop the loop in parseDevConfig from applying the remaining items.
     */
    private void parseSingleConfig(int type, int length, byte[] value) {
        try {
            parseField(type, length, value);
        } catch (Exception e) {
            SobLog.d(TAG, "解析配置类型 0x" + Integer.toHexString(type) + " 失败" + e);
        }
    }

    private void processField(int type, int length, DataInputStream in) throws IOException {
        FieldProcessorRegistry.FieldProcessor processor =
                FieldProcessorRegistry.getProcessor(type);
        AsrLogger.logDebug("processField", type,TAG);
        // An unknown type code yields null, and its bytes are skipped rather than failing the
        // whole payload.
        if (processor != null) {
            processor.process(mConfig, in, length);
        } else {
            // 未知字段处理策略 进行安全跳过
            in.skipBytes(length);
        }
    }

    public DeviceConfig getConfig(){
        return mConfig;
    }
    /**
     * Exceptions from the frame parser, such as a truncated header or value, propagate before any
     * item is applied, while failures of single items are swallowed in parseSingleConfig.
     */
    public void parseDevConfig(byte[] value) throws IOException {
        BluetoothFrameParser parser = new BluetoothFrameParser();
        BluetoothFrame frame = parser.parse(value);
        // 处理解析后的数据
        SobLog.d(TAG, "解析配置项数量: " + frame.configCount);

        for (BluetoothFrame.ConfigItem item : frame.getConfigItems()) {
            parseSingleConfig(item.type, item.length, item.value);
        }
         mConfig.printConfig();

    }

}
