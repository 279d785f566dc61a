/*
 * Sets the order service and dispatchers fields on an OrderCloudStore that already exists.
 * injectMembers fetches one value from each provider and hands them to the two static setters. It
 * uses the same order as OrderCloudStore_Factory.get, order service then dispatchers, so both
 * paths leave the store in the same state.
 */
package com.calvotro.sdk.gosdk.payment.data.repository.cloud;

import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers;
import com.calvotro.sdk.gosdk.payment.data.service.OrderService;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("KotlinInternalInJava")
public final class OrderCloudStore_MembersInjector implements MembersInjector<OrderCloudStore> {
  private final Provider<OrderService> orderServiceProvider;

  private final Provider<CoroutineDispatchers> dispatchersProvider;

  public OrderCloudStore_MembersInjector(Provider<OrderService> orderServiceProvider,
      Provider<CoroutineDispatchers> dispatchersProvider) {
    this.orderServiceProvider = orderServiceProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  public static MembersInjector<OrderCloudStore> create(Provider<OrderService> orderServiceProvider,
      Provider<CoroutineDispatchers> dispatchersProvider) {
    return new OrderCloudStore_MembersInjector(orderServiceProvider, dispatchersProvider);
  }

  @Override
  public void injectMembers(OrderCloudStore instance) {
    // Both providers are queried on every call. Injecting the same store twice can therefore
    // replace its dependencies if the providers return new objects each time.
    injectOrderService(instance, orderServiceProvider.get());
    injectDispatchers(instance, dispatchersProvider.get());
  }

  /**
   * This is a plain field assignment that overwrites any earlier service. The factory calls it
   * directly as well.
   */
  public static void injectOrderService(OrderCloudStore instance, OrderService orderService) {
    instance.orderService = orderService;
  }

  /**
   * This is a plain field assignment with no check on the value, so a null dispatchers object
   * would be stored as it is.
   */
  public static void injectDispatchers(OrderCloudStore instance,
      CoroutineDispatchers dispatchers) {
    instance.dispatchers = dispatchers;
  }
}
