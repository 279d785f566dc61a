/*
 * Holds a required productBrand plus four optional mutable signal strings, all starting as null.
 */
package com.calvotro.payment.model

class RiskAttributes2 {
  val productBrand: String

  constructor(productBrand: String) {
    this.productBrand = productBrand
  }

  var signal1: String? = null
  var signal2: String? = null
  var signal3: String? = null
  var signal4: String? = null

  /**
   * Equality, hashCode and toString use only productBrand, so two instances with different signals
   * compare equal and hash the same.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RiskAttributes2) return false
    if (productBrand != other.productBrand) return false
    return true
  }

  override fun hashCode(): Int {
    return productBrand.hashCode()
  }

  override fun toString(): String {
    return "RiskAttributes(productBrand=$productBrand)"
  }
}
