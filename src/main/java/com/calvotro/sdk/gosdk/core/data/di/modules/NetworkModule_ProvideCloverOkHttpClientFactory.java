/*
 * Builds the OkHttpClient produced by NetworkModule.provideCloverOkHttpClient from only two
 * inputs, the connection spec list and the HTTP logging interceptor. It takes none of the header,
 * auth, trust manager, socket factory or pinner inputs that the other client factories pass. get()
 * resolves both inputs and delegates through the static method, which also rejects a null result.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideCloverOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<List<ConnectionSpec>> connectionSpecsProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public NetworkModule_ProvideCloverOkHttpClientFactory(NetworkModule module,
      Provider<List<ConnectionSpec>> connectionSpecsProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.module = module;
    this.connectionSpecsProvider = connectionSpecsProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each call resolves the spec list before the interceptor and passes fresh provider results,
    // so whether one client instance is reused depends on how the providers and the module behave,
    // not on this factory.
    return provideCloverOkHttpClient(module, connectionSpecsProvider.get(), loggingInterceptorProvider.get());
  }

  public static NetworkModule_ProvideCloverOkHttpClientFactory create(NetworkModule module,
      Provider<List<ConnectionSpec>> connectionSpecsProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new NetworkModule_ProvideCloverOkHttpClientFactory(module, connectionSpecsProvider, loggingInterceptorProvider);
  }

  public static OkHttpClient provideCloverOkHttpClient(NetworkModule instance,
      List<ConnectionSpec> connectionSpecs, HttpLoggingInterceptor loggingInterceptor) {
    // A null client from the module raises NullPointerException here instead of reaching the
    // injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideCloverOkHttpClient(connectionSpecs, loggingInterceptor));
  }
}
