package com.calvotro.payment.model

import com.calvotro.sdk.gosdk.model.CardType

/**
 * A Cash payment
 *
 * @param cashTendered an amount collected by the terminal operator to use as the "Cash tendered".
 */
class CashPayment(
        val cashTendered: Long
        ) : CardData(CardData.EntryMode2.CASH, CardType.UNKNOWN) {
}
