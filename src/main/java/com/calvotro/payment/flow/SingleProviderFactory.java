/*
 * Despite its name, yields a DeviceScanUseCase built from a single DeviceManager2 provider; every
 * get() call asks the provider again and returns a new use case.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.device.DeviceManager2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SingleProviderFactory implements Factory {
  private final Provider<DeviceManager2> onlyProvider;

  private SingleProviderFactory(Provider<DeviceManager2> onlyProvider) {
    this.onlyProvider = onlyProvider;
  }

  public static SingleProviderFactory create(Provider<DeviceManager2> onlyProvider) {    return new SingleProviderFactory(onlyProvider);
  }

  @Override public final Object get() {    return new DeviceScanUseCase(onlyProvider.get());  }
}
