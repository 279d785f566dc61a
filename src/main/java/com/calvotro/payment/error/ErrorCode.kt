/*
 * Error codes whose code string equals each constant's own name.
 */
package com.calvotro.payment.error

enum class ErrorCode(val code: String) {
    RKI_EXCEPTION("RKI_EXCEPTION"),
    INVALID_RKI_RESPONSE_EXCEPTION("INVALID_RKI_RESPONSE_EXCEPTION")
}
