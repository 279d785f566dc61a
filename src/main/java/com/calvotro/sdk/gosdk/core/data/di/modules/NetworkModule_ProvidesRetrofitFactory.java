/*
 * Turns an OkHttpClient, a GsonConverterFactory and a base URL, each taken from a provider, into a
 * Retrofit by calling NetworkModule.providesRetrofit. It takes the same parameter types as the
 * OAuth variant, so which client and base URL each Retrofit gets depends only on the providers
 * wired in through create or the constructor.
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
public final class NetworkModule_ProvidesRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<GsonConverterFactory> converterFactoryProvider;

  private final Provider<String> baseURLProvider;

  public NetworkModule_ProvidesRetrofitFactory(NetworkModule module,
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
    // Provider arguments are evaluated left to right: first the client, then the converter
    // factory, then the base URL.
    return providesRetrofit(module, okHttpClientProvider.get(), converterFactoryProvider.get(), baseURLProvider.get());
  }

  public static NetworkModule_ProvidesRetrofitFactory create(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> converterFactoryProvider,
      Provider<String> baseURLProvider) {
    return new NetworkModule_ProvidesRetrofitFactory(module, okHttpClientProvider, converterFactoryProvider, baseURLProvider);
  }

  public static Retrofit providesRetrofit(NetworkModule instance, OkHttpClient okHttpClient,
      GsonConverterFactory converterFactory, String baseURL) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null Retrofit never reaches the services built from it.
    return Preconditions.checkNotNullFromProvides(instance.providesRetrofit(okHttpClient, converterFactory, baseURL));
  }
}
