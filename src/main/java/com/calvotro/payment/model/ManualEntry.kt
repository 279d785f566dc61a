/*
 * Models manually keyed card data as CardDataWithEmv with entry mode MANUAL_ENTRY, adding mutable
 * fields for entry data, a PurchaseCardL2, billing info, additional charges and a card symbol.
 * toString, hashCode and equals look only at cardHolderInfo, other and cardType, so entries that
 * differ only in the mutable fields are equal.
 */
package com.calvotro.payment.model

import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.core.api.payments.PurchaseCardL2

//MANUAL_ENTRY
class ManualEntry(
  val cardHolderInfo: CardHolderInfo?,
  val other: OtherInfo,
  override val cardType: CardType
) : CardDataWithEmv(EntryMode2.MANUAL_ENTRY, cardType) {
  var entryData: EntryData? = null
  var purchaseCardL2: PurchaseCardL2? = null
  var extraData: CardBillingInfo? = null
  var manualFlag: Boolean? = false
  var entries: Collection<AdditionalCharge2> = emptyList()
  var isManual: Boolean = false
  var cardSymbol: String? = null
  override fun toString(): String {
    return StringBuilder("Manual(").append("cardHolderInfo=").append(cardHolderInfo)
        .append(", other=").append(other).append(", cardType=").append(cardType).append(")").toString()
  }

  override fun hashCode(): Int {
    // A null cardHolderInfo contributes 0, consistent with equals treating two null holders as
    // equal.
    var result = if (cardHolderInfo != null) cardHolderInfo.hashCode() else 0
    result = 31 * result + other.hashCode()
    result = 31 * result + cardType.hashCode()
    return result
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is ManualEntry) {
      return false
    }
    val manualEntry = other
    if (cardHolderInfo != manualEntry.cardHolderInfo) {
      return false
    }
    // cardType is compared with ===, by reference rather than equals.
    return if (this.other != manualEntry.other) false else cardType === manualEntry.cardType
  }
}
