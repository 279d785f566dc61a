/*
 * Dagger factory that produces UpdateBleFirmware from providers of the device manager, device
 * operations and the gateway, calling them only inside get().
 */
package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.device.DeviceManager2;
import com.calvotro.payment.device.DeviceOperations;
import com.calvotro.payment.model2.PaymentGateway;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class UpdateBleFirmware_Factory implements Factory<UpdateBleFirmware> {
  /**
   * Ordered like the constructor: the device manager, device operations, then the gateway.
   */
  private final Provider<DeviceManager2> deviceManagerProvider;
  private final Provider<DeviceOperations> deviceOperationsProvider;
  private final Provider<PaymentGateway> paymentGatewayProvider;

  public UpdateBleFirmware_Factory(Provider<DeviceManager2> deviceManagerProvider, Provider<DeviceOperations> deviceOperationsProvider, Provider<PaymentGateway> paymentGatewayProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.deviceOperationsProvider = deviceOperationsProvider;
    this.paymentGatewayProvider = paymentGatewayProvider;
  }

  @Override
  public UpdateBleFirmware get() {
    // Each call resolves all three providers and returns a new UpdateBleFirmware; nothing is
    // cached.
    return newInstance(deviceManagerProvider.get(), deviceOperationsProvider.get(), paymentGatewayProvider.get());
  }

  /**
   * Wraps the three providers in a new factory on every call.
   */
  public static UpdateBleFirmware_Factory create(Provider<DeviceManager2> deviceManagerProvider, Provider<DeviceOperations> deviceOperationsProvider, Provider<PaymentGateway> paymentGatewayProvider) {
    return new UpdateBleFirmware_Factory(deviceManagerProvider, deviceOperationsProvider, paymentGatewayProvider);
  }

  /**
   * Direct construction for callers that hold all three dependencies, in constructor order.
   */
  public static UpdateBleFirmware newInstance(DeviceManager2 deviceManager, DeviceOperations deviceOperations, PaymentGateway paymentGateway) {
    return new UpdateBleFirmware(deviceManager, deviceOperations, paymentGateway);
  }
}
