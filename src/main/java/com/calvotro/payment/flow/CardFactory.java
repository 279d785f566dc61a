/*
 * Builds a fresh FirmwareUpdater on each get() call, pulling one DeviceManager2, one
 * DeviceOperations and one PaymentGateway from the providers stored by create.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.device.DeviceManager2;
import com.calvotro.payment.device.DeviceOperations;
import com.calvotro.payment.model2.PaymentGateway;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardFactory implements Factory {
  private final Provider<DeviceManager2> gateway;

  private final Provider<DeviceOperations> connector;

  private final Provider<PaymentGateway> driver;

  private CardFactory(Provider<DeviceManager2> gateway, Provider<DeviceOperations> connector,
      Provider<PaymentGateway> driver) {
    this.gateway=gateway;
    this.connector=connector;
    this.driver=driver;
  }

  @Override
  public final Object get() {
    // Returned as Object because the raw Factory type carries no type argument, so callers must
    // cast to FirmwareUpdater themselves; each call yields a new instance.
    return new FirmwareUpdater(gateway.get(), connector.get(), driver.get());
  }

  public static CardFactory create(Provider<DeviceManager2> gateway,
      Provider<DeviceOperations> connector, Provider<PaymentGateway> driver) {
    return new CardFactory(gateway, connector, driver);
  }
}
