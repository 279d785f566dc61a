package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.device.DeviceManager2;
import com.calvotro.payment.device.PaymentDevice2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SelectLanguage_Factory implements Factory<SelectLanguage> {
  private final Provider<PaymentDevice2> paymentDeviceProvider;
  private final Provider<DeviceManager2> deviceManagerProvider;

  public SelectLanguage_Factory(Provider<PaymentDevice2> paymentDeviceProvider, Provider<DeviceManager2> deviceManagerProvider) {
    this.paymentDeviceProvider = paymentDeviceProvider;
    this.deviceManagerProvider = deviceManagerProvider;
  }

  @Override
  public SelectLanguage get() {
    return newInstance(paymentDeviceProvider.get(), deviceManagerProvider.get());
  }

  public static SelectLanguage_Factory create(Provider<PaymentDevice2> paymentDeviceProvider, Provider<DeviceManager2> deviceManagerProvider) {
    return new SelectLanguage_Factory(paymentDeviceProvider, deviceManagerProvider);
  }

  public static SelectLanguage newInstance(PaymentDevice2 paymentDevice, DeviceManager2 deviceManager) {
    return new SelectLanguage(paymentDevice, deviceManager);
  }
}
