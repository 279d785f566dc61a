/*
 * Fills the merchant service and coroutine dispatchers fields of an existing MerchantCloudStore.
 * injectMembers takes a value from each provider and passes it to a static setter.
 * MerchantCloudStore_Factory calls the same setters right after construction, so both paths leave
 * the store in the same state.
 */
package com.calvotro.sdk.gosdk.core.data.repository.cloud;

import com.calvotro.sdk.gosdk.core.data.net.services.MerchantService;
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MerchantCloudStore_MembersInjector implements MembersInjector<MerchantCloudStore> {
  private final Provider<MerchantService> merchantServiceProvider;

  private final Provider<CoroutineDispatchers> dispatchersProvider;

  public MerchantCloudStore_MembersInjector(Provider<MerchantService> merchantServiceProvider,
      Provider<CoroutineDispatchers> dispatchersProvider) {
    this.merchantServiceProvider = merchantServiceProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  public static MembersInjector<MerchantCloudStore> create(
      Provider<MerchantService> merchantServiceProvider,
      Provider<CoroutineDispatchers> dispatchersProvider) {
    return new MerchantCloudStore_MembersInjector(merchantServiceProvider, dispatchersProvider);
  }

  @Override
  public void injectMembers(MerchantCloudStore instance) {
    // The service is written before the dispatchers, and every call looks up both providers again
    // and replaces any earlier values.
    injectMerchantService(instance, merchantServiceProvider.get());
    injectDispatchers(instance, dispatchersProvider.get());
  }

  /**
   * A plain field assignment without checks, so a null service would be stored as given.
   */
  public static void injectMerchantService(MerchantCloudStore instance,
      MerchantService merchantService) {
    instance.merchantService = merchantService;
  }

  public static void injectDispatchers(MerchantCloudStore instance,
      CoroutineDispatchers dispatchers) {
    instance.dispatchers = dispatchers;
  }
}
