/*
 * Payment event of type SECURE_ENTRY_CANCELED that names the canceled SecureEntryField.
 */
package com.calvotro.payment.model

class SecureEntryCanceledEvent(val secureEntryField: SecureEntryField): PaymentEvent(EventType.SECURE_ENTRY_CANCELED)
