/*
 * Dagger factory that builds Connect from a device manager provider, which it queries only when
 * asked for an instance.
 */
package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.device.DeviceManager2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class Connect_Factory implements Factory<Connect> {
  private final Provider<DeviceManager2> deviceManagerProvider;

  public Connect_Factory(Provider<DeviceManager2> deviceManagerProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
  }

  @Override
  public Connect get() {
    // Each get() reads the provider and wraps the result in a new Connect.
    return newInstance(deviceManagerProvider.get());
  }

  /**
   * Returns a new factory on each call; only the provider is shared.
   */
  public static Connect_Factory create(Provider<DeviceManager2> deviceManagerProvider) {
    return new Connect_Factory(deviceManagerProvider);
  }

  public static Connect newInstance(DeviceManager2 deviceManager) {
    return new Connect(deviceManager);
  }
}
