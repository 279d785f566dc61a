/*
 * Builds the OkHttpClient for the graph from a token Interceptor and another OkHttpClient, each
 * pulled from its own provider, and passes both to UtilityModule.provideOkHttpClient. Each get()
 * resolves both inputs again, interceptor first, and keeps no result between calls.
 */
package com.calvotro.sdk.gosdk.payment.data.util;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class UtilityModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final UtilityModule module;

  private final Provider<Interceptor> tokenInterceptorProvider;

  /**
   * Separate OkHttpClient binding that the module receives as an input; the client this factory
   * returns is whatever the module builds from it, not this provider's value.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  public UtilityModule_ProvideOkHttpClientFactory(UtilityModule module,
      Provider<Interceptor> tokenInterceptorProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.tokenInterceptorProvider = tokenInterceptorProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, tokenInterceptorProvider.get(), okHttpClientProvider.get());
  }

  public static UtilityModule_ProvideOkHttpClientFactory create(UtilityModule module,
      Provider<Interceptor> tokenInterceptorProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new UtilityModule_ProvideOkHttpClientFactory(module, tokenInterceptorProvider, okHttpClientProvider);
  }

  public static OkHttpClient provideOkHttpClient(UtilityModule instance,
      Interceptor tokenInterceptor, OkHttpClient okHttpClient) {
    // A null from the module raises NullPointerException here, so no null client reaches later
    // consumers.
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(tokenInterceptor, okHttpClient));
  }
}
