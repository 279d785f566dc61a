/*
 * Records a payment through the transaction gateway. When the regional rules enable duplicate
 * checks and the gateway flags the payment as a duplicate, it first asks for a decision. It emits
 * a DUPLICATE_PAYMENT challenge to the caller's collector and waits on the repository's selection
 * flow for the first DUPLICATE_PAYMENT result. A CANCEL outcome aborts with a TerminalException
 * that carries the payment context, and any other outcome records the payment.
 */
package com.calvotro.payment.data.amount

import com.calvotro.common.log.CommonLog
import com.calvotro.payment.error.TerminalException
import com.calvotro.payment.model.AuthChallengeEvent
import com.calvotro.payment.model.AuthResponse
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.Merchant2
import com.calvotro.payment.model.ResultEvent
import com.calvotro.payment.model.StatusHolder
import com.calvotro.core.regionalization.RegionalPaymentRules
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription

internal class DuplicatePaymentCheck(
    private val rules: RegionalPaymentRules,
    private val repository: PaymentProcessor,
    private val paymentId: String,
    private val paymentRecord: AuthResponse,
    private val selection: Merchant2,
) {

    suspend operator fun invoke(collector: FlowCollector<StatusHolder>) {
        // This check short-circuits: when the rule is off, the gateway's duplicate lookup is never
        // called and the payment is recorded directly.
        if (rules.isDuplicateCheckEnabled() &&
            repository.transactionGateway.isDuplicatePayment(
                paymentId,
                paymentRecord
            )
        ) {
            // The challenge is emitted from onSubscription, so the selection SharedFlow is already
            // subscribed before the prompt goes out. Without that, a reply that arrives before
            // subscription would be lost. first() ends the subscription after one matching event.
            val selectionEvent =
                DuplicateEventFlow(
                    repository.selectionFlow
                        .onSubscription { collector.emit(AuthChallengeEvent(EventType.DUPLICATE_PAYMENT)) }
                ).first() as ResultEvent
            if (selectionEvent.result == ResultEvent.Outcome.CANCEL) {
                CommonLog.info(
                    collector,
                    "duplicate payment, selection event cancel" +
                        " having paymentId : ${paymentRecord.paymentId}"
                )
                val errorCode = ErrorCode2.x9A_DUPLICATE_PAYMENT
                val transactionRequestException = TerminalException(
                    errorCode.code,
                    errorCode.message,
                )
                val paymentContext = TerminalException.PaymentContext(
                    paymentRecord.cardData?.cardType,
                    paymentId,
                    paymentRecord.paymentRecord,
                    paymentRecord.payment,
                )
                transactionRequestException.error = paymentContext
                throw transactionRequestException
            } else {
                CommonLog.info(
                    collector,
                    "duplicate payment, selection event ok" +
                        " with paymentId : ${paymentRecord.paymentId}"
                )
                repository.transactionGateway.recordPayment(paymentId, selection, paymentRecord)
            }
        } else {
            repository.transactionGateway.recordPayment(paymentId, selection, paymentRecord)
        }
    }
}
