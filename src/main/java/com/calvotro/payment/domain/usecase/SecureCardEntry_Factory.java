package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.device.DeviceManager2;
import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TokenService;
import com.calvotro.payment.model2.TransactionRepository2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SecureCardEntry_Factory implements Factory<SecureCardEntry> {
  private final Provider<com.calvotro.payment.core.PaymentService> secureEntryServiceProvider;
  private final Provider<DeviceManager2> deviceManagerProvider;
  private final Provider<PaymentGateway> paymentGatewayProvider;
  private final Provider<TokenService> tokenServiceProvider;
  private final Provider<PaymentService> paymentServiceProvider;
  private final Provider<TransactionRepository2> transactionRepositoryProvider;

  public SecureCardEntry_Factory(Provider<com.calvotro.payment.core.PaymentService> secureEntryServiceProvider, Provider<DeviceManager2> deviceManagerProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<TokenService> tokenServiceProvider, Provider<PaymentService> paymentServiceProvider, Provider<TransactionRepository2> transactionRepositoryProvider) {
    this.secureEntryServiceProvider = secureEntryServiceProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.paymentGatewayProvider = paymentGatewayProvider;
    this.tokenServiceProvider = tokenServiceProvider;
    this.paymentServiceProvider = paymentServiceProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
  }

  @Override
  public SecureCardEntry get() {
    return newInstance(secureEntryServiceProvider.get(), deviceManagerProvider.get(), paymentGatewayProvider.get(), tokenServiceProvider.get(), paymentServiceProvider.get(), transactionRepositoryProvider.get());
  }

  public static SecureCardEntry_Factory create(Provider<com.calvotro.payment.core.PaymentService> secureEntryServiceProvider, Provider<DeviceManager2> deviceManagerProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<TokenService> tokenServiceProvider, Provider<PaymentService> paymentServiceProvider, Provider<TransactionRepository2> transactionRepositoryProvider) {
    return new SecureCardEntry_Factory(secureEntryServiceProvider, deviceManagerProvider, paymentGatewayProvider, tokenServiceProvider, paymentServiceProvider, transactionRepositoryProvider);
  }

  public static SecureCardEntry newInstance(com.calvotro.payment.core.PaymentService secureEntryService, DeviceManager2 deviceManager, PaymentGateway paymentGateway, TokenService tokenService, PaymentService paymentService, TransactionRepository2 transactionRepository) {
    return new SecureCardEntry(secureEntryService, deviceManager, paymentGateway, tokenService, paymentService, transactionRepository);
  }
}
