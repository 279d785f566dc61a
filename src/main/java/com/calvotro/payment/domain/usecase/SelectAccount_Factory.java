package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.device.DeviceManager2;
import com.calvotro.payment.device.PaymentDevice2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SelectAccount_Factory implements Factory<SelectAccount> {
  private final Provider<PaymentDevice2> paymentDeviceProvider;
  private final Provider<DeviceManager2> deviceManagerProvider;

  public SelectAccount_Factory(Provider<PaymentDevice2> paymentDeviceProvider, Provider<DeviceManager2> deviceManagerProvider) {
    this.paymentDeviceProvider = paymentDeviceProvider;
    this.deviceManagerProvider = deviceManagerProvider;
  }

  @Override
  public SelectAccount get() {
    return newInstance(paymentDeviceProvider.get(), deviceManagerProvider.get());
  }

  public static SelectAccount_Factory create(Provider<PaymentDevice2> paymentDeviceProvider, Provider<DeviceManager2> deviceManagerProvider) {
    return new SelectAccount_Factory(paymentDeviceProvider, deviceManagerProvider);
  }

  public static SelectAccount newInstance(PaymentDevice2 paymentDevice, DeviceManager2 deviceManager) {
    return new SelectAccount(paymentDevice, deviceManager);
  }
}
