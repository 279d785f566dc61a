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
 * This token is generated as part of the V1 OAuth authentication flow.
 */
class GetOAuthToken @Inject constructor(
    private val dispatchers: CoroutineDispatchers,
    internal val oauthRepository: OAuthRepository,
) : Interactor<GetOAuthToken.Params, Token.Legacy>() {

    /**
     * Unlike the key value use cases, this extends plain Interactor, so no employee authorization
     * is required; it is used before anyone is logged in. The call is moved to the io dispatcher
     * because it reaches the server.
     */
    override suspend fun doWork(params: Params): Token.Legacy =
        withContext(dispatchers.io) {
            // Arguments are passed positionally as client id, secret, then code; swapping two
            // Strings compiles but sends wrong credentials.
            oauthRepository.getOAuthToken(params.clientId, params.clientSecret, params.code)
        }

    /**
     * Additional params to get an OAuth token from the Clover server.
     *
     * @property clientId AppID obtained when registering your app.
     * @property clientSecret secret obtained when registering your app.
     * @property code oauth register code (usually obtained from redirect).
     */
    data class Params(
        val clientId: String,
        val clientSecret: String,
        val code: String,
    )
}
