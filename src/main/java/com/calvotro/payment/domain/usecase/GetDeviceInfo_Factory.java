/*
 * Dagger factory that produces GetDeviceInfo from providers of device operations and the device
 * manager, resolving them only when get() runs.
 */
package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.device.DeviceManager2;
import com.calvotro.payment.device.DeviceOperations;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class GetDeviceInfo_Factory implements Factory<GetDeviceInfo> {
  private final Provider<DeviceOperations> deviceOperationsProvider;
  private final Provider<DeviceManager2> deviceManagerProvider;

  public GetDeviceInfo_Factory(Provider<DeviceOperations> deviceOperationsProvider, Provider<DeviceManager2> deviceManagerProvider) {
    this.deviceOperationsProvider = deviceOperationsProvider;
    this.deviceManagerProvider = deviceManagerProvider;
  }

  @Override
  public GetDeviceInfo get() {
    // Device operations are resolved first, matching the constructor's parameter order, and each
    // call returns a new use case.
    return newInstance(deviceOperationsProvider.get(), deviceManagerProvider.get());
  }

  /**
   * Each call wraps the two providers in a new factory.
   */
  public static GetDeviceInfo_Factory create(Provider<DeviceOperations> deviceOperationsProvider, Provider<DeviceManager2> deviceManagerProvider) {
    return new GetDeviceInfo_Factory(deviceOperationsProvider, deviceManagerProvider);
  }

  /**
   * For callers that already hold both dependencies.
   */
  public static GetDeviceInfo newInstance(DeviceOperations deviceOperations, DeviceManager2 deviceManager) {
    return new GetDeviceInfo(deviceOperations, deviceManager);
  }
}
