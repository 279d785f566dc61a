/*
 * Produces a ConnectedVoidStarter from a PaymentDevice2 provider and a DeviceConnector provider,
 * the same two inputs the other device-only factories take, and builds a new one on each get()
 * call.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.device.DeviceConnector;
import com.calvotro.payment.device.PaymentDevice2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectedVoidStarterFactory implements Factory {
  private final Provider<PaymentDevice2> firstProvider;

  private final Provider<DeviceConnector> secondProvider;

  private ConnectedVoidStarterFactory(Provider<PaymentDevice2> firstProvider,
      Provider<DeviceConnector> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static ConnectedVoidStarterFactory create(Provider<PaymentDevice2> firstProvider,
      Provider<DeviceConnector> secondProvider) {    return new ConnectedVoidStarterFactory(firstProvider, secondProvider);
  }

  /**
   * Both providers are read again on every call, so each new starter gets whatever they yield at
   * that moment.
   */
  @Override public final Object get() {    return new ConnectedVoidStarter(firstProvider.get(), secondProvider.get());  }
}
