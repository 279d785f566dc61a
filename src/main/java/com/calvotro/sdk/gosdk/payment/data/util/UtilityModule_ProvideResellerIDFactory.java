/*
 * Supplies a reseller ID string by fetching a MerchantRepository from its provider and passing it
 * to UtilityModule.provideResellerID. Each get() performs a fresh lookup, with nothing cached.
 */
package com.calvotro.sdk.gosdk.payment.data.util;

import com.calvotro.sdk.gosdk.core.domain.repository.MerchantRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilityModule_ProvideResellerIDFactory implements Factory<String> {
  private final UtilityModule module;

  /**
   * This provider is resolved anew on every get(), so the repository binding's scope decides
   * whether the same repository is reused.
   */
  private final Provider<MerchantRepository> repositoryProvider;

  public UtilityModule_ProvideResellerIDFactory(UtilityModule module,
      Provider<MerchantRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public String get() {
    return provideResellerID(module, repositoryProvider.get());
  }

  public static UtilityModule_ProvideResellerIDFactory create(UtilityModule module,
      Provider<MerchantRepository> repositoryProvider) {
    return new UtilityModule_ProvideResellerIDFactory(module, repositoryProvider);
  }

  public static String provideResellerID(UtilityModule instance, MerchantRepository repository) {
    // Rejects a null result with NullPointerException, so a missing reseller ID fails at injection
    // time rather than later.
    return Preconditions.checkNotNullFromProvides(instance.provideResellerID(repository));
  }
}
