/*
 * Attaches the OAuth access token to each request and, when a 401 comes back, asks oAuthManager
 * whether to refresh, then resends the request once with the new token. Certificate pinning
 * failures, and handshake failures caused by certificate path validation, run callSOS
 * synchronously and restart the process through ProcessPhoenix before the error is rethrown. Any
 * other I/O error becomes an IOException carrying the localized unreachable message.
 */
package com.calvotro.sdk.gosdk.core.data.net

import android.content.Context
import com.calvotro.sdk.gosdk.core.data.OAuthManager
import com.calvotro.sdk.gosdk.core.domain.usecase.CallSOS
import com.jakewharton.processphoenix.ProcessPhoenix
import java.io.IOException
import java.security.cert.CertPathValidatorException
import java.security.cert.CertificateException
import javax.inject.Inject
import javax.inject.Singleton
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

@Singleton
class AuthHeaderInterceptor @Inject constructor(
    val oAuthManager: OAuthManager,
    val networkErrorStrings: NetworkErrorStrings,
    val callSOS: CallSOS,
    val context: Context
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            val request = chain.request()

            // add auth token (may throw)
            val response = chain.proceed(
                request.edit {
                    addHeader(
                        "X-Clover-Access-Token",
                        oAuthManager.getToken().toString()
                    )
                }
            )

            // handle 401 if relevant
            if (response.code == 401 && !request.isUnimportant()) {
                // Requests where isUnimportant() is true get their 401 back untouched. For a
                // request already sent through markAsRetry, the result of
                // handleInvalidToken(isRetry = true) is ignored and the 401 is returned.
                if (request.isRetry()) {
                    // already retried
                    Timber.e("Retried request failed!")
                    oAuthManager.handleInvalidToken(isRetry = true)
                } else if (oAuthManager.handleInvalidToken()) {
                    Timber.i("Retrying request after refreshing token")
                    // The first 401 response is closed before proceeding again, so its body and
                    // connection are released before the second call.
                    response.close()
                    return chain.proceed(
                        request.markAsRetry().edit {
                            // addHeader appends rather than replaces, so the old value is removed
                            // first and exactly one token value is left.
                            removeHeader("X-Clover-Access-Token")
                            addHeader(
                                "X-Clover-Access-Token",
                                oAuthManager.getToken().toString()
                            )
                        }
                    )
                } else {
                    // oAuthManager indicated we shouldn't retry
                    Timber.w("Got 401 but configured for NoOAuth or legacy OAuth, letting request fail")
                }
            }
            // This is also reached after a 401 that was not retried, so the caller sees the 401
            // itself.
            return response
        } catch (e: SSLPeerUnverifiedException) {
            Timber.e(e, chain.request().url.toString())
            // runBlocking holds the network thread until callSOS finishes, so the call completes
            // before triggerRebirth restarts the process.
            runBlocking { callSOS.execute() }
            ProcessPhoenix.triggerRebirth(context)
            // The new exception keeps only the message and drops the original cause.
            throw SSLPeerUnverifiedException(e.message)
        } catch (e: SSLHandshakeException) {
            Timber.e(e, chain.request().url.toString())
            val cause = e.cause
            if (cause is CertificateException) {
                // Only a CertPathValidatorException nested under a CertificateException triggers
                // SOS and restart. Other handshake failures are just logged and rethrown.
                if (cause.cause is CertPathValidatorException) {
                    runBlocking { callSOS.execute() }
                    ProcessPhoenix.triggerRebirth(context)
                }
            }
            throw e
        } catch (e: IOException) {
            Timber.e(e, chain.request().url.toString())
            // Both SSL catches must stay above this one because they are IOException subclasses.
            // Every other I/O failure, including one from the retried call, is replaced by the
            // unreachable message, and the original is only logged.
            throw IOException(networkErrorStrings.unreachable)
        }
    }
}
