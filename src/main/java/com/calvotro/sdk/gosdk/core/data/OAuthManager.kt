/*
 * Keeps the SDK's OAuth token in memory and in PreferenceUtil, and obtains it in one of three
 * ways: exchanging an authorization code, taking a token from a URI fragment, or launching
 * OAuthActivity and waiting for a broadcast with the result. init drives the order: it loads any
 * saved token, refreshes it for the Full flow, applies the configured flow, and starts the
 * interactive flow only if there is still no token. Every stored token goes through storeToken,
 * which persists it, schedules the next refresh, and completes authJob so a suspended startOAuth
 * can resume. Failures are not thrown to the integrator; they are published as UNAUTHORIZED errors
 * on eventChannel.
 */
package com.calvotro.sdk.gosdk.core.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri

import androidx.core.content.ContextCompat

import com.calvotro.sdk.UniqueIdGenerator
import com.calvotro.sdk.gosdk.GoSdkConfiguration
import com.calvotro.sdk.gosdk.core.data.utils.EnvironmentUtil
import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil
import com.calvotro.sdk.gosdk.core.domain.model.Token
import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.GetOAuthToken
import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.GetOAuthV2Token
import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.RefreshOAuthToken
import com.calvotro.sdk.gosdk.interfaces.OAuthCode
import com.calvotro.sdk.gosdk.interfaces.OAuthFlowType
import com.calvotro.sdk.gosdk.model.CloverError
import com.calvotro.sdk.gosdk.model.CloverGenericError
import com.calvotro.sdk.gosdk.model.GenericErrorCode

import java.io.IOException
import java.security.MessageDigest
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CancellationException
import java.util.concurrent.CompletionException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import timber.log.Timber

/**
 * A single instance means the token, pending jobs and refresh timer are shared by every caller in
 * the process.
 */
@Singleton
class OAuthManager @Inject constructor(
    private val context: Context,
    configuration: GoSdkConfiguration,
    private val preferenceUtil: PreferenceUtil,
    private val getOAuthToken: GetOAuthToken,
    private val getOAuthV2Token: GetOAuthV2Token,
    private val refreshOAuthToken: RefreshOAuthToken
) {
    val oAuthFlowType: OAuthFlowType? = configuration.oAuthFlowType
    val appId: String = configuration.oAuthFlowAppID
    val appSecret: String? = configuration.oAuthFlowAppSecret
    val environment: String = configuration.environment.toString()

    private var _token: Token? = null

    /**
     * Has a replay of one, so a collector that subscribes after an error was emitted still
     * receives the latest one.
     */
    private val _eventChannel = MutableSharedFlow<CloverError>(1)
    val eventChannel: SharedFlow<CloverError> = _eventChannel.asSharedFlow()

    /**
     * Created by startOAuth and joined there, then completed by storeToken once a token arrives.
     */
    private var authJob: CompletableJob? = null
    /**
     * The refresh currently in flight, read and written only under synchronized(this), so
     * concurrent callers share one network request.
     */
    private var refreshJob: CompletableJob? = null
    private var refreshTask: TimerTask? = null

    var employeeId: String? = null
        private set

    var merchantId: String? = null
        private set

    /**
     * For example, appId "abc" with an environment whose toString is "SANDBOX" gives the key
     * "abc_SANDBOX_token", so tokens from different apps or environments do not overwrite each
     * other.
     */
    private val tokenKey: String = "${appId}_${environment}_token"

    /**
     * Null clears both the memory and the preference copy; a non-null value is set in memory
     * first, because scheduleRefresh reads it back through loadToken, which would otherwise
     * re-enter storeToken.
     */
    private fun storeToken(value: Token?) {
        if (value == null) {
            _token = null
            preferenceUtil.remove(tokenKey)
            Timber.i("Token unset")
            return
        }

        Timber.d("Token set. has job: ${authJob != null}")
        _token = value
        scheduleRefresh()

        // NoOAuth tokens are kept in memory only, so after a restart they must be supplied again.
        if (oAuthFlowType !is OAuthFlowType.NoOAuth) {
            preferenceUtil.saveToken(tokenKey, value)
        }

        // Releases startOAuth's join; if no interactive flow is running, authJob is null and this
        // does nothing.
        authJob?.complete()
    }

    /**
     * Lazily reads the saved token on first use; storing it through storeToken also schedules its
     * refresh, and an empty preference simply clears the key again.
     */
    private fun loadToken(): Token? {
        if (_token == null) {
            storeToken(preferenceUtil.getToken(tokenKey))
        }
        return _token
    }

    fun getToken(): String? = loadToken()?.token

    fun updateToken(token: String) {
        storeToken(Token.Legacy(token))
    }

    fun isLoggedIn(): Boolean {
        return getToken() != null
    }

    /**
     * The message combines the exception's class and message, e.g. "IOException: timeout"; with no
     * exception the message is null.
     */
    private fun emitUnAuth(exception: Throwable? = null) {
        _eventChannel.tryEmit(CloverGenericError(
            GenericErrorCode.UNAUTHORIZED,
            exception?.let { "${exception::class.java.simpleName}: ${exception.message}" }
        ))
        Timber.d("Emitting UnAuth")
    }

    /**
     * Suspends until a token is stored or the flow gives up; the interactive flow can keep it
     * suspended while the user is in OAuthActivity.
     */
    suspend fun init() {
        Timber.d("Initializing")
        val loadedToken = loadToken()
        if (loadedToken != null && oAuthFlowType is OAuthFlowType.Full) {
            Timber.d("Attempting to refresh saved token")
            refreshToken()
        }
        handleOAuthResponse(oAuthFlowType)
        if (!isLoggedIn()) {
            Timber.d("Not logged in, attempting to start OAuth Flow")
            checkTokenValidAndFetch()
        }
        Timber.d("Should have valid token by now, attempting to initialize EmployeeMerchant")
    }

    /**
     * Returns true only when an expiring token was refreshed successfully, telling the HTTP client
     * to retry once; a second failure arrives with isRetry and ends in UNAUTHORIZED. runBlocking
     * blocks the calling thread for the whole refresh.
     */
    fun handleInvalidToken(isRetry: Boolean = false): Boolean {
        Timber.d("HTTPClient reported an invalid token")
        if (isRetry) {
            Timber.w("HTTPClient reported that retry also failed")
            emitUnAuth()
            return false
        }

        if (loadToken() is Token.ExpiringToken) {
            Timber.d("Current token is an Expiring type, attempting to refresh it...")
            return try {
                runBlocking {
                    refreshToken()
                }
                true
            } catch (e: Exception) {
                emitUnAuth(e)
                false
            }
        } else {
            Timber.d("Current token is non-expiring/legacy, nothing we can do but report back to integrator")
            emitUnAuth()
        }
        return false
    }

    private suspend fun checkTokenValidAndFetch() {
        if (getToken() == null) {
            startOAuth()
        }
    }

    fun extractFromUri(uri: String, codeVerifier: String? = null): OAuthFlowType? {
        val parsedUri = Uri.parse(uri)
        return extractFromUri(parsedUri, codeVerifier)
    }

    fun extractFromUri(uri: Uri, codeVerifier: String? = null): OAuthFlowType? {
        // A "code" parameter means an authorization code redirect; missing merchant, employee or
        // client ids become empty strings, and an empty clientId later fails the appId check in
        // handleOAuthResponse.
        return if (uri.getQueryParameter("code") != null) {
            Timber.d("UriExtractor: Code URI")
            val employeeId = uri.getQueryParameter("employee_id") ?: ""
            val clientId = uri.getQueryParameter("client_id") ?: ""
            val merchantId = uri.getQueryParameter("merchant_id") ?: ""

            OAuthFlowType.Partial(
                OAuthCode(
                    uri.getQueryParameter("code")!!,
                    merchantId,
                    employeeId,
                    clientId,
                    codeVerifier
                )
            )

        } else {
            Timber.d("UriExtractor: Spicy Token URI")

            // The fragment is expected in the form access_token=<token>
            val params = uri.fragment?.split('=') ?: emptyList()
            // For example, the fragment "access_token=abc" splits into ["access_token", "abc"] and
            // yields NoOAuth("abc"); a fragment with no '=' yields null.
            if (params.size > 1 && params[0] == "access_token") {
                OAuthFlowType.NoOAuth(params[1])
            } else {
                Timber.e("UriExtractor: Couldn't find Code or Token in URI!")
                null
            }
        }
    }

    /**
     * Returns at once when the current token is not an ExpiringToken or has no refresh token, so
     * callers cannot use it to tell whether a refresh happened.
     */
    suspend fun refreshToken() {
        val refreshToken = (loadToken() as? Token.ExpiringToken)?.refreshToken ?: return
        val ownJob = Job()
        // Only the first caller installs its own job; later callers get the existing job back and
        // wait on it instead of sending a second refresh request.
        val existingJob = synchronized(this) {
            val current = refreshJob
            if (current == null) refreshJob = ownJob
            current
        }
        // If a job is currently refreshing, wait for it to finish
        if (existingJob != null) {
            Timber.i("Found existing Refresh job, awaiting its result...")
            // join returns normally even if the other refresh failed, so a waiting caller sees no
            // exception and keeps whatever token is stored.
            existingJob.join()
            return
        }

        Timber.i("Refreshing expiring token")
        try {
            val params = RefreshOAuthToken.Params(appId, refreshToken)
            val newToken = refreshOAuthToken.execute(params)

            // Shares the monitor with deleteToken, so a delete either cancels the job before this
            // check or runs after the new token is stored, never in between.
            synchronized(this) {
                // A job cancelled by deleteToken discards the refreshed token.
                if (!ownJob.isCancelled) storeToken(newToken)
                ownJob.complete()
                if (refreshJob === ownJob) refreshJob = null
            }
        } catch (e: Exception) {
            // Waking the waiters before clearing the slot lets the next call start a fresh
            // refresh; the exception is rethrown so handleInvalidToken and the timer task can
            // report it.
            ownJob.completeExceptionally(e)
            synchronized(this) { if (refreshJob === ownJob) refreshJob = null }
            throw e
        }
    }

    /**
     * All exceptions, including the IllegalArgumentException below and network failures, are
     * turned into an UNAUTHORIZED event rather than propagated.
     */
    suspend fun handleOAuthResponse(responseType: OAuthFlowType?) {
        try {
            when (responseType) {
                is OAuthFlowType.Partial -> {
                    val code = responseType.oAuthCode
                    val employeeId = code.employeeId
                    val clientId = code.clientId
                    val merchantId = code.merchantId

                    // The comparison ignores case; a code issued for another client is ignored
                    // without storing a token or emitting an error.
                    if (clientId.lowercase() != appId.lowercase()) return

                    Timber.d("Valid Partial OAuth flow, requesting token")

                    this.employeeId = employeeId
                    this.merchantId = merchantId

                    Timber.d("Have code, will travel")
                    val codeVerifier = code.codeVerifier
                    // A code verifier takes precedence over the app secret, so codes from the PKCE
                    // flow always go to the v2 exchange.
                    if (codeVerifier != null) {
                        Timber.d("CodeVerifier found, using OAuth 2.0 endpoint")
                        storeToken(getOAuthV2Token.execute(GetOAuthV2Token.Params(appId, code.code, codeVerifier)))
                    } else if (appSecret != null) {
                        Timber.d("AppSecret found but no CodeVerifier, using OAuth 1.0 endpoint")
                        storeToken(getOAuthToken.execute(GetOAuthToken.Params(appId, appSecret, code.code)))
                    } else {
                        throw IllegalArgumentException("oAuthCode MUST have either codeVerifier or appSecret!")
                    }

                }
                is OAuthFlowType.NoOAuth -> {
                    Timber.d("Spicy OAuth, got token")
                    storeToken(Token.Legacy(responseType.token))
                }
                else -> Unit
            }
        } catch (e: Exception) {
            emitUnAuth(e)
        }
    }

    /**
     * Cancels the previous task so only one refresh is pending; e.g. a token expiring at 12:00:00
     * is refreshed at 11:55:00, and a time already past makes the Timer run the task immediately.
     */
    private fun scheduleRefresh() {
        Timber.d("Scheduling next refresh")
        refreshTask?.cancel()


        // Refresh five minutes before the token expires
        val refreshDate = (loadToken() as? Token.ExpiringToken)?.tokenExp?.minusSeconds(300)
            ?.let { Date.from(it) }

        if (refreshDate == null) {
            Timber.d("Token is not an expiring one, not scheduling refresh")
            return
        }

        // Runs on the Timer's own thread, which runBlocking occupies until the refresh finishes; a
        // successful refresh stores the new token and so schedules the next task.
        val newRefreshTask = object : TimerTask() {
            override fun run() {
                try {
                    runBlocking {
                        // Exceptions other than the three caught below are reported as
                        // UNAUTHORIZED, and no further refresh is scheduled.
                        refreshToken()
                    }
                } catch (e: IOException) {
                    // Network errors are only logged, and no further refresh is scheduled; the
                    // next invalid-token report from the HTTP client triggers another attempt.
                    Timber.w("IOException while attempting scheduled refresh.")
                } catch (e: CancellationException) {
                    Timber.e(e, "Scheduled refresh canceled")
                } catch (e: CompletionException) {
                    Timber.e(e, "Error occurred during scheduled refresh")
                } catch (e: Exception) {
                    Timber.e(e, "Error occurred during scheduled refresh")
                    emitUnAuth(e)
                }
            }
        }

        Timer().schedule(newRefreshTask, refreshDate)
        refreshTask = newRefreshTask
        Timber.i("Next token refresh scheduled for $refreshDate")
    }


    /**
     * Cancelling refreshJob makes an in-flight refresh discard its result instead of restoring the
     * token just deleted.
     */
    fun deleteToken() {
        Timber.d("Deleting saved token and canceling any refresh jobs")
        synchronized(this) {
            refreshTask?.cancel()
            refreshJob?.cancel()
            storeToken(null)
        }
        employeeId = null
        merchantId = null
    }

    /**
     * Without an app secret the PKCE form is used: a generated verifier is hashed with SHA-256 and
     * sent as 64 lowercase hex characters as the code challenge.
     */
    private suspend fun startOAuth() {
        // Full OAuth Flow; any other flow left without a token can only report the auth error
        val redirectUri = Uri.encode((oAuthFlowType as? OAuthFlowType.Full ?: return emitUnAuth()).redirectURI)
        val codeVerifier: String? = if (appSecret == null) {
            UniqueIdGenerator.generate()
        } else {
            null
        }
        val codeChallenge: String? = if (codeVerifier != null) {
            val bytes = codeVerifier.toByteArray()
            val instance = MessageDigest.getInstance("SHA-256")
            instance.digest(bytes).fold("") { str, byte -> str + "%02x".format(byte) }
        } else {
            null
        }

        Timber.d("Starting webview for oauth authorization")
        // Must exist before the activity starts, because the broadcast can store a token, and
        // complete this job, before the join below is reached.
        authJob = Job()

        val broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(receiverContext: Context?, receivedIntent: Intent?) {
                Timber.d("Got Authorization, continuing...")
                try {
                    runBlocking {
                        // The "app_code" extra carries the full redirect URI; the verifier
                        // captured here lets extractFromUri build a Partial flow that uses the v2
                        // exchange.
                        val type = extractFromUri(receivedIntent?.getStringExtra("app_code").toString(), codeVerifier)
                        handleOAuthResponse(type)
                    }
                } catch (e: Exception) {
                    emitUnAuth(e)
                }
            }
        }
        // Registered as not exported, so only broadcasts sent from inside the app with the action
        // "RECEIVE_APP_CODE" reach the receiver.
        ContextCompat.registerReceiver(context, broadcastReceiver, IntentFilter("RECEIVE_APP_CODE"), ContextCompat.RECEIVER_NOT_EXPORTED)
        val intent = Intent(context, OAuthActivity::class.java)

        if (codeChallenge != null) {
            Timber.d("Authorization flow: v2")
            intent.putExtra(
                "uri",
                "${EnvironmentUtil.cloverBaseUrl}/oauth/v2/authorize?client_id=$appId&redirect_uri=$redirectUri&code_challenge=$codeChallenge"
            )
        } else {
            Timber.d("Authorization flow: v1")
            intent.putExtra(
                "uri",
                "${EnvironmentUtil.cloverBaseUrl}/oauth/authorize?client_id=$appId&redirect_uri=$redirectUri"
            )
        }

        // The activity gets the decoded redirect URI, presumably to recognise the redirect, while
        // the authorize URL carries the encoded form.
        intent.putExtra("redirect_uri", Uri.decode(redirectUri))
        context.startActivity(intent)

        // Suspends until storeToken completes authJob after the broadcast has been handled.
        authJob!!.join()
    }
}
