package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.device.DeviceManager2;
import com.calvotro.payment.device.PaymentDevice2;
import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.TokenService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ApplyCashBack_Factory implements Factory<ApplyCashBack> {
  private final Provider<PaymentDevice2> paymentDeviceProvider;
  private final Provider<DeviceManager2> deviceManagerProvider;
  private final Provider<TokenService> tokenServiceProvider;
  private final Provider<PaymentGateway> paymentGatewayProvider;

  public ApplyCashBack_Factory(Provider<PaymentDevice2> paymentDeviceProvider, Provider<DeviceManager2> deviceManagerProvider, Provider<TokenService> tokenServiceProvider, Provider<PaymentGateway> paymentGatewayProvider) {
    this.paymentDeviceProvider = paymentDeviceProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.tokenServiceProvider = tokenServiceProvider;
    this.paymentGatewayProvider = paymentGatewayProvider;
  }

  @Override
  public ApplyCashBack get() {
    return newInstance(paymentDeviceProvider.get(), deviceManagerProvider.get(), tokenServiceProvider.get(), paymentGatewayProvider.get());
  }

  public static ApplyCashBack_Factory create(Provider<PaymentDevice2> paymentDeviceProvider, Provider<DeviceManager2> deviceManagerProvider, Provider<TokenService> tokenServiceProvider, Provider<PaymentGateway> paymentGatewayProvider) {
    return new ApplyCashBack_Factory(paymentDeviceProvider, deviceManagerProvider, tokenServiceProvider, paymentGatewayProvider);
  }

  public static ApplyCashBack newInstance(PaymentDevice2 paymentDevice, DeviceManager2 deviceManager, TokenService tokenService, PaymentGateway paymentGateway) {
    return new ApplyCashBack(paymentDevice, deviceManager, tokenService, paymentGateway);
  }
}
