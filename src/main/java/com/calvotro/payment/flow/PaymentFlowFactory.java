/*
 * Builds a PaymentFlow from six providers: a core PaymentService, the connector, the gateway, the
 * token service, the model2 PaymentService and the transaction repository. The core type is
 * written fully qualified because the imported PaymentService names the model2 one. A new flow is
 * constructed and returned on each get() call.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.device.DeviceConnector;
import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TokenService;
import com.calvotro.payment.model2.TransactionRepository2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentFlowFactory implements Factory {
  /**
   * Holds the core-package service, kept apart from fifthProvider, which holds the model2
   * PaymentService.
   */
  private final Provider<com.calvotro.payment.core.PaymentService> firstProvider;

  private final Provider<DeviceConnector> secondProvider;

  private final Provider<PaymentGateway> thirdProvider;

  private final Provider<TokenService> fourthProvider;

  private final Provider<PaymentService> fifthProvider;

  private final Provider<TransactionRepository2> sixthProvider;

  private PaymentFlowFactory(Provider<com.calvotro.payment.core.PaymentService> firstProvider,
      Provider<DeviceConnector> secondProvider, Provider<PaymentGateway> thirdProvider,
      Provider<TokenService> fourthProvider, Provider<PaymentService> fifthProvider,
      Provider<TransactionRepository2> sixthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
    this.fifthProvider = fifthProvider;
    this.sixthProvider = sixthProvider;
  }

  public static PaymentFlowFactory create(Provider<com.calvotro.payment.core.PaymentService> firstProvider,
      Provider<DeviceConnector> secondProvider, Provider<PaymentGateway> thirdProvider,
      Provider<TokenService> fourthProvider, Provider<PaymentService> fifthProvider,
      Provider<TransactionRepository2> sixthProvider) {    return new PaymentFlowFactory(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider, sixthProvider);
  }

  /**
   * The providers are read first through sixth in one pass; if any of them throws, no flow is
   * created and the exception reaches the caller.
   */
  @Override public final Object get() {    return new PaymentFlow(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get(), fifthProvider.get(), sixthProvider.get());  }
}
