/*
 * Supplies a new ConnectedPaymentStarter each time get() runs, built from six providers: the
 * device, its connector, the gateway, the transaction repository, the token service and the
 * payment service. The providers are fixed once through create() and never replaced, since every
 * field is final.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.device.DeviceConnector;
import com.calvotro.payment.device.PaymentDevice2;
import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TokenService;
import com.calvotro.payment.model2.TransactionRepository2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectedPaymentStarterFactory implements Factory {
  private final Provider<PaymentDevice2> firstProvider;

  private final Provider<DeviceConnector> secondProvider;

  private final Provider<PaymentGateway> thirdProvider;

  private final Provider<TransactionRepository2> fourthProvider;

  private final Provider<TokenService> fifthProvider;

  private final Provider<PaymentService> sixthProvider;

  /**
   * Private, so create() is the only way to obtain this factory; no argument is checked for null,
   * so a missing provider shows up only as a NullPointerException inside get().
   */
  private ConnectedPaymentStarterFactory(Provider<PaymentDevice2> firstProvider,
      Provider<DeviceConnector> secondProvider, Provider<PaymentGateway> thirdProvider,
      Provider<TransactionRepository2> fourthProvider, Provider<TokenService> fifthProvider,
      Provider<PaymentService> sixthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
    this.fifthProvider = fifthProvider;
    this.sixthProvider = sixthProvider;
  }

  public static ConnectedPaymentStarterFactory create(Provider<PaymentDevice2> firstProvider,
      Provider<DeviceConnector> secondProvider, Provider<PaymentGateway> thirdProvider,
      Provider<TransactionRepository2> fourthProvider, Provider<TokenService> fifthProvider,
      Provider<PaymentService> sixthProvider) {    return new ConnectedPaymentStarterFactory(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider, sixthProvider);
  }

  /**
   * Java evaluates the arguments left to right, so the providers are queried first through sixth,
   * in the constructor's parameter order.
   */
  @Override public final Object get() {    return new ConnectedPaymentStarter(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get(), fifthProvider.get(), sixthProvider.get());  }
}
