/*
 * Data object of a registration reply, filled by Gson from the response's data field; its toString
 * leaves out deviceSecret.
 */
package com.pellanex.sdk.core.auth.model;

public class DeviceRegisterRespBean {
    private String productKey;
    private String deviceName;
    private String deviceSecret;

    public String getProductKey() {
        return productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }

    @Override
    public String toString() {
        return "DeviceRegisterRespBean{productKey='" + productKey + "', deviceName='" + deviceName + "'}";
    }
}
