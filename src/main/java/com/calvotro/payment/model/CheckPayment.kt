package com.calvotro.payment.model

import com.calvotro.sdk.gosdk.model.CardType

/**
 * A Check payment.
 */

class CheckPayment() : CardData(CardData.EntryMode2.CHECK, CardType.UNKNOWN){
}
