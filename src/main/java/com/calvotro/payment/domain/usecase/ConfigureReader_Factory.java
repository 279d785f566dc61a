/*
 * Dagger factory that produces ConfigureReader from four providers. It calls each provider only
 * inside get(), so dependencies are resolved when an instance is needed rather than when the
 * factory is built.
 */
package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.device.DeviceManager2;
import com.calvotro.payment.device.DeviceOperations;
import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConfigureReader_Factory implements Factory<ConfigureReader> {
  /**
   * Field order follows the ConfigureReader constructor, which puts the gateway before the device
   * manager.
   */
  private final Provider<DeviceOperations> deviceOperationsProvider;
  private final Provider<PaymentGateway> paymentGatewayProvider;
  private final Provider<DeviceManager2> deviceManagerProvider;
  private final Provider<PaymentService> paymentServiceProvider;

  public ConfigureReader_Factory(Provider<DeviceOperations> deviceOperationsProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<DeviceManager2> deviceManagerProvider, Provider<PaymentService> paymentServiceProvider) {
    this.deviceOperationsProvider = deviceOperationsProvider;
    this.paymentGatewayProvider = paymentGatewayProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.paymentServiceProvider = paymentServiceProvider;
  }

  @Override
  public ConfigureReader get() {
    // A new ConfigureReader is constructed on every call; nothing is cached in the factory.
    return newInstance(deviceOperationsProvider.get(), paymentGatewayProvider.get(), deviceManagerProvider.get(), paymentServiceProvider.get());
  }

  /**
   * Wraps the four providers in a new factory on each call.
   */
  public static ConfigureReader_Factory create(Provider<DeviceOperations> deviceOperationsProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<DeviceManager2> deviceManagerProvider, Provider<PaymentService> paymentServiceProvider) {
    return new ConfigureReader_Factory(deviceOperationsProvider, paymentGatewayProvider, deviceManagerProvider, paymentServiceProvider);
  }

  /**
   * Direct construction for callers that already hold the dependencies, skipping providers.
   */
  public static ConfigureReader newInstance(DeviceOperations deviceOperations, PaymentGateway paymentGateway, DeviceManager2 deviceManager, PaymentService paymentService) {
    return new ConfigureReader(deviceOperations, paymentGateway, deviceManager, paymentService);
  }
}
