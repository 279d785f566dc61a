package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.device.DeviceManager2;
import com.calvotro.payment.device.PaymentDevice2;
import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TokenService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RetryPINEntry_Factory implements Factory<RetryPINEntry> {
  private final Provider<DeviceManager2> deviceManagerProvider;
  private final Provider<PaymentDevice2> paymentDeviceProvider;
  private final Provider<PaymentGateway> paymentGatewayProvider;
  private final Provider<TokenService> tokenServiceProvider;
  private final Provider<PaymentService> paymentServiceProvider;

  public RetryPINEntry_Factory(Provider<DeviceManager2> deviceManagerProvider, Provider<PaymentDevice2> paymentDeviceProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<TokenService> tokenServiceProvider, Provider<PaymentService> paymentServiceProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.paymentDeviceProvider = paymentDeviceProvider;
    this.paymentGatewayProvider = paymentGatewayProvider;
    this.tokenServiceProvider = tokenServiceProvider;
    this.paymentServiceProvider = paymentServiceProvider;
  }

  @Override
  public RetryPINEntry get() {
    return newInstance(deviceManagerProvider.get(), paymentDeviceProvider.get(), paymentGatewayProvider.get(), tokenServiceProvider.get(), paymentServiceProvider.get());
  }

  public static RetryPINEntry_Factory create(Provider<DeviceManager2> deviceManagerProvider, Provider<PaymentDevice2> paymentDeviceProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<TokenService> tokenServiceProvider, Provider<PaymentService> paymentServiceProvider) {
    return new RetryPINEntry_Factory(deviceManagerProvider, paymentDeviceProvider, paymentGatewayProvider, tokenServiceProvider, paymentServiceProvider);
  }

  public static RetryPINEntry newInstance(DeviceManager2 deviceManager, PaymentDevice2 paymentDevice, PaymentGateway paymentGateway, TokenService tokenService, PaymentService paymentService) {
    return new RetryPINEntry(deviceManager, paymentDevice, paymentGateway, tokenService, paymentService);
  }
}
