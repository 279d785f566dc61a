package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.device.DeviceManager2;
import com.calvotro.payment.device.PaymentDevice2;
import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TokenService;
import com.calvotro.payment.model2.TransactionRepository2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReadCard_Factory implements Factory<ReadCard> {
  private final Provider<PaymentDevice2> paymentDeviceProvider;
  private final Provider<DeviceManager2> deviceManagerProvider;
  private final Provider<PaymentGateway> paymentGatewayProvider;
  private final Provider<TransactionRepository2> transactionRepositoryProvider;
  private final Provider<TokenService> tokenServiceProvider;
  private final Provider<PaymentService> paymentServiceProvider;

  public ReadCard_Factory(Provider<PaymentDevice2> paymentDeviceProvider, Provider<DeviceManager2> deviceManagerProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<TransactionRepository2> transactionRepositoryProvider, Provider<TokenService> tokenServiceProvider, Provider<PaymentService> paymentServiceProvider) {
    this.paymentDeviceProvider = paymentDeviceProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.paymentGatewayProvider = paymentGatewayProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.tokenServiceProvider = tokenServiceProvider;
    this.paymentServiceProvider = paymentServiceProvider;
  }

  @Override
  public ReadCard get() {
    return newInstance(paymentDeviceProvider.get(), deviceManagerProvider.get(), paymentGatewayProvider.get(), transactionRepositoryProvider.get(), tokenServiceProvider.get(), paymentServiceProvider.get());
  }

  public static ReadCard_Factory create(Provider<PaymentDevice2> paymentDeviceProvider, Provider<DeviceManager2> deviceManagerProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<TransactionRepository2> transactionRepositoryProvider, Provider<TokenService> tokenServiceProvider, Provider<PaymentService> paymentServiceProvider) {
    return new ReadCard_Factory(paymentDeviceProvider, deviceManagerProvider, paymentGatewayProvider, transactionRepositoryProvider, tokenServiceProvider, paymentServiceProvider);
  }

  public static ReadCard newInstance(PaymentDevice2 paymentDevice, DeviceManager2 deviceManager, PaymentGateway paymentGateway, TransactionRepository2 transactionRepository, TokenService tokenService, PaymentService paymentService) {
    return new ReadCard(paymentDevice, deviceManager, paymentGateway, transactionRepository, tokenService, paymentService);
  }
}
