/*
 * Key scheme constants, each carrying the one-byte code given in its declaration.
 */
package com.calvotro.payment.model

enum class KeyScheme(val code: Byte) {
  DUKPT(0x00), TRANSARMOR(0x01)
}
