/*
 * Tokenizes a card when the regional rules say its card type can be vaulted, and does nothing
 * otherwise. It resolves the COS token URL and, unless confirmation is suppressed, emits a
 * TOKENIZE_CARD challenge and waits for the first answer from the selection flow. It then calls
 * the payment service and emits an ApprovedEvent2 with the result. A CANCEL answer throws a
 * CancelledOrErrorException of kind CANCEL before the service is called.
 */
package com.calvotro.payment.data.amount

import com.calvotro.common.log.CommonLog
import com.calvotro.payment.error.CancelledOrErrorException
import com.calvotro.payment.error.CancelledOrErrorException.FailureKind
import com.calvotro.payment.model.ActionType
import com.calvotro.payment.model.ApprovedEvent2
import com.calvotro.payment.model.Employee2
import com.calvotro.payment.model.Merchant2
import com.calvotro.payment.model.RegionalProcessor
import com.calvotro.payment.model.ResultEvent
import com.calvotro.payment.model.StatusHolder
import com.calvotro.payment.model.TokenizeCardRequest2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription

class TokenizeFlow(
    private val tokenizer: RegionalProcessor,
    private val options: TokenizeCardRequest2,
    private val service: PaymentProcessor,
    private val merchantId: String,
    private val paymentConfig: Employee2,
    private val merchant: Merchant2,
    private val extras: Map<String, String>,
) {

    suspend fun collect(collector: FlowCollector<StatusHolder>) {
        // The !! requires getRegionalRules to return non-null; a null throws NullPointerException.
        if (tokenizer.getRegionalRules()!!.isCardVaultable(options.cardType)) {
            val tokenCardURL = service.endpointResolver.resolveTokenURL(ActionType.COS)

            // Unless confirmation is suppressed, wait for the user's answer before tokenizing
            if (options.suppressConfirmation != true) {
                // suppressConfirmation is a nullable Boolean, so both null and false lead to this
                // prompt and only true skips it.
                val resultEvent = TokenizeResultFlow(service.selectionFlow
                    .onSubscription { TokenizeEmitter(collector).emitTokenize() })
                    .first()

                // Because of the safe call, a null event counts as confirmation, not as
                // cancellation.
                if (resultEvent?.result == ResultEvent.Outcome.CANCEL) {
                    CommonLog.info(collector, "User declined Tokenization")
                    throw CancelledOrErrorException(FailureKind.CANCEL, "User declined Tokenization")
                }
                CommonLog.info(collector, "User confirmed Tokenization, url: $tokenCardURL ")
            } else {
                CommonLog.info(collector, "suppressConfirmation, tokenizeCard url: $tokenCardURL")
            }

            // Exceptions from tokenizeCard propagate to the caller, and no event is emitted.
            val result = service.paymentService.tokenizeCard(
                tokenCardURL,
                merchantId,
                options,
                paymentConfig,
                merchant,
                extras,
            )
            collector.emit(ApprovedEvent2(result))
        }
    }
}
