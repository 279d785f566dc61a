/*
 * Dagger factory for SyncData that holds providers for the payment service and the gateway, both
 * read only when get() is called.
 */
package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.model2.PaymentGateway;
import com.calvotro.payment.model2.PaymentService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SyncData_Factory implements Factory<SyncData> {
  private final Provider<PaymentService> paymentServiceProvider;
  private final Provider<PaymentGateway> paymentGatewayProvider;

  public SyncData_Factory(Provider<PaymentService> paymentServiceProvider, Provider<PaymentGateway> paymentGatewayProvider) {
    this.paymentServiceProvider = paymentServiceProvider;
    this.paymentGatewayProvider = paymentGatewayProvider;
  }

  @Override
  public SyncData get() {
    // The payment service is resolved first, matching the constructor, and a new SyncData is made
    // on each call.
    return newInstance(paymentServiceProvider.get(), paymentGatewayProvider.get());
  }

  /**
   * Each call returns a new factory around the given providers.
   */
  public static SyncData_Factory create(Provider<PaymentService> paymentServiceProvider, Provider<PaymentGateway> paymentGatewayProvider) {
    return new SyncData_Factory(paymentServiceProvider, paymentGatewayProvider);
  }

  /**
   * For callers that already hold both dependencies.
   */
  public static SyncData newInstance(PaymentService paymentService, PaymentGateway paymentGateway) {
    return new SyncData(paymentService, paymentGateway);
  }
}
