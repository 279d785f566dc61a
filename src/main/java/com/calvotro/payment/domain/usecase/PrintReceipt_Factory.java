package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.ReceiptService;
import com.calvotro.payment.model2.TokenService;
import com.calvotro.payment.model2.TransactionRepository2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PrintReceipt_Factory implements Factory<PrintReceipt> {
  private final Provider<ReceiptService> receiptServiceProvider;
  private final Provider<PaymentGateway> paymentGatewayProvider;
  private final Provider<TransactionRepository2> transactionRepositoryProvider;
  private final Provider<TokenService> tokenServiceProvider;
  private final Provider<PaymentService> paymentServiceProvider;

  public PrintReceipt_Factory(Provider<ReceiptService> receiptServiceProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<TransactionRepository2> transactionRepositoryProvider, Provider<TokenService> tokenServiceProvider, Provider<PaymentService> paymentServiceProvider) {
    this.receiptServiceProvider = receiptServiceProvider;
    this.paymentGatewayProvider = paymentGatewayProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.tokenServiceProvider = tokenServiceProvider;
    this.paymentServiceProvider = paymentServiceProvider;
  }

  @Override
  public PrintReceipt get() {
    return newInstance(receiptServiceProvider.get(), paymentGatewayProvider.get(), transactionRepositoryProvider.get(), tokenServiceProvider.get(), paymentServiceProvider.get());
  }

  public static PrintReceipt_Factory create(Provider<ReceiptService> receiptServiceProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<TransactionRepository2> transactionRepositoryProvider, Provider<TokenService> tokenServiceProvider, Provider<PaymentService> paymentServiceProvider) {
    return new PrintReceipt_Factory(receiptServiceProvider, paymentGatewayProvider, transactionRepositoryProvider, tokenServiceProvider, paymentServiceProvider);
  }

  public static PrintReceipt newInstance(ReceiptService receiptService, PaymentGateway paymentGateway, TransactionRepository2 transactionRepository, TokenService tokenService, PaymentService paymentService) {
    return new PrintReceipt(receiptService, paymentGateway, transactionRepository, tokenService, paymentService);
  }
}
