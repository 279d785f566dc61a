/*
 * Dagger factory for ConfigureRKI that holds five providers and asks them for values only when
 * get() is called. Every get() constructs a new ConfigureRKI, and this class caches nothing.
 */
package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.device.DeviceManager2;
import com.calvotro.payment.device.DeviceOperations;
import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TokenService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConfigureRKI_Factory implements Factory<ConfigureRKI> {
  private final Provider<DeviceOperations> deviceOperationsProvider;
  private final Provider<PaymentService> paymentServiceProvider;
  private final Provider<PaymentGateway> paymentGatewayProvider;
  private final Provider<DeviceManager2> deviceManagerProvider;
  /**
   * The TokenService provider is still queried and passed on, because the constructor takes it as
   * a parameter.
   */
  private final Provider<TokenService> tokenServiceProvider;

  /**
   * The parameter order mirrors the ConfigureRKI constructor and newInstance; all three must stay
   * in step if a dependency is added.
   */
  public ConfigureRKI_Factory(Provider<DeviceOperations> deviceOperationsProvider, Provider<PaymentService> paymentServiceProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<DeviceManager2> deviceManagerProvider, Provider<TokenService> tokenServiceProvider) {
    this.deviceOperationsProvider = deviceOperationsProvider;
    this.paymentServiceProvider = paymentServiceProvider;
    this.paymentGatewayProvider = paymentGatewayProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.tokenServiceProvider = tokenServiceProvider;
  }

  @Override
  public ConfigureRKI get() {
    // Providers are invoked left to right, matching the parameter order of newInstance.
    return newInstance(deviceOperationsProvider.get(), paymentServiceProvider.get(), paymentGatewayProvider.get(), deviceManagerProvider.get(), tokenServiceProvider.get());
  }

  /**
   * Returns a new factory on each call, unlike a factory with no arguments, which could share a
   * single instance.
   */
  public static ConfigureRKI_Factory create(Provider<DeviceOperations> deviceOperationsProvider, Provider<PaymentService> paymentServiceProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<DeviceManager2> deviceManagerProvider, Provider<TokenService> tokenServiceProvider) {
    return new ConfigureRKI_Factory(deviceOperationsProvider, paymentServiceProvider, paymentGatewayProvider, deviceManagerProvider, tokenServiceProvider);
  }

  public static ConfigureRKI newInstance(DeviceOperations deviceOperations, PaymentService paymentService, PaymentGateway paymentGateway, DeviceManager2 deviceManager, TokenService tokenService) {
    return new ConfigureRKI(deviceOperations, paymentService, paymentGateway, deviceManager, tokenService);
  }
}
