/*
 * Payment event of type SECURE_ENTRY_KEYPRESS that carries an echo string and a validity flag.
 */
package com.calvotro.payment.model

class SecureEntryKeypressEvent(val echoString: String, val validEntry:Boolean): PaymentEvent(
  EventType.SECURE_ENTRY_KEYPRESS)
