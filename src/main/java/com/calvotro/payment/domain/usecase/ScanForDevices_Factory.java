/*
 * Dagger factory for ScanForDevices that keeps a device manager provider and reads it only on
 * demand.
 */
package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.device.DeviceManager2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ScanForDevices_Factory implements Factory<ScanForDevices> {
  private final Provider<DeviceManager2> deviceManagerProvider;

  public ScanForDevices_Factory(Provider<DeviceManager2> deviceManagerProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
  }

  @Override
  public ScanForDevices get() {
    // Every call produces a new ScanForDevices.
    return newInstance(deviceManagerProvider.get());
  }

  public static ScanForDevices_Factory create(Provider<DeviceManager2> deviceManagerProvider) {
    return new ScanForDevices_Factory(deviceManagerProvider);
  }

  /**
   * Builds one from a device manager the caller already has, skipping the provider.
   */
  public static ScanForDevices newInstance(DeviceManager2 deviceManager) {
    return new ScanForDevices(deviceManager);
  }
}
