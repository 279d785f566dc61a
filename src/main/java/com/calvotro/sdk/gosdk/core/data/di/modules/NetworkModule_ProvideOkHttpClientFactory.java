/*
 * Assembles the OkHttpClient that carries an AuthHeaderInterceptor. get() pulls eight inputs from
 * their providers: the header and auth-header interceptors, the logging interceptor, the trust
 * manager factory, the network error event interceptor, the SSL socket factory, the connection
 * spec list and the certificate pinner. It passes them in that order to
 * NetworkModule.provideOkHttpClient. Shared pieces such as the trust manager factory and the
 * connection spec list reach this client only through providers, so the factory never builds them
 * itself. Its input list is the unauthenticated client's list plus the auth header interceptor.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import com.calvotro.sdk.gosdk.core.data.net.AuthHeaderInterceptor;
import com.calvotro.sdk.gosdk.core.data.net.HeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.CertificatePinner;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  /**
   * Holds the concrete HeaderInterceptor type, not the Interceptor binding that
   * providesHeaderInterceptor derives from it.
   */
  private final Provider<HeaderInterceptor> headerInterceptorProvider;

  private final Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  /**
   * Passed alongside the SSLSocketFactory because the module method receives both. The factory for
   * this type does not reject null, so the value can arrive as whatever the module produced.
   */
  private final Provider<TrustManagerFactory> trustManagerFactoryProvider;

  /**
   * Two Interceptor bindings are produced in this package, by providesHeaderInterceptor and
   * providesNetworkErrorEventInterceptor. The code calling the constructor or create decides which
   * one fills this slot, since the type alone cannot tell them apart.
   */
  private final Provider<Interceptor> networkErrorEventInterceptorProvider;

  private final Provider<SSLSocketFactory> sslSocketFactoryProvider;

  private final Provider<List<ConnectionSpec>> connectionSpecsProvider;

  private final Provider<CertificatePinner> certificatePinnerProvider;

  public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module,
      Provider<HeaderInterceptor> headerInterceptorProvider,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<TrustManagerFactory> trustManagerFactoryProvider,
      Provider<Interceptor> networkErrorEventInterceptorProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider,
      Provider<List<ConnectionSpec>> connectionSpecsProvider,
      Provider<CertificatePinner> certificatePinnerProvider) {
    this.module = module;
    this.headerInterceptorProvider = headerInterceptorProvider;
    this.authHeaderInterceptorProvider = authHeaderInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.trustManagerFactoryProvider = trustManagerFactoryProvider;
    this.networkErrorEventInterceptorProvider = networkErrorEventInterceptorProvider;
    this.sslSocketFactoryProvider = sslSocketFactoryProvider;
    this.connectionSpecsProvider = connectionSpecsProvider;
    this.certificatePinnerProvider = certificatePinnerProvider;
  }

  @Override
  public OkHttpClient get() {
    // Arguments are evaluated left to right, so the providers are queried in field order. If one
    // throws, the later ones are never asked and no client is built.
    return provideOkHttpClient(module, headerInterceptorProvider.get(), authHeaderInterceptorProvider.get(), loggingInterceptorProvider.get(), trustManagerFactoryProvider.get(), networkErrorEventInterceptorProvider.get(), sslSocketFactoryProvider.get(), connectionSpecsProvider.get(), certificatePinnerProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(NetworkModule module,
      Provider<HeaderInterceptor> headerInterceptorProvider,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<TrustManagerFactory> trustManagerFactoryProvider,
      Provider<Interceptor> networkErrorEventInterceptorProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider,
      Provider<List<ConnectionSpec>> connectionSpecsProvider,
      Provider<CertificatePinner> certificatePinnerProvider) {
    // Returns a new factory on each call. The factory holds only providers, so creating it
    // triggers no client or socket setup.
    return new NetworkModule_ProvideOkHttpClientFactory(module, headerInterceptorProvider, authHeaderInterceptorProvider, loggingInterceptorProvider, trustManagerFactoryProvider, networkErrorEventInterceptorProvider, sslSocketFactoryProvider, connectionSpecsProvider, certificatePinnerProvider);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule instance,
      HeaderInterceptor headerInterceptor, AuthHeaderInterceptor authHeaderInterceptor,
      HttpLoggingInterceptor loggingInterceptor, TrustManagerFactory trustManagerFactory,
      Interceptor networkErrorEventInterceptor, SSLSocketFactory sslSocketFactory,
      List<ConnectionSpec> connectionSpecs, CertificatePinner certificatePinner) {
    // The eight values go to the module unchanged; only a null client is rejected, with
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(headerInterceptor, authHeaderInterceptor, loggingInterceptor, trustManagerFactory, networkErrorEventInterceptor, sslSocketFactory, connectionSpecs, certificatePinner));
  }
}
