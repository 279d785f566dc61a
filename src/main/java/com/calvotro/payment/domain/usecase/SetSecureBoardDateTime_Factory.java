/*
 * Dagger factory that builds SetSecureBoardDateTime from three providers. It queries each one only
 * inside get(), so dependencies are resolved when an instance is needed.
 */
package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.device.DeviceManager2;
import com.calvotro.payment.device.DeviceOperations;
import com.calvotro.payment.model2.PaymentGateway;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SetSecureBoardDateTime_Factory implements Factory<SetSecureBoardDateTime> {
  /**
   * Field order follows the constructor: the device manager, the gateway, then device operations.
   */
  private final Provider<DeviceManager2> deviceManagerProvider;
  private final Provider<PaymentGateway> paymentGatewayProvider;
  private final Provider<DeviceOperations> deviceOperationsProvider;

  /**
   * Stores the providers without calling them, so building the factory creates no dependencies.
   */
  public SetSecureBoardDateTime_Factory(Provider<DeviceManager2> deviceManagerProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<DeviceOperations> deviceOperationsProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.paymentGatewayProvider = paymentGatewayProvider;
    this.deviceOperationsProvider = deviceOperationsProvider;
  }

  @Override
  public SetSecureBoardDateTime get() {
    // Resolves all three providers and constructs a new use case on every call.
    return newInstance(deviceManagerProvider.get(), paymentGatewayProvider.get(), deviceOperationsProvider.get());
  }

  /**
   * Returns a new factory on each call.
   */
  public static SetSecureBoardDateTime_Factory create(Provider<DeviceManager2> deviceManagerProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<DeviceOperations> deviceOperationsProvider) {
    return new SetSecureBoardDateTime_Factory(deviceManagerProvider, paymentGatewayProvider, deviceOperationsProvider);
  }

  /**
   * Direct construction with the arguments in constructor order, bypassing the providers.
   */
  public static SetSecureBoardDateTime newInstance(DeviceManager2 deviceManager, PaymentGateway paymentGateway, DeviceOperations deviceOperations) {
    return new SetSecureBoardDateTime(deviceManager, paymentGateway, deviceOperations);
  }
}
