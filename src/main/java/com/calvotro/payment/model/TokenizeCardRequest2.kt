/*
 * Only zip and cvv may be null among the constructor values. Of the later fields, reviewed starts
 * false, while methodInfo and encryptedPan stay null until assigned.
 */
package com.calvotro.payment.model

import com.calvotro.sdk.gosdk.model.CardType

/**
 * A card to tokenize: encrypted track or keyed data with the card's first six and last four digits.
 */
class TokenizeCardRequest2(
    val multiUse: Boolean,
    val suppressConfirmation: Boolean,
    val encryptedData: String,
    val zip: String?,
    val last4: String,
    val first6: String,
    val expiration: String,
    val cvv: String?,
    val cardType: CardType,
    val track2Offset: String
) {
    var reviewed: Boolean = false
    var methodInfo: CardData? = null
    var encryptedPan: String? = null
}
