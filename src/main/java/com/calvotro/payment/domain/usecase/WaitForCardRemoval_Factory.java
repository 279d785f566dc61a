package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.device.DeviceManager2;
import com.calvotro.payment.device.PaymentDevice2;
import com.calvotro.payment.model2.TransactionRepository2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class WaitForCardRemoval_Factory implements Factory<WaitForCardRemoval> {
  private final Provider<PaymentDevice2> paymentDeviceProvider;
  private final Provider<DeviceManager2> deviceManagerProvider;
  private final Provider<TransactionRepository2> transactionRepositoryProvider;

  public WaitForCardRemoval_Factory(Provider<PaymentDevice2> paymentDeviceProvider, Provider<DeviceManager2> deviceManagerProvider, Provider<TransactionRepository2> transactionRepositoryProvider) {
    this.paymentDeviceProvider = paymentDeviceProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
  }

  @Override
  public WaitForCardRemoval get() {
    return newInstance(paymentDeviceProvider.get(), deviceManagerProvider.get(), transactionRepositoryProvider.get());
  }

  public static WaitForCardRemoval_Factory create(Provider<PaymentDevice2> paymentDeviceProvider, Provider<DeviceManager2> deviceManagerProvider, Provider<TransactionRepository2> transactionRepositoryProvider) {
    return new WaitForCardRemoval_Factory(paymentDeviceProvider, deviceManagerProvider, transactionRepositoryProvider);
  }

  public static WaitForCardRemoval newInstance(PaymentDevice2 paymentDevice, DeviceManager2 deviceManager, TransactionRepository2 transactionRepository) {
    return new WaitForCardRemoval(paymentDevice, deviceManager, transactionRepository);
  }
}
