/*
 * Chooses whether a terminal sends payments to COS or to an auth server, and builds payment and
 * void URLs under the injected base URL. getActiveEndPoint takes a cached or freshly pinged health
 * result and then applies terminal parameter flags. When it picks an auth server, it keeps the raw
 * parameter in tempAuthServerBaseURLString and persists the HTTPS form through the repository. The
 * resolve methods only join the base URL with a fixed path per action type.
 */
package com.calvotro.sdk.gosdk.payment.data.corepayments

import android.net.Uri
import com.calvotro.payment.data.service.EndpointResolver
import com.calvotro.payment.model.ActionType
import com.calvotro.sdk.gosdk.core.domain.model.PingResult
import com.calvotro.sdk.gosdk.core.domain.repository.CoreRepository
import com.calvotro.sdk.gosdk.core.domain.utils.relativeUrlToHttpsUri
import java.net.URL
import javax.inject.Inject

class EndPointAdapterImpl @Inject constructor(
    private val baseUrl: URL,
    private val coreRepository: CoreRepository
) : EndpointResolver {
    /**
     * Holds the unconverted AUTH_SERVER_PRIMARY or AUTH_SERVER_SECONDARY value of the last auth
     * server chosen; a later call that returns COS does not reset it.
     */
    var tempAuthServerBaseURLString: String? = null
    override suspend fun getActiveEndPoint(terminalParams: Map<String, String>): ActionType {
        // Cached ping result first, otherwise ask the backend
        val pingResult: PingResult? = coreRepository.retrieveFromCache("ping_result")
            ?: coreRepository.pingBackendHealth().getOrNull()

        // With no ping result from either cache or network, COS is returned before any terminal
        // parameter is read.
        if (pingResult == null) {
            return ActionType.COS
        }

        // A flag counts only when its value parses to exactly 1; a non-numeric value makes toInt
        // throw NumberFormatException out of this call.
        val shouldUseAuthServer = terminalParams.containsKey("USE_AUTH_SERVER") &&
                terminalParams["USE_AUTH_SERVER"].toString().toInt() == 1
        val shouldFallbackToAuth = terminalParams.containsKey("USE_AUTH_AS_COS_FALLBACK") &&
                terminalParams["USE_AUTH_AS_COS_FALLBACK"].toString().toInt() == 1
        val isCosServerAvailable = pingResult.cosServer?.isAvailable() == true


        // Auth-first mode tries primary before secondary and returns COS when neither is reported
        // available. Because this branch returns, USE_AUTH_AS_COS_FALLBACK has no effect when both
        // flags are 1.
        if (shouldUseAuthServer) {
            val primaryUrl: Uri? = terminalParams["AUTH_SERVER_PRIMARY"].relativeUrlToHttpsUri()
            val secondaryUrl: Uri? = terminalParams["AUTH_SERVER_SECONDARY"].relativeUrlToHttpsUri()
            return when {
                pingResult.isAuthServerAvailable(primaryUrl.toString()) -> {
                    tempAuthServerBaseURLString = terminalParams["AUTH_SERVER_PRIMARY"]
                    saveAuthServerUrl(primaryUrl?.toString())
                    ActionType.AUTH
                }

                pingResult.isAuthServerAvailable(secondaryUrl.toString()) -> {
                    tempAuthServerBaseURLString = terminalParams["AUTH_SERVER_SECONDARY"]
                    saveAuthServerUrl(secondaryUrl?.toString())
                    ActionType.AUTH
                }

                isCosServerAvailable -> ActionType.COS

                else -> ActionType.COS
            }
        }

        // Fallback mode returns COS whenever it is available and consults the auth servers,
        // primary then secondary, only when it is not.
        if (shouldFallbackToAuth) {
            val primaryUrl: Uri? = terminalParams["AUTH_SERVER_PRIMARY"].relativeUrlToHttpsUri()
            val secondaryUrl: Uri? = terminalParams["AUTH_SERVER_SECONDARY"].relativeUrlToHttpsUri()

            return when {
                isCosServerAvailable -> ActionType.COS

                // COS not available - check Auth servers for fallback
                pingResult.isAuthServerAvailable(primaryUrl.toString()) -> {
                    tempAuthServerBaseURLString = terminalParams["AUTH_SERVER_PRIMARY"]
                    saveAuthServerUrl(primaryUrl?.toString())
                    ActionType.AUTH
                }

                pingResult.isAuthServerAvailable(secondaryUrl.toString()) -> {
                    tempAuthServerBaseURLString = terminalParams["AUTH_SERVER_SECONDARY"]
                    saveAuthServerUrl(secondaryUrl?.toString())
                    ActionType.AUTH
                }

                else -> ActionType.COS
            }
        }

        // With neither flag set, every outcome is COS.
        return when {
            isCosServerAvailable -> ActionType.COS
            else -> ActionType.COS
        }
    }

    override fun resolveAuthURL(actionType: ActionType): String {
        return when (actionType) {
            ActionType.COS -> URL(
                baseUrl.protocol,
                baseUrl.host,
                baseUrl.port,
                baseUrl.path + "cos/v1/pay"
            ).toString()

            ActionType.AUTH ->
                URL(
                    baseUrl.protocol,
                    baseUrl.host,
                    baseUrl.port,
                    baseUrl.path + "cos/v1/pay"
                ).toString()
        }
    }

    override fun resolveTokenURL(actionType: ActionType): String {
        TODO("CloverGo : Tokenization is not supported")
    }

    override fun resolveVoidURL(actionType: ActionType): String {
        return when (actionType) {
            ActionType.COS -> URL(
                baseUrl.protocol,
                baseUrl.host,
                baseUrl.port,
                baseUrl.path + "cos/v1/payment/void"
            ).toString()

            // AUTH voids go to auth/void, while COS voids use cos/v1/payment/void under the same
            // base.
            ActionType.AUTH ->
                URL(
                    baseUrl.protocol,
                    baseUrl.host,
                    baseUrl.port,
                    baseUrl.path + "auth/void"
                ).toString()
        }
    }

    /**
     * A null URL is skipped rather than persisted.
     */
    private fun saveAuthServerUrl(authServerUrl: String?) {
        authServerUrl?.let {
            coreRepository.saveAuthServerUrl(it)
        }
    }

}
