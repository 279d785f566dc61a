/*
 * Singleton validation error that toPaymentError maps to UNCOMPLETED_PAYMENT_CHALLENGE.
 */
package com.calvotro.sdk.gosdk.internal.validations

import com.calvotro.sdk.gosdk.common.validations.ValidationError

internal object SignatureWasNotCapturedError: ValidationError(
    "Signature was not captured"
)
