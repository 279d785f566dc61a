/*
 * Abstract base for card details read during a payment: entry mode and card type are fixed at
 * construction, while PAN, sequence, track2 and pin state are set later.
 */
package com.calvotro.payment.model

import com.calvotro.sdk.gosdk.model.CardType

abstract class CardData internal constructor(val entryMode: EntryMode2, open val cardType: CardType){

    enum class EntryMode2(){
        SWIPE, EMV, MANUAL_ENTRY, CASH, CHECK, VAULTED_CARD, SCANNED
    }

    var pan: String? = null

    var cardSequence: String? = null
    var pinState: CardAccountType? = null

    var track2: String? = null
    /**
     * Falls back to UNKNOWN while pinState is still null, so this property is never null.
     */
    val cardAccountType: CardAccountType get() = pinState ?: CardAccountType.UNKNOWN
}
