package com.calvotro.payment.core.model

import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.PaymentEvent

/** The card data that a secure manual entry produced, gift card or not. */
class GiftCardEvent<T>(val data: T) : PaymentEvent(EventType.CARD_ENTRY)
