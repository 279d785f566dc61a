/*
 * Dagger factory that creates GetRegionalProcessor from token service and gateway providers, both
 * resolved only inside get().
 */
package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.TokenService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class GetRegionalProcessor_Factory implements Factory<GetRegionalProcessor> {
  /**
   * Ordered as the constructor expects: the token service, then the gateway.
   */
  private final Provider<TokenService> tokenServiceProvider;
  private final Provider<PaymentGateway> paymentGatewayProvider;

  public GetRegionalProcessor_Factory(Provider<TokenService> tokenServiceProvider, Provider<PaymentGateway> paymentGatewayProvider) {
    this.tokenServiceProvider = tokenServiceProvider;
    this.paymentGatewayProvider = paymentGatewayProvider;
  }

  @Override
  public GetRegionalProcessor get() {
    // Each call yields a new instance; the factory itself holds no use case.
    return newInstance(tokenServiceProvider.get(), paymentGatewayProvider.get());
  }

  /**
   * Wraps the two providers in a new factory on each call.
   */
  public static GetRegionalProcessor_Factory create(Provider<TokenService> tokenServiceProvider, Provider<PaymentGateway> paymentGatewayProvider) {
    return new GetRegionalProcessor_Factory(tokenServiceProvider, paymentGatewayProvider);
  }

  /**
   * Direct construction for callers that hold both dependencies.
   */
  public static GetRegionalProcessor newInstance(TokenService tokenService, PaymentGateway paymentGateway) {
    return new GetRegionalProcessor(tokenService, paymentGateway);
  }
}
