/*
 * Wraps the CardData for a balance inquiry; two requests are equal exactly when their card data
 * are equal, and the hash is that card data's hash.
 */
package com.calvotro.payment.model

/**
 * Balance inquiry request parameter
 * @property paymentMethodInfo Selected Payment Method Information
 */
class BalanceInquiryRequest2(
  val paymentMethodInfo: CardData
  ) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BalanceInquiryRequest2) return false

    if (paymentMethodInfo != other.paymentMethodInfo) return false

    return true
  }

  override fun hashCode(): Int {
    return paymentMethodInfo.hashCode()
  }

  /**
   * The text omits the trailing 2 of the class name.
   */
  override fun toString(): String {
    return "BalanceInquiryRequest(paymentMethodInfo=$paymentMethodInfo)"
  }
}
