/*
 * Represents an access token either as an expiring token paired with a refresh token or as a
 * legacy token string, and maps the two OAuth response types onto these variants. The sealed
 * hierarchy is serializable, with its Instant fields routed through InstantSerializer.
 */
package com.calvotro.sdk.gosdk.core.domain.model

import com.calvotro.sdk.gosdk.core.data.model.OAuthTokenResponse
import com.calvotro.sdk.gosdk.core.data.model.OAuthV2TokenResponse
import java.time.Instant
import kotlinx.serialization.Serializable

@Serializable
sealed class Token {
    abstract val token: String

    @Serializable
    data class ExpiringToken(
        override val token: String,
        @Serializable(with = InstantSerializer::class)
        val tokenExp: Instant,
        val refreshToken: String,
        @Serializable(with = InstantSerializer::class)
        val refreshExp: Instant
    ): Token()

    @Serializable
    data class Legacy(override val token: String): Token()
}

fun OAuthV2TokenResponse.toExpiringToken(): Token.ExpiringToken{
    return Token.ExpiringToken(
        token = this.access_token,
        tokenExp = Instant.ofEpochSecond(this.access_token_expiration),
        refreshToken = this.refresh_token,
        refreshExp = Instant.ofEpochSecond(this.refresh_token_expiration)
    )
}

fun OAuthTokenResponse.toToken(): Token.Legacy{
    return Token.Legacy(token = this.access_token)
}
