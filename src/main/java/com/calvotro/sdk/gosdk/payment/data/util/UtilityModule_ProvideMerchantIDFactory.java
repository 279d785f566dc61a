/*
 * Supplies a merchant ID string by fetching a MerchantRepository from its provider and passing it
 * to UtilityModule.provideMerchantID. Nothing is cached here, so every get() repeats the
 * repository lookup and the module call.
 */
package com.calvotro.sdk.gosdk.payment.data.util;

import com.calvotro.sdk.gosdk.core.domain.repository.MerchantRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilityModule_ProvideMerchantIDFactory implements Factory<String> {
  /**
   * This module instance does the actual work in provideMerchantID; the factory holds it for its
   * whole lifetime.
   */
  private final UtilityModule module;

  private final Provider<MerchantRepository> repositoryProvider;

  public UtilityModule_ProvideMerchantIDFactory(UtilityModule module,
      Provider<MerchantRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public String get() {
    return provideMerchantID(module, repositoryProvider.get());
  }

  public static UtilityModule_ProvideMerchantIDFactory create(UtilityModule module,
      Provider<MerchantRepository> repositoryProvider) {
    return new UtilityModule_ProvideMerchantIDFactory(module, repositoryProvider);
  }

  public static String provideMerchantID(UtilityModule instance, MerchantRepository repository) {
    // Throws NullPointerException if the module returns null, so get() never hands out a null
    // merchant ID.
    return Preconditions.checkNotNullFromProvides(instance.provideMerchantID(repository));
  }
}
