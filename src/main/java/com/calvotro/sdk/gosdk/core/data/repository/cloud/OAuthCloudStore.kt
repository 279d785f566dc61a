/*
 * Exchanges OAuth credentials for tokens through the injected service and maps each network
 * response to a domain Token. The first method returns a legacy token built from a client id, a
 * secret and a code. The other two wrap their arguments in request objects and return expiring
 * tokens, either from a code plus a code verifier or from a refresh token.
 */
package com.calvotro.sdk.gosdk.core.data.repository.cloud

import com.calvotro.sdk.gosdk.core.data.model.OAuthCreateTokenRequest
import com.calvotro.sdk.gosdk.core.data.model.OAuthRefreshTokenRequest
import com.calvotro.sdk.gosdk.core.data.model.OAuthTokenResponse
import com.calvotro.sdk.gosdk.core.data.model.OAuthV2TokenResponse
import com.calvotro.sdk.gosdk.core.data.net.services.OAuthService
import com.calvotro.sdk.gosdk.core.domain.model.Token
import com.calvotro.sdk.gosdk.core.domain.model.toExpiringToken
import com.calvotro.sdk.gosdk.core.domain.model.toToken
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers

import javax.inject.Inject

class OAuthCloudStore @Inject constructor() : BaseCloudStore() {
    @Inject
    lateinit var dispatchers: CoroutineDispatchers

    /**
     * Field injection fills this after construction, and every method reads it, so calling any of
     * them before injection throws.
     */
    @Inject
    lateinit var oAuthService: OAuthService

    suspend fun getOAuthToken(
        clientId: String,
        clientSecret: String,
        code: String
    ): Token.Legacy {
        return oAuthService.getOAuthToken(clientId, clientSecret, code).toToken()
    }

    suspend fun getOAuthV2Token(
        clientId: String,
        code: String,
        codeVerifier: String,
    ): Token.ExpiringToken {
        // Unlike the legacy exchange, no client secret is passed; the code verifier goes into the
        // request object instead.
        return oAuthService.getOAuthToken2(OAuthCreateTokenRequest(clientId, code, codeVerifier))
            .toExpiringToken()
    }

    suspend fun refreshOAuthToken(
        clientId: String,
        refreshToken: String
    ): Token.ExpiringToken {
        return oAuthService.refreshToken(OAuthRefreshTokenRequest(clientId, refreshToken))
            .toExpiringToken()
    }
}
