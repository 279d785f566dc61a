/*
 * Payment event of type EBT_CARD that wraps one value of generic type T.
 */
package com.calvotro.payment.model

class EbtCardEvent<T>(val data:T): PaymentEvent(EventType.EBT_CARD)
