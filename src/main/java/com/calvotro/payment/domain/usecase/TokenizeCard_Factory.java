package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TokenService;
import com.calvotro.payment.model2.TransactionRepository2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TokenizeCard_Factory implements Factory<TokenizeCard> {
  private final Provider<TransactionRepository2> transactionRepositoryProvider;
  private final Provider<TokenService> tokenServiceProvider;
  private final Provider<PaymentGateway> paymentGatewayProvider;
  private final Provider<PaymentService> paymentServiceProvider;

  public TokenizeCard_Factory(Provider<TransactionRepository2> transactionRepositoryProvider, Provider<TokenService> tokenServiceProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<PaymentService> paymentServiceProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.tokenServiceProvider = tokenServiceProvider;
    this.paymentGatewayProvider = paymentGatewayProvider;
    this.paymentServiceProvider = paymentServiceProvider;
  }

  @Override
  public TokenizeCard get() {
    return newInstance(transactionRepositoryProvider.get(), tokenServiceProvider.get(), paymentGatewayProvider.get(), paymentServiceProvider.get());
  }

  public static TokenizeCard_Factory create(Provider<TransactionRepository2> transactionRepositoryProvider, Provider<TokenService> tokenServiceProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<PaymentService> paymentServiceProvider) {
    return new TokenizeCard_Factory(transactionRepositoryProvider, tokenServiceProvider, paymentGatewayProvider, paymentServiceProvider);
  }

  public static TokenizeCard newInstance(TransactionRepository2 transactionRepository, TokenService tokenService, PaymentGateway paymentGateway, PaymentService paymentService) {
    return new TokenizeCard(transactionRepository, tokenService, paymentGateway, paymentService);
  }
}
