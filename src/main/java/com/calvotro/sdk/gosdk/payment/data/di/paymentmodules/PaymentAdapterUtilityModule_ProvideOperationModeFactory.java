/*
 * Exposes the module's operation mode, a plain int, to Dagger as an Integer. No dependencies are
 * needed, and each get() asks the module again.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules;

import dagger.internal.Factory;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class PaymentAdapterUtilityModule_ProvideOperationModeFactory implements Factory<Integer>{

  private final PaymentAdapterUtilityModule module;

  public PaymentAdapterUtilityModule_ProvideOperationModeFactory(
      PaymentAdapterUtilityModule module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    // The int from provideOperationMode is autoboxed to Integer here. No null check is needed
    // because a primitive cannot be null.
    return provideOperationMode(module);
  }

  public static PaymentAdapterUtilityModule_ProvideOperationModeFactory create(
      PaymentAdapterUtilityModule module) {
    return new PaymentAdapterUtilityModule_ProvideOperationModeFactory(module);
  }

  public static int provideOperationMode(PaymentAdapterUtilityModule instance) {
    return instance.provideOperationMode();
  }
}
