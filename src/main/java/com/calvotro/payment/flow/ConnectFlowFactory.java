/*
 * Builds a ConnectFlow on demand from a PaymentService provider and a PaymentGateway provider,
 * both held since construction; each get() call asks both providers again and returns a new flow.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectFlowFactory implements Factory {
  private final Provider<PaymentService> firstProvider;

  private final Provider<PaymentGateway> secondProvider;

  private ConnectFlowFactory(Provider<PaymentService> firstProvider,
      Provider<PaymentGateway> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static ConnectFlowFactory create(Provider<PaymentService> firstProvider,
      Provider<PaymentGateway> secondProvider) {    return new ConnectFlowFactory(firstProvider, secondProvider);
  }

  /**
   * Returns Object because the Factory type is used raw, so callers must cast the result to
   * ConnectFlow.
   */
  @Override public final Object get() {    return new ConnectFlow(firstProvider.get(), secondProvider.get());  }
}
