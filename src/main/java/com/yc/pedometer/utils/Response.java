/*
 * Pairs an integer error code with an optional payload of type T. isSuccess is true only when the
 * code equals 100000, so a response built from data alone keeps code 0 and reports failure.
 */
package com.yc.pedometer.utils;

public class Response<T> {
    private int mErrorCode;
    private T mData;

    public Response(int errorCode, T data) {
        mErrorCode = errorCode;
        mData = data;
    }

    public Response(int errorCode) {
        mErrorCode = errorCode;
    }

    public Response(T data) {
        mData = data;
    }

    public boolean isSuccess() {
        return mErrorCode == 100000;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public T getData() {
        return mData;
    }
}
