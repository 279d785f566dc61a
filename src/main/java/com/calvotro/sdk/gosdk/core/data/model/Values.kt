/*
 * Holds terminal configuration as nullable strings and converts it into a typed TerminalParameters
 * through toTerminalParams. Flag fields become true only when toIntSafe yields exactly 1. Numeric
 * fields pass straight through toIntSafe, and disabled card types become a comma-split list.
 */
package com.calvotro.sdk.gosdk.core.data.model

import com.calvotro.sdk.gosdk.core.domain.model.TerminalParameters
import com.calvotro.sdk.gosdk.core.domain.utils.toIntSafe

/**
 * Every field is a nullable string, but only OFFLINE_DISABLED_CARD_TYPES has no default, so
 * callers must pass it explicitly, even as null.
 */
data class Values(
    val AUTH_SERVER_PRIMARY: String? = null,
    val AUTH_SERVER_SECONDARY: String? = null,
    val INVOICE_ID_REGEX: String? = null,
    val OFFLINE_DISABLED_CARD_TYPES: String?,
    val OFFLINE_PAYMENTS_AVAILABLE: String? = null,
    val OFFLINE_PAYMENTS_DEFAULT_LIMIT: String? = null,
    val OFFLINE_PAYMENTS_DEFAULT_PROMPT_THRESHOLD: String? = null,
    val OFFLINE_PAYMENTS_MAX_DAYS_ALLOWED_OFFLINE: String? = null,
    val OFFLINE_PAYMENTS_MAX_LIMIT: String? = null,
    val OFFLINE_PAYMENTS_MAX_TOTAL_PAYMENTS_LIMIT: String? = null,
    val OFFLINE_PAYMENTS_TOTAL_PAYMENTS_LIMIT: String? = null,
    val USE_AUTH_SERVER: String? = null
) {

    /**
     * The split is not trimmed, so "VISA, MC" yields "VISA" and " MC". A null card-type string
     * gives an empty list rather than a one-entry list.
     */
    fun toTerminalParams(): TerminalParameters   = TerminalParameters(
        authServerPrimary = AUTH_SERVER_PRIMARY,
        authServerSecondary = AUTH_SERVER_SECONDARY,
        useAuthServer = USE_AUTH_SERVER.toIntSafe() == 1,
        invoiceIdRegex = INVOICE_ID_REGEX,
        isOfflinePaymentsAvailable = OFFLINE_PAYMENTS_AVAILABLE.toIntSafe() == 1,
        offlinePaymentsDefaultLimit = OFFLINE_PAYMENTS_DEFAULT_LIMIT.toIntSafe(),
        offlinePaymentsTotalPaymentsLimit = OFFLINE_PAYMENTS_TOTAL_PAYMENTS_LIMIT.toIntSafe(),
        offlinePaymentsMaxTotalPaymentsLimit = OFFLINE_PAYMENTS_MAX_TOTAL_PAYMENTS_LIMIT.toIntSafe(),
        offlinePaymentsDefaultPromptThreshold = OFFLINE_PAYMENTS_DEFAULT_PROMPT_THRESHOLD.toIntSafe(),
        getOfflinePaymentsMaxDaysAllowedOffline = OFFLINE_PAYMENTS_MAX_DAYS_ALLOWED_OFFLINE.toIntSafe(),
        getOfflinePaymentsMaxLimit = OFFLINE_PAYMENTS_MAX_LIMIT.toIntSafe(),
        offlineDisabledCardTypes = OFFLINE_DISABLED_CARD_TYPES?.split(",") ?: emptyList(),
    )
}
