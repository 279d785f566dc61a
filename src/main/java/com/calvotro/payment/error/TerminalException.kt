/*
 * Declares a device error carrying a one-byte device code and a message, plus an optional context,
 * set after construction, holding the card type, order id and both payment records.
 */
package com.calvotro.payment.error

import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.core.api.payments.Payment
import com.calvotro.core.api.payments.PaymentRecord

/**
 * Payment device error carrying a device error code.
 */
class TerminalException(val code: Byte, message: String?) : Exception(message) {
    /**
     * Null until a caller attaches the payment context.
     */
    var error: PaymentContext? = null

    class PaymentContext(
        val cardType: CardType?,
        val orderId: String?,
        val v2Payment: PaymentRecord?,
        val originalPayment: Payment?
    )

}
