/*
 * Builds GetSignedGlobalBinBuckets objects from one TransactionRepository provider; create wraps
 * the provider, and get resolves it and calls newInstance.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.transactions;

import com.calvotro.sdk.gosdk.payment.domain.repository.TransactionRepository;

import dagger.internal.Factory;

public final class GetSignedGlobalBinBuckets_Factory implements Factory<GetSignedGlobalBinBuckets> {
  private final javax.inject.Provider<TransactionRepository> transactionRepositoryProvider;

  public GetSignedGlobalBinBuckets_Factory(
      javax.inject.Provider<TransactionRepository> transactionRepositoryProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
  }

  /**
   * Resolves the provider on every call, so each returned object is new while the repository
   * inside may be shared, depending on the provider's binding.
   */
  @Override
  public GetSignedGlobalBinBuckets get() {
    return newInstance(transactionRepositoryProvider.get());
  }

  public static GetSignedGlobalBinBuckets_Factory create(
      javax.inject.Provider<TransactionRepository> transactionRepositoryProvider) {
    return new GetSignedGlobalBinBuckets_Factory(transactionRepositoryProvider);
  }

  /**
   * Takes an already resolved repository and skips the provider.
   */
  public static GetSignedGlobalBinBuckets newInstance(TransactionRepository transactionRepository) {
    return new GetSignedGlobalBinBuckets(transactionRepository);
  }
}
