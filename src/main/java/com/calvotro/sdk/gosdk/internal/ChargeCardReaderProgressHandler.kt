/*
 * Forwards each reader progress event, mapped to the model type, to the shared reader state and to
 * the emitState callback. For the initializing, ready, card-present and remove-card steps, it then
 * appends a monotonic time mark to the caller-owned marks list and logs how long the step took.
 * Other events add no mark. The list carries marks across calls, so it must already hold a
 * starting mark before the first timed event arrives.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.internal.mappers.toModelPaymentProgressEvent
import com.calvotro.sdk.gosdk.models.ChargeCardReaderState
import com.calvotro.sdk.gosdk.service.model.PaymentProgressEvent
import kotlinx.coroutines.channels.ChannelResult
import timber.log.Timber
import kotlin.time.TimeSource

internal class ChargeCardReaderProgressHandler(
    private val impl: GoSdkImpl,
    private val emitState: (ChargeCardReaderState) -> ChannelResult<Unit>,
    private val marks: MutableList<TimeSource.Monotonic.ValueTimeMark>
) : (PaymentProgressEvent) -> Unit {
    override fun invoke(event: PaymentProgressEvent) {
        Timber.d("chargeCardReaderState: onPaymentProgress: $event")
        impl.chargeCardReaderState.tryEmit(ChargeCardReaderState.OnReaderPaymentProgress(event.toModelPaymentProgressEvent()))
        emitState(ChargeCardReaderState.OnReaderPaymentProgress(event.toModelPaymentProgressEvent()))
        // Each step is timed against the previous mark; "Reader Ready" against the first one
        when (event) {
            // Reading marks[size - 2] needs a mark added before this handler ran. For example,
            // with marks [t0] and this event at t0 + 200 ms, the log shows 200 ms.
            PaymentProgressEvent.CARD_READER_INITIALIZING -> {
                marks.add(TimeSource.Monotonic.markNow())
                Timber.d("[Charge-PERF] CPA Start: ${marks.last() - marks[marks.size - 2]}")
            }

            PaymentProgressEvent.CARD_READER_READY -> {
                marks.add(TimeSource.Monotonic.markNow())
                Timber.d(
                    "[Charge-PERF] Reader Init: ${
                        marks[marks.size - 1] - marks[marks.size - 2]
                    }"
                )
                // This is measured from marks[0], so it covers the whole span since the first
                // mark, not just the last step. For example, marks at 0, 200 and 900 ms log Reader
                // Init as 700 ms and Reader Ready as 900 ms.
                Timber.d(
                    "[Charge-PERF] Reader Ready: ${
                        marks[marks.size - 1] - marks[0]
                    }"
                )
            }

            // Tap and insert share one branch, so either counts as the card being presented and is
            // timed against the preceding mark.
            PaymentProgressEvent.CARD_INSERTED, PaymentProgressEvent.CARD_TAPPED -> {
                marks.add(TimeSource.Monotonic.markNow())
                Timber.d(
                    "[Charge-PERF] Card Present: ${
                        marks[marks.size - 1] - marks[marks.size - 2]
                    }"
                )
            }

            // Timed against the most recent mark, whichever step added it.
            PaymentProgressEvent.REMOVE_CARD -> {
                marks.add(TimeSource.Monotonic.markNow())
                Timber.d(
                    "[Charge-PERF] Run payment: ${
                        marks[marks.size - 1] - marks[marks.size - 2]
                    }"
                )
            }

            else -> {}
        }
    }
}
