/*
 * Holds access and refresh tokens, each paired with a Long expiration value.
 */
package com.calvotro.sdk.gosdk.core.data.model

data class OAuthV2TokenResponse(
    val access_token: String,
    val access_token_expiration: Long,
    val refresh_token: String,
    val refresh_token_expiration: Long,
)
