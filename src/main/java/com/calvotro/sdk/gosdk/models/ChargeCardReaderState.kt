/*
 * Models what a charge or card read reports: reader progress, completion with a PayResponse, or a
 * CloverError. The complete and error cases also subclass PaymentState's, so code matching on
 * either hierarchy sees them.
 */
package com.calvotro.sdk.gosdk.models

import com.calvotro.sdk.gosdk.model.CloverError
import com.calvotro.sdk.gosdk.model.CloverTransactionError
import com.calvotro.sdk.gosdk.model.PayResponse
import com.calvotro.sdk.gosdk.model.PaymentProgressEvent
import com.calvotro.sdk.gosdk.model.Severity
import com.calvotro.sdk.gosdk.model.TransactionErrorCode

sealed interface ChargeCardReaderState : PaymentState {
    data class OnReaderPaymentProgress(val event: PaymentProgressEvent) : ChargeCardReaderState

    data class OnPaymentComplete(override val response: PayResponse) : PaymentState.OnPaymentComplete(response), ChargeCardReaderState

    data class OnPaymentError(override val error: CloverError) : PaymentState.OnPaymentError(error), ChargeCardReaderState
}

/**
 * Created once at top level, so every use of this and the cancelled error below shares the same
 * instance.
 */
val hasInflightChargeCardReaderRequestError = CloverTransactionError(
    TransactionErrorCode.HAS_INFLIGHT_REQUEST, "A charge or card read is already in progress", Severity.ERROR
)

val chargeCardReaderRequestCancelledError = CloverTransactionError(
    TransactionErrorCode.CANCELLED, "The charge was cancelled", Severity.ERROR
)
