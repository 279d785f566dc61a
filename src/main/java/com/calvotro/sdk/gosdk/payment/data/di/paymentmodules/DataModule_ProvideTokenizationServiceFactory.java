/*
 * Supplies a TokenizeCardApi by passing a Retrofit and an Android Context to
 * DataModule.provideTokenizationService. Both come from providers that are read on each get(),
 * Retrofit first and then Context. The module's result must be non-null.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules;

import android.content.Context;

import com.calvotro.payment.data.network.api.TokenizeCardApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class DataModule_ProvideTokenizationServiceFactory implements Factory<TokenizeCardApi>{

  private final DataModule module;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<Context> contextProvider;

  public DataModule_ProvideTokenizationServiceFactory(DataModule module,
      Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TokenizeCardApi get() {
    // Both providers are resolved on every call, so the module method runs once per get() with
    // whatever Retrofit and Context the graph currently supplies.
    return provideTokenizationService(module, retrofitProvider.get(), contextProvider.get());
  }

  // Entry point for wiring this factory into a component. It only stores the module and the two
  // providers.
  public static DataModule_ProvideTokenizationServiceFactory create(DataModule module,
      Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider) {
    return new DataModule_ProvideTokenizationServiceFactory(module, retrofitProvider, contextProvider);
  }

  public static TokenizeCardApi provideTokenizationService(DataModule instance, Retrofit retrofit,
      Context context) {
    // Throws a NullPointerException if provideTokenizationService returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideTokenizationService(retrofit, context));
  }
}
