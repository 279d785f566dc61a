/*
 * Adds fixed app, device and SDK identity headers to every request, and signs POST and PUT bodies
 * with an HMAC plus nonce and timestamp headers. The constructor reads the configuration once,
 * sets the current environment, and splits the Base64 form of the API key across four header
 * values that each request reuses. The base URL provider and device id are read again on every
 * call. Failures are mapped as follows: a missing random algorithm becomes SecurityException, SSL
 * errors become CloverGoError 608 or 609, and DNS or other I/O errors get one resend of the signed
 * request.
 */
package com.calvotro.sdk.gosdk.core.data.net

import android.os.Build
import android.util.Base64
import com.calvotro.sdk.gosdk.GoSdkConfiguration
import com.calvotro.sdk.gosdk.core.data.utils.EnvironmentUtil
import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil
import com.calvotro.sdk.gosdk.core.domain.model.CloverGoError
import java.io.IOException
import java.net.UnknownHostException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Provider
import javax.inject.Singleton
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.math.abs
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import timber.log.Timber

@Singleton
class HeaderInterceptor @Inject constructor(
    configuration: GoSdkConfiguration,
    @Named("CloverBaseUrl") val cloverDirectBaseUrl: Provider<String>,
    val networkErrorStrings: NetworkErrorStrings,
    private val preferenceUtil: PreferenceUtil
) : Interceptor {
    // SDK Info
    private val sdkVersion: String = "1.1.1"
    /**
     * The Build values are captured once when the singleton is created.
     */
    private val osType: String = "Android"
    private val osVersion: Int = Build.VERSION.SDK_INT
    private val deviceMfg: String = Build.MANUFACTURER

    // App Info
    private val apiKey: String
    private val secret: String
    private val applicationId: String
    private val applicationVersion: String
    private val deviceFormFactor: String
    private val cloverLanguage: String
    private val cloverFeatureSet: String
    private val cloverProfile: String
    private val cloverSubtype: String

    init {
        Timber.d("init")
        apiKey = configuration.apiKey
        secret = configuration.apiSecret
        applicationId = configuration.appId
        applicationVersion = configuration.appVersion
        deviceFormFactor = configuration.deviceFormFactor
        // Setting the environment is a side effect of constructing this interceptor, so it happens
        // before this instance handles any request.
        EnvironmentUtil.setCurrentEnv(configuration.environment)

        val userIdString = Base64.encodeToString(
            apiKey.toByteArray(),
            Base64.NO_WRAP
        ).trim { it <= ' ' }

        // Split the encoded key into four header values; the last one takes the remainder
        val fourth = userIdString.length / 4
        // Worked example: an encoded key of length 10 gives fourth = 2 and remain = 2, so the
        // slices are 0..2, 2..4, 4..6 and 6..10, and the subtype carries the extra two characters.
        val remain = userIdString.length % 4
        cloverLanguage = userIdString.substring(0, fourth)
        cloverFeatureSet = userIdString.substring(fourth, fourth shl 1)
        cloverProfile = userIdString.substring(fourth shl 1, fourth * 3)
        // The end index (fourth shl 2) + remain always equals the full length, so no character of
        // the encoded key is dropped.
        cloverSubtype = userIdString.substring(fourth * 3, (fourth shl 2) + remain)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var signed: Request? = null
        try {
            val request = chain.request()
            val uri = request.url.toUri()
            // The builder starts from the incoming request, so any headers that request already
            // carries are kept, and addHeader appends alongside them. The provider and
            // getDeviceId() are queried on each request, not cached.
            val builder = request.newBuilder()
                //Configuration Info
                .addHeader("X-Clover-FeatureSet", cloverFeatureSet)
                .addHeader("X-Clover-Language", cloverLanguage)
                .addHeader("X-Clover-Profile", cloverProfile)
                .addHeader("X-Clover-SubType", cloverSubtype)
                .addHeader("X-Clover-App-Identifier", applicationId)
                .addHeader("X-Clover-App-Version", applicationVersion)

                .addHeader("Connection", CLOSE)
                .addHeader("apikey", apiKey)

                // device headers
                .addHeader("X-Clover-Device-Type", deviceFormFactor)
                .addHeader("X-Clover-Device-Model", Build.MODEL)
                .addHeader("X-Clover-Environment", cloverDirectBaseUrl.get())

                // SDK Info
                .addHeader("X-Clover-SDK-Version", sdkVersion)
                .addHeader("X-Clover-OS-Type", osType)
                .addHeader("X-Clover-OS-Version", osVersion.toString())
                .addHeader("X-Clover-Device-Manufacturer", deviceMfg)
                .addHeader("X-Clover-Device-Id", preferenceUtil.getDeviceId())

            // Calls to the auth service carry the stored auth server URL, if any
            if (uri.toString().contains("auth/v1/pay")) {
                // The header is added only when a stored value exists, and a null value leaves it
                // out.
                val authServerUrl = preferenceUtil.getStringValue("PREF_AUTH_SERVER_URL")
                if (authServerUrl != null) builder.addHeader("X-Clover-Auth-Server", authServerUrl)
            }

            // POST or PUT request requires Authorization header
            if (chain.request().method.equals("POST", true) || chain.request().method.equals("PUT", true)) {
                // The body is written into an okio Buffer and read back as UTF-8 to form the
                // signed payload. A request without a body signs an empty payload.
                val payload = request.body?.let { body ->
                    val buffer = Buffer()
                    body.writeTo(buffer)
                    buffer.readUtf8()
                } ?: ""

                // Long.MIN_VALUE has no positive absolute value
                var nonce = SecureRandom.getInstance(SHA_1_PRNG).nextLong()
                while (nonce == java.lang.Long.MIN_VALUE) {
                    nonce = SecureRandom.getInstance(SHA_1_PRNG).nextLong()
                }
                val nonceStr = abs(nonce).toString() // cannot have -ve sign in it
                // The exact nonce and timestamp strings given to calculateHMAC are the ones sent
                // in the nonce and timestamp headers.
                val tsInMillis = System.currentTimeMillis().toString()
                val authString = NetworkUtility.calculateHMAC(apiKey, secret, tsInMillis, nonceStr, payload)
                // If calculateHMAC returns null, none of the three signing headers is added, and
                // the request is still sent.
                if (authString != null) {
                    builder
                        .addHeader("nonce", nonceStr)
                        .addHeader("timestamp", tsInMillis)
                        .addHeader("Authorization", authString)
                }
            }

            // signed is stored before proceeding so the retry paths resend it with all headers and
            // the same nonce, timestamp and signature. It is null only if the failure happened
            // before build.
            signed = builder.build()
            return chain.proceed(signed)
        } catch (e: NoSuchAlgorithmException) {
            Timber.e(e, chain.request().url.toString())
            // The original exception is not rethrown. The caller sees a SecurityException with the
            // localized message.
            throw SecurityException(networkErrorStrings.securityException)
        } catch (e: SSLHandshakeException) {
            // The SSL catches must precede the IOException catch because both are IOException
            // subclasses. A handshake error maps to 608 and an unverified peer maps to 609.
            Timber.e(e, chain.request().url.toString())
            throw CloverGoError(608, networkErrorStrings.sslException)
        } catch (e: SSLPeerUnverifiedException) {
            Timber.e(e, chain.request().url.toString())
            throw CloverGoError(609, networkErrorStrings.sslException)
        } catch (e: UnknownHostException) {
            val request = chain.request()
            Timber.e(e, request.url.toString())
            if (request.isRetry()) {
                // already retried once, give up
                throw IOException(networkErrorStrings.unableToResolveHost)
            } else {
                // The resend goes to the next interceptor, not back through this one, so a failure
                // of the resend is not caught here and propagates unchanged.
                return chain.proceed((signed ?: request).markAsRetry())
            }
        } catch (e: IOException) {
            val request = chain.request()
            Timber.e(e, request.url.toString())
            if (request.isRetry()) {
                // already retried once, give up
                throw IOException(e.message)
            } else {
                return chain.proceed((signed ?: request).markAsRetry())
            }
        } catch (e: Exception) {
            // Anything not matched above is logged and rethrown as is.
            Timber.e(e, chain.request().url.toString())
            throw e
        }
    }

    companion object {
        /**
         * An unavailable algorithm throws NoSuchAlgorithmException from getInstance, which
         * intercept turns into SecurityException.
         */
        private const val SHA_1_PRNG = "SHA1PRNG"
        private const val CLOSE = "close"
    }
}
