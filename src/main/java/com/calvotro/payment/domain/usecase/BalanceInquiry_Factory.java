package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TransactionRepository2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class BalanceInquiry_Factory implements Factory<BalanceInquiry> {
  private final Provider<TransactionRepository2> transactionRepositoryProvider;
  private final Provider<PaymentService> paymentServiceProvider;

  public BalanceInquiry_Factory(Provider<TransactionRepository2> transactionRepositoryProvider, Provider<PaymentService> paymentServiceProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.paymentServiceProvider = paymentServiceProvider;
  }

  @Override
  public BalanceInquiry get() {
    return newInstance(transactionRepositoryProvider.get(), paymentServiceProvider.get());
  }

  public static BalanceInquiry_Factory create(Provider<TransactionRepository2> transactionRepositoryProvider, Provider<PaymentService> paymentServiceProvider) {
    return new BalanceInquiry_Factory(transactionRepositoryProvider, paymentServiceProvider);
  }

  public static BalanceInquiry newInstance(TransactionRepository2 transactionRepository, PaymentService paymentService) {
    return new BalanceInquiry(transactionRepository, paymentService);
  }
}
