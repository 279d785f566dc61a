package com.calvotro.sdk.gosdk.core.domain.model

/** A server feature of the merchant, as returned by server_features. */
data class ServerFeatureFlag(
    val name: String? = null,
    val enabled: Boolean = false
)
