package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TransactionRepository2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CardPresentRefund_Factory implements Factory<CardPresentRefund> {
  private final Provider<TransactionRepository2> transactionRepositoryProvider;
  private final Provider<PaymentService> paymentServiceProvider;

  public CardPresentRefund_Factory(Provider<TransactionRepository2> transactionRepositoryProvider, Provider<PaymentService> paymentServiceProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.paymentServiceProvider = paymentServiceProvider;
  }

  @Override
  public CardPresentRefund get() {
    return newInstance(transactionRepositoryProvider.get(), paymentServiceProvider.get());
  }

  public static CardPresentRefund_Factory create(Provider<TransactionRepository2> transactionRepositoryProvider, Provider<PaymentService> paymentServiceProvider) {
    return new CardPresentRefund_Factory(transactionRepositoryProvider, paymentServiceProvider);
  }

  public static CardPresentRefund newInstance(TransactionRepository2 transactionRepository, PaymentService paymentService) {
    return new CardPresentRefund(transactionRepository, paymentService);
  }
}
