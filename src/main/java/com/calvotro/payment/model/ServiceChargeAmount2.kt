/*
 * Immutable charge entry made of an id, an optional name and an amount, compared and hashed on all
 * three.
 */
package com.calvotro.payment.model

class ServiceChargeAmount2(val chargeId: String, val chargeName: String?, val amount: Long) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ServiceChargeAmount2) return false
    if (chargeId != other.chargeId) return false
    if (chargeName != other.chargeName) return false
    if (amount != other.amount) return false
    return true
  }

  /**
   * With a null chargeName the name contributes 0, so the result is 961 times the chargeId hash
   * plus amount.hashCode().
   */
  override fun hashCode(): Int {
    var result = chargeId.hashCode()
    result = 31 * result + (chargeName?.hashCode() ?: 0)
    result = 31 * result + amount.hashCode()
    return result
  }

  override fun toString(): String {
    return "ServiceChargeAmount(id=$chargeId, name=$chargeName, amount=$amount)"
  }

}
