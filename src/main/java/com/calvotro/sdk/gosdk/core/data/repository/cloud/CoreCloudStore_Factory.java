/*
 * Creates CoreCloudStore entirely through its constructor, passing coroutine dispatchers and a
 * core service resolved from providers each time get() runs. No member injection follows, so every
 * dependency of this store is a constructor argument.
 */
package com.calvotro.sdk.gosdk.core.data.repository.cloud;

import com.calvotro.sdk.gosdk.core.data.net.services.CoreService;
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoreCloudStore_Factory implements Factory<CoreCloudStore> {
  private final Provider<CoroutineDispatchers> dispatchersProvider;

  private final Provider<CoreService> serviceProvider;

  public CoreCloudStore_Factory(Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<CoreService> serviceProvider) {
    this.dispatchersProvider = dispatchersProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CoreCloudStore get() {
    // Dispatchers come first and the service second, matching both newInstance and the
    // constructor.
    return newInstance(dispatchersProvider.get(), serviceProvider.get());
  }

  public static CoreCloudStore_Factory create(Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<CoreService> serviceProvider) {
    return new CoreCloudStore_Factory(dispatchersProvider, serviceProvider);
  }

  public static CoreCloudStore newInstance(CoroutineDispatchers dispatchers, CoreService service) {
    return new CoreCloudStore(dispatchers, service);
  }
}
