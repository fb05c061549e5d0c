/*
 * Carries the operation named in a firmware ephemeris request; AGPSUtils.onGpsNotify answers 2
 * with a readiness status and 1 with a file upload.
 */
package com.yc.pedometer.agps;

public class EphemerisRequired {
    public static final int OPERATOR_QUERY_STATUS = 2;
    public static final int OPERATOR_DOWNLOAD = 1;

    public EphemerisRequired(int operatorType) {
        this.operatorType = operatorType;
    }

    /**
     * 1 下载  2  查询状态
     */
    private int operatorType;

    public int getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(int operatorType) {
        this.operatorType = operatorType;
    }
}
