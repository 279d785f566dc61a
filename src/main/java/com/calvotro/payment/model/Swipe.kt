/*
 * Carries a swiped card's data: the base CardDataWithEmv always gets entry mode SWIPE with the
 * given card type. Everything declared in the body is mutable and filled in after construction;
 * listener starts as CardAccountType.UNKNOWN and sequence starts at 0.
 */
package com.calvotro.payment.model

import com.calvotro.core.api.payments.PurchaseCardL2
import com.calvotro.sdk.gosdk.model.CardType

class Swipe(
  val cardHolderInfo: CardHolderInfo?,
  val other: OtherInfo,
  val purchase: EntryData?,
  override val cardType: CardType
) : CardDataWithEmv(EntryMode2.SWIPE, cardType) {
  var listener = CardAccountType.UNKNOWN
  var paymentResult: com.calvotro.sdk.v3.payments.i? = null
  var sequence: Long = 0
  var adjustments: Collection<AdditionalCharge2> = emptyList()
  var purchaseCardL2: PurchaseCardL2? = null
  var processorConfig: CardBillingInfo? = null
}
