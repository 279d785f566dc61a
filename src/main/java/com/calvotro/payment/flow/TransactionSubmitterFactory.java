/*
 * Creates a TransactionSubmitter from a device, its connector, the token service and the gateway,
 * asking all four providers again on each get() call. No payment service or transaction repository
 * is passed in.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.device.DeviceConnector;
import com.calvotro.payment.device.PaymentDevice2;
import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.TokenService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionSubmitterFactory implements Factory {
  private final Provider<PaymentDevice2> firstProvider;

  private final Provider<DeviceConnector> secondProvider;

  private final Provider<TokenService> thirdProvider;

  private final Provider<PaymentGateway> fourthProvider;

  /**
   * The token service comes before the gateway here, the reverse of several other factories, so
   * edits must keep this order aligned with the submitter constructor.
   */
  private TransactionSubmitterFactory(Provider<PaymentDevice2> firstProvider,
      Provider<DeviceConnector> secondProvider, Provider<TokenService> thirdProvider,
      Provider<PaymentGateway> fourthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
  }

  public static TransactionSubmitterFactory create(Provider<PaymentDevice2> firstProvider,
      Provider<DeviceConnector> secondProvider, Provider<TokenService> thirdProvider,
      Provider<PaymentGateway> fourthProvider) {    return new TransactionSubmitterFactory(firstProvider, secondProvider, thirdProvider, fourthProvider);
  }

  /**
   * Nothing is cached, so two calls give two distinct submitters.
   */
  @Override public final Object get() {    return new TransactionSubmitter(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get());  }
}
