package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.device.DeviceManager2;
import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.TokenService;
import com.calvotro.payment.model2.TransactionRepository2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SecurePinEntry_Factory implements Factory<SecurePinEntry> {
  private final Provider<com.calvotro.payment.core.PaymentService> secureEntryServiceProvider;
  private final Provider<DeviceManager2> deviceManagerProvider;
  private final Provider<PaymentGateway> paymentGatewayProvider;
  private final Provider<TokenService> tokenServiceProvider;
  private final Provider<TransactionRepository2> transactionRepositoryProvider;

  public SecurePinEntry_Factory(Provider<com.calvotro.payment.core.PaymentService> secureEntryServiceProvider, Provider<DeviceManager2> deviceManagerProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<TokenService> tokenServiceProvider, Provider<TransactionRepository2> transactionRepositoryProvider) {
    this.secureEntryServiceProvider = secureEntryServiceProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.paymentGatewayProvider = paymentGatewayProvider;
    this.tokenServiceProvider = tokenServiceProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
  }

  @Override
  public SecurePinEntry get() {
    return newInstance(secureEntryServiceProvider.get(), deviceManagerProvider.get(), paymentGatewayProvider.get(), tokenServiceProvider.get(), transactionRepositoryProvider.get());
  }

  public static SecurePinEntry_Factory create(Provider<com.calvotro.payment.core.PaymentService> secureEntryServiceProvider, Provider<DeviceManager2> deviceManagerProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<TokenService> tokenServiceProvider, Provider<TransactionRepository2> transactionRepositoryProvider) {
    return new SecurePinEntry_Factory(secureEntryServiceProvider, deviceManagerProvider, paymentGatewayProvider, tokenServiceProvider, transactionRepositoryProvider);
  }

  public static SecurePinEntry newInstance(com.calvotro.payment.core.PaymentService secureEntryService, DeviceManager2 deviceManager, PaymentGateway paymentGateway, TokenService tokenService, TransactionRepository2 transactionRepository) {
    return new SecurePinEntry(secureEntryService, deviceManager, paymentGateway, tokenService, transactionRepository);
  }
}
