package com.calvotro.payment.model

import com.calvotro.sdk.gosdk.model.CardType

class TokenizeCardResponse2(
    val token: String?, val first6: String?, val last4: String?, val expiration: String?,
    val cardholderName: String?, val cardType: CardType?, val brand: String?
)
