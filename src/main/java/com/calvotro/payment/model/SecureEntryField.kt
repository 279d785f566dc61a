/*
 * Four secure entry targets: PIN, card number, CCV and expiry date.
 */
package com.calvotro.payment.model

enum class SecureEntryField {
  PIN,
  CARD_NUMBER,
  CCV,
  EXPIRY_DATE
}
