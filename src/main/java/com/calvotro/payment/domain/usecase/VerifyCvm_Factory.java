package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TokenService;
import com.calvotro.payment.model2.TransactionRepository2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class VerifyCvm_Factory implements Factory<VerifyCvm> {
  private final Provider<TransactionRepository2> transactionRepositoryProvider;
  private final Provider<PaymentService> paymentServiceProvider;
  private final Provider<PaymentGateway> paymentGatewayProvider;
  private final Provider<TokenService> tokenServiceProvider;

  public VerifyCvm_Factory(Provider<TransactionRepository2> transactionRepositoryProvider, Provider<PaymentService> paymentServiceProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<TokenService> tokenServiceProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.paymentServiceProvider = paymentServiceProvider;
    this.paymentGatewayProvider = paymentGatewayProvider;
    this.tokenServiceProvider = tokenServiceProvider;
  }

  @Override
  public VerifyCvm get() {
    return newInstance(transactionRepositoryProvider.get(), paymentServiceProvider.get(), paymentGatewayProvider.get(), tokenServiceProvider.get());
  }

  public static VerifyCvm_Factory create(Provider<TransactionRepository2> transactionRepositoryProvider, Provider<PaymentService> paymentServiceProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<TokenService> tokenServiceProvider) {
    return new VerifyCvm_Factory(transactionRepositoryProvider, paymentServiceProvider, paymentGatewayProvider, tokenServiceProvider);
  }

  public static VerifyCvm newInstance(TransactionRepository2 transactionRepository, PaymentService paymentService, PaymentGateway paymentGateway, TokenService tokenService) {
    return new VerifyCvm(transactionRepository, paymentService, paymentGateway, tokenService);
  }
}
