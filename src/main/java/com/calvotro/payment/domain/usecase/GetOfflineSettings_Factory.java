package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TransactionRepository2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class GetOfflineSettings_Factory implements Factory<GetOfflineSettings> {
  private final Provider<PaymentService> paymentServiceProvider;
  private final Provider<PaymentGateway> paymentGatewayProvider;
  private final Provider<TransactionRepository2> transactionRepositoryProvider;

  public GetOfflineSettings_Factory(Provider<PaymentService> paymentServiceProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<TransactionRepository2> transactionRepositoryProvider) {
    this.paymentServiceProvider = paymentServiceProvider;
    this.paymentGatewayProvider = paymentGatewayProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
  }

  @Override
  public GetOfflineSettings get() {
    return newInstance(paymentServiceProvider.get(), paymentGatewayProvider.get(), transactionRepositoryProvider.get());
  }

  public static GetOfflineSettings_Factory create(Provider<PaymentService> paymentServiceProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<TransactionRepository2> transactionRepositoryProvider) {
    return new GetOfflineSettings_Factory(paymentServiceProvider, paymentGatewayProvider, transactionRepositoryProvider);
  }

  public static GetOfflineSettings newInstance(PaymentService paymentService, PaymentGateway paymentGateway, TransactionRepository2 transactionRepository) {
    return new GetOfflineSettings(paymentService, paymentGateway, transactionRepository);
  }
}
