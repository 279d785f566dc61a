package com.calvotro.payment.model

/**
 * Encrypted PAN Details
 */
data class EncryptedPanDetail(
  // Encrypted PAN value
  val encryptedPan: String,
  // TransArmor Key Id
  val transarmorKeyId: String
)
