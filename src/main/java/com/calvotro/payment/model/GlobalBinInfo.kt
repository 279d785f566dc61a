/*
 * Mutable holder of BIN lookup results whose equality, hash and text all cover the same four
 * fields.
 */
package com.calvotro.payment.model

import com.calvotro.sdk.v3.payments.CardType

class GlobalBinInfo(
  var cardType: CardType? = null,
  @get:JvmName("getIsCreditCard")
  var isCreditCard: Boolean? = null,
  @get:JvmName("getIsPurchaseCard")
  var isPurchaseCard: Boolean = false,
  var cardSymbol: String? = null
) {

  /**
   * Equal only when all four fields match, nulls included; as every field is a var, changing one
   * after use as a hash key changes its hash.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GlobalBinInfo) return false

    if (this.cardType != other.cardType) return false
    if (this.isCreditCard != other.isCreditCard) return false
    if (this.isPurchaseCard != other.isPurchaseCard) return false
    if (this.cardSymbol != other.cardSymbol) return false

    return true
  }

  override fun hashCode(): Int {
    var result = cardType?.hashCode() ?: 0
    result = 31 * result + (isCreditCard?.hashCode() ?: 0)
    // Flipping isPurchaseCard alone moves the final hash by 31, since one more multiply follows.
    result = 31 * result + (if (isPurchaseCard) 1 else 0)
    result = 31 * result + (cardSymbol?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "GlobalBinInfo(cardType=${this.cardType}, isCreditCard=${this.isCreditCard}," +
      " isPurchaseCard=${this.isPurchaseCard}, cardSymbol=${this.cardSymbol})"
  }
}
