package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.device.DeviceManager2;
import com.calvotro.payment.device.PaymentDevice2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class Complete_Factory implements Factory<Complete> {
  private final Provider<PaymentDevice2> paymentDeviceProvider;
  private final Provider<DeviceManager2> deviceManagerProvider;

  public Complete_Factory(Provider<PaymentDevice2> paymentDeviceProvider, Provider<DeviceManager2> deviceManagerProvider) {
    this.paymentDeviceProvider = paymentDeviceProvider;
    this.deviceManagerProvider = deviceManagerProvider;
  }

  @Override
  public Complete get() {
    return newInstance(paymentDeviceProvider.get(), deviceManagerProvider.get());
  }

  public static Complete_Factory create(Provider<PaymentDevice2> paymentDeviceProvider, Provider<DeviceManager2> deviceManagerProvider) {
    return new Complete_Factory(paymentDeviceProvider, deviceManagerProvider);
  }

  public static Complete newInstance(PaymentDevice2 paymentDevice, DeviceManager2 deviceManager) {
    return new Complete(paymentDevice, deviceManager);
  }
}
