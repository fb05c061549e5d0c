/*
 * Holds a frame of device configuration values: a data type, a declared count and a list of
 * type-length-value items, shaped like the 30 count {type len value} message. The list starts
 * empty and is public, so callers fill it directly.
 */
package com.pellanex.sdk.core.feed.deviceconfig;

import java.util.ArrayList;
import java.util.List;

public class BluetoothFrame {
    public int dataType;
    public int configCount;
    public List<ConfigItem> configItems = new ArrayList<>();

    public List<ConfigItem> getConfigItems() {
        return configItems;
    }

    public static class ConfigItem {
        public int type;
        /**
         * Kept apart from value, so it can record the declared length even when value holds a
         * different number of bytes.
         */
        public int length;
        public byte[] value;

        public ConfigItem(int type, int length, byte[] value) {
            this.type = type;
            this.length = length;
            this.value = value;
        }
    }
}
