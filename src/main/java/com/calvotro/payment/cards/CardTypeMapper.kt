/*
 * Maps card types: one method decides whether a card type is allowed by the merchant's option
 * names when a preference turns that check on, and the other converts an SDK card type to the core
 * enum value of the same name.
 */
package com.calvotro.payment.cards

import com.calvotro.payment.model.Merchant2
import com.calvotro.sdk.v3.payments.CardType
import com.calvotro.sdk.gosdk.model.CardType as CoreCardType

object CardTypeMapper {

    /**
     * Option names that entitle each card type; a type absent from this map is never restricted.
     */
    private val CARD_TYPE_LABELS = mapOf(
            CardType.VISA to listOf("VISA"),
            CardType.MC to listOf("MASTERCARD"),
            CardType.AMEX to listOf("AMEX"),
            CardType.DISCOVER to listOf("DISCOVER"),
            CardType.DINERS_CLUB to listOf("DISCOVER", "DINERSCLUB", "DINERS CLUB"),
            CardType.JCB to listOf("JCB", "DISCOVER"),
            CardType.MAESTRO to listOf("MAESTRO", "MASTERCARD")
    )

    @JvmStatic
    fun isCardAllowed(type: CardType?, prefs: Map<String, String>, merchant: Merchant2): Boolean {
        // Elvis binds tighter than ==, so a missing preference counts as 0 and every card is
        // allowed; only the value 1 turns the check on.
        return if (prefs["RESPECT_MERCHANT_ENTITLEMENTS_FOR_SWIPE_AND_MANUAL"]?.toInt() ?: 0 == 1) {
            // Example: JCB passes when any merchant option is named JCB or DISCOVER; null options
            // give false.
            CARD_TYPE_LABELS[type] == null || merchant.options?.any {
                CARD_TYPE_LABELS[type]!!.contains(it.name)
            } ?: false
        } else {
            true
        }
    }

    @JvmStatic
    fun toCoreCardType(type: CardType?): CoreCardType {
        // Null and any value not listed below map to UNKNOWN.
        return when (type) {
            CardType.VISA -> CoreCardType.VISA
            CardType.MC -> CoreCardType.MC
            CardType.AMEX -> CoreCardType.AMEX
            CardType.DISCOVER -> CoreCardType.DISCOVER
            CardType.DINERS_CLUB -> CoreCardType.DINERS_CLUB
            CardType.JCB -> CoreCardType.JCB
            CardType.MAESTRO -> CoreCardType.MAESTRO
            CardType.SOLO -> CoreCardType.SOLO
            CardType.LASER -> CoreCardType.LASER
            CardType.CHINA_UNION_PAY -> CoreCardType.CHINA_UNION_PAY
            CardType.CARTE_BLANCHE -> CoreCardType.CARTE_BLANCHE
            CardType.GIFT_CARD -> CoreCardType.GIFT_CARD
            CardType.EBT -> CoreCardType.EBT
            CardType.GIROCARD -> CoreCardType.GIROCARD
            CardType.INTERAC -> CoreCardType.INTERAC
            CardType.RUPAY -> CoreCardType.RUPAY
            CardType.OTHER -> CoreCardType.OTHER
            else -> CoreCardType.UNKNOWN
        }
    }
}
