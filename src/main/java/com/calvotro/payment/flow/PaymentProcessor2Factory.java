/*
 * Supplies new PaymentProcessor2 instances built from five providers, with the connector passed
 * before the device, unlike the flow factories that pass the device first. Each get() call reads
 * every provider once.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.device.DeviceConnector;
import com.calvotro.payment.device.PaymentDevice2;
import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TokenService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentProcessor2Factory implements Factory {
  private final Provider<DeviceConnector> firstProvider;

  private final Provider<PaymentDevice2> secondProvider;

  private final Provider<PaymentGateway> thirdProvider;

  private final Provider<TokenService> fourthProvider;

  private final Provider<PaymentService> fifthProvider;

  /**
   * Stores the providers without calling them, so nothing is resolved until get() runs; create()
   * is the public entry and adds no checks.
   */
  private PaymentProcessor2Factory(Provider<DeviceConnector> firstProvider,
      Provider<PaymentDevice2> secondProvider, Provider<PaymentGateway> thirdProvider,
      Provider<TokenService> fourthProvider, Provider<PaymentService> fifthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
    this.fifthProvider = fifthProvider;
  }

  public static PaymentProcessor2Factory create(Provider<DeviceConnector> firstProvider,
      Provider<PaymentDevice2> secondProvider, Provider<PaymentGateway> thirdProvider,
      Provider<TokenService> fourthProvider, Provider<PaymentService> fifthProvider) {    return new PaymentProcessor2Factory(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider);
  }

  /**
   * The argument order (connector, device, gateway, token service, payment service) mirrors the
   * PaymentProcessor2 constructor; the caller must cast the result because get() returns Object.
   */
  @Override public final Object get() {    return new PaymentProcessor2(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get(), fifthProvider.get());  }
}
