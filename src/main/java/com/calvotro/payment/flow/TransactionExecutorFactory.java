/*
 * Supplies new TransactionExecutor instances from a transaction repository provider and a model2
 * PaymentService provider; no device, connector or gateway is involved.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TransactionRepository2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionExecutorFactory implements Factory {
  private final Provider<TransactionRepository2> firstProvider;

  private final Provider<PaymentService> secondProvider;

  private TransactionExecutorFactory(Provider<TransactionRepository2> firstProvider,
      Provider<PaymentService> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static TransactionExecutorFactory create(Provider<TransactionRepository2> firstProvider,
      Provider<PaymentService> secondProvider) {    return new TransactionExecutorFactory(firstProvider, secondProvider);
  }

  /**
   * The repository is fetched before the service, and each call returns a distinct executor typed
   * as Object.
   */
  @Override public final Object get() {    return new TransactionExecutor(firstProvider.get(), secondProvider.get());  }
}
