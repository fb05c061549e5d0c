/*
 * Maps integer result codes to English messages. The codes are grouped by thousands: 0 for
 * success, 1xxx for initialisation, 2xxx for parameters, 3xxx for runtime and 4xxx for
 * environment. RSVad reports its ERROR_INVALID_CONTEXT and ERROR_INIT_NOT_CALLED failures through
 * these constants and messages. RSVadException builds its default message from getErrorMessage.
 */
package com.obmetor.rsvad;

/**
 * Error codes and their messages.
 */
public class Error {

    // Success
    public static final int SUCCESS = 0;

    // Initialization errors
    public static final int ERROR_INIT_NOT_CALLED             = 1000;
    /**
     * Codes inside a group are consecutive, starting at the group's base value.
     */
    public static final int ERROR_ALREADY_INITIALIZED          = 1001;
    public static final int ERROR_INVALID_CONTEXT              = 1002;
    public static final int ERROR_MODEL_COPY_FAILED            = 1003;
    public static final int ERROR_MODEL_NOT_FOUND              = 1004;
    public static final int ERROR_MODEL_VERSION_CHECK          = 1005;
    public static final int ERROR_STORAGE_PERMISSION           = 1006;
    public static final int ERROR_EXPIRY = 1007;


    // Parameter errors
    public static final int ERROR_INVALID_PARAM                = 2000;
    public static final int ERROR_VALUE_OUT_OF_RANGE           = 2001;

    // Runtime errors
    public static final int ERROR_INTERNAL                     = 3000;
    public static final int ERROR_OUT_OF_MEMORY                = 3001;
    public static final int ERROR_TIMEOUT                      = 3002;
    public static final int ERROR_BUSY                         = 3003;

    // Environment errors
    public static final int ERROR_NOT_SUPPORTED                = 4000;
    public static final int ERROR_NO_NETWORK                   = 4001;
    public static final int ERROR_SERVICE_UNAVAILABLE          = 4002;
    public static final int ERROR_INVALID_KEY                  = 4003;
    public static final int ERROR_INVALID_LICENSE              = 4004;


    /**
     * Get error message for a given error code.
     */
    public static String getErrorMessage(int errorCode) {
        // The switch matches on the constant values, so two constants sharing one number would not
        // compile as separate cases.
        switch (errorCode) {
            case SUCCESS:                     return "Success";
            case ERROR_INIT_NOT_CALLED:       return "SDK not initialized";
            case ERROR_ALREADY_INITIALIZED:    return "SDK already initialized";
            case ERROR_INVALID_CONTEXT:        return "Invalid context";
            case ERROR_MODEL_COPY_FAILED:      return "Failed to copy model files";
            case ERROR_MODEL_NOT_FOUND:        return "Model files not found";
            case ERROR_MODEL_VERSION_CHECK:    return "Model version check failed";
            case ERROR_STORAGE_PERMISSION:     return "Storage permission denied";
            case ERROR_INVALID_PARAM:          return "Invalid parameter";
            case ERROR_VALUE_OUT_OF_RANGE:     return "Parameter value out of range";
            case ERROR_INTERNAL:              return "Internal error";
            case ERROR_OUT_OF_MEMORY:         return "Out of memory";
            case ERROR_TIMEOUT:               return "Operation timeout";
            case ERROR_BUSY:                  return "System busy";
            case ERROR_NOT_SUPPORTED:         return "Feature not supported";
            case ERROR_NO_NETWORK:            return "Network unavailable";
            case ERROR_SERVICE_UNAVAILABLE:   return "Service unavailable";
            // Any code without its own case lands here. For example, ERROR_EXPIRY (1007) yields
            // "Unknown error: 1007", as do ERROR_INVALID_KEY and ERROR_INVALID_LICENSE.
            default:                          return "Unknown error: " + errorCode;
        }
    }
}
