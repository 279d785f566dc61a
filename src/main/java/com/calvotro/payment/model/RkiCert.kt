/*
 * Value holder for three nullable strings, with equality, hashing and string form based on their
 * contents.
 */
package com.calvotro.payment.model

class RkiCert(
    val pedCertPem: String? = null,
    val pedProvCertPem: String? = null,
    val pedIntermediateCertPem: String? = null
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RkiCert) return false
    if (pedCertPem != other.pedCertPem) return false
    if (pedProvCertPem != other.pedProvCertPem) return false
    if (pedIntermediateCertPem != other.pedIntermediateCertPem) return false
    return true
  }

  /**
   * Combines the three hashes using the multiplier 31 and counts null as 0; with all fields null
   * the result is 0, and with only pedIntermediateCertPem set it equals that string's hash.
   */
  override fun hashCode(): Int {
    var result = pedCertPem?.hashCode() ?: 0
    result = 31 * result + (pedProvCertPem?.hashCode() ?: 0)
    result = 31 * result + (pedIntermediateCertPem?.hashCode() ?: 0)
    return result
  }

  /**
   * Prints the full text of all three fields and shows null fields as "null".
   */
  override fun toString(): String {
    return "RkiCert(pedCertPem=$pedCertPem, pedProvCertPem=$pedProvCertPem, pedIntermediateCertPem=$pedIntermediateCertPem)"
  }


}
