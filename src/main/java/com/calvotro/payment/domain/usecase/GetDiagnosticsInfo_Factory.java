/*
 * Dagger factory for GetDiagnosticsInfo whose two providers are queried only when an instance is
 * requested.
 */
package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.device.DeviceManager2;
import com.calvotro.payment.device.DeviceOperations;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class GetDiagnosticsInfo_Factory implements Factory<GetDiagnosticsInfo> {
  /**
   * The device manager comes before device operations here, the reverse of GetDeviceInfo, to match
   * this constructor.
   */
  private final Provider<DeviceManager2> deviceManagerProvider;
  private final Provider<DeviceOperations> deviceOperationsProvider;

  public GetDiagnosticsInfo_Factory(Provider<DeviceManager2> deviceManagerProvider, Provider<DeviceOperations> deviceOperationsProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.deviceOperationsProvider = deviceOperationsProvider;
  }

  @Override
  public GetDiagnosticsInfo get() {
    // Builds a new GetDiagnosticsInfo on every call, with no caching.
    return newInstance(deviceManagerProvider.get(), deviceOperationsProvider.get());
  }

  /**
   * Returns a new factory on each call.
   */
  public static GetDiagnosticsInfo_Factory create(Provider<DeviceManager2> deviceManagerProvider, Provider<DeviceOperations> deviceOperationsProvider) {
    return new GetDiagnosticsInfo_Factory(deviceManagerProvider, deviceOperationsProvider);
  }

  /**
   * Direct construction without providers, with the arguments in constructor order.
   */
  public static GetDiagnosticsInfo newInstance(DeviceManager2 deviceManager, DeviceOperations deviceOperations) {
    return new GetDiagnosticsInfo(deviceManager, deviceOperations);
  }
}
