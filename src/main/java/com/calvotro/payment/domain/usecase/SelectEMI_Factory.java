package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.device.DeviceManager2;
import com.calvotro.payment.device.PaymentDevice2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SelectEMI_Factory implements Factory<SelectEMI> {
  private final Provider<PaymentDevice2> paymentDeviceProvider;
  private final Provider<DeviceManager2> deviceManagerProvider;

  public SelectEMI_Factory(Provider<PaymentDevice2> paymentDeviceProvider, Provider<DeviceManager2> deviceManagerProvider) {
    this.paymentDeviceProvider = paymentDeviceProvider;
    this.deviceManagerProvider = deviceManagerProvider;
  }

  @Override
  public SelectEMI get() {
    return newInstance(paymentDeviceProvider.get(), deviceManagerProvider.get());
  }

  public static SelectEMI_Factory create(Provider<PaymentDevice2> paymentDeviceProvider, Provider<DeviceManager2> deviceManagerProvider) {
    return new SelectEMI_Factory(paymentDeviceProvider, deviceManagerProvider);
  }

  public static SelectEMI newInstance(PaymentDevice2 paymentDevice, DeviceManager2 deviceManager) {
    return new SelectEMI(paymentDevice, deviceManager);
  }
}
