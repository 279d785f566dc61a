/*
 * Extends CardData with a settable emvData field that starts null, and stays open so further
 * subclasses can build on it.
 */
package com.calvotro.payment.model

import com.calvotro.sdk.gosdk.model.CardType

open class CardDataWithEmv internal constructor(entryMode: CardData.EntryMode2,
                                                cardType: CardType): CardData(entryMode, cardType){

    /**
     * The emv data returned
     */
    var emvData: RegionBound? = null

}
