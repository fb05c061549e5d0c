/*
 * Holds values read from a device's manufacturer advertising data as a mutable bean. Each setter
 * stores its argument unchanged and each getter returns it, with no parsing, range check or rule
 * across fields. Whatever fills the object decides the format of each value. Until a setter runs,
 * the ints read 0, the flag reads false and the strings read null. toString renders the fields as
 * text for logging.
 */
package com.pellanex.sdk.core.device.bt.entity;

public class BleAD {

    /**
     * Length, type and CID are plain ints, so any value passed in is stored without a check,
     * negatives included.
     */
    private int  manufacturerLength;
    private int  manufacturerType;
    private int  manufacturerCID;
    /**
     * VID and subtype are kept as strings rather than numbers, so their text form is whatever the
     * filler chose; toString prints them without quotes.
     */
    private String  manufacturerVID;
    private String  manufacturerSubtype;
    private String manufacturerProductKey;
    private String  manufacturerMAC;
    private String manufacturerBleVersion;
    /**
     * OTA support is a boolean, but the secret-key, connect and bind fields are ints, so those
     * three can carry more than two states and start at 0.
     */
    private boolean manufacturerSupportOta;
    private int manufacturerHasDeviceSecretKey;
    private int manufacturerBleConnectState;
    private int manufacturerBleBindState;

    public int getManufacturerBleBindState() {
        return manufacturerBleBindState;
    }

    public int getManufacturerBleConnectState() {
        return manufacturerBleConnectState;
    }

    public String getManufacturerBleVersion() {
        return manufacturerBleVersion;
    }

    public int getManufacturerCID() {
        return manufacturerCID;
    }

    public int getManufacturerHasDeviceSecretKey() {
        return manufacturerHasDeviceSecretKey;
    }

    public int getManufacturerLength() {
        return manufacturerLength;
    }

    public String getManufacturerMAC() {
        return manufacturerMAC;
    }

    public String getManufacturerProductKey() {
        return manufacturerProductKey;
    }

    public String getManufacturerSubtype() {
        return manufacturerSubtype;
    }

    public int getManufacturerType() {
        return manufacturerType;
    }

    public String getManufacturerVID() {
        return manufacturerVID;
    }

    /**
     * The boolean getter uses the is-prefix, so JavaBeans introspection reports the property as
     * manufacturerSupportOta.
     */
    public boolean isManufacturerSupportOta() {
        return manufacturerSupportOta;
    }

    public void setManufacturerBleBindState(int manufacturerBleBindState) {
        this.manufacturerBleBindState = manufacturerBleBindState;
    }

    public void setManufacturerBleConnectState(int manufacturerBleConnectState) {
        this.manufacturerBleConnectState = manufacturerBleConnectState;
    }

    public void setManufacturerBleVersion(String manufacturerBleVersion) {
        this.manufacturerBleVersion = manufacturerBleVersion;
    }

    public void setManufacturerCID(int manufacturerCID) {
        this.manufacturerCID = manufacturerCID;
    }

    public void setManufacturerHasDeviceSecretKey(int manufacturerHasDeviceSecretKey) {
        this.manufacturerHasDeviceSecretKey = manufacturerHasDeviceSecretKey;
    }

    public void setManufacturerLength(int manufacturerLength) {
        this.manufacturerLength = manufacturerLength;
    }

    public void setManufacturerMAC(String manufacturerMAC) {
        this.manufacturerMAC = manufacturerMAC;
    }

    public void setManufacturerProductKey(String manufacturerProductKey) {
        this.manufacturerProductKey = manufacturerProductKey;
    }

    public void setManufacturerSubtype(String manufacturerSubtype) {
        this.manufacturerSubtype = manufacturerSubtype;
    }

    public void setManufacturerSupportOta(boolean manufacturerSupportOta) {
        this.manufacturerSupportOta = manufacturerSupportOta;
    }

    public void setManufacturerType(int manufacturerType) {
        this.manufacturerType = manufacturerType;
    }

    public void setManufacturerVID(String manufacturerVID) {
        this.manufacturerVID = manufacturerVID;
    }

    /**
     * Product key and MAC are wrapped in single quotes and the other strings are not. A null
     * product key therefore prints as 'null' inside quotes, while a null VID prints bare.
     */
    @Override
    public String toString() {
        return "BleAD{" +
                "manufacturerLength=" + manufacturerLength +
                ", manufacturerType=" + manufacturerType +
                ", manufacturerCID=" + manufacturerCID +
                ", manufacturerVID=" + manufacturerVID +
                ", manufacturerSubtype=" + manufacturerSubtype +
                ", manufacturerProductKey='" + manufacturerProductKey + '\'' +
                ", manufacturerMAC='" + manufacturerMAC + '\'' +
                ", manufacturerBleVersion=" + manufacturerBleVersion +
                ", manufacturerSupportOta=" + manufacturerSupportOta +
                ", manufacturerHasDeviceSecretKey=" + manufacturerHasDeviceSecretKey +
                ", manufacturerBleBindState=" + manufacturerBleBindState +
                '}';
    }
}
