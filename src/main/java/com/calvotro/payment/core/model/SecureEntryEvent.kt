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
    val appLabel: String?,
    // the board reports no PIN bounds or offline PIN key; ISO 9564 bounds and online PIN stand
    val minLength: Int = 4,
    val maxLength: Int = 12,
    val isOfflineAllowed: Boolean = false,
    val keySetId: String? = null,
    val keyType: String? = null
) : PaymentEvent(EventType.SECURE_ENTRY_REQUIRED)
