/*
 * Supplies a Retrofit instance to Dagger. It pulls an OkHttpClient, a GsonConverterFactory and a
 * base URL string from three providers and hands them to NetworkModule.providesOAuthRetrofit.
 * Dagger can build the factory with create and call get, or call the static providesOAuthRetrofit
 * directly with values it already holds. Both routes end in the same module call and the same null
 * check.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_ProvidesOAuthRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<GsonConverterFactory> converterFactoryProvider;

  private final Provider<String> baseURLProvider;

  public NetworkModule_ProvidesOAuthRetrofitFactory(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> converterFactoryProvider,
      Provider<String> baseURLProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.converterFactoryProvider = converterFactoryProvider;
    this.baseURLProvider = baseURLProvider;
  }

  @Override
  public Retrofit get() {
    // Each call asks all three providers again and builds a new Retrofit through the module. This
    // class caches nothing, so any reuse comes only from the providers or from a scope around this
    // factory.
    return providesOAuthRetrofit(module, okHttpClientProvider.get(), converterFactoryProvider.get(), baseURLProvider.get());
  }

  public static NetworkModule_ProvidesOAuthRetrofitFactory create(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> converterFactoryProvider,
      Provider<String> baseURLProvider) {
    return new NetworkModule_ProvidesOAuthRetrofitFactory(module, okHttpClientProvider, converterFactoryProvider, baseURLProvider);
  }

  public static Retrofit providesOAuthRetrofit(NetworkModule instance, OkHttpClient okHttpClient,
      GsonConverterFactory converterFactory, String baseURL) {
    return Preconditions.checkNotNullFromProvides(instance.providesOAuthRetrofit(okHttpClient, converterFactory, baseURL));
  }
}
