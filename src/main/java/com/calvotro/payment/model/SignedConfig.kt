/*
 * Pairs nullable config text with a nullable signature string, with equality and hashing over
 * both.
 */
package com.calvotro.payment.model

class SignedConfig(val config: String?, val signature: String?) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SignedConfig) return false
    if (config != other.config) return false
    if (signature != other.signature) return false
    return true
  }

  /**
   * Nulls count as 0, so two all-null instances are equal and both hash to 0.
   */
  override fun hashCode(): Int {
    var result = config?.hashCode() ?: 0
    result = 31 * result + (signature?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "SignedConfig(config=$config, signature=$signature)"
  }

}
