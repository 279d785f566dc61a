/*
 * Builds a RegionalRulesProvider from an Android Context and a PaymentDeviceInfo. create() stores
 * the two providers, and each get() resolves both and returns a new instance.
 */
package com.calvotro.payment.data.amount;

import android.content.Context;

import com.calvotro.payment.data.PaymentDeviceInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextRepositoryFactory implements Factory<RegionalRulesProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<PaymentDeviceInfo> paymentDeviceInfoProvider;

  private ContextRepositoryFactory(
      Provider<Context> contextProvider,
      Provider<PaymentDeviceInfo> paymentDeviceInfoProvider) {
    this.contextProvider = contextProvider;
    this.paymentDeviceInfoProvider = paymentDeviceInfoProvider;
  }

  @Override
  public RegionalRulesProvider get() {
    // Context is resolved before PaymentDeviceInfo because arguments are evaluated left to right;
    // a null provider fails here with a NullPointerException.
    return new RegionalRulesProvider(
        contextProvider.get(),
        paymentDeviceInfoProvider.get());
  }

  public static ContextRepositoryFactory create(
      Provider<Context> contextProvider,
      Provider<PaymentDeviceInfo> paymentDeviceInfoProvider) {
    return new ContextRepositoryFactory(contextProvider, paymentDeviceInfoProvider);
  }
}
