/*
 * Assembles the SDK's HTTP stack for Dagger: environment URLs, a device id, trust built from a
 * stored CA certificate, a pin built from a stored hash, four OkHttp clients and two Retrofit
 * instances. UnAuthOkHttp and GoOkHttp both start from secureClient, so they share connection
 * specs, the pinner, the read timeout and custom trust; they differ only by AuthHeaderInterceptor.
 * CloverOkHttp and CertOkHttp get neither the pinner nor the custom trust. The trust factory and
 * pinner are singletons, so a certificate or hash saved after they are first built reaches the
 * clients only in a new component.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules

import android.content.Context
import android.content.SharedPreferences
import com.calvotro.sdk.gosdk.GoSdkConfiguration
import com.calvotro.sdk.gosdk.core.data.net.AuthHeaderInterceptor
import com.calvotro.sdk.gosdk.core.data.net.HeaderInterceptor
import com.calvotro.sdk.gosdk.core.data.net.JsonLogger
import com.calvotro.sdk.gosdk.core.data.net.NetworkErrorStrings
import com.calvotro.sdk.gosdk.core.data.net.NetworkUtility
import com.calvotro.sdk.gosdk.core.data.utils.EnvironmentUtil
import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil
import com.calvotro.sdk.gosdk.core.domain.model.CloverGoError
import com.calvotro.sdk.gosdk.core.domain.model.NetworkErrorEvent
import com.calvotro.sdk.gosdk.core.domain.rx.EventBus
import dagger.Module
import dagger.Provides
import java.io.ByteArrayInputStream
import java.io.IOException
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.CertificatePinner
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class NetworkModule {

    /**
     * These string providers are unscoped, so each injection reads EnvironmentUtil again. The
     * singleton clients and Retrofit instances keep the values they were built with.
     */
    @Provides
    @Named("ApigeeBaseUrl")
    fun provideApigeeBaseURL(): String = EnvironmentUtil.apigeeBaseUrl

    @Provides
    @Named("ApigeeHost")
    fun provideApigeeHost(): String = EnvironmentUtil.apigeeHost

    @Provides
    @Named("CloverBaseUrl")
    fun provideCLoverBaseURL(): String = EnvironmentUtil.cloverBaseUrl

    /**
     * Read from PreferenceUtil on every injection; nothing is cached here.
     */
    @Provides
    @Named("DeviceId")
    fun provideDeviceId(preferenceUtil: PreferenceUtil): String = preferenceUtil.getDeviceId()

    @Singleton
    @Provides
    fun provideNetworkErrorStrings(context: Context): NetworkErrorStrings = NetworkErrorStrings(context)

    @Singleton
    @Provides
    fun providesNetworkUtility(configuration: GoSdkConfiguration): NetworkUtility = NetworkUtility(configuration.apiSecret)

    @Singleton
    @Provides
    fun provideGsonConverterFactory(): GsonConverterFactory = GsonConverterFactory.create()

    @Singleton
    @Provides
    fun providesLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor(JsonLogger()).setLevel(HttpLoggingInterceptor.Level.BODY)

    @Provides
    fun providesHeaderInterceptor(headerInterceptor: HeaderInterceptor): Interceptor = headerInterceptor

    /** Reports each failed call on the EventBus as a NetworkErrorEvent, then lets it fail as before. */
    @Singleton
    @Provides
    @Named("NetworkErrorEventInterceptor")
    fun providesNetworkErrorEventInterceptor(): Interceptor = Interceptor { chain ->
        try {
            // isSuccessful is false for any code outside 200 to 299. A 401 or a 500 therefore
            // posts an event, but the response still returns to the caller unchanged.
            chain.proceed(chain.request()).also {
                if (!it.isSuccessful) EventBus.post(NetworkErrorEvent(CloverGoError(it.code, it.message)))
            }
        } catch (e: IOException) {
            // Only IOException is caught. The event is posted first, and rethrowing keeps the call
            // failing for OkHttp and the caller.
            EventBus.post(NetworkErrorEvent(CloverGoError.convertToError(e)))
            throw e
        }
    }

    @Singleton
    @Provides
    fun provideConnectionSpec(): List<ConnectionSpec> =
        listOfNotNull(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT.takeIf { EnvironmentUtil.apigeeBaseUrl.startsWith("http:") })

    /** Trusts the CA that the SOS call stored (PreferenceUtil.saveCertPem) for the current environment; null keeps the system's. */
    @Suppress("UNUSED_PARAMETER")
    @Singleton
    @Provides
    fun provideTrustManagerFactory(context: Context, sharedPref: SharedPreferences): TrustManagerFactory? {
        // The key is "caPem" plus the environment tag, so each environment keeps its own
        // certificate. When none is stored, returning null makes the later steps fall back to
        // default trust.
        val pem = context.getSharedPreferences(PreferenceUtil.CLOVERGO_CERT_PREFS_FILE_NAME, Context.MODE_PRIVATE)
            .getString("caPem${EnvironmentUtil.currentEnvironmentTagString}", null) ?: return null
        // load(null, null) creates an empty store. The single entry added next is therefore the
        // only root these trust managers accept.
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null, null) }
        // The entry alias is the package name. A stored value that does not parse as an X.509
        // certificate makes generateCertificate throw, and this provision fails.
        keyStore.setCertificateEntry(context.packageName,
            CertificateFactory.getInstance("X.509").generateCertificate(ByteArrayInputStream(pem.toByteArray())))
        return TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keyStore) }
    }

    /**
     * With a null factory, init receives null trust managers, and the context uses the platform's
     * default trust.
     */
    @Singleton
    @Provides
    fun provideSSLSocketFactory(trustManagerFactory: TrustManagerFactory?): SSLSocketFactory =
        SSLContext.getInstance("TLS").apply { init(null, trustManagerFactory?.trustManagers, null) }.socketFactory

    /** Pins the Apigee host to the certificate sha the SOS call stored, once there is one. */
    @Singleton
    @Provides
    fun provideCertificatePinner(@Named("ApigeeHost") apigeeHost: String, preferenceUtil: PreferenceUtil): CertificatePinner =
        preferenceUtil.getCertSha(apigeeHost)?.let { CertificatePinner.Builder().add(apigeeHost, "sha256/$it").build() }
            ?: CertificatePinner.DEFAULT

    /**
     * Interceptors run in the order they are added: headers first, then error reporting, then
     * logging. The log therefore shows requests with the headers, and a response passes the logger
     * before the error check sees it.
     */
    @Singleton
    @Provides
    @Named("UnAuthOkHttp")
    fun provideUnAuthOkHttpClient(
        headerInterceptor: HeaderInterceptor,
        loggingInterceptor: HttpLoggingInterceptor,
        trustManagerFactory: TrustManagerFactory?,
        @Named("NetworkErrorEventInterceptor") networkErrorEventInterceptor: Interceptor,
        sslSocketFactory: SSLSocketFactory,
        connectionSpecs: List<ConnectionSpec>,
        certificatePinner: CertificatePinner
    ): OkHttpClient = secureClient(trustManagerFactory, sslSocketFactory, connectionSpecs, certificatePinner)
        .addInterceptor(headerInterceptor)
        .addInterceptor(networkErrorEventInterceptor)
        .addInterceptor(loggingInterceptor)
        .build()

    /**
     * Same chain as UnAuthOkHttp, with AuthHeaderInterceptor inserted after the common headers, so
     * error reporting and logging also see the auth header.
     */
    @Singleton
    @Provides
    @Named("GoOkHttp")
    fun provideOkHttpClient(
        headerInterceptor: HeaderInterceptor,
        authHeaderInterceptor: AuthHeaderInterceptor,
        loggingInterceptor: HttpLoggingInterceptor,
        trustManagerFactory: TrustManagerFactory?,
        @Named("NetworkErrorEventInterceptor") networkErrorEventInterceptor: Interceptor,
        sslSocketFactory: SSLSocketFactory,
        connectionSpecs: List<ConnectionSpec>,
        certificatePinner: CertificatePinner
    ): OkHttpClient = secureClient(trustManagerFactory, sslSocketFactory, connectionSpecs, certificatePinner)
        .addInterceptor(headerInterceptor)
        .addInterceptor(authHeaderInterceptor)
        .addInterceptor(networkErrorEventInterceptor)
        .addInterceptor(loggingInterceptor)
        .build()

    /**
     * This client is neither pinned nor given the stored trust, headers or error reporting. It
     * shares only the connection specs and logging with the other clients.
     */
    @Singleton
    @Provides
    @Named("CloverOkHttp")
    fun provideCloverOkHttpClient(connectionSpecs: List<ConnectionSpec>, loggingInterceptor: HttpLoggingInterceptor): OkHttpClient =
        OkHttpClient.Builder().connectionSpecs(connectionSpecs).addInterceptor(loggingInterceptor).build()

    /** Fetches the certificate itself, so it carries the SDK's headers but is not pinned. */
    @Suppress("UNUSED_PARAMETER")
    @Singleton
    @Provides
    @Named("CertOkHttp")
    fun provideCertificateOkHttpClient(
        headerInterceptor: HeaderInterceptor,
        loggingInterceptor: HttpLoggingInterceptor,
        connectionSpecs: List<ConnectionSpec>,
        @Named("ApigeeHost") apigeeHost: String
    ): OkHttpClient = OkHttpClient.Builder()
        .connectionSpecs(connectionSpecs)
        .addInterceptor(headerInterceptor)
        .addInterceptor(loggingInterceptor)
        .build()

    /**
     * Calls made through this instance carry the auth header and can return RxJava2 types.
     * Retrofit's build throws if the base URL does not end with a slash.
     */
    @Singleton
    @Provides
    @Named("CloverGo")
    fun providesRetrofit(
        @Named("GoOkHttp") okHttpClient: OkHttpClient,
        converterFactory: GsonConverterFactory,
        @Named("ApigeeBaseUrl") baseURL: String
    ): Retrofit = Retrofit.Builder().baseUrl(baseURL).client(okHttpClient).addConverterFactory(converterFactory)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()

    /**
     * This instance has no RxJava2 adapter and adds no auth header, so its services are limited to
     * Retrofit's default call types.
     */
    @Singleton
    @Provides
    @Named("CloverOAuth")
    fun providesOAuthRetrofit(
        @Named("UnAuthOkHttp") okHttpClient: OkHttpClient,
        converterFactory: GsonConverterFactory,
        @Named("ApigeeBaseUrl") baseURL: String
    ): Retrofit = Retrofit.Builder().baseUrl(baseURL).client(okHttpClient).addConverterFactory(converterFactory).build()

    /**
     * Shared starting point for the two secured clients; callers add their interceptors and build.
     * Connect and write timeouts stay at OkHttp's defaults.
     */
    private fun secureClient(
        trustManagerFactory: TrustManagerFactory?,
        sslSocketFactory: SSLSocketFactory,
        connectionSpecs: List<ConnectionSpec>,
        certificatePinner: CertificatePinner
    ): OkHttpClient.Builder = OkHttpClient.Builder()
        .connectionSpecs(connectionSpecs)
        .certificatePinner(certificatePinner)
        .readTimeout(60, TimeUnit.SECONDS)
        .apply {
            // OkHttp's sslSocketFactory overload needs the matching X509TrustManager, and taking
            // both from the same factory keeps them in agreement. With no stored CA, or a first
            // manager that is not X509, the builder keeps OkHttp's default socket factory and
            // trust.
            val trustManager = trustManagerFactory?.trustManagers?.firstOrNull() as? X509TrustManager
            if (trustManager != null) sslSocketFactory(sslSocketFactory, trustManager)
        }
}
