package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TokenService;
import com.calvotro.payment.model2.TransactionRepository2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProcessQrCode_Factory implements Factory<ProcessQrCode> {
  private final Provider<TransactionRepository2> transactionRepositoryProvider;
  private final Provider<PaymentGateway> paymentGatewayProvider;
  private final Provider<PaymentService> paymentServiceProvider;
  private final Provider<TokenService> tokenServiceProvider;

  public ProcessQrCode_Factory(Provider<TransactionRepository2> transactionRepositoryProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<PaymentService> paymentServiceProvider, Provider<TokenService> tokenServiceProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.paymentGatewayProvider = paymentGatewayProvider;
    this.paymentServiceProvider = paymentServiceProvider;
    this.tokenServiceProvider = tokenServiceProvider;
  }

  @Override
  public ProcessQrCode get() {
    return newInstance(transactionRepositoryProvider.get(), paymentGatewayProvider.get(), paymentServiceProvider.get(), tokenServiceProvider.get());
  }

  public static ProcessQrCode_Factory create(Provider<TransactionRepository2> transactionRepositoryProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<PaymentService> paymentServiceProvider, Provider<TokenService> tokenServiceProvider) {
    return new ProcessQrCode_Factory(transactionRepositoryProvider, paymentGatewayProvider, paymentServiceProvider, tokenServiceProvider);
  }

  public static ProcessQrCode newInstance(TransactionRepository2 transactionRepository, PaymentGateway paymentGateway, PaymentService paymentService, TokenService tokenService) {
    return new ProcessQrCode(transactionRepository, paymentGateway, paymentService, tokenService);
  }
}
