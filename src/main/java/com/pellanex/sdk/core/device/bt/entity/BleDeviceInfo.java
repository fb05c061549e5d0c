/*
 * Holds a device's reported details as a mutable bean: eleven fields with the deviceInfo prefix,
 * plus four more for connection interval, version, memory and storage. Setters store their
 * argument as given and getters return it, with no parsing or checks. Until set, the ints read 0,
 * the flag reads false and the strings read null. toString lists all fifteen fields for logging.
 */
package com.pellanex.sdk.core.device.bt.entity;

public class BleDeviceInfo {

    /**
     * Eight of these prefixed fields match BleAD fields by name after the prefix and by type: VID,
     * subtype, product key and BLE version are strings in both, OTA support is a boolean in both,
     * and the secret-key, connect and bind states are ints in both. Values can therefore be
     * carried between the two classes without conversion.
     */
    private String deviceInfoVID;
    private String deviceInfoSubtype;
    private String deviceInfoProductKey;
    private String deviceInfoDn;
    private String deviceInfoBleVersion;
    private boolean deviceInfoSupportOta;
    private int deviceInfoHasDeviceSecretKey;
    private int deviceInfoBleConnectState;
    private int deviceInfoBleBindState;
    /**
     * MTU and block are plain ints with no bound enforced here, so code that reads them before
     * they are set gets 0.
     */
    private int deviceInfoBleDeviceMtu;
    private int deviceInfoBleDeviceBlock;

    /**
     * The four fields below have no deviceInfo prefix and are all ints. Here the version is
     * numeric, while deviceInfoBleVersion is a string.
     */
    private int deviceConnectInterval;
    private int deviceVersion;
    private int deviceMemory;
    /**
     * The name deviceStoryage is shared by the getter, the setter and the toString label. Renaming
     * it changes the property name seen by JavaBeans-based tools and the text in logs.
     */
    private int deviceStoryage;

    public int getDeviceConnectInterval() {
        return deviceConnectInterval;
    }

    public int getDeviceInfoBleBindState() {
        return deviceInfoBleBindState;
    }

    public int getDeviceInfoBleConnectState() {
        return deviceInfoBleConnectState;
    }

    public int getDeviceInfoBleDeviceBlock() {
        return deviceInfoBleDeviceBlock;
    }

    public int getDeviceInfoBleDeviceMtu() {
        return deviceInfoBleDeviceMtu;
    }

    public String getDeviceInfoBleVersion() {
        return deviceInfoBleVersion;
    }

    public String getDeviceInfoDn() {
        return deviceInfoDn;
    }

    public int getDeviceInfoHasDeviceSecretKey() {
        return deviceInfoHasDeviceSecretKey;
    }

    public String getDeviceInfoProductKey() {
        return deviceInfoProductKey;
    }

    public String getDeviceInfoSubtype() {
        return deviceInfoSubtype;
    }

    public String getDeviceInfoVID() {
        return deviceInfoVID;
    }

    public int getDeviceMemory() {
        return deviceMemory;
    }

    public int getDeviceStoryage() {
        return deviceStoryage;
    }

    public int getDeviceVersion() {
        return deviceVersion;
    }

    /**
     * The OTA flag uses the is-prefix getter, so introspection names the property
     * deviceInfoSupportOta.
     */
    public boolean isDeviceInfoSupportOta() {
        return deviceInfoSupportOta;
    }

    public void setDeviceConnectInterval(int deviceConnectInterval) {
        this.deviceConnectInterval = deviceConnectInterval;
    }

    public void setDeviceInfoBleBindState(int deviceInfoBleBindState) {
        this.deviceInfoBleBindState = deviceInfoBleBindState;
    }

    public void setDeviceInfoBleConnectState(int deviceInfoBleConnectState) {
        this.deviceInfoBleConnectState = deviceInfoBleConnectState;
    }

    public void setDeviceInfoBleDeviceBlock(int deviceInfoBleDeviceBlock) {
        this.deviceInfoBleDeviceBlock = deviceInfoBleDeviceBlock;
    }

    public void setDeviceInfoBleDeviceMtu(int deviceInfoBleDeviceMtu) {
        this.deviceInfoBleDeviceMtu = deviceInfoBleDeviceMtu;
    }

    public void setDeviceInfoBleVersion(String deviceInfoBleVersion) {
        this.deviceInfoBleVersion = deviceInfoBleVersion;
    }

    public void setDeviceInfoDn(String deviceInfoDn) {
        this.deviceInfoDn = deviceInfoDn;
    }

    public void setDeviceInfoHasDeviceSecretKey(int deviceInfoHasDeviceSecretKey) {
        this.deviceInfoHasDeviceSecretKey = deviceInfoHasDeviceSecretKey;
    }

    public void setDeviceInfoProductKey(String deviceInfoProductKey) {
        this.deviceInfoProductKey = deviceInfoProductKey;
    }

    public void setDeviceInfoSubtype(String deviceInfoSubtype) {
        this.deviceInfoSubtype = deviceInfoSubtype;
    }

    public void setDeviceInfoSupportOta(boolean deviceInfoSupportOta) {
        this.deviceInfoSupportOta = deviceInfoSupportOta;
    }

    public void setDeviceInfoVID(String deviceInfoVID) {
        this.deviceInfoVID = deviceInfoVID;
    }

    public void setDeviceMemory(int deviceMemory) {
        this.deviceMemory = deviceMemory;
    }

    public void setDeviceStoryage(int deviceStoryage) {
        this.deviceStoryage = deviceStoryage;
    }

    public void setDeviceVersion(int deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    /**
     * Every string is printed in single quotes, so a null shows as 'null' inside quotes. The ints
     * and the flag print bare.
     */
    @Override
    public String toString() {
        return "BleDeviceInfo{" +
                "deviceInfoVID='" + deviceInfoVID + '\'' +
                ", deviceInfoSubtype='" + deviceInfoSubtype + '\'' +
                ", deviceInfoProductKey='" + deviceInfoProductKey + '\'' +
                ", deviceInfoDn='" + deviceInfoDn + '\'' +
                ", deviceInfoBleVersion='" + deviceInfoBleVersion + '\'' +
                ", deviceInfoSupportOta=" + deviceInfoSupportOta +
                ", deviceInfoHasDeviceSecretKey=" + deviceInfoHasDeviceSecretKey +
                ", deviceInfoBleConnectState=" + deviceInfoBleConnectState +
                ", deviceInfoBleBindState=" + deviceInfoBleBindState +
                ", deviceInfoBleDeviceMtu=" + deviceInfoBleDeviceMtu +
                ", deviceInfoBleDeviceBlock=" + deviceInfoBleDeviceBlock +
                ", deviceConnectInterval=" + deviceConnectInterval +
                ", deviceVersion=" + deviceVersion +
                ", deviceMemory=" + deviceMemory +
                ", deviceStoryage=" + deviceStoryage +
                '}';
    }
}
