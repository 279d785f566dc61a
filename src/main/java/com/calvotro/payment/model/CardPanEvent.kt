/*
 * Payment event of type CARD_PAN that carries a single first6 string.
 */
package com.calvotro.payment.model

class CardPanEvent(val first6: String): PaymentEvent(EventType.CARD_PAN)
