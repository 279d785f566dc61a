/*
 * Describes what a payment or reversal can report: completion with a response, or failure with a
 * CloverError.
 */
package com.calvotro.sdk.gosdk.models

import com.calvotro.sdk.gosdk.model.CloverError
import com.calvotro.sdk.gosdk.model.PayResponse
import com.calvotro.sdk.gosdk.model.ReversalResponse

sealed interface PaymentState {
    /**
     * Abstract classes with open properties, so subtypes can override them as data-class
     * properties.
     */
    abstract class OnPaymentComplete(
        open val response: PayResponse,
    ) : PaymentState

    abstract class OnPaymentError(
        open val error: CloverError,
    ) : PaymentState

    /**
     * Unlike OnPaymentComplete, the reversal response may be null.
     */
    abstract class OnReverseComplete(
        open val response: ReversalResponse?,
    ) : PaymentState

    abstract class OnReversePaymentError(
        open val error: CloverError,
    ) : PaymentState
}
