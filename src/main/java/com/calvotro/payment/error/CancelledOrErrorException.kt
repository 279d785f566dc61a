/*
 * Declares an exception tagged as either a cancellation or an error, with an optional message.
 */
package com.calvotro.payment.error

class CancelledOrErrorException(val kind: FailureKind, message: String?) : Exception(message) {
    enum class FailureKind { CANCEL, ERROR }
}
