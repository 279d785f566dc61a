/*
 * Wraps an optional GlobalBinInfo with four mutable extras, purchase card, billing info, surcharge
 * outcome and an allowed flag, each set and read through plain accessors with no checks.
 */
package com.calvotro.payment.model

import com.calvotro.core.api.payments.PurchaseCardL2

class GlobalBinProcessingInfo @JvmOverloads constructor(
  val globalBinInfo: GlobalBinInfo? = null
) {
  private var purchaseCard: PurchaseCardL2? = null
  private var processingInfo: CardBillingInfo? = null
  private var outcome: AdditionalCharge2? = null
  private var allowed: Boolean? = null

  fun setPurchaseCard(purchaseCard: PurchaseCardL2?) {
    this.purchaseCard = purchaseCard
  }

  fun getPurchaseCard(): PurchaseCardL2? {
    return purchaseCard
  }

  fun setProcessingInfo(processingInfo: CardBillingInfo?) {
    this.processingInfo = processingInfo
  }

  fun getProcessingInfo(): CardBillingInfo? {
    return processingInfo
  }

  fun setOutcome(surchargeInfo: AdditionalCharge2?) {
    this.outcome = surchargeInfo
  }

  fun getOutcome(): AdditionalCharge2? {
    return outcome
  }

  fun setAllowed(allowed: Boolean?) {
    this.allowed = allowed
  }

  fun getAllowed(): Boolean? {
    return allowed
  }

  /**
   * Only globalBinInfo takes part in equality, hash and toString, so setting the four extras never
   * changes how instances compare or hash.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GlobalBinProcessingInfo) return false

    if (this.globalBinInfo != other.globalBinInfo) return false
    return true
  }

  override fun hashCode(): Int {
    // A null globalBinInfo hashes to 0, matching equals for two instances without one.
    return globalBinInfo?.hashCode() ?: 0
  }

  override fun toString(): String {
    return "GlobalBinProcessingInfo(globalBinInfo=${this.globalBinInfo})"
  }
}
