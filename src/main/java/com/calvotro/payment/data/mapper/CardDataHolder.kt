/*
 * Holds one nullable value of type a and exposes it only as the string that AppTrackingEncoder
 * produces from it.
 */
package com.calvotro.payment.data.mapper

import com.calvotro.payment.cache.AppTrackingEncoder
import com.calvotro.sdk.v3.a.a

class CardDataHolder {
    private var cardData: a? = null
    
    fun setCardData(cardData: a?) {
        this.cardData = cardData
    }
    
    fun getCardData(): String? {
        return AppTrackingEncoder.encode(cardData)
    }
    
    fun clearCardData() {
        cardData = null
    }
}
