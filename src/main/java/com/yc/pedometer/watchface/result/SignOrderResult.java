/*
 * Order signing data: an int flag and an orderNumber, the fields partnerId, prepayId, nonceStr,
 * timeStamp, package and sign, and a separate aliStr string. Each is set and read back unchanged.
 */
package com.yc.pedometer.watchface.result;

import com.google.gson.annotations.SerializedName;

public class SignOrderResult {
    private int flag;
    private String orderNumber;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    /**
     * timeStamp is a String, so it is passed on as received, with no numeric conversion.
     */
    private String timeStamp;
    @SerializedName("package")
    private String packageX;
    private String sign;
    private String aliStr;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getPackageX() {
        return packageX;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAliStr() {
        return aliStr;
    }

    public void setAliStr(String aliStr) {
        this.aliStr = aliStr;
    }

}
