/*
 * Authorizes a gift card payment. It maps the auth request to a gift card transaction, posts it
 * with the owner's network client, and emits an APPROVED AuthResponseEvent built from both the
 * request and the response. Any other payment method or card type returns without emitting
 * anything or touching the network. A contactless gift card request is rejected with a
 * TerminalException before anything is logged or sent, and a null response also ends without an
 * event.
 */
package com.calvotro.payment.data.amount

import com.calvotro.common.log.CommonLog
import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.payment.data.mapper.PaymentMapper
import com.calvotro.payment.data.mapper.TlvPrinter
import com.calvotro.payment.error.TerminalException
import com.calvotro.payment.model.AuthRequestParam
import com.calvotro.payment.model.AuthResponseEvent
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.ManualEntry
import com.calvotro.payment.model.StatusHolder
import com.calvotro.payment.model.Swipe
import kotlinx.coroutines.flow.FlowCollector

class GiftCardAuthorizer internal constructor(
    private val authRequestParam: AuthRequestParam,
    private val owner: PaymentProcessor,
) {
    /**
     * Operator precedence groups the test below as (Swipe and gift card) or (ManualEntry and gift
     * card).
     */
    suspend fun authorize(collector: FlowCollector<StatusHolder>) {
        // Only swiped or manually entered gift cards are authorized here.
        if (authRequestParam.authRequest.paymentMethodInfo is Swipe &&
            (authRequestParam.authRequest.paymentMethodInfo as Swipe).cardType == CardType.GIFT_CARD
        ||
            authRequestParam.authRequest.paymentMethodInfo is ManualEntry &&
            (authRequestParam.authRequest.paymentMethodInfo as ManualEntry).cardType == CardType.GIFT_CARD
        ) {
            if (authRequestParam.authRequest.isContactless) {
                throw TerminalException(
                    ErrorCode2.xB1_PRE_NOT_SUPPORTED.code,
                    ErrorCode2.xB1_PRE_NOT_SUPPORTED.message,
                )
            }
            CommonLog.info(collector, "authorizing gift card and paymentId: " + authRequestParam.authRequest.paymentId)

            val request = PaymentMapper.toGiftCardTransaction(authRequestParam)
            val response = TlvPrinter.postRequest(owner.networkClient, null, request)
            // A null response returns normally with no event, so the caller sees the same outcome
            // as for a card that is not a gift card.
            if (response != null) {
                collector.emit(
                    AuthResponseEvent(
                        EventType.APPROVED,
                        PaymentMapper.toGiftCardAuthResponse(request, response),
                    ),
                )
            }
        }
    }
}
