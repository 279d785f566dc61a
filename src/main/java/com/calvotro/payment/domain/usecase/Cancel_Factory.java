package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.device.DeviceManager2;
import com.calvotro.payment.device.PaymentDevice2;
import com.calvotro.payment.model2.TransactionRepository2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class Cancel_Factory implements Factory<Cancel> {
  private final Provider<PaymentDevice2> paymentDeviceProvider;
  private final Provider<com.calvotro.payment.core.PaymentService> secureEntryServiceProvider;
  private final Provider<DeviceManager2> deviceManagerProvider;
  private final Provider<TransactionRepository2> transactionRepositoryProvider;

  public Cancel_Factory(Provider<PaymentDevice2> paymentDeviceProvider, Provider<com.calvotro.payment.core.PaymentService> secureEntryServiceProvider, Provider<DeviceManager2> deviceManagerProvider, Provider<TransactionRepository2> transactionRepositoryProvider) {
    this.paymentDeviceProvider = paymentDeviceProvider;
    this.secureEntryServiceProvider = secureEntryServiceProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
  }

  @Override
  public Cancel get() {
    return newInstance(paymentDeviceProvider.get(), secureEntryServiceProvider.get(), deviceManagerProvider.get(), transactionRepositoryProvider.get());
  }

  public static Cancel_Factory create(Provider<PaymentDevice2> paymentDeviceProvider, Provider<com.calvotro.payment.core.PaymentService> secureEntryServiceProvider, Provider<DeviceManager2> deviceManagerProvider, Provider<TransactionRepository2> transactionRepositoryProvider) {
    return new Cancel_Factory(paymentDeviceProvider, secureEntryServiceProvider, deviceManagerProvider, transactionRepositoryProvider);
  }

  public static Cancel newInstance(PaymentDevice2 paymentDevice, com.calvotro.payment.core.PaymentService secureEntryService, DeviceManager2 deviceManager, TransactionRepository2 transactionRepository) {
    return new Cancel(paymentDevice, secureEntryService, deviceManager, transactionRepository);
  }
}
