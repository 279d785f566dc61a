/*
 * Pairs a client id with a refresh token; both are non-null strings.
 */
package com.calvotro.sdk.gosdk.core.data.model

data class OAuthRefreshTokenRequest(
    val client_id: String,
    val refresh_token: String
)
