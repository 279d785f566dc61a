/*
 * Exchanges OAuth credentials for tokens by handing each call straight to the cloud store and
 * returning its result unchanged. Nothing is cached here, even though the cache storage is passed
 * to the base class.
 */
package com.calvotro.sdk.gosdk.core.data.repository

import com.calvotro.sdk.gosdk.core.data.CacheStorage
import com.calvotro.sdk.gosdk.core.data.repository.cloud.OAuthCloudStore
import com.calvotro.sdk.gosdk.core.domain.model.Token
import com.calvotro.sdk.gosdk.core.domain.repository.OAuthRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class OAuthRepositoryImpl @Inject constructor(
    cacheStorage: CacheStorage,
    private val cloudStore: OAuthCloudStore
) : BaseRepositoryImpl(cacheStorage), OAuthRepository {
    override suspend fun getOAuthToken(
        clientId: String,
        clientSecret: String,
        code: String
    ): Token.Legacy {
        return cloudStore.getOAuthToken(clientId, clientSecret, code = code)
    }

    /**
     * The v2 exchange sends a code verifier instead of a client secret and returns an expiring
     * token, the same type that refresh returns.
     */
    override suspend fun getOAuthV2Token(
        clientId: String,
        code: String,
        codeVerifier: String
    ): Token.ExpiringToken {
        return cloudStore.getOAuthV2Token(clientId, code = code, codeVerifier = codeVerifier)
    }

    override suspend fun refreshOAuthToken(
        clientId: String,
        refreshToken: String
    ): Token.ExpiringToken {
        return cloudStore.refreshOAuthToken(clientId, refreshToken)
    }
}
