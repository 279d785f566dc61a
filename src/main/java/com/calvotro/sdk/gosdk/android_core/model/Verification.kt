package com.calvotro.sdk.gosdk.android_core.model

/** The "verification" extra of a card transaction, as JSON. */
data class Verification(val cvv: String? = null)
