/*
 * Declares three token exchanges: a legacy code grant with a client secret, a code-verifier grant,
 * and a refresh.
 */
package com.calvotro.sdk.gosdk.core.domain.repository

import com.calvotro.sdk.gosdk.core.domain.model.Token

interface OAuthRepository: Repository {
    suspend fun getOAuthToken(clientId: String, clientSecret: String, code: String): Token.Legacy
    /**
     * Both this and the refresh yield an ExpiringToken.
     */
    suspend fun getOAuthV2Token(clientId: String, code: String, codeVerifier: String): Token.ExpiringToken
    suspend fun refreshOAuthToken(clientId: String, refreshToken: String): Token.ExpiringToken
}
