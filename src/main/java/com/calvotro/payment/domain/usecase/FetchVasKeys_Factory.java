/*
 * Dagger factory that creates FetchVasKeys from a payment gateway provider, which it queries for
 * each request.
 */
package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.model2.PaymentGateway;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FetchVasKeys_Factory implements Factory<FetchVasKeys> {
  private final Provider<PaymentGateway> paymentGatewayProvider;

  public FetchVasKeys_Factory(Provider<PaymentGateway> paymentGatewayProvider) {
    this.paymentGatewayProvider = paymentGatewayProvider;
  }

  @Override
  public FetchVasKeys get() {
    // Every call resolves the provider again and returns a fresh FetchVasKeys.
    return newInstance(paymentGatewayProvider.get());
  }

  /**
   * Wraps the given provider in a new factory, with no sharing of instances.
   */
  public static FetchVasKeys_Factory create(Provider<PaymentGateway> paymentGatewayProvider) {
    return new FetchVasKeys_Factory(paymentGatewayProvider);
  }

  public static FetchVasKeys newInstance(PaymentGateway paymentGateway) {
    return new FetchVasKeys(paymentGateway);
  }
}
