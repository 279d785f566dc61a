/*
 * Creates PaymentStarter objects from a core PaymentService, the connector, the gateway, the token
 * service and the transaction repository. Here the import brings in the core PaymentService, so
 * the unqualified name means that type rather than the model2 one used by most other factories in
 * this package. Each get() call builds a new starter.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.core.PaymentService;
import com.calvotro.payment.device.DeviceConnector;
import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.TokenService;
import com.calvotro.payment.model2.TransactionRepository2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentStarterFactory implements Factory {
  /**
   * Holds the core-package PaymentService, as named by the import above.
   */
  private final Provider<PaymentService> firstProvider;

  private final Provider<DeviceConnector> secondProvider;

  private final Provider<PaymentGateway> thirdProvider;

  private final Provider<TokenService> fourthProvider;

  private final Provider<TransactionRepository2> fifthProvider;

  private PaymentStarterFactory(Provider<PaymentService> firstProvider,
      Provider<DeviceConnector> secondProvider, Provider<PaymentGateway> thirdProvider,
      Provider<TokenService> fourthProvider, Provider<TransactionRepository2> fifthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
    this.fifthProvider = fifthProvider;
  }

  public static PaymentStarterFactory create(Provider<PaymentService> firstProvider,
      Provider<DeviceConnector> secondProvider, Provider<PaymentGateway> thirdProvider,
      Provider<TokenService> fourthProvider, Provider<TransactionRepository2> fifthProvider) {    return new PaymentStarterFactory(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider);
  }

  /**
   * No device provider is involved; the five values are fetched in field order and passed straight
   * to the constructor.
   */
  @Override public final Object get() {    return new PaymentStarter(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get(), fifthProvider.get());  }
}
