/*
 * For a forced auth request, gets the final amount from the selection flow and writes it into the
 * shared AuthRequest, so it must run before anything reads that amount. Requests that are not
 * forced only log. A CANCEL answer aborts with the final-amount-not-available TerminalException.
 */
package com.calvotro.payment.data.amount

import com.calvotro.common.log.CommonLog
import com.calvotro.payment.error.TerminalException
import com.calvotro.payment.model.AuthChallengeEvent
import com.calvotro.payment.model.AuthRequest
import com.calvotro.payment.model.ConfirmFinalAmount
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.ResultEvent
import com.calvotro.payment.model.StatusHolder
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription

internal class SubmitFinalAmount(
    private val authRequest: AuthRequest,
    private val processor: PaymentProcessor,
) {
    suspend fun submit(collector: FlowCollector<StatusHolder>) {
        if (authRequest.isForced) {
            // Ask for the final amount once subscribed, then wait for the first answer to it.
            val flow = FinalAmountFlow(
                processor.selectionFlow.onSubscription {
                    // onSubscription runs this only after the subscriber is registered on the
                    // shared selectionFlow, so an answer sent in reply to the challenge cannot be
                    // missed.
                    collector.emit(AuthChallengeEvent(EventType.CONFIRM_FINAL_AMOUNT))
                },
            )
            // first() takes the first CONFIRM_FINAL_AMOUNT event and then cancels the
            // subscription.
            val result = flow.first()
            if (result.result == ResultEvent.Outcome.CANCEL) {
                CommonLog.info(collector, "Final Amount not Available")
                throw TerminalException(
                    ErrorCode2.x9B_FINAL_AMOUNT_NOT_AVAILABLE.code,
                    ErrorCode2.x9B_FINAL_AMOUNT_NOT_AVAILABLE.message,
                )
            }

            CommonLog.info(collector, "final amount provided")
            // Any answer other than CANCEL must be a ConfirmFinalAmount, or this cast throws
            // ClassCastException.
            authRequest.amount = (result as ConfirmFinalAmount).amount
            CommonLog.info(collector, "no pending final amount")
        } else {
            CommonLog.info(collector, "no pending final amount")
        }
    }
}
