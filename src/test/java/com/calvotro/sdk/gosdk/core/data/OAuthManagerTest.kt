/*
 * Tests OAuthManager's token handling against a local HTTP server that serves the token and
 * refresh endpoints. Each request is recorded with its path and body. Each answer carries fixed
 * tokens with expiry times in epoch seconds, so the test can tell which endpoint issued the
 * current token. oAuthManager() wires the manager by hand from the real Retrofit, repository and
 * preference pieces, pointing the saved environment at the server's port first.
 */
package com.calvotro.sdk.gosdk.core.data

import android.app.Application
import com.calvotro.sdk.gosdk.GoSdkConfiguration
import com.calvotro.sdk.gosdk.core.data.di.modules.DataUtilityModule
import com.calvotro.sdk.gosdk.core.data.di.modules.NetworkModule
import com.calvotro.sdk.gosdk.core.data.di.modules.ServiceModule
import com.calvotro.sdk.gosdk.core.data.repository.OAuthRepositoryImpl
import com.calvotro.sdk.gosdk.core.data.repository.cloud.OAuthCloudStore
import com.calvotro.sdk.gosdk.core.data.utils.EnvironmentUtil
import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil
import com.calvotro.sdk.gosdk.core.domain.di.CoroutineDispatchersModule
import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.GetOAuthToken
import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.GetOAuthV2Token
import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.RefreshOAuthToken
import com.calvotro.sdk.gosdk.interfaces.OAuthCode
import com.calvotro.sdk.gosdk.interfaces.OAuthFlowType
import com.calvotro.sdk.gosdk.model.CloverGenericError
import com.calvotro.sdk.gosdk.model.GenericErrorCode
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The token rules of the OAuth flow against a stand-in of the token endpoints on loopback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OAuthManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val requests = mutableListOf<String>()
    /**
     * Port 0 lets the system pick a free port, which oAuthManager() reads from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        token("/companionsdk/oauth/v2/token", "A1", "R1")
        token("/companionsdk/oauth/v2/refresh", "A2", "R2")
        start()
    }

    private fun HttpServer.token(path: String, access: String, refresh: String) = createContext(path) { exchange ->
        requests += path + " " + exchange.requestBody.reader().readText()
        // Seconds since the epoch; the access token expires an hour after now and the refresh
        // token a day after, so both stay valid while the test runs.
        val now = System.currentTimeMillis() / 1000
        val body = """{"access_token":"$access","access_token_expiration":${now + 3600},
            "refresh_token":"$refresh","refresh_token_expiration":${now + 86400}}""".toByteArray()
        exchange.sendResponseHeaders(200, body.size.toLong())
        // use closes the response body stream, which ends the exchange.
        exchange.responseBody.use { it.write(body) }
    }

    @After
    fun stop() = server.stop(0)

    private fun oAuthManager(flow: OAuthFlowType = OAuthFlowType.Full("myapp://oauth")): OAuthManager {
        val port = server.address.port
        // The environment is saved before the Retrofit instance is built, so that the base URL
        // taken just below can point at this server.
        EnvironmentUtil.saveCurrentEnvData(context, EnvironmentUtil.EnvironmentData("http://127.0.0.1:$port/",
            "http://127.0.0.1:$port", "Local", "127.0.0.1", "CLIENT_APP_ID_1", EnvironmentUtil.EnvironmentTag.QA))
        EnvironmentUtil.setCurrentAudience(context, "dev")
        val dispatchers = CoroutineDispatchersModule().coroutineDispatchers()
        val network = NetworkModule()
        val retrofit = network.providesOAuthRetrofit(OkHttpClient(), network.provideGsonConverterFactory(), network.provideApigeeBaseURL())
        val cloud = OAuthCloudStore().also {
            it.dispatchers = dispatchers
            it.oAuthService = ServiceModule().providesOAuthService(retrofit)
        }
        val repository = OAuthRepositoryImpl(CacheStorage(), cloud)
        val preferences = PreferenceUtil().also {
            it.sharedPreferences = DataUtilityModule().providesPreferences(context)
            it.certSharedPreferences = DataUtilityModule().providesCertPreferences(context)
        }
        val config = GoSdkConfiguration.Builder(context, "kiosk", "1.0", "APP1",
            flow, "key", "secret", GoSdkConfiguration.Environment.SANDBOX).build()
        return OAuthManager(context, config, preferences, GetOAuthToken(dispatchers, repository),
            GetOAuthV2Token(dispatchers, repository), RefreshOAuthToken(dispatchers, repository))
    }

    @Test
    fun exchangesTheCodeThenRefreshesAnInvalidToken() = runBlocking {
        val manager = oAuthManager()
        manager.handleOAuthResponse(OAuthFlowType.Partial(OAuthCode("C0", "M1", "E1", "OTHER", "V0")))
        // A code naming an app other than APP1 is refused, and the later single() check shows it
        // sent no request.
        assertFalse(manager.isLoggedIn())

        // The code's app field is app1 while the configuration says APP1; the test expects it to
        // be accepted, so the comparison ignores case.
        manager.handleOAuthResponse(OAuthFlowType.Partial(OAuthCode("C1", "M1", "E1", "app1", "V1")))
        assertEquals("A1", manager.getToken())
        assertEquals("E1", manager.employeeId)
        // There is exactly one request so far, the code exchange, and it carries the verifier from
        // the accepted code.
        assertTrue(requests.single().contains("\"code_verifier\":\"V1\""))

        assertTrue(manager.handleInvalidToken())
        assertEquals("A2", manager.getToken())
        // The refresh sends R1, the refresh token from the first answer.
        assertTrue(requests.last().contains("\"refresh_token\":\"R1\""))
        // A new manager built over the same context reads A2, so the refreshed token outlives this
        // manager instance.
        assertEquals("A2", oAuthManager().getToken())

        // On a retry the manager gives up and reports UNAUTHORIZED as the only event in the replay
        // cache.
        assertFalse(manager.handleInvalidToken(isRetry = true))
        assertEquals(GenericErrorCode.UNAUTHORIZED, (manager.eventChannel.replayCache.single() as CloverGenericError).code)
    }

    @Test
    fun initWithACodeForAnotherAppReportsUnauthorized() = runBlocking {
        // Here the foreign code comes through the configuration, so init() is what rejects it.
        val manager = oAuthManager(OAuthFlowType.Partial(OAuthCode("C0", "M1", "E1", "OTHER", "V0")))
        manager.init()
        assertEquals(GenericErrorCode.UNAUTHORIZED, (manager.eventChannel.replayCache.single() as CloverGenericError).code)
    }
}
