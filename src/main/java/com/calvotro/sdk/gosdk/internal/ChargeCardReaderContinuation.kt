/*
 * Runs a charge once the SDK is initialized: it builds a charge request from the PayRequest and
 * hands it to the payment manager with a set of handler objects. All handlers share one challenges
 * list and the emitState callback. A keyed-in card with a non-empty encrypted number takes the
 * keyed-in path. Every other request goes to the card reader path, whose progress and result
 * handlers also share the marks list for timing.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.internal.mappers.toKeyedInCardDetails
import com.calvotro.sdk.gosdk.model.PayRequest
import com.calvotro.sdk.gosdk.models.ChargeCardReaderState
import com.calvotro.sdk.gosdk.model.PaymentIssueEnum
import kotlinx.coroutines.channels.ChannelResult
import timber.log.Timber
import kotlin.time.TimeSource

// Charge cards
internal class ChargeCardReaderContinuation(
    private val sdk: GoSdkImpl,
    private val charge: PayRequest,
    private val emitState: (ChargeCardReaderState) -> ChannelResult<Unit>,
) {
    suspend operator fun invoke() {
        sdk.awaitInitialization()
        val marks = mutableListOf(TimeSource.Monotonic.markNow())

        sdk.chargeCardReaderIsInflight.value = true
        val chargeRequest = with(sdk) { charge.toChargeRequest() }
        Timber.d("chargeRequest: $chargeRequest")
        marks.add(TimeSource.Monotonic.markNow())
        // Logs the elapsed time between the last two marks, which here is the time taken to build
        // the charge request.
        Timber.d("[Charge-PERF] Create Order: " + (marks[marks.size - 1] - marks[marks.size - 2]))
        val challenges = mutableListOf<PaymentIssueEnum>()

        charge.keyedInCard?.let { keyedInCard ->
            if (keyedInCard.cardNumberEncrypted.isNotEmpty()) {
                sdk.paymentManager.chargeKeyedInCard(
                    chargeRequest,
                    charge.toKeyedInCardDetails(),
                    AuthChallengeHandler(sdk, challenges),
                    KeyedInCardErrorHandler(sdk, emitState),
                    KeyedInThrowableHandler(sdk, emitState),
                    ChargeCardPaymentHandler(sdk, chargeRequest, charge, challenges, emitState),
                )
                // Returning here stops a keyed-in charge from also starting the card reader path
                // below.
                return
            }
        }

        sdk.paymentManager.chargeCardReader(
            chargeRequest,
            ChargeCardReaderProgressHandler(sdk, emitState, marks),
            SelectCardApplicationHandler(sdk),
            PaymentChallengeAuthHandler(sdk, challenges),
            ChargeCardReaderCardErrorHandler(sdk, emitState),
            ChargeCardReaderThrowableHandler(sdk, emitState),
            ChargeCardReaderPaymentResultHandler(
                sdk,
                chargeRequest,
                charge,
                challenges,
                emitState,
                marks
            ),
        )
    }
}
