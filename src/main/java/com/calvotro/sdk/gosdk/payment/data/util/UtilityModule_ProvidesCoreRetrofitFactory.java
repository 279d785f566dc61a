/*
 * Supplies a Retrofit instance. It resolves an OkHttpClient, a Jackson ObjectMapper and a default
 * CallAdapter.Factory, then lets UtilityModule.providesCoreRetrofit assemble them. Each get()
 * resolves all three again and calls the module anew; this class keeps no Retrofit instance of its
 * own.
 */
package com.calvotro.sdk.gosdk.payment.data.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public final class UtilityModule_ProvidesCoreRetrofitFactory implements Factory<Retrofit> {
  private final UtilityModule module;

  /**
   * Supplies the HTTP client the Retrofit instance is built on; the graph decides which client
   * binding fills it.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<ObjectMapper> mapperProvider;

  /**
   * Retrofit CallAdapter.Factory handed to the module as the default adapter; how it is applied to
   * the builder is up to the module.
   */
  private final Provider<CallAdapter.Factory> defaultCallAdapterFactoryProvider;

  public UtilityModule_ProvidesCoreRetrofitFactory(UtilityModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<ObjectMapper> mapperProvider,
      Provider<CallAdapter.Factory> defaultCallAdapterFactoryProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.mapperProvider = mapperProvider;
    this.defaultCallAdapterFactoryProvider = defaultCallAdapterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Arguments are resolved left to right (client, then mapper, then call adapter factory),
    // matching the parameter order of the module method.
    return providesCoreRetrofit(module, okHttpClientProvider.get(), mapperProvider.get(), defaultCallAdapterFactoryProvider.get());
  }

  public static UtilityModule_ProvidesCoreRetrofitFactory create(UtilityModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<ObjectMapper> mapperProvider,
      Provider<CallAdapter.Factory> defaultCallAdapterFactoryProvider) {
    return new UtilityModule_ProvidesCoreRetrofitFactory(module, okHttpClientProvider, mapperProvider, defaultCallAdapterFactoryProvider);
  }

  public static Retrofit providesCoreRetrofit(UtilityModule instance, OkHttpClient okHttpClient,
      ObjectMapper mapper, CallAdapter.Factory defaultCallAdapterFactory) {
    // A null Retrofit from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providesCoreRetrofit(okHttpClient, mapper, defaultCallAdapterFactory));
  }
}
