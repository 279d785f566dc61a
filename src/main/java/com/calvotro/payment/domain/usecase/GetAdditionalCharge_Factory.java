/*
 * Dagger factory that builds GetAdditionalCharge from a transaction repository provider and a
 * gateway provider, querying both only inside get().
 */
package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.TransactionRepository2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class GetAdditionalCharge_Factory implements Factory<GetAdditionalCharge> {
  /**
   * Kept in constructor order: the repository first, then the gateway.
   */
  private final Provider<TransactionRepository2> transactionRepositoryProvider;
  private final Provider<PaymentGateway> paymentGatewayProvider;

  public GetAdditionalCharge_Factory(Provider<TransactionRepository2> transactionRepositoryProvider, Provider<PaymentGateway> paymentGatewayProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.paymentGatewayProvider = paymentGatewayProvider;
  }

  @Override
  public GetAdditionalCharge get() {
    // Resolves the repository before the gateway and constructs a new use case on each call.
    return newInstance(transactionRepositoryProvider.get(), paymentGatewayProvider.get());
  }

  /**
   * Returns a new factory on each call.
   */
  public static GetAdditionalCharge_Factory create(Provider<TransactionRepository2> transactionRepositoryProvider, Provider<PaymentGateway> paymentGatewayProvider) {
    return new GetAdditionalCharge_Factory(transactionRepositoryProvider, paymentGatewayProvider);
  }

  /**
   * The argument order must match the GetAdditionalCharge constructor, which takes the repository
   * first.
   */
  public static GetAdditionalCharge newInstance(TransactionRepository2 transactionRepository, PaymentGateway paymentGateway) {
    return new GetAdditionalCharge(transactionRepository, paymentGateway);
  }
}
