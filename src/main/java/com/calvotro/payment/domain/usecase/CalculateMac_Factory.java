package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.device.DeviceManager2;
import com.calvotro.payment.device.PaymentDevice2;
import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TransactionRepository2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CalculateMac_Factory implements Factory<CalculateMac> {
  private final Provider<TransactionRepository2> transactionRepositoryProvider;
  private final Provider<PaymentService> paymentServiceProvider;
  private final Provider<PaymentGateway> paymentGatewayProvider;
  private final Provider<PaymentDevice2> paymentDeviceProvider;
  private final Provider<DeviceManager2> deviceManagerProvider;

  public CalculateMac_Factory(Provider<TransactionRepository2> transactionRepositoryProvider, Provider<PaymentService> paymentServiceProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<PaymentDevice2> paymentDeviceProvider, Provider<DeviceManager2> deviceManagerProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.paymentServiceProvider = paymentServiceProvider;
    this.paymentGatewayProvider = paymentGatewayProvider;
    this.paymentDeviceProvider = paymentDeviceProvider;
    this.deviceManagerProvider = deviceManagerProvider;
  }

  @Override
  public CalculateMac get() {
    return newInstance(transactionRepositoryProvider.get(), paymentServiceProvider.get(), paymentGatewayProvider.get(), paymentDeviceProvider.get(), deviceManagerProvider.get());
  }

  public static CalculateMac_Factory create(Provider<TransactionRepository2> transactionRepositoryProvider, Provider<PaymentService> paymentServiceProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<PaymentDevice2> paymentDeviceProvider, Provider<DeviceManager2> deviceManagerProvider) {
    return new CalculateMac_Factory(transactionRepositoryProvider, paymentServiceProvider, paymentGatewayProvider, paymentDeviceProvider, deviceManagerProvider);
  }

  public static CalculateMac newInstance(TransactionRepository2 transactionRepository, PaymentService paymentService, PaymentGateway paymentGateway, PaymentDevice2 paymentDevice, DeviceManager2 deviceManager) {
    return new CalculateMac(transactionRepository, paymentService, paymentGateway, paymentDevice, deviceManager);
  }
}
