/*
 * Builds TransactionFlow objects from a transaction repository, the gateway, the model2
 * PaymentService and the token service, with no device inputs. Each get() call consults all four
 * providers and returns a new flow.
 */
package com.calvotro.payment.flow;

import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;
import com.calvotro.payment.model2.TokenService;
import com.calvotro.payment.model2.TransactionRepository2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionFlowFactory implements Factory {
  private final Provider<TransactionRepository2> firstProvider;

  private final Provider<PaymentGateway> secondProvider;

  private final Provider<PaymentService> thirdProvider;

  private final Provider<TokenService> fourthProvider;

  /**
   * This order (repository, gateway, service, token) differs from TransactionFlow2Factory and must
   * match the TransactionFlow constructor.
   */
  private TransactionFlowFactory(Provider<TransactionRepository2> firstProvider,
      Provider<PaymentGateway> secondProvider, Provider<PaymentService> thirdProvider,
      Provider<TokenService> fourthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
  }

  public static TransactionFlowFactory create(Provider<TransactionRepository2> firstProvider,
      Provider<PaymentGateway> secondProvider, Provider<PaymentService> thirdProvider,
      Provider<TokenService> fourthProvider) {    return new TransactionFlowFactory(firstProvider, secondProvider, thirdProvider, fourthProvider);
  }

  /**
   * Returned as Object through the raw Factory type, so callers cast it to TransactionFlow.
   */
  @Override public final Object get() {    return new TransactionFlow(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get());  }
}
