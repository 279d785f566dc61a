package com.calvotro.payment.model

import com.calvotro.sdk.gosdk.model.CardType

/**
 * Immutable view of an actual card.
 *
 */
class CardSummary(
        /** @return the content "type" of a card (as defined by [CardType]) */
        val cardType: CardType,
        /** @return the name/label of this card, or the card type's name if none was given */
        private val rawCardLabel: String?,
        /** @return the last 4 digits of this card, or an empty string if none were given */
        private val rawLast4: String?) {

    /**
     * Never null: a missing label falls back to cardType.name, and a missing last4 below becomes
     * an empty string.
     */
    val cardLabel: String
        get() = rawCardLabel ?: cardType.name

    val last4: String
        get() = rawLast4 ?: ""
}
