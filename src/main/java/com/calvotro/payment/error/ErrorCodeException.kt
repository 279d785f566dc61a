/*
 * Declares an exception whose message is the error code's code, a colon and space, then the given
 * message.
 */
package com.calvotro.payment.error

class ErrorCodeException(errorCode: ErrorCode, message: String?) : Exception(
    errorCode.code + ": " + message
)
