package com.calvotro.sdk.gosdk.core.domain.usecase.merchant

import com.calvotro.sdk.gosdk.core.domain.model.Token
import com.calvotro.sdk.gosdk.core.domain.repository.OAuthRepository
import com.calvotro.sdk.gosdk.core.domain.usecase.Interactor
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers
import javax.inject.Inject
import kotlinx.coroutines.withContext

/**
 * Use case to get an OAuth token from the Clover server.
 *
 * This token is generated as part of the V2 OAuth authentication flow.
 */
class GetOAuthV2Token @Inject constructor(
    private val dispatchers: CoroutineDispatchers,
    internal val oauthRepository: OAuthRepository,
) : Interactor<GetOAuthV2Token.Params, Token.ExpiringToken>() {

    /**
     * Returns an expiring token, unlike the V1 legacy token, and needs no client secret; the code
     * verifier takes its place. The server call runs on the io dispatcher and needs no logged-in
     * employee.
     */
    override suspend fun doWork(params: Params): Token.ExpiringToken =
        withContext(dispatchers.io) {
            // Order is client id, code, then code verifier; all are Strings, so a swap still
            // compiles.
            oauthRepository.getOAuthV2Token(params.clientId, params.code, params.codeVerifier)
        }

    /**
     * Additional params to get an OAuth token from the Clover server.
     *
     * @property clientId AppID obtained when registering your app.
     * @property code oauth register code (usually obtained from redirect).
     * @property codeVerifier code verifier sent along with the code.
     */
    data class Params(
        val clientId: String,
        val code: String,
        val codeVerifier: String,
    )
}
