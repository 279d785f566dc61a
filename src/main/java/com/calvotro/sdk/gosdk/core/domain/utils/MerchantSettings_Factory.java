/*
 * Supplies MerchantSettings objects to Dagger from one provider of GetCurrentEmployeeMerchant.
 * Each get() call resolves that provider and passes the result to newInstance, which builds a new
 * MerchantSettings around it.
 */
package com.calvotro.sdk.gosdk.core.domain.utils;

import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.GetCurrentEmployeeMerchant;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MerchantSettings_Factory implements Factory<MerchantSettings> {
  private final Provider<GetCurrentEmployeeMerchant> getCurrentEmployeeMerchantProvider;

  public MerchantSettings_Factory(
      Provider<GetCurrentEmployeeMerchant> getCurrentEmployeeMerchantProvider) {
    this.getCurrentEmployeeMerchantProvider = getCurrentEmployeeMerchantProvider;
  }

  @Override
  public MerchantSettings get() {
    // The use case is fetched on every call, so whether settings objects share one use case
    // depends on the provider's binding.
    return newInstance(getCurrentEmployeeMerchantProvider.get());
  }

  public static MerchantSettings_Factory create(
      Provider<GetCurrentEmployeeMerchant> getCurrentEmployeeMerchantProvider) {
    return new MerchantSettings_Factory(getCurrentEmployeeMerchantProvider);
  }

  /**
   * Static path used by get(); code that already has the use case can build MerchantSettings
   * directly.
   */
  public static MerchantSettings newInstance(
      GetCurrentEmployeeMerchant getCurrentEmployeeMerchant) {
    return new MerchantSettings(getCurrentEmployeeMerchant);
  }
}
