/*
 * Produces TransactionCloudStore instances by calling a no-argument constructor and then assigning
 * the dispatchers and the transaction service as fields through
 * TransactionCloudStore_MembersInjector. create and the public constructor are two equivalent ways
 * to bind the two providers, and after that every get() builds a new store.
 */
package com.calvotro.sdk.gosdk.payment.data.repository.cloud;

import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers;
import com.calvotro.sdk.gosdk.payment.data.service.TransactionService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionCloudStore_Factory implements Factory<TransactionCloudStore> {
  private final Provider<CoroutineDispatchers> dispatchersProvider;

  private final Provider<TransactionService> transactionServiceProvider;

  public TransactionCloudStore_Factory(Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<TransactionService> transactionServiceProvider) {
    this.dispatchersProvider = dispatchersProvider;
    this.transactionServiceProvider = transactionServiceProvider;
  }

  @Override
  public TransactionCloudStore get() {
    // The dispatchers are assigned before the transaction service, which matches the order used by
    // injectMembers. Neither dependency exists while the constructor runs.
    TransactionCloudStore instance = newInstance();
    TransactionCloudStore_MembersInjector.injectDispatchers(instance, dispatchersProvider.get());
    TransactionCloudStore_MembersInjector.injectTransactionService(instance, transactionServiceProvider.get());
    return instance;
  }

  public static TransactionCloudStore_Factory create(
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<TransactionService> transactionServiceProvider) {
    return new TransactionCloudStore_Factory(dispatchersProvider, transactionServiceProvider);
  }

  /**
   * Returns a store with both fields unset, so direct callers must inject the dispatchers and the
   * transaction service themselves.
   */
  public static TransactionCloudStore newInstance() {
    return new TransactionCloudStore();
  }
}
