/*
 * Assembles a DeviceInfoSync from a connector, a gateway and a DeviceOperations provider, the same
 * three inputs in the same order that the time-sync factory uses. Each get() call asks all three
 * providers and returns a new object.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.device.DeviceConnector;
import com.calvotro.payment.device.DeviceOperations;
import com.calvotro.payment.model2.PaymentGateway;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceInfoSyncFactory implements Factory {
  private final Provider<DeviceConnector> firstProvider;

  private final Provider<PaymentGateway> secondProvider;

  private final Provider<DeviceOperations> thirdProvider;

  private DeviceInfoSyncFactory(Provider<DeviceConnector> firstProvider,
      Provider<PaymentGateway> secondProvider, Provider<DeviceOperations> thirdProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  public static DeviceInfoSyncFactory create(Provider<DeviceConnector> firstProvider,
      Provider<PaymentGateway> secondProvider, Provider<DeviceOperations> thirdProvider) {    return new DeviceInfoSyncFactory(firstProvider, secondProvider, thirdProvider);
  }

  /**
   * Argument order follows the DeviceInfoSync constructor (connector, gateway, then operations),
   * and each value is fetched fresh on this call.
   */
  @Override public final Object get() {    return new DeviceInfoSync(firstProvider.get(), secondProvider.get(), thirdProvider.get());  }
}
