/*
 * Dagger factory that builds ActivateDevice from a provider of the device manager, resolving the
 * dependency only when an instance is requested.
 */
package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.device.DeviceManager2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ActivateDevice_Factory implements Factory<ActivateDevice> {
  private final Provider<DeviceManager2> deviceManagerProvider;

  public ActivateDevice_Factory(Provider<DeviceManager2> deviceManagerProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
  }

  @Override
  public ActivateDevice get() {
    // Each call asks the provider again and constructs a new use case, so nothing is cached here.
    return newInstance(deviceManagerProvider.get());
  }

  public static ActivateDevice_Factory create(Provider<DeviceManager2> deviceManagerProvider) {
    return new ActivateDevice_Factory(deviceManagerProvider);
  }

  public static ActivateDevice newInstance(DeviceManager2 deviceManager) {
    return new ActivateDevice(deviceManager);
  }
}
