/*
 * Builds the OkHttpClient that has no AuthHeaderInterceptor. get() resolves seven inputs: the
 * header interceptor, logging interceptor, trust manager factory, network error event interceptor,
 * SSL socket factory, connection spec list and certificate pinner. It passes them to
 * NetworkModule.provideUnAuthOkHttpClient. The inputs match the authenticated client's, minus the
 * auth header interceptor.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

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

public final class NetworkModule_ProvideUnAuthOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  /**
   * Takes the concrete HeaderInterceptor rather than the Interceptor binding, the same input type
   * the authenticated client receives.
   */
  private final Provider<HeaderInterceptor> headerInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<TrustManagerFactory> trustManagerFactoryProvider;

  /**
   * Plain Interceptor type; the code calling the constructor or create decides which Interceptor
   * binding fills it.
   */
  private final Provider<Interceptor> networkErrorEventInterceptorProvider;

  private final Provider<SSLSocketFactory> sslSocketFactoryProvider;

  private final Provider<List<ConnectionSpec>> connectionSpecsProvider;

  /**
   * The pinner is forwarded as is; whether it is applied to connections is decided inside
   * provideUnAuthOkHttpClient.
   */
  private final Provider<CertificatePinner> certificatePinnerProvider;

  public NetworkModule_ProvideUnAuthOkHttpClientFactory(NetworkModule module,
      Provider<HeaderInterceptor> headerInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<TrustManagerFactory> trustManagerFactoryProvider,
      Provider<Interceptor> networkErrorEventInterceptorProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider,
      Provider<List<ConnectionSpec>> connectionSpecsProvider,
      Provider<CertificatePinner> certificatePinnerProvider) {
    this.module = module;
    this.headerInterceptorProvider = headerInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.trustManagerFactoryProvider = trustManagerFactoryProvider;
    this.networkErrorEventInterceptorProvider = networkErrorEventInterceptorProvider;
    this.sslSocketFactoryProvider = sslSocketFactoryProvider;
    this.connectionSpecsProvider = connectionSpecsProvider;
    this.certificatePinnerProvider = certificatePinnerProvider;
  }

  @Override
  public OkHttpClient get() {
    // Providers are queried left to right in parameter order, and a failure in any of them stops
    // the build before the module is called.
    return provideUnAuthOkHttpClient(module, headerInterceptorProvider.get(), loggingInterceptorProvider.get(), trustManagerFactoryProvider.get(), networkErrorEventInterceptorProvider.get(), sslSocketFactoryProvider.get(), connectionSpecsProvider.get(), certificatePinnerProvider.get());
  }

  public static NetworkModule_ProvideUnAuthOkHttpClientFactory create(NetworkModule module,
      Provider<HeaderInterceptor> headerInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<TrustManagerFactory> trustManagerFactoryProvider,
      Provider<Interceptor> networkErrorEventInterceptorProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider,
      Provider<List<ConnectionSpec>> connectionSpecsProvider,
      Provider<CertificatePinner> certificatePinnerProvider) {
    // Keeps the constructor's provider order. The auth slot is absent, so arguments copied from
    // the authenticated factory's create call must drop its second provider.
    return new NetworkModule_ProvideUnAuthOkHttpClientFactory(module, headerInterceptorProvider, loggingInterceptorProvider, trustManagerFactoryProvider, networkErrorEventInterceptorProvider, sslSocketFactoryProvider, connectionSpecsProvider, certificatePinnerProvider);
  }

  public static OkHttpClient provideUnAuthOkHttpClient(NetworkModule instance,
      HeaderInterceptor headerInterceptor, HttpLoggingInterceptor loggingInterceptor,
      TrustManagerFactory trustManagerFactory, Interceptor networkErrorEventInterceptor,
      SSLSocketFactory sslSocketFactory, List<ConnectionSpec> connectionSpecs,
      CertificatePinner certificatePinner) {
    // Only a null client is rejected; the seven inputs are forwarded unchanged.
    return Preconditions.checkNotNullFromProvides(instance.provideUnAuthOkHttpClient(headerInterceptor, loggingInterceptor, trustManagerFactory, networkErrorEventInterceptor, sslSocketFactory, connectionSpecs, certificatePinner));
  }
}
