package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.TransactionRepository2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class GetPaymentEndpoint_Factory implements Factory<GetPaymentEndpoint> {
  private final Provider<TransactionRepository2> transactionRepositoryProvider;
  private final Provider<PaymentGateway> paymentGatewayProvider;

  public GetPaymentEndpoint_Factory(Provider<TransactionRepository2> transactionRepositoryProvider, Provider<PaymentGateway> paymentGatewayProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.paymentGatewayProvider = paymentGatewayProvider;
  }

  @Override
  public GetPaymentEndpoint get() {
    return newInstance(transactionRepositoryProvider.get(), paymentGatewayProvider.get());
  }

  public static GetPaymentEndpoint_Factory create(Provider<TransactionRepository2> transactionRepositoryProvider, Provider<PaymentGateway> paymentGatewayProvider) {
    return new GetPaymentEndpoint_Factory(transactionRepositoryProvider, paymentGatewayProvider);
  }

  public static GetPaymentEndpoint newInstance(TransactionRepository2 transactionRepository, PaymentGateway paymentGateway) {
    return new GetPaymentEndpoint(transactionRepository, paymentGateway);
  }
}
