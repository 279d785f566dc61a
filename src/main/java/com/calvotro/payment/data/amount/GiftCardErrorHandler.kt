/*
 * Converts a gift card redemption failure into the exception the caller receives; handle returns
 * Nothing, so it always throws after logging the message. A TerminalException is rethrown
 * unchanged and keeps its code, while any other error becomes a PaymentRequestException with a
 * fixed message and details naming the gift card type and the order id.
 */
package com.calvotro.payment.data.amount

import com.calvotro.common.log.CommonLog
import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.payment.error.PaymentRequestException
import com.calvotro.payment.error.PaymentRequestException.RequestDetails
import com.calvotro.payment.error.TerminalException
import com.calvotro.payment.model.AuthRequestParam
import com.calvotro.payment.model.StatusHolder
import kotlinx.coroutines.flow.FlowCollector

class GiftCardErrorHandler internal constructor(private val authRequestParam: AuthRequestParam) {
    suspend fun handle(collector: FlowCollector<StatusHolder>, error: Throwable): Nothing {
        // A null message is concatenated as the text null.
        CommonLog.error(collector, "Gift Card redemption failed: " + error.message)
        when (error) {
            is TerminalException -> {
                throw error
            }

            else -> {
                val exception =
                    PaymentRequestException("Transaction failed: server exception or connection timed out")
                exception.details = RequestDetails(
                    CardType.GIFT_CARD,
                    authRequestParam.authRequest.orderId,
                    null,
                    null,
                )
                throw exception
            }
        }
    }
}
