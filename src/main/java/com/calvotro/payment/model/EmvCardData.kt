package com.calvotro.payment.model

import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.core.api.payments.PaymentPlatformType
import com.calvotro.core.api.payments.PurchaseCardL2

data class EmvCardData(
  /**
   * Information collected from the CardHolder
   */
  val cardHolderInfo: CardHolderInfo,

  val otherInfo: OtherInfo,

  val paymentData: EntryData,

  override val cardType: CardType
) : CardDataWithEmv(CardData.EntryMode2.EMV, cardType) {
  /**
   * Purchase card (L2) information
   */
  var purchaseCard: PurchaseCardL2? = null

  /**
   * Card processing information
   */
  var processingInfo: CardBillingInfo? = null

  var platformType: PaymentPlatformType? = null

  var payment: com.calvotro.sdk.v3.payments.i? = null

  /**
   * Whether the card data has been verified
   */
  var verified: Boolean = false
    /**
     * Only markVerified can change verified, and it starts as false.
     */
    private set

  /**
   * Additional charges for this card
   */
  var items: Collection<AdditionalCharge2> = listOf()

  var amount: Long? = 0

  // The flag takes the value of the argument
  fun markVerified(isVerified: Boolean) {
    verified = isVerified
  }

  /**
   * Only the constructor fields are printed; purchaseCard, processingInfo, payment, items and
   * amount are left out.
   */
  override fun toString(): String {
    return "Emv(cardHolderInfo=$cardHolderInfo, other=$otherInfo, paymentData=$paymentData, cardType=$cardType)"
  }
}
