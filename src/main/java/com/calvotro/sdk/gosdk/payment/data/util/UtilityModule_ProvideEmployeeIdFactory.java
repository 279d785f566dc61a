/*
 * Supplies a String to Dagger by passing the MerchantRepository from its provider to
 * UtilityModule.provideEmployeeId. The static provideEmployeeId wraps that call in
 * Preconditions.checkNotNullFromProvides, so a null result throws during provision rather than
 * being injected.
 */
package com.calvotro.sdk.gosdk.payment.data.util;

import com.calvotro.sdk.gosdk.core.domain.repository.MerchantRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("KotlinInternal")
public final class UtilityModule_ProvideEmployeeIdFactory implements Factory<String> {
  private final UtilityModule module;

  private final Provider<MerchantRepository> repositoryProvider;

  public UtilityModule_ProvideEmployeeIdFactory(UtilityModule module,
      Provider<MerchantRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public String get() {
    // Every call fetches the repository and runs the module method again, so nothing is cached
    // here.
    return provideEmployeeId(module, repositoryProvider.get());
  }

  public static UtilityModule_ProvideEmployeeIdFactory create(UtilityModule module,
      Provider<MerchantRepository> repositoryProvider) {
    return new UtilityModule_ProvideEmployeeIdFactory(module, repositoryProvider);
  }

  public static String provideEmployeeId(UtilityModule instance,
      MerchantRepository repository) {
    return Preconditions.checkNotNullFromProvides(instance.provideEmployeeId(repository));
  }
}
