/*
 * Builds an OkHttpClient by collecting four inputs from their providers: a header interceptor, a
 * logging interceptor, a list of connection specs and a host string. It passes all four to
 * NetworkModule.provideCertificateOkHttpClient. Every get resolves each provider again and asks
 * the module for a client, so the factory caches nothing. The result passes through the usual
 * non-null check before it is handed out.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import com.calvotro.sdk.gosdk.core.data.net.HeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideCertificateOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<HeaderInterceptor> headerInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<List<ConnectionSpec>> connectionSpecsProvider;

  /**
   * A plain String provider. If it were wired to a base URL binding instead of the host, the
   * module would receive the wrong value with no type error, since all those bindings are String.
   */
  private final Provider<String> apigeeHostProvider;

  /**
   * The four providers and the module are stored unchanged. Their order here matches the parameter
   * order of the module method that get eventually calls.
   */
  public NetworkModule_ProvideCertificateOkHttpClientFactory(NetworkModule module,
      Provider<HeaderInterceptor> headerInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<List<ConnectionSpec>> connectionSpecsProvider, Provider<String> apigeeHostProvider) {
    this.module = module;
    this.headerInterceptorProvider = headerInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.connectionSpecsProvider = connectionSpecsProvider;
    this.apigeeHostProvider = apigeeHostProvider;
  }

  /**
   * Arguments are resolved left to right: header interceptor, logging interceptor, connection
   * specs, then host. A provider that throws stops the call before the module builds a client.
   */
  @Override
  public OkHttpClient get() {
    return provideCertificateOkHttpClient(module, headerInterceptorProvider.get(), loggingInterceptorProvider.get(), connectionSpecsProvider.get(), apigeeHostProvider.get());
  }

  public static NetworkModule_ProvideCertificateOkHttpClientFactory create(NetworkModule module,
      Provider<HeaderInterceptor> headerInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<List<ConnectionSpec>> connectionSpecsProvider, Provider<String> apigeeHostProvider) {
    return new NetworkModule_ProvideCertificateOkHttpClientFactory(module, headerInterceptorProvider, loggingInterceptorProvider, connectionSpecsProvider, apigeeHostProvider);
  }

  /**
   * Passes all four values unchanged and in the same order to the module. checkNotNullFromProvides
   * throws NullPointerException if the module returns null, so injected clients are never null.
   */
  public static OkHttpClient provideCertificateOkHttpClient(NetworkModule instance,
      HeaderInterceptor headerInterceptor, HttpLoggingInterceptor loggingInterceptor,
      List<ConnectionSpec> connectionSpecs, String apigeeHost) {
    return Preconditions.checkNotNullFromProvides(instance.provideCertificateOkHttpClient(headerInterceptor, loggingInterceptor, connectionSpecs, apigeeHost));
  }
}
