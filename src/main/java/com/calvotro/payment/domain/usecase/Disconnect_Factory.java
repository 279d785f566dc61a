/*
 * Dagger factory for Disconnect that holds a device manager provider and resolves it only on
 * demand.
 */
package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.device.DeviceManager2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class Disconnect_Factory implements Factory<Disconnect> {
  private final Provider<DeviceManager2> deviceManagerProvider;

  public Disconnect_Factory(Provider<DeviceManager2> deviceManagerProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
  }

  @Override
  public Disconnect get() {
    // No caching: every call yields a new Disconnect around the provider's current value.
    return newInstance(deviceManagerProvider.get());
  }

  public static Disconnect_Factory create(Provider<DeviceManager2> deviceManagerProvider) {
    return new Disconnect_Factory(deviceManagerProvider);
  }

  /**
   * Builds a Disconnect from a device manager the caller already holds.
   */
  public static Disconnect newInstance(DeviceManager2 deviceManager) {
    return new Disconnect(deviceManager);
  }
}
