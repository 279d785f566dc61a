/*
 * Dagger factory that builds FetchKernelConfig from a gateway provider, which is resolved only
 * when get() is called.
 */
package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.model2.PaymentGateway;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FetchKernelConfig_Factory implements Factory<FetchKernelConfig> {
  private final Provider<PaymentGateway> paymentGatewayProvider;

  public FetchKernelConfig_Factory(Provider<PaymentGateway> paymentGatewayProvider) {
    this.paymentGatewayProvider = paymentGatewayProvider;
  }

  @Override
  public FetchKernelConfig get() {
    // Constructs a new instance each time; the factory keeps only the provider.
    return newInstance(paymentGatewayProvider.get());
  }

  public static FetchKernelConfig_Factory create(Provider<PaymentGateway> paymentGatewayProvider) {
    return new FetchKernelConfig_Factory(paymentGatewayProvider);
  }

  /**
   * Skips the provider, for callers that already hold a gateway.
   */
  public static FetchKernelConfig newInstance(PaymentGateway paymentGateway) {
    return new FetchKernelConfig(paymentGateway);
  }
}
