package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TransactionRepository2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ChargeTender_Factory implements Factory<ChargeTender> {
  private final Provider<TransactionRepository2> transactionRepositoryProvider;
  private final Provider<PaymentGateway> paymentGatewayProvider;
  private final Provider<PaymentService> paymentServiceProvider;

  public ChargeTender_Factory(Provider<TransactionRepository2> transactionRepositoryProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<PaymentService> paymentServiceProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.paymentGatewayProvider = paymentGatewayProvider;
    this.paymentServiceProvider = paymentServiceProvider;
  }

  @Override
  public ChargeTender get() {
    return newInstance(transactionRepositoryProvider.get(), paymentGatewayProvider.get(), paymentServiceProvider.get());
  }

  public static ChargeTender_Factory create(Provider<TransactionRepository2> transactionRepositoryProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<PaymentService> paymentServiceProvider) {
    return new ChargeTender_Factory(transactionRepositoryProvider, paymentGatewayProvider, paymentServiceProvider);
  }

  public static ChargeTender newInstance(TransactionRepository2 transactionRepository, PaymentGateway paymentGateway, PaymentService paymentService) {
    return new ChargeTender(transactionRepository, paymentGateway, paymentService);
  }
}
