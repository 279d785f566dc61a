package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.device.DeviceManager2;
import com.calvotro.payment.device.PaymentDevice2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class Finish_Factory implements Factory<Finish> {
  private final Provider<PaymentDevice2> paymentDeviceProvider;
  private final Provider<DeviceManager2> deviceManagerProvider;

  public Finish_Factory(Provider<PaymentDevice2> paymentDeviceProvider, Provider<DeviceManager2> deviceManagerProvider) {
    this.paymentDeviceProvider = paymentDeviceProvider;
    this.deviceManagerProvider = deviceManagerProvider;
  }

  @Override
  public Finish get() {
    return newInstance(paymentDeviceProvider.get(), deviceManagerProvider.get());
  }

  public static Finish_Factory create(Provider<PaymentDevice2> paymentDeviceProvider, Provider<DeviceManager2> deviceManagerProvider) {
    return new Finish_Factory(paymentDeviceProvider, deviceManagerProvider);
  }

  public static Finish newInstance(PaymentDevice2 paymentDevice, DeviceManager2 deviceManager) {
    return new Finish(paymentDevice, deviceManager);
  }
}
