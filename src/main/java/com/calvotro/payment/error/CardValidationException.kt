/*
 * Declares an exception naming which card field failed validation: number, CVV or expiry date.
 */
package com.calvotro.payment.error

class CardValidationException(val reason: ValidationReason) : Exception() {
    enum class ValidationReason {
        INVALID_CARD_NUMBER,
        INVALID_CVV,
        INVALID_EXP_DATE,
    }
}
