package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.device.DeviceManager2;
import com.calvotro.payment.device.PaymentDevice2;
import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TokenService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ApplyDcc_Factory implements Factory<ApplyDcc> {
  private final Provider<PaymentDevice2> paymentDeviceProvider;
  private final Provider<DeviceManager2> deviceManagerProvider;
  private final Provider<PaymentGateway> paymentGatewayProvider;
  private final Provider<TokenService> tokenServiceProvider;
  private final Provider<PaymentService> paymentServiceProvider;

  public ApplyDcc_Factory(Provider<PaymentDevice2> paymentDeviceProvider, Provider<DeviceManager2> deviceManagerProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<TokenService> tokenServiceProvider, Provider<PaymentService> paymentServiceProvider) {
    this.paymentDeviceProvider = paymentDeviceProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.paymentGatewayProvider = paymentGatewayProvider;
    this.tokenServiceProvider = tokenServiceProvider;
    this.paymentServiceProvider = paymentServiceProvider;
  }

  @Override
  public ApplyDcc get() {
    return newInstance(paymentDeviceProvider.get(), deviceManagerProvider.get(), paymentGatewayProvider.get(), tokenServiceProvider.get(), paymentServiceProvider.get());
  }

  public static ApplyDcc_Factory create(Provider<PaymentDevice2> paymentDeviceProvider, Provider<DeviceManager2> deviceManagerProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<TokenService> tokenServiceProvider, Provider<PaymentService> paymentServiceProvider) {
    return new ApplyDcc_Factory(paymentDeviceProvider, deviceManagerProvider, paymentGatewayProvider, tokenServiceProvider, paymentServiceProvider);
  }

  public static ApplyDcc newInstance(PaymentDevice2 paymentDevice, DeviceManager2 deviceManager, PaymentGateway paymentGateway, TokenService tokenService, PaymentService paymentService) {
    return new ApplyDcc(paymentDevice, deviceManager, paymentGateway, tokenService, paymentService);
  }
}
