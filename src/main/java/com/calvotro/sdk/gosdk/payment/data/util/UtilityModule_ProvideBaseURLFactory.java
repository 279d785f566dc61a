/*
 * Supplies a URL to Dagger by passing the Retrofit instance from its provider to
 * UtilityModule.provideBaseURL. A null result is rejected by
 * Preconditions.checkNotNullFromProvides, which throws instead of returning it.
 */
package com.calvotro.sdk.gosdk.payment.data.util;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.net.URL;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings("KotlinInternal")
public final class UtilityModule_ProvideBaseURLFactory implements Factory<URL> {
  private final UtilityModule module;

  private final Provider<Retrofit> retrofitProvider;

  public UtilityModule_ProvideBaseURLFactory(UtilityModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public URL get() {
    // The Retrofit instance is fetched again on every call, and the module method runs each time.
    return provideBaseURL(module, retrofitProvider.get());
  }

  public static UtilityModule_ProvideBaseURLFactory create(UtilityModule module,
      Provider<Retrofit> retrofitProvider) {
    return new UtilityModule_ProvideBaseURLFactory(module, retrofitProvider);
  }

  public static URL provideBaseURL(UtilityModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideBaseURL(retrofit));
  }
}
