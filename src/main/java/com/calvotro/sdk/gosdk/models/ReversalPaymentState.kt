/*
 * Gives reversal outcomes concrete data classes that are both PaymentState reversal subclasses and
 * ReversalPaymentState, so one value matches either type.
 */
package com.calvotro.sdk.gosdk.models

import com.calvotro.sdk.gosdk.model.CloverError
import com.calvotro.sdk.gosdk.model.ReversalResponse

sealed interface ReversalPaymentState : PaymentState {
    /**
     * Hands the response to the parent constructor while overriding it.
     */
    data class OnReversalPaymentComplete(
        override val response: ReversalResponse?,
    ) : PaymentState.OnReverseComplete(response),
        ReversalPaymentState

    data class OnReversalPaymentError(
        override val error: CloverError,
    ) : PaymentState.OnReversePaymentError(error),
        ReversalPaymentState
}
