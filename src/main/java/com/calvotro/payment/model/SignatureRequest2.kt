/*
 * Immutable request with only private properties; it pairs payment and order ids with a
 * Signature2, and is compared and hashed on all three.
 */
package com.calvotro.payment.model

import com.calvotro.common.Signature2

class SignatureRequest2(
  private val paymentId: String,
  private val orderId: String,
  signature: Signature2
) {

  /**
   * Equality and hashing of this part depend on Signature2's own equals and hashCode.
   */
  private  val signature: Signature2 = signature

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SignatureRequest2) return false
    if (paymentId != other.paymentId) return false
    if (orderId != other.orderId) return false
    if (signature != other.signature) return false
    return true
  }

  override fun hashCode(): Int {
    var result = paymentId.hashCode()
    result = 31 * result + orderId.hashCode()
    result = 31 * result + signature.hashCode()
    return result
  }

  /**
   * Exposes the private values as text, including the signature's own string form.
   */
  override fun toString(): String {
    return "SignatureRequest(paymentId=$paymentId, orderId=$orderId, signature2=$signature)"
  }


}
