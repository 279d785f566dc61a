/*
 * Payment event of type SECURE_ENTRY_COMPLETE that keeps the given SecureEntryField as a read-only
 * property.
 */
package com.calvotro.payment.model

class SecureEntryCompleteEvent(secureEntryField: SecureEntryField, checkResult: CheckResult): PaymentEvent(EventType.SECURE_ENTRY_COMPLETE) {
  val secureEntryField: SecureEntryField

  init {
    this.secureEntryField = secureEntryField
  }
}
