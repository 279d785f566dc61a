/*
 * Holds a tokenization result: every card field is nullable except cardType, and signature is set
 * afterwards.
 */
package com.calvotro.payment.model

import com.calvotro.sdk.gosdk.model.CardType

class TokenizeCardResponse2(
    val token: String?, val brand: String?, val last4: String?, val first6: String?, val expiration: String?,
    val cvv: String?, val cardType: CardType
) {
    var signature: String? = null
    val cardholderName: String? get() = signature
}
