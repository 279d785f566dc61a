/*
 * Mutable card-type entry; label and enabled stay null until set.
 */
package com.calvotro.payment.model

import com.calvotro.sdk.gosdk.model.CardType

class CardInfo2 {
    var cardType: CardType? = null
    var label: String? = null
    var enabled: Boolean? = null
}
