/*
 * Maps each encryption format to its one-byte code, 0 or 1.
 */
package com.calvotro.payment.model

enum class EncryptionFormat(val code: Byte) {
  ENC_FORMAT_DEFAULT((0).toByte()),
  ENC_FORMAT_NEXO((1).toByte()),
}
