/*
 * Creates OrderCloudStore instances by calling a no-argument constructor and then setting both
 * dependencies as fields through OrderCloudStore_MembersInjector's static setters, the order
 * service first and the dispatchers second. Each get() call reads one value from each provider and
 * returns a new store.
 */
package com.calvotro.sdk.gosdk.payment.data.repository.cloud;

import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers;
import com.calvotro.sdk.gosdk.payment.data.service.OrderService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderCloudStore_Factory implements Factory<OrderCloudStore> {
  private final Provider<OrderService> orderServiceProvider;

  private final Provider<CoroutineDispatchers> dispatchersProvider;

  public OrderCloudStore_Factory(Provider<OrderService> orderServiceProvider,
      Provider<CoroutineDispatchers> dispatchersProvider) {
    this.orderServiceProvider = orderServiceProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public OrderCloudStore get() {
    // The store starts with neither dependency set, and both are assigned only after the
    // constructor returns. Code that runs inside the constructor therefore cannot use them.
    OrderCloudStore instance = newInstance();
    OrderCloudStore_MembersInjector.injectOrderService(instance, orderServiceProvider.get());
    OrderCloudStore_MembersInjector.injectDispatchers(instance, dispatchersProvider.get());
    return instance;
  }

  public static OrderCloudStore_Factory create(Provider<OrderService> orderServiceProvider,
      Provider<CoroutineDispatchers> dispatchersProvider) {
    return new OrderCloudStore_Factory(orderServiceProvider, dispatchersProvider);
  }

  /**
   * The result has no order service and no dispatchers. Anyone calling this outside get() has to
   * inject both fields.
   */
  public static OrderCloudStore newInstance() {
    return new OrderCloudStore();
  }
}
