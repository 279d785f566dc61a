/*
 * Supplies the EligibilityObservable binding. Each get() resolves a Context from its provider,
 * passes it to the module's provideRxServiceConnector, and returns that result unchanged unless it
 * is null.
 */
package com.calvotro.sdk.gosdk.payment.data.util;

import android.content.Context;

import com.calvotro.sdk.v3.payment.client.emi.EligibilityObservable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilityModule_ProvideRxServiceConnectorFactory implements Factory<EligibilityObservable> {
  private final UtilityModule module;

  /**
   * The graph's Context binding decides which Context is supplied here, and that Context is what
   * the observable is built from.
   */
  private final Provider<Context> contextProvider;

  public UtilityModule_ProvideRxServiceConnectorFactory(UtilityModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public EligibilityObservable get() {
    return provideRxServiceConnector(module, contextProvider.get());
  }

  public static UtilityModule_ProvideRxServiceConnectorFactory create(UtilityModule module,
      Provider<Context> contextProvider) {
    return new UtilityModule_ProvideRxServiceConnectorFactory(module, contextProvider);
  }

  public static EligibilityObservable provideRxServiceConnector(UtilityModule instance,
      Context context) {
    // Throws NullPointerException here if the module yields null for the observable.
    return Preconditions.checkNotNullFromProvides(instance.provideRxServiceConnector(context));
  }
}
