/*
 * Declares an exception whose reason picks one of eleven tamper, provisioning, key or support
 * failures from a fixed enum.
 */
package com.calvotro.payment.error

class TamperException(val reason: TamperReason) : Exception() {
    enum class TamperReason {
        TAMPER,
        ROLLBACK,
        TIMEOUT,
        DENIED,
        NOT_PROVISIONED,
        UNKNOWN,
        TRANSFER,
        SRED_KEY_MISSING,
        PIN_KEY_MISSING,
        KERNEL_NOT_SUPPORTED,
        FEATURE_NOT_SUPPORTED
    }
}
