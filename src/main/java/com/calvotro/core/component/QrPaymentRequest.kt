/*
 * Turns a scanned QR reference id into a CardlessPaymentData for PayPal or Venmo, choosing the
 * network from the id's two-digit prefix, and also wires a provider graph for CoreComponent. The
 * constructor stores the id and tip settings and compiles both patterns. resolveTender matches the
 * id against those patterns, and toPaymentData calls resolveTender and copies the stored values
 * into the result. builder() hands out a private Builder whose build fills in default modules,
 * requires a Context and creates ComponentImpl, whose init block creates every provider in
 * dependency order.
 */
package com.calvotro.core.component

import android.content.Context
import com.calvotro.common.log.CommonLog
import com.calvotro.core.AcceptLanguageProvider
import com.calvotro.core.AcceptLanguageProviderFactory
import com.calvotro.core.component.module.ConnectionSpecsFactory
import com.calvotro.core.component.module.HeaderInterceptorFactory
import com.calvotro.core.component.module.HostnameVerifierFactory
import com.calvotro.core.component.module.KeyManagerFactoryProvider
import com.calvotro.core.component.module.KeyStoreModule
import com.calvotro.core.component.module.NamedKeyStoreFactory
import com.calvotro.core.component.module.NetworkInterceptorFactory
import com.calvotro.core.component.module.OkHttpClientFactory
import com.calvotro.core.component.module.ProvideDeviceIdFactory
import com.calvotro.core.component.module.ProvideDeviceSerialFactory
import com.calvotro.core.component.module.ProvideEmployeeIdFactory
import com.calvotro.core.component.module.ProvideMerchantIdFactory
import com.calvotro.core.component.module.ProvideTokenFactory
import com.calvotro.core.component.module.ProvideUrlFactory
import com.calvotro.core.component.module.ProvideUserAgentFactory
import com.calvotro.core.component.module.ProvidersModule
import com.calvotro.core.component.module.RetryInterceptorFactory
import com.calvotro.core.component.module.SslSocketFactoryProvider
import com.calvotro.core.component.module.TlsModule
import com.calvotro.core.component.module.TrustManagerProvider
import com.calvotro.core.component.module.TrustStoreFactory
import com.calvotro.core.api.payments.CardlessPaymentData
import com.calvotro.core.api.payments.CardlessPaymentDataType
import com.calvotro.core.api.payments.CardlessPaymentNetwork
import com.calvotro.core.api.tenders.MerchantTender
import com.calvotro.core.config.ClientConfig
import com.calvotro.core.config.ClientConfigFactory
import com.calvotro.core.interceptors.GzipRequestInterceptor
import com.calvotro.core.interceptors.HeaderInterceptor2 as HeaderInterceptor
import com.calvotro.core.interceptors.HeaderInterceptorFactory as HeaderInterceptor_Factory
import com.calvotro.core.interceptors.LoggingInterceptor
import com.calvotro.core.interceptors.LoggingInterceptor2
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import dagger.internal.Preconditions
import java.security.KeyStore
import java.util.regex.Pattern
import javax.inject.Provider
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.ConnectionSpec

open class QrPaymentRequest(qrCodeRefId: String, tipRequested: Boolean, tipOptions: List<Long>?) {
  private val paypalPattern: Pattern
  private val venmoPattern: Pattern
  private val qrCodeRefId: String
  private val tipRequested: Boolean
  private val tipOptions: List<Long>?
  open fun resolveTender(): String {
    // matches() must consume the whole string: 791234567890 (79 plus ten digits) resolves to
    // PayPal, while 7912345678901, one digit longer, matches neither pattern.
    if (paypalPattern.matcher(qrCodeRefId).matches()) {
      return MerchantTender.PAYPAL
    } else if (venmoPattern.matcher(qrCodeRefId).matches()) {
      return MerchantTender.VENMO
    }
    // Reached when the id fits neither prefix nor length; the error is logged with the id and the
    // empty string is returned instead of a tender key.
    CommonLog.error(this, "Can't parse tender from qrCodeRefId=%s", qrCodeRefId)
    return ""
  }

  open fun toPaymentData(): CardlessPaymentData {
    val request = CardlessPaymentData()

    val tender = resolveTender()
    // Any resolveTender result other than the two tender keys, including the result for an
    // unmatched id, falls to the else branch and is sent as PAYPAL.
    request.paymentNetwork = when (tender) {
        MerchantTender.PAYPAL -> CardlessPaymentNetwork.PAYPAL
        MerchantTender.VENMO -> CardlessPaymentNetwork.VENMO
        else -> CardlessPaymentNetwork.PAYPAL
    }

    request.paymentType = CardlessPaymentDataType.QR_CODE
    // The raw reference id is passed through unchanged as the payment data, together with the tip
    // flag and options given to the constructor.
    request.paymentData = qrCodeRefId
    request.tipRequested = tipRequested
    request.tipOptions = tipOptions
    return request
  }

  companion object {
    @JvmStatic
    fun builder() : CoreComponent.Builder {
      return QrPaymentRequest.Builder()
    }
  }

  init {
    // Reference ids are a two-digit network prefix followed by ten digits
    paypalPattern = Pattern.compile("^79[0-9]{10}")
    venmoPattern = Pattern.compile("^89[0-9]{10}")
    this.qrCodeRefId = qrCodeRefId
    this.tipRequested = tipRequested
    this.tipOptions = tipOptions
  }

  /**
   * Builds the provider graph once, in its init block. Each provider field is assigned from a
   * factory that receives a module and the providers it depends on, so every assignment has to
   * come after the assignments of its inputs.
   */
  private class ComponentImpl(
     networkModule: TlsModule,
     authModule: KeyStoreModule,
     appModule: ProvidersModule,
     appContext: Context) : CoreComponent {
    private val contextProvider: Provider<Context>

    private val keyStoreProvider: Provider<KeyStore>

    private val trustManagerProvider: Provider<X509TrustManager>

    private val clientProvider: Provider<ClientConfig>

    private val trustKeyStoreProvider: Provider<KeyStore>

    private val keyManagerFactoryProvider: Provider<KeyManagerFactory>

    private val sslSocketFactoryProvider: Provider<SSLSocketFactory>

    private val qrPaymentProvider: Provider<AcceptLanguageProvider>

    private val paymentRepositoryProvider: Provider<HeaderInterceptor>

    private val retryPolicyProvider : Provider<LoggingInterceptor>

    private val loggerProvider: Provider<GzipRequestInterceptor>

    private val apiKeyProvider: Provider<String>

    private val apiUrlProvider: Provider<String>

    private val deviceIdProvider: Provider<String>

    private val appVersionProvider: Provider<String>

    private val localeProvider: Provider<String>

    private val platformProvider: Provider<String>

    private val sessionTokenProvider: Provider<String>

    private val hostnameVerifierProvider: Provider<HostnameVerifier>

    private val cookieJarProvider: Provider<LoggingInterceptor2>

    private val connectionSpecsProvider: Provider<List<ConnectionSpec>>

    /**
     * The order follows the dependency chain: contextProvider feeds most later factories,
     * keyStoreProvider comes before trustManagerProvider, the seven String providers come before
     * clientProvider, and clientProvider comes before trustKeyStoreProvider and
     * paymentRepositoryProvider.
     */
    init {
      connectionSpecsProvider = ConnectionSpecsFactory.create(networkModule)
      // InstanceFactory wraps the already existing Context so it can be passed wherever a
      // Provider<Context> is expected, returning that same instance on every get().
      contextProvider = InstanceFactory.create(appContext)
      keyStoreProvider = TrustStoreFactory.create(authModule, contextProvider)
      // DoubleCheck.provider memoizes: the first get() creates the trust manager and every later
      // get() returns that same object, so the wrapped factory runs at most once.
      trustManagerProvider = DoubleCheck.provider(TrustManagerProvider.create(networkModule, keyStoreProvider))
      apiKeyProvider = ProvideDeviceIdFactory.create(appModule, contextProvider)
      apiUrlProvider = ProvideMerchantIdFactory.create(appModule, contextProvider)
      deviceIdProvider = ProvideDeviceSerialFactory.create(appModule, contextProvider)
      appVersionProvider = ProvideTokenFactory.create(appModule, contextProvider)
      localeProvider = ProvideUserAgentFactory.create(appModule, contextProvider)
      platformProvider = ProvideUrlFactory.create(appModule, contextProvider)
      sessionTokenProvider = ProvideEmployeeIdFactory.create(appModule, contextProvider)
      // Memoized like the trust manager, so the seven String providers are consulted only on the
      // first request for the ClientConfig, and later requests share that config.
      clientProvider = DoubleCheck.provider(ClientConfigFactory.create(apiKeyProvider, apiUrlProvider, deviceIdProvider, appVersionProvider, localeProvider, platformProvider, sessionTokenProvider))
      // Because this depends on clientProvider, getting this key store first builds, or reuses,
      // the memoized ClientConfig.
      trustKeyStoreProvider = NamedKeyStoreFactory.create(authModule, clientProvider, contextProvider)
      keyManagerFactoryProvider = KeyManagerFactoryProvider.create(networkModule, trustKeyStoreProvider)
      // Combines the key managers from the named key store with the memoized trust manager; both
      // chains lead back to contextProvider.
      sslSocketFactoryProvider = SslSocketFactoryProvider.create(networkModule, keyManagerFactoryProvider, trustManagerProvider)
      qrPaymentProvider = AcceptLanguageProviderFactory.create(contextProvider)
      // Receives both the memoized client config and the AcceptLanguageProvider created on the
      // line above.
      paymentRepositoryProvider = HeaderInterceptor_Factory.create(clientProvider, qrPaymentProvider)
      retryPolicyProvider = RetryInterceptorFactory.create(networkModule)
      loggerProvider = HeaderInterceptorFactory.create(networkModule)
      hostnameVerifierProvider = HostnameVerifierFactory.create(authModule)
      cookieJarProvider = NetworkInterceptorFactory.create(networkModule, contextProvider)
      DoubleCheck.provider(
              OkHttpClientFactory.create(
                      networkModule,
                      connectionSpecsProvider,
                      trustManagerProvider,
                      sslSocketFactoryProvider,
                      paymentRepositoryProvider,
                      retryPolicyProvider,
                      loggerProvider,
                      hostnameVerifierProvider,
                      cookieJarProvider))
    }
  }

  /**
   * Collects the inputs for ComponentImpl. Only setContext is offered here, so build always
   * constructs the three modules with their no-argument constructors.
   */
  private class Builder : CoreComponent.Builder {
    private var networkModule: TlsModule? = null
    private var authModule: KeyStoreModule? = null
    private var appModule: ProvidersModule? = null
    private var context: Context? = null
    /**
     * Defaults are filled in before the Context requirement is checked. The !! operators are
     * needed because mutable properties cannot be smart-cast after the null checks.
     */
    override fun build() : CoreComponent {
      if (networkModule == null) {
        this.networkModule = TlsModule()
      }
      if (authModule == null) {
        authModule = KeyStoreModule()
      }
      if (appModule == null) {
        appModule = ProvidersModule()
      }
      // Throws IllegalStateException naming Context when setContext was never called, so a builder
      // without a context fails here rather than inside ComponentImpl; past this line context is
      // non-null.
      Preconditions.checkBuilderRequirement(context, Context::class.java)
      return ComponentImpl(networkModule!!, authModule!!, appModule!!, context!!)
    }

    override fun setContext(context: Context): CoreComponent.Builder {
      // Returning this lets setContext be chained directly into build().
      this.context = Preconditions.checkNotNull(context)
      return this
    }
  }
}
