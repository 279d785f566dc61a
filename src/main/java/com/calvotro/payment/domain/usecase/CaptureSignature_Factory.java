package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TransactionRepository2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CaptureSignature_Factory implements Factory<CaptureSignature> {
  private final Provider<PaymentService> paymentServiceProvider;
  private final Provider<TransactionRepository2> transactionRepositoryProvider;

  public CaptureSignature_Factory(Provider<PaymentService> paymentServiceProvider, Provider<TransactionRepository2> transactionRepositoryProvider) {
    this.paymentServiceProvider = paymentServiceProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
  }

  @Override
  public CaptureSignature get() {
    return newInstance(paymentServiceProvider.get(), transactionRepositoryProvider.get());
  }

  public static CaptureSignature_Factory create(Provider<PaymentService> paymentServiceProvider, Provider<TransactionRepository2> transactionRepositoryProvider) {
    return new CaptureSignature_Factory(paymentServiceProvider, transactionRepositoryProvider);
  }

  public static CaptureSignature newInstance(PaymentService paymentService, TransactionRepository2 transactionRepository) {
    return new CaptureSignature(paymentService, transactionRepository);
  }
}
