package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.device.DeviceManager2;
import com.calvotro.payment.device.PaymentDevice2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SilentCancel_Factory implements Factory<SilentCancel> {
  private final Provider<PaymentDevice2> paymentDeviceProvider;
  private final Provider<DeviceManager2> deviceManagerProvider;

  public SilentCancel_Factory(Provider<PaymentDevice2> paymentDeviceProvider, Provider<DeviceManager2> deviceManagerProvider) {
    this.paymentDeviceProvider = paymentDeviceProvider;
    this.deviceManagerProvider = deviceManagerProvider;
  }

  @Override
  public SilentCancel get() {
    return newInstance(paymentDeviceProvider.get(), deviceManagerProvider.get());
  }

  public static SilentCancel_Factory create(Provider<PaymentDevice2> paymentDeviceProvider, Provider<DeviceManager2> deviceManagerProvider) {
    return new SilentCancel_Factory(paymentDeviceProvider, deviceManagerProvider);
  }

  public static SilentCancel newInstance(PaymentDevice2 paymentDevice, DeviceManager2 deviceManager) {
    return new SilentCancel(paymentDevice, deviceManager);
  }
}
