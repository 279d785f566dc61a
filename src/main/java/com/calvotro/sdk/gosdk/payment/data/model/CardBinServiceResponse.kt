/*
 * Converts a BIN lookup result into domain CardBinRangeData; absent fields default to false or
 * null.
 */
package com.calvotro.sdk.gosdk.payment.data.model

import com.calvotro.sdk.gosdk.android_core.model.enums.getTypeByValue
import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.sdk.gosdk.payment.domain.model.CardBinRangeData

data class CardBinServiceResponse(
    val isPurchaseCard: Boolean = false,
    val fundingType: String? = null,
    val cardType: String? = null
) {

    /**
     * Only a fundingType of exactly "CREDIT" sets isCreditCard; null or "credit" give false.
     */
    fun toCardBinRangeData() = CardBinRangeData(
        isPurchaseCard = isPurchaseCard,
        isCreditCard = this.fundingType == "CREDIT",
        cardType = CardType.getTypeByValue(this.cardType)
    )

}
