/*
 * Supplies a String to Dagger by passing the MerchantRepository from its provider to
 * UtilityModule.provideAccessToken. The static provideAccessToken wraps that call in
 * Preconditions.checkNotNullFromProvides. A null result therefore fails with an exception at
 * provision time instead of being injected.
 */
package com.calvotro.sdk.gosdk.payment.data.util;

import com.calvotro.sdk.gosdk.core.domain.repository.MerchantRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("KotlinInternal")
public final class UtilityModule_ProvideAccessTokenFactory implements Factory<String> {
  private final UtilityModule module;

  private final Provider<MerchantRepository> repositoryProvider;

  public UtilityModule_ProvideAccessTokenFactory(UtilityModule module,
      Provider<MerchantRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public String get() {
    // The repository is requested and the module method runs again on every get() call, so nothing
    // is cached here and each call reflects the repository's current state.
    return provideAccessToken(module, repositoryProvider.get());
  }

  public static UtilityModule_ProvideAccessTokenFactory create(UtilityModule module,
      Provider<MerchantRepository> repositoryProvider) {
    return new UtilityModule_ProvideAccessTokenFactory(module, repositoryProvider);
  }

  public static String provideAccessToken(UtilityModule instance,
      MerchantRepository repository) {
    return Preconditions.checkNotNullFromProvides(instance.provideAccessToken(repository));
  }
}
