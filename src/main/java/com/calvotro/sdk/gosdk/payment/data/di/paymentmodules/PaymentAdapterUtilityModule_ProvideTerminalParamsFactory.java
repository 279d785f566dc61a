/*
 * Supplies a Map<String, String> of terminal parameters from PaymentAdapterUtilityModule. This is
 * the same type that DataModule_ProvideTimedRetrofitFactory takes as input. The module method runs
 * on every get(), and a null result is rejected.
 */
package com.calvotro.sdk.gosdk.payment.data.di.paymentmodules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class PaymentAdapterUtilityModule_ProvideTerminalParamsFactory implements Factory<Map<String, String>>{

  private final PaymentAdapterUtilityModule module;

  public PaymentAdapterUtilityModule_ProvideTerminalParamsFactory(
      PaymentAdapterUtilityModule module) {
    this.module = module;
  }

  @Override
  public Map<String, String> get() {
    return provideTerminalParams(module);
  }

  public static PaymentAdapterUtilityModule_ProvideTerminalParamsFactory create(
      PaymentAdapterUtilityModule module) {
    return new PaymentAdapterUtilityModule_ProvideTerminalParamsFactory(module);
  }

  public static Map<String, String> provideTerminalParams(PaymentAdapterUtilityModule instance) {
    // An empty map passes this check. Only a null map triggers the NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideTerminalParams());
  }
}
