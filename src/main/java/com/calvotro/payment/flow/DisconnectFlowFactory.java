/*
 * Creates a DisconnectFlow from a device provider and a connector provider, asking both again and
 * returning a new flow on each get() call.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.device.DeviceConnector;
import com.calvotro.payment.device.PaymentDevice2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DisconnectFlowFactory implements Factory {
  private final Provider<PaymentDevice2> firstProvider;

  private final Provider<DeviceConnector> secondProvider;

  /**
   * Private; instances come only from create(), which passes the providers straight through
   * without null checks.
   */
  private DisconnectFlowFactory(Provider<PaymentDevice2> firstProvider,
      Provider<DeviceConnector> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static DisconnectFlowFactory create(Provider<PaymentDevice2> firstProvider,
      Provider<DeviceConnector> secondProvider) {    return new DisconnectFlowFactory(firstProvider, secondProvider);
  }

  @Override public final Object get() {    return new DisconnectFlow(firstProvider.get(), secondProvider.get());  }
}
