/*
 * Pairs a numeric error code with a message; the companion object holds the known codes and their
 * default messages as compile-time constants, grouped in hundreds from 1000 to 1500.
 */
package com.peldenix.oa.contracts.error

class ErrorCode(
    val code: Int,
    val message: String
) {
    companion object {
        /**
         * INPUT_ERROR lies outside the 1000–1500 range of the other codes and is reused below as
         * INVALID_REQUEST_PARAM_CODE.
         */
        const val INPUT_ERROR = 20003

        const val INITIALIZE_FAILED_CODE = 1000
        const val INITIALIZE_FAILED_MESSAGE = "Please call the initialize function first."

        /**
         * Only the code constants are deprecated here and at 1101; their paired message constants
         * have no annotation, so using them raises no warning.
         */
        @Deprecated("This error code is no longer used")
        const val FAILED_TO_START_ASR_CODE = 1100
        const val FAILED_TO_START_ASR_MESSAGE = "ASR startup failed, please start the ASR engine first"

        @Deprecated("This error code is no longer used")
        const val FAILED_TO_STOP_ASR_CODE = 1101
        const val FAILED_TO_STOP_ASR_MESSAGE = "stopRecognition already called for messageId"

        const val REQUEST_TOO_LARGE_CODE = 1102
        const val REQUEST_TOO_LARGE_MESSAGE = "Request exceeds the maximum supported size"

        /**
         * Because this aliases INPUT_ERROR, both names equal 20003, and comparing against either
         * matches the same errors.
         */
        const val INVALID_REQUEST_PARAM_CODE = INPUT_ERROR
        const val INVALID_REQUEST_PARAM_MESSAGE = "Invalid request parameter"

        const val UNABLE_TO_ACCESS_SERVER_CODE = 1200
        const val UNABLE_TO_ACCESS_SERVER_MESSAGE = "Unable to access server"

        const val REQUEST_TIMEOUT_CODE = 1201
        const val REQUEST_TIMEOUT_MESSAGE = "Request timed out"

        const val NETWORK_UNAVAILABLE_CODE = 1202
        const val NETWORK_UNAVAILABLE_MESSAGE = "Network unavailable"

        const val AUTHENTICATION_FAILED_CODE = 1203
        const val AUTHENTICATION_FAILED_MESSAGE = "Authentication failed"

        const val REQUEST_CANCELLED_CODE = 1204
        const val REQUEST_CANCELLED_MESSAGE = "Request cancelled"

        /**
         * Codes 1205 to 1207 follow the three limits held in TimeoutPolicy: first response, stream
         * idle and maximum duration.
         */
        const val FIRST_RESPONSE_TIMEOUT_CODE = 1205
        const val FIRST_RESPONSE_TIMEOUT_MESSAGE = "First response timed out"

        const val STREAM_IDLE_TIMEOUT_CODE = 1206
        const val STREAM_IDLE_TIMEOUT_MESSAGE = "Stream idle timed out"

        const val MAX_DURATION_EXCEEDED_CODE = 1207
        const val MAX_DURATION_EXCEEDED_MESSAGE = "Maximum request duration exceeded"

        const val UNKNOWN_ERROR_CODE = 1300
        const val UNKNOWN_ERROR_MESSAGE = "Unknown error"

        const val OPTIONAL_MODULE_MISSING_CODE = 1400
        const val OPTIONAL_MODULE_MISSING_MESSAGE = "Optional module is missing"

        const val UNSUPPORTED_AUDIO_FORMAT_CODE = 1500
        const val UNSUPPORTED_AUDIO_FORMAT_MESSAGE = "Unsupported audio format"
    }
}
