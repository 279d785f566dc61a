/*
 * Supplies a PaymentApi from PaymentAdapterUtilityModule without any other inputs. The module
 * method is called on every get(), and its result is passed on as returned.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules;

import com.calvotro.payment.data.network.api.PaymentApi;

import dagger.internal.Factory;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class PaymentAdapterUtilityModule_ProvideExternalPaymentServiceFactory implements Factory<PaymentApi>{

  private final PaymentAdapterUtilityModule module;

  public PaymentAdapterUtilityModule_ProvideExternalPaymentServiceFactory(
      PaymentAdapterUtilityModule module) {
    this.module = module;
  }

  @Override
  public PaymentApi get() {
    return provideExternalPaymentService(module);
  }

  public static PaymentAdapterUtilityModule_ProvideExternalPaymentServiceFactory create(
      PaymentAdapterUtilityModule module) {
    return new PaymentAdapterUtilityModule_ProvideExternalPaymentServiceFactory(module);
  }

  public static PaymentApi provideExternalPaymentService(PaymentAdapterUtilityModule instance) {
    // This value is not wrapped in checkNotNullFromProvides, unlike most factories here. Whatever
    // the module returns, null included, reaches the caller.
    return instance.provideExternalPaymentService();
  }
}
