package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.model2.TransactionRepository2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class GetTransactionSettings_Factory implements Factory<GetTransactionSettings> {
  private final Provider<TransactionRepository2> transactionRepositoryProvider;

  public GetTransactionSettings_Factory(Provider<TransactionRepository2> transactionRepositoryProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
  }

  @Override
  public GetTransactionSettings get() {
    return newInstance(transactionRepositoryProvider.get());
  }

  public static GetTransactionSettings_Factory create(Provider<TransactionRepository2> transactionRepositoryProvider) {
    return new GetTransactionSettings_Factory(transactionRepositoryProvider);
  }

  public static GetTransactionSettings newInstance(TransactionRepository2 transactionRepository) {
    return new GetTransactionSettings(transactionRepository);
  }
}
