/*
 * Handles a completed payment by clearing the in-flight flag and adding PARTIAL_PAYMENT to the
 * shared issue list when less than the requested amount was paid. It then publishes the response,
 * merged with all collected issues, to the shared reader state and to the emitState callback.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.internal.mappers.mergePayResponseIssues
import com.calvotro.sdk.gosdk.model.PayResponse
import com.calvotro.sdk.gosdk.model.PaymentIssueEnum
import com.calvotro.sdk.gosdk.models.ChargeCardReaderState
import com.calvotro.sdk.v3.payment.client.model.CaptureRequest2
import kotlinx.coroutines.channels.ChannelResult
import timber.log.Timber

internal class PaymentCompleteHandler(
    private val impl: GoSdkImpl,
    private val chargeRequest: CaptureRequest2,
    private val payResponseIssues: MutableList<PaymentIssueEnum>,
    private val emitState: (ChargeCardReaderState) -> ChannelResult<Unit>
) : (PayResponse) -> Unit {
    override fun invoke(response: PayResponse) {
        Timber.d("keyedInChargeCardReaderState: onPaymentComplete: $response")
        impl.chargeCardReaderIsInflight.value = false
        val payment = response.payment
        // Paid amount below the requested amount
        if (payment?.amount?.compareTo(
                chargeRequest.amount
            )!! < 0
        ) {
            payResponseIssues.add(PaymentIssueEnum.PARTIAL_PAYMENT)
        }
        impl.chargeCardReaderState.tryEmit(
            ChargeCardReaderState.OnPaymentComplete(
                response.mergePayResponseIssues(
                    payResponseIssues
                )
            )
        )
        emitState(ChargeCardReaderState.OnPaymentComplete(response.mergePayResponseIssues(payResponseIssues)))
    }
}
