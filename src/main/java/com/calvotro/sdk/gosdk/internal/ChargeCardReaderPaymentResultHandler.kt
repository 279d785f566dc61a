/*
 * Takes the card-present PaymentResult of a charge and passes it to
 * impl.checkAndConfirmPaymentChallenges with three callbacks: one that answers challenges, one for
 * errors and one for completion. Issues found along the way go into the caller's payResponseIssues
 * list. That list is merged into the PayResponse before it is emitted. On either outcome, the
 * in-flight flag is cleared and the state is published twice, to impl.chargeCardReaderState and
 * through emitState.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.internal.mappers.mergePayResponseIssues
import com.calvotro.sdk.gosdk.model.CloverError
import com.calvotro.sdk.gosdk.model.PayRequest
import com.calvotro.sdk.gosdk.model.PayResponse
import com.calvotro.sdk.gosdk.model.PaymentIssueEnum
import com.calvotro.sdk.gosdk.models.ChargeCardReaderState
import com.calvotro.sdk.gosdk.models.PaymentChallenge
import com.calvotro.sdk.v3.payment.client.model.CaptureRequest2
import com.calvotro.sdk.v3.payment.client.model.PaymentResult
import kotlin.time.TimeSource
import kotlinx.coroutines.channels.ChannelResult
import timber.log.Timber

/**
 * payResponseIssues and marks belong to the caller and are appended to here. Any issues already in
 * the list also reach the final response. Completion logs the time between the first mark and one
 * taken on arrival.
 */
internal class ChargeCardReaderPaymentResultHandler(
    private val impl: GoSdkImpl,
    private val chargeRequest: CaptureRequest2,
    private val charge: PayRequest,
    private val payResponseIssues: MutableList<PaymentIssueEnum>,
    private val emitState: (ChargeCardReaderState) -> ChannelResult<Unit>,
    private val marks: MutableList<TimeSource.Monotonic.ValueTimeMark>
) : (PaymentResult) -> Unit {
    override fun invoke(paymentResult: PaymentResult) {
        // orderId comes from the capture request's requestId, and isCardPresent is always true on
        // this path.
        impl.checkAndConfirmPaymentChallenges(
            isCardPresent = true,
            orderId = chargeRequest.requestId,
            request = charge,
            paymentResult = paymentResult,
            onPaymentChallenge = { paymentChallenge: PaymentChallenge ->
                Timber.d("chargeCardReader: onPaymentChallenge: $paymentChallenge.type")
                if (paymentChallenge.type is PaymentChallenge.Type.SignatureCaptureRequired) {
                    // A signature challenge is recorded as SIGNATURE_REQUIRED and answered with an
                    // empty stroke list, so the payment continues without a drawn signature.
                    payResponseIssues.add(PaymentIssueEnum.SIGNATURE_REQUIRED)
                    paymentChallenge.type.captureSignature(
                        strokes = emptyList()
                    )
                    paymentChallenge.proceed()
                } else {
                    // Any other challenge type is passed through unhandled.
                    Timber.d("chargeCardReader: Unknown PaymentChallenge..Proceeding")
                    paymentChallenge.proceed()
                }
            },
            onPaymentError = { e: CloverError ->
                impl.chargeCardReaderIsInflight.value = false
                Timber.d("chargeCardReaderState: onPaymentError: $e")
                impl.chargeCardReaderState.tryEmit(ChargeCardReaderState.OnPaymentError(e))
                emitState(ChargeCardReaderState.OnPaymentError(e))
            },
            onPaymentComplete = { paymentResponse: PayResponse ->
                marks += TimeSource.Monotonic.markNow()
                Timber.d("[Charge-PERF] Payment: ${marks[marks.lastIndex] - marks[0]}")

                Timber.d("chargeCardReader: onPaymentComplete..waiting for OnCreditComplete")
                impl.chargeCardReaderIsInflight.value = false
                // A payment for less than the requested amount is flagged as partial
                if (paymentResponse.payment?.amount?.compareTo(chargeRequest.amount)!! < 0) {
                    // For example, a paid amount of 800 against a requested 1000 compares below
                    // zero and adds PARTIAL_PAYMENT; an equal amount adds nothing.
                    payResponseIssues += PaymentIssueEnum.PARTIAL_PAYMENT
                }

                Timber.d("chargeCardReaderState: onPaymentComplete: $paymentResponse")
                impl.chargeCardReaderState.tryEmit(
                    ChargeCardReaderState.OnPaymentComplete(
                        paymentResponse.mergePayResponseIssues(payResponseIssues)
                    )
                )
                emitState(
                    ChargeCardReaderState.OnPaymentComplete(
                        paymentResponse.mergePayResponseIssues(payResponseIssues)
                    )
                )
            }
        )
    }
}
