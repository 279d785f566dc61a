/*
 * Creates MerchantCloudStore with its no-argument constructor and then sets its merchant service
 * and coroutine dispatchers fields through MerchantCloudStore_MembersInjector. Both providers are
 * resolved once for each get() call.
 */
package com.calvotro.sdk.gosdk.core.data.repository.cloud;

import com.calvotro.sdk.gosdk.core.data.net.services.MerchantService;
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MerchantCloudStore_Factory implements Factory<MerchantCloudStore> {
  private final Provider<MerchantService> merchantServiceProvider;

  private final Provider<CoroutineDispatchers> dispatchersProvider;

  public MerchantCloudStore_Factory(Provider<MerchantService> merchantServiceProvider,
      Provider<CoroutineDispatchers> dispatchersProvider) {
    this.merchantServiceProvider = merchantServiceProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public MerchantCloudStore get() {
    // Nothing is passed to the constructor, so both dependencies reach the store only through the
    // two field writes below.
    MerchantCloudStore instance = newInstance();
    MerchantCloudStore_MembersInjector.injectMerchantService(instance, merchantServiceProvider.get());
    MerchantCloudStore_MembersInjector.injectDispatchers(instance, dispatchersProvider.get());
    return instance;
  }

  public static MerchantCloudStore_Factory create(
      Provider<MerchantService> merchantServiceProvider,
      Provider<CoroutineDispatchers> dispatchersProvider) {
    return new MerchantCloudStore_Factory(merchantServiceProvider, dispatchersProvider);
  }

  /**
   * Leaves merchantService and dispatchers unset, because only get() fills them.
   */
  public static MerchantCloudStore newInstance() {
    return new MerchantCloudStore();
  }
}
