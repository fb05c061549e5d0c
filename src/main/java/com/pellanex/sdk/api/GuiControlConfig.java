/*
 * Holds options for a GUI control request: a device string, a maxRound value, a flag for saving
 * base64 request content, and a map of extra parameters. Values come from the two-argument
 * constructor or of(), from setters, or from the Builder, whose build() copies its working
 * instance so later Builder calls leave configs already built unchanged. The map changes only
 * through putExtraParam and removeExtraParam, because getExtraParams returns a read-only view.
 */
package com.pellanex.sdk.api;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Gui Control Request Config
 */
public class GuiControlConfig {

    public static final String DEVICE_PHONE = "phone";
    public static final String DEVICE_TABLET = "tablet";

    private String device;
    /**
     * Boxed so that a value never set (null) can be told apart from zero.
     */
    private Integer maxRound;
    private final Map<String, Object> extraParams = new HashMap<>();
    private boolean saveBase64RequestEnabled;

    public static class Builder {
        private final GuiControlConfig config = new GuiControlConfig();

        public Builder device(String device) {
            config.setDevice(device);
            return this;
        }

        public Builder extraParam(String key, Object value) {
            config.putExtraParam(key, value);
            return this;
        }

        public Builder maxRound(Integer maxRound) {
            config.setMaxRound(maxRound);
            return this;
        }

        public Builder saveBase64RequestEnabled(boolean saveBase64RequestEnabled) {
            config.setSaveBase64RequestEnabled(saveBase64RequestEnabled);
            return this;
        }


        public GuiControlConfig build() {
            return new GuiControlConfig(config);
        }
    }

    public GuiControlConfig() {
    }

    public GuiControlConfig(String device, Integer maxRound) {
        this.device = device;
        this.maxRound = maxRound;
    }

    /**
     * A null source leaves the defaults: null device and maxRound, false flag, empty map. Map
     * entries are copied into this instance's own map, but the value objects are shared.
     */
    public GuiControlConfig(GuiControlConfig config) {
        if (config == null) return;
        this.device = config.device;
        this.maxRound = config.maxRound;
        this.saveBase64RequestEnabled = config.saveBase64RequestEnabled;
        this.extraParams.putAll(config.extraParams);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static GuiControlConfig of(String device, Integer maxRound) {
        return new GuiControlConfig(device, maxRound);
    }

    public String getDevice() {
        return device;
    }

    public Map<String, Object> getExtraParams() {
        // The view reflects later changes to the map but throws UnsupportedOperationException on
        // any write.
        return Collections.unmodifiableMap(extraParams);
    }

    public Integer getMaxRound() {
        return maxRound;
    }

    public boolean isSaveBase64RequestEnabled() {
        return saveBase64RequestEnabled;
    }

    public void putExtraParam(String key, Object value) {
        // Null or empty keys are silently ignored, and a null value removes the key, so the map
        // never holds null values.
        if (key == null || key.length() == 0)
            return;
        if (value == null) {
            extraParams.remove(key);
        } else {
            extraParams.put(key, value);
        }
    }
    public void removeExtraParam(String key) {
        if (key == null) return;
        extraParams.remove(key);
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setMaxRound(Integer maxRound) {
        this.maxRound = maxRound;
    }

    public void setSaveBase64RequestEnabled(boolean saveBase64RequestEnabled) {
        this.saveBase64RequestEnabled = saveBase64RequestEnabled;
    }
}
