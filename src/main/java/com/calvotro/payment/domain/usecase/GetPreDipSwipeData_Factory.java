package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.device.DeviceManager2;
import com.calvotro.payment.device.PaymentDevice2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class GetPreDipSwipeData_Factory implements Factory<GetPreDipSwipeData> {
  private final Provider<DeviceManager2> deviceManagerProvider;
  private final Provider<PaymentDevice2> paymentDeviceProvider;

  public GetPreDipSwipeData_Factory(Provider<DeviceManager2> deviceManagerProvider, Provider<PaymentDevice2> paymentDeviceProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.paymentDeviceProvider = paymentDeviceProvider;
  }

  @Override
  public GetPreDipSwipeData get() {
    return newInstance(deviceManagerProvider.get(), paymentDeviceProvider.get());
  }

  public static GetPreDipSwipeData_Factory create(Provider<DeviceManager2> deviceManagerProvider, Provider<PaymentDevice2> paymentDeviceProvider) {
    return new GetPreDipSwipeData_Factory(deviceManagerProvider, paymentDeviceProvider);
  }

  public static GetPreDipSwipeData newInstance(DeviceManager2 deviceManager, PaymentDevice2 paymentDevice) {
    return new GetPreDipSwipeData(deviceManager, paymentDevice);
  }
}
