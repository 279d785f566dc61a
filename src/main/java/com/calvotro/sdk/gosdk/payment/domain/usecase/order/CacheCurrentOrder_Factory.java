/*
 * Dagger factory for CacheCurrentOrder that depends only on a Provider of the order repository.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.order;

import com.calvotro.sdk.gosdk.payment.domain.repository.OrderRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CacheCurrentOrder_Factory implements Factory<CacheCurrentOrder> {
  private final Provider<OrderRepository> repositoryProvider;

  public CacheCurrentOrder_Factory(Provider<OrderRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CacheCurrentOrder get() {
    // Each get() resolves the provider and passes the repository to newInstance, yielding a new
    // CacheCurrentOrder per call.
    return newInstance(repositoryProvider.get());
  }

  public static CacheCurrentOrder_Factory create(
      Provider<OrderRepository> repositoryProvider) {
    return new CacheCurrentOrder_Factory(repositoryProvider);
  }

  public static CacheCurrentOrder newInstance(OrderRepository repository) {
    // Static path for callers that already hold a repository and need no provider.
    return new CacheCurrentOrder(repository);
  }
}
