package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TokenService;
import com.calvotro.payment.model2.TransactionRepository2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class VoidPayment_Factory implements Factory<VoidPayment> {
  private final Provider<TransactionRepository2> transactionRepositoryProvider;
  private final Provider<PaymentGateway> paymentGatewayProvider;
  private final Provider<TokenService> tokenServiceProvider;
  private final Provider<PaymentService> paymentServiceProvider;

  public VoidPayment_Factory(Provider<TransactionRepository2> transactionRepositoryProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<TokenService> tokenServiceProvider, Provider<PaymentService> paymentServiceProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.paymentGatewayProvider = paymentGatewayProvider;
    this.tokenServiceProvider = tokenServiceProvider;
    this.paymentServiceProvider = paymentServiceProvider;
  }

  @Override
  public VoidPayment get() {
    return newInstance(transactionRepositoryProvider.get(), paymentGatewayProvider.get(), tokenServiceProvider.get(), paymentServiceProvider.get());
  }

  public static VoidPayment_Factory create(Provider<TransactionRepository2> transactionRepositoryProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<TokenService> tokenServiceProvider, Provider<PaymentService> paymentServiceProvider) {
    return new VoidPayment_Factory(transactionRepositoryProvider, paymentGatewayProvider, tokenServiceProvider, paymentServiceProvider);
  }

  public static VoidPayment newInstance(TransactionRepository2 transactionRepository, PaymentGateway paymentGateway, TokenService tokenService, PaymentService paymentService) {
    return new VoidPayment(transactionRepository, paymentGateway, tokenService, paymentService);
  }
}
