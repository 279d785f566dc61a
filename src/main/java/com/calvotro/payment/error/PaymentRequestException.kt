/*
 * Declares an exception with a message and an optional, settable details object that retains a
 * request's card type and original payment.
 */
package com.calvotro.payment.error

import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.core.api.payments.Payment
import com.calvotro.core.api.payments.PaymentRecord

class PaymentRequestException(msg: String) :
    Exception(msg) {

    /**
     * Starts null; set it after construction once the request details are known.
     */
    var details: RequestDetails? = null

    // Only the card type and the original payment are kept.
    class RequestDetails(
        cardType: CardType,
        orderId: String?,
        v2Payment: PaymentRecord?,
        originalPayment: Payment?
    ) {
        val cardType: CardType = cardType
        val payment: Payment? = originalPayment
    }
}
