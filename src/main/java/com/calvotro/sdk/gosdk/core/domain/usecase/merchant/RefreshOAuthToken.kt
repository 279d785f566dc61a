/*
 * Exchanges a client id and refresh token for a new expiring access token through OAuthRepository,
 * moving the repository call onto the io dispatcher.
 */
package com.calvotro.sdk.gosdk.core.domain.usecase.merchant

import com.calvotro.sdk.gosdk.core.domain.model.Token
import com.calvotro.sdk.gosdk.core.domain.repository.OAuthRepository
import com.calvotro.sdk.gosdk.core.domain.usecase.Interactor
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers
import javax.inject.Inject
import kotlinx.coroutines.withContext

/**
 * Returns the refreshed access token
 */
class RefreshOAuthToken @Inject constructor(
    private val dispatchers: CoroutineDispatchers,
    private val oauthRepository: OAuthRepository
) : Interactor<RefreshOAuthToken.Params, Token.ExpiringToken>() {

    data class Params(
        val clientId: String,
        val refreshToken: String
    )

    override suspend fun doWork(params: Params): Token.ExpiringToken {
        /**
         * withContext suspends until the refresh finishes and returns its token to the caller, or
         * rethrows any exception the repository raises.
         */
        return withContext(dispatchers.io) {

            oauthRepository.refreshOAuthToken(params.clientId, params.refreshToken)
        }
    }
}
