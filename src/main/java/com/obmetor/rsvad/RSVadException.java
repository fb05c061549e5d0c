/*
 * Checked exception that carries one of the Error codes. The constructors without a message text
 * take it from Error.getErrorMessage. A code with no case there therefore reads "Unknown error:
 * <code>".
 */
package com.obmetor.rsvad;

/**
 * Exception carrying an SDK error code.
 */
public class RSVadException extends Exception {
    /**
     * The code is final and set by every constructor, so it always matches the code given at
     * construction.
     */
    public final int errorCode;

    /**
     * Get the error code associated with this exception.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public RSVadException(int errorCode) {
        super(Error.getErrorMessage(errorCode));
        this.errorCode = errorCode;
    }

    public RSVadException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public RSVadException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public RSVadException(int errorCode, Throwable cause) {
        super(Error.getErrorMessage(errorCode), cause);
        this.errorCode = errorCode;
    }
}
