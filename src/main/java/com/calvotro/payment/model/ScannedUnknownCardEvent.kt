/*
 * Card data fixed to entry mode SCANNED and card type UNKNOWN; it takes no arguments.
 */
package com.calvotro.payment.model

import com.calvotro.sdk.gosdk.model.CardType

class ScannedUnknownCardEvent : CardData(CardData.EntryMode2.SCANNED, CardType.UNKNOWN) {
}
