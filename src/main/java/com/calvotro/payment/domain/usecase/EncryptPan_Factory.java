package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TransactionRepository2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class EncryptPan_Factory implements Factory<EncryptPan> {
  private final Provider<PaymentService> paymentServiceProvider;
  private final Provider<TransactionRepository2> transactionRepositoryProvider;

  public EncryptPan_Factory(Provider<PaymentService> paymentServiceProvider, Provider<TransactionRepository2> transactionRepositoryProvider) {
    this.paymentServiceProvider = paymentServiceProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
  }

  @Override
  public EncryptPan get() {
    return newInstance(paymentServiceProvider.get(), transactionRepositoryProvider.get());
  }

  public static EncryptPan_Factory create(Provider<PaymentService> paymentServiceProvider, Provider<TransactionRepository2> transactionRepositoryProvider) {
    return new EncryptPan_Factory(paymentServiceProvider, transactionRepositoryProvider);
  }

  public static EncryptPan newInstance(PaymentService paymentService, TransactionRepository2 transactionRepository) {
    return new EncryptPan(paymentService, transactionRepository);
  }
}
