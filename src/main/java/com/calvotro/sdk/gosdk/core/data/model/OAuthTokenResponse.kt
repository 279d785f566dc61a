/*
 * Holds only an access token, with no expiry or refresh token.
 */
package com.calvotro.sdk.gosdk.core.data.model

data class OAuthTokenResponse(
    val access_token: String
)
