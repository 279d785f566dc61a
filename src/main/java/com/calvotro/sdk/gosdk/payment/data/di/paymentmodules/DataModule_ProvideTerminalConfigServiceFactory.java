/*
 * Supplies a TerminalApi to Dagger by passing a Retrofit from its provider to
 * DataModule.provideTerminalConfigService and rejecting a null result. Each get() fetches Retrofit
 * again and calls the module method again. Nothing is cached here, so any reuse depends on how the
 * binding is scoped.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules;

import com.calvotro.payment.data.network.api.TerminalApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class DataModule_ProvideTerminalConfigServiceFactory implements Factory<TerminalApi>{

  private final DataModule module;

  private final Provider<Retrofit> retrofitProvider;

  public DataModule_ProvideTerminalConfigServiceFactory(DataModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TerminalApi get() {
    // Retrofit is resolved when get() runs, not at construction, so the factory can exist before
    // its dependency is ready.
    return provideTerminalConfigService(module, retrofitProvider.get());
  }

  public static DataModule_ProvideTerminalConfigServiceFactory create(DataModule module,
      Provider<Retrofit> retrofitProvider) {
    return new DataModule_ProvideTerminalConfigServiceFactory(module, retrofitProvider);
  }

  public static TerminalApi provideTerminalConfigService(DataModule instance, Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // an injected TerminalApi is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideTerminalConfigService(retrofit));
  }
}
