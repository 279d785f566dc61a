package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TransactionRepository2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SetTransactionSettings_Factory implements Factory<SetTransactionSettings> {
  private final Provider<TransactionRepository2> transactionRepositoryProvider;
  private final Provider<PaymentService> paymentServiceProvider;

  public SetTransactionSettings_Factory(Provider<TransactionRepository2> transactionRepositoryProvider, Provider<PaymentService> paymentServiceProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.paymentServiceProvider = paymentServiceProvider;
  }

  @Override
  public SetTransactionSettings get() {
    return newInstance(transactionRepositoryProvider.get(), paymentServiceProvider.get());
  }

  public static SetTransactionSettings_Factory create(Provider<TransactionRepository2> transactionRepositoryProvider, Provider<PaymentService> paymentServiceProvider) {
    return new SetTransactionSettings_Factory(transactionRepositoryProvider, paymentServiceProvider);
  }

  public static SetTransactionSettings newInstance(TransactionRepository2 transactionRepository, PaymentService paymentService) {
    return new SetTransactionSettings(transactionRepository, paymentService);
  }
}
