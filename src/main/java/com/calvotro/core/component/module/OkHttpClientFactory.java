/*
 * Dagger factory that assembles the OkHttpClient from the TLS pieces and interceptors supplied by
 * the other factories in this package. Each get() pulls every dependency from its provider and
 * builds a new client that combines the socket factory with its trust manager, the connection
 * specs, the hostname verifier, three application interceptors, one network interceptor and fixed
 * timeouts. Redirects are disabled for both plain and TLS connections, so callers receive 3xx
 * responses directly. The stored TlsModule is never read.
 */
package com.calvotro.core.component.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

import com.calvotro.core.interceptors.GzipRequestInterceptor;
import com.calvotro.core.interceptors.HeaderInterceptor2;
import com.calvotro.core.interceptors.LoggingInterceptor;
import com.calvotro.core.interceptors.LoggingInterceptor2;

public final class OkHttpClientFactory
    implements Factory<OkHttpClient>
{
  private final TlsModule module;

  private final Provider<List<ConnectionSpec>> connectionSpecsProvider;

  private final Provider<X509TrustManager> trustManagerProvider;

  private final Provider<SSLSocketFactory> sslSocketFactoryProvider;

  /**
   * The first, second and third names follow the constructor's parameter order (header, logging,
   * gzip), not the order in which get() registers the interceptors.
   */
  private final Provider<HeaderInterceptor2> firstInterceptorProvider;

  private final Provider<LoggingInterceptor> secondInterceptorProvider;

  private final Provider<GzipRequestInterceptor> thirdInterceptorProvider;

  private final Provider<HostnameVerifier> hostnameVerifierProvider;

  private final Provider<LoggingInterceptor2> networkInterceptorProvider;

  private OkHttpClientFactory(
      TlsModule module,
      Provider<List<ConnectionSpec>> connectionSpecsProvider,
      Provider<X509TrustManager> trustManagerProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider,
      Provider<HeaderInterceptor2> headerInterceptorProvider,
      Provider<LoggingInterceptor> loggingInterceptorProvider,
      Provider<GzipRequestInterceptor> gzipInterceptorProvider,
      Provider<HostnameVerifier> hostnameVerifierProvider,
      Provider<LoggingInterceptor2> networkInterceptorProvider)
  {
    this.module = module;
    this.connectionSpecsProvider = connectionSpecsProvider;
    this.trustManagerProvider = trustManagerProvider;
    this.sslSocketFactoryProvider = sslSocketFactoryProvider;
    this.firstInterceptorProvider = headerInterceptorProvider;
    this.secondInterceptorProvider = loggingInterceptorProvider;
    this.thirdInterceptorProvider = gzipInterceptorProvider;
    this.hostnameVerifierProvider = hostnameVerifierProvider;
    this.networkInterceptorProvider = networkInterceptorProvider;
  }

  @Override
  public final OkHttpClient get() {
    // Every provider is read on each call; the interceptor factories in this package create new
    // objects each time, so every client gets its own interceptor instances.
    List<ConnectionSpec> connectionSpecs = connectionSpecsProvider.get();
    X509TrustManager trustManager = trustManagerProvider.get();
    SSLSocketFactory sslSocketFactory = sslSocketFactoryProvider.get();
    HeaderInterceptor2 firstInterceptor = firstInterceptorProvider.get();
    LoggingInterceptor secondInterceptor = secondInterceptorProvider.get();
    GzipRequestInterceptor thirdInterceptor = thirdInterceptorProvider.get();
    HostnameVerifier hostnameVerifier = hostnameVerifierProvider.get();
    LoggingInterceptor2 networkInterceptor = networkInterceptorProvider.get();

    OkHttpClient httpClient = new OkHttpClient.Builder()
        .sslSocketFactory(sslSocketFactory, trustManager)
        .connectionSpecs(connectionSpecs)
        .addInterceptor(firstInterceptor)
        .addInterceptor(thirdInterceptor)
        .addInterceptor(secondInterceptor)
        .addNetworkInterceptor(networkInterceptor)
        .followRedirects(false)
        .followSslRedirects(false)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .connectTimeout(20, TimeUnit.SECONDS)
        .hostnameVerifier(hostnameVerifier)
        .build();

    // build() always yields a new client, so this check never fails.
    return Preconditions.checkNotNullFromProvides(httpClient);
  }

  public static OkHttpClientFactory create(
      TlsModule module,
      Provider<List<ConnectionSpec>> connectionSpecsProvider,
      Provider<X509TrustManager> trustManagerProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider,
      Provider<HeaderInterceptor2> headerInterceptorProvider,
      Provider<LoggingInterceptor> loggingInterceptorProvider,
      Provider<GzipRequestInterceptor> gzipInterceptorProvider,
      Provider<HostnameVerifier> hostnameVerifierProvider,
      Provider<LoggingInterceptor2> networkInterceptorProvider)
  {
    return new OkHttpClientFactory(
        module,
        connectionSpecsProvider,
        trustManagerProvider,
        sslSocketFactoryProvider,
        headerInterceptorProvider,
        loggingInterceptorProvider,
        gzipInterceptorProvider,
        hostnameVerifierProvider,
        networkInterceptorProvider);
  }
}
