/*
 * Dagger factory that builds GetEmployeeMerchant from a payment service provider, which it reads
 * only inside get().
 */
package com.calvotro.payment.domain.usecase;

import com.calvotro.payment.model2.PaymentService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class GetEmployeeMerchant_Factory implements Factory<GetEmployeeMerchant> {
  private final Provider<PaymentService> paymentServiceProvider;

  public GetEmployeeMerchant_Factory(Provider<PaymentService> paymentServiceProvider) {
    this.paymentServiceProvider = paymentServiceProvider;
  }

  @Override
  public GetEmployeeMerchant get() {
    // Returns a new GetEmployeeMerchant on each call, around whatever the provider returns at that
    // moment.
    return newInstance(paymentServiceProvider.get());
  }

  public static GetEmployeeMerchant_Factory create(Provider<PaymentService> paymentServiceProvider) {
    return new GetEmployeeMerchant_Factory(paymentServiceProvider);
  }

  /**
   * Constructs one directly from a service the caller already holds.
   */
  public static GetEmployeeMerchant newInstance(PaymentService paymentService) {
    return new GetEmployeeMerchant(paymentService);
  }
}
