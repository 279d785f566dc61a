/*
 * Creates CheckForDeletedSignedGlobalBinBuckets objects from a single TransactionRepository
 * provider, deferring the provider lookup until get is called.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.transactions;

import com.calvotro.sdk.gosdk.payment.domain.repository.TransactionRepository;

import dagger.internal.Factory;

public final class CheckForDeletedSignedGlobalBinBuckets_Factory implements Factory<CheckForDeletedSignedGlobalBinBuckets> {
  /**
   * Kept as a provider rather than a repository, so building the factory never asks for the
   * repository; the constructor only stores it.
   */
  private final javax.inject.Provider<TransactionRepository> transactionRepositoryProvider;

  public CheckForDeletedSignedGlobalBinBuckets_Factory(
      javax.inject.Provider<TransactionRepository> transactionRepositoryProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
  }

  /**
   * Returns a new use case object on every call, built from whatever repository the provider
   * yields at that moment.
   */
  @Override
  public CheckForDeletedSignedGlobalBinBuckets get() {
    return newInstance(transactionRepositoryProvider.get());
  }

  public static CheckForDeletedSignedGlobalBinBuckets_Factory create(
      javax.inject.Provider<TransactionRepository> transactionRepositoryProvider) {
    return new CheckForDeletedSignedGlobalBinBuckets_Factory(transactionRepositoryProvider);
  }

  public static CheckForDeletedSignedGlobalBinBuckets newInstance(
      TransactionRepository transactionRepository) {
    return new CheckForDeletedSignedGlobalBinBuckets(transactionRepository);
  }
}
