package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.device.DeviceManager2;
import com.calvotro.payment.device.PaymentDevice2;
import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TokenService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProcessGlobalBin_Factory implements Factory<ProcessGlobalBin> {
  private final Provider<PaymentDevice2> paymentDeviceProvider;
  private final Provider<DeviceManager2> deviceManagerProvider;
  private final Provider<com.calvotro.payment.core.PaymentService> secureEntryServiceProvider;
  private final Provider<PaymentGateway> paymentGatewayProvider;
  private final Provider<TokenService> tokenServiceProvider;
  private final Provider<PaymentService> paymentServiceProvider;

  public ProcessGlobalBin_Factory(Provider<PaymentDevice2> paymentDeviceProvider, Provider<DeviceManager2> deviceManagerProvider, Provider<com.calvotro.payment.core.PaymentService> secureEntryServiceProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<TokenService> tokenServiceProvider, Provider<PaymentService> paymentServiceProvider) {
    this.paymentDeviceProvider = paymentDeviceProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.secureEntryServiceProvider = secureEntryServiceProvider;
    this.paymentGatewayProvider = paymentGatewayProvider;
    this.tokenServiceProvider = tokenServiceProvider;
    this.paymentServiceProvider = paymentServiceProvider;
  }

  @Override
  public ProcessGlobalBin get() {
    return newInstance(paymentDeviceProvider.get(), deviceManagerProvider.get(), secureEntryServiceProvider.get(), paymentGatewayProvider.get(), tokenServiceProvider.get(), paymentServiceProvider.get());
  }

  public static ProcessGlobalBin_Factory create(Provider<PaymentDevice2> paymentDeviceProvider, Provider<DeviceManager2> deviceManagerProvider, Provider<com.calvotro.payment.core.PaymentService> secureEntryServiceProvider, Provider<PaymentGateway> paymentGatewayProvider, Provider<TokenService> tokenServiceProvider, Provider<PaymentService> paymentServiceProvider) {
    return new ProcessGlobalBin_Factory(paymentDeviceProvider, deviceManagerProvider, secureEntryServiceProvider, paymentGatewayProvider, tokenServiceProvider, paymentServiceProvider);
  }

  public static ProcessGlobalBin newInstance(PaymentDevice2 paymentDevice, DeviceManager2 deviceManager, com.calvotro.payment.core.PaymentService secureEntryService, PaymentGateway paymentGateway, TokenService tokenService, PaymentService paymentService) {
    return new ProcessGlobalBin(paymentDevice, deviceManager, secureEntryService, paymentGateway, tokenService, paymentService);
  }
}
