package com.calvotro.payment.core.model

import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.PaymentEvent
import com.calvotro.payment.model.SecureEntryField

/** The board has started secure entry of one field and waits for keys. */
class SecureEntryEvent(
    val secureEntryField: SecureEntryField,
    val isRandomized: Boolean,
    val attempts: Int,
    val timeout: Int,
    val isBypassAllowed: Boolean,
    val isAvocado: Boolean,
    val isUseAid: Boolean,
    val appLabel: String?
) : PaymentEvent(EventType.SECURE_ENTRY_REQUIRED)
