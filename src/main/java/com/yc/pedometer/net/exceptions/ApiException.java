/*
 * Passes code and message to BaseException, which leaves displayMessage null.
 */
package com.yc.pedometer.net.exceptions;

public class ApiException extends BaseException {

    public ApiException(int code, String errMessage) {
        super(code, errMessage);
    }
}
