package com.calvotro.sdk.gosdk.core.domain.model

/** The merchant's offline payment settings, read from its scoped settings and terminal parameters. */
data class OfflineSettings(
    val offlinePaymentsEnabled: Boolean,
    val thresholdPromptAmount: Int,
    val availableLimit: Int,
    val maxTransactionAmount: Int,
    val maxDaysOffline: Int,
    val offlineDisabledCardTypes: List<String>
)
