/*
 * Builds a Retrofit for Dagger from three inputs: another Retrofit, a string-to-string map of
 * terminal parameters and an OkHttpClient. All three are handed to
 * DataModule.provideTimedRetrofit. The providers are queried on every get(), and the returned
 * Retrofit is checked for null before it leaves the factory.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class DataModule_ProvideTimedRetrofitFactory implements Factory<Retrofit>{

  private final DataModule module;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<Map<String, String>> terminalParamsProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  // Only stores the providers and the module. None of them is called until get() runs.
  public DataModule_ProvideTimedRetrofitFactory(DataModule module,
      Provider<Retrofit> retrofitProvider, Provider<Map<String, String>> terminalParamsProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.terminalParamsProvider = terminalParamsProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // The three providers are called left to right on each invocation. A fresh set of dependencies
    // is resolved each time unless their bindings are scoped.
    return provideTimedRetrofit(module, retrofitProvider.get(), terminalParamsProvider.get(), okHttpClientProvider.get());
  }

  public static DataModule_ProvideTimedRetrofitFactory create(DataModule module,
      Provider<Retrofit> retrofitProvider, Provider<Map<String, String>> terminalParamsProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new DataModule_ProvideTimedRetrofitFactory(module, retrofitProvider, terminalParamsProvider, okHttpClientProvider);
  }

  public static Retrofit provideTimedRetrofit(DataModule instance, Retrofit baseRetrofit,
      Map<String, String> terminalParams, OkHttpClient okHttpClient) {
    // A null return from the module becomes a NullPointerException here instead of reaching the
    // code that injects it.
    return Preconditions.checkNotNullFromProvides(instance.provideTimedRetrofit(baseRetrofit, terminalParams, okHttpClient));
  }
}
