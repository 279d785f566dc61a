package com.calvotro.payment.model

import com.calvotro.sdk.gosdk.model.CardType

/**
 * Represents the BIN of a payment card
 */
class CardBin(val first6: String, type: CardType) : TypedResult(ResultCode.CARD_PAN)
