/*
 * Handles the result of a card payment by passing it to the challenge check on GoSdkImpl with the
 * true flag, along with the original PayRequest and three callbacks built fresh for each result.
 * Challenges go to PaymentChallengeHandler, errors go to PaymentErrorHandler, and completion goes
 * to PaymentCompleteHandler. The error and completion handlers both report through the same
 * emitState callback, so the caller receives either outcome on one stream.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.PayRequest
import com.calvotro.sdk.gosdk.model.PaymentIssueEnum
import com.calvotro.sdk.gosdk.models.ChargeCardReaderState
import com.calvotro.sdk.v3.payment.client.model.CaptureRequest2
import com.calvotro.sdk.v3.payment.client.model.PaymentResult
import kotlinx.coroutines.channels.ChannelResult

internal class ChargeCardPaymentHandler(
    private val impl: GoSdkImpl,
    private val chargeRequest: CaptureRequest2,
    private val charge: PayRequest,
    private val payResponseIssues: MutableList<PaymentIssueEnum>,
    private val emitState: (ChargeCardReaderState) -> ChannelResult<Unit>
) : (PaymentResult) -> Unit {
    override fun invoke(paymentResult: PaymentResult) {
        val order = chargeRequest.requestId
        // The challenge and completion handlers share one payResponseIssues list, so issues
        // recorded during challenges reach the final response. The order id is taken from
        // chargeRequest.requestId.
        impl.checkAndConfirmPaymentChallenges(
            true,
            order,
            charge,
            paymentResult,
            PaymentChallengeHandler(payResponseIssues),
            PaymentErrorHandler(impl, emitState),
            PaymentCompleteHandler(
                impl,
                chargeRequest,
                payResponseIssues,
                emitState
            )
        )
    }
}
