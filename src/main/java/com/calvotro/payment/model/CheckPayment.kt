package com.calvotro.payment.model

import com.calvotro.core.CardType

/**
 * A Check payment.
 */

class CheckPayment() : CardData(CardData.EntryMode2.CHECK, CardType.UNKNOWN){
}
