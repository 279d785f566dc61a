/*
 * Fills in the dispatchers and transaction service fields of an existing TransactionCloudStore.
 * injectMembers reads one value from each provider and passes them to the two static setters.
 * TransactionCloudStore_Factory.get calls those same setters directly, in the same order, so a
 * store built through either path ends up with the same fields set.
 */
package com.calvotro.sdk.gosdk.payment.data.repository.cloud;

import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers;
import com.calvotro.sdk.gosdk.payment.data.service.TransactionService;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("KotlinInternalInJava")
public final class TransactionCloudStore_MembersInjector implements MembersInjector<TransactionCloudStore> {
  private final Provider<CoroutineDispatchers> dispatchersProvider;

  private final Provider<TransactionService> transactionServiceProvider;

  public TransactionCloudStore_MembersInjector(Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<TransactionService> transactionServiceProvider) {
    this.dispatchersProvider = dispatchersProvider;
    this.transactionServiceProvider = transactionServiceProvider;
  }

  public static MembersInjector<TransactionCloudStore> create(
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<TransactionService> transactionServiceProvider) {
    return new TransactionCloudStore_MembersInjector(dispatchersProvider, transactionServiceProvider);
  }

  @Override
  public void injectMembers(TransactionCloudStore instance) {
    // The dispatchers are set first and the transaction service second. Each call draws new values
    // from the providers, so repeating the injection may swap in different objects.
    injectDispatchers(instance, dispatchersProvider.get());
    injectTransactionService(instance, transactionServiceProvider.get());
  }

  /**
   * This is a direct field write that replaces any previous dispatchers, so the field has to be
   * accessible from this package.
   */
  public static void injectDispatchers(TransactionCloudStore instance,
      CoroutineDispatchers dispatchers) {
    instance.dispatchers = dispatchers;
  }

  /**
   * This is a direct field write that replaces any previous transaction service. Nothing here
   * checks the value for null.
   */
  public static void injectTransactionService(TransactionCloudStore instance,
      TransactionService transactionService) {
    instance.transactionService = transactionService;
  }
}
