/*
 * A Parcelable card range record whose no-argument form means non-purchase, non-credit,
 * CardType.OTHER.
 */
package com.calvotro.sdk.gosdk.payment.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import com.calvotro.sdk.gosdk.model.CardType

@Parcelize
data class CardBinRangeData(
    val isPurchaseCard: Boolean = false,
    val isCreditCard: Boolean = false,
    val cardType: CardType = CardType.OTHER
) : Parcelable
