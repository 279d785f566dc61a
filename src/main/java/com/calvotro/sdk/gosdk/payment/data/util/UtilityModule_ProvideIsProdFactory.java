/*
 * Supplies a Boolean to Dagger by passing the Context from its provider to
 * UtilityModule.provideIsProd. No null check is needed because the static method returns a
 * primitive boolean, which get() autoboxes.
 */
package com.calvotro.sdk.gosdk.payment.data.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("KotlinInternal")
public final class UtilityModule_ProvideIsProdFactory implements Factory<Boolean> {
  private final UtilityModule module;

  private final Provider<Context> contextProvider;

  public UtilityModule_ProvideIsProdFactory(UtilityModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Boolean get() {
    return provideIsProd(module, contextProvider.get());
  }

  public static UtilityModule_ProvideIsProdFactory create(UtilityModule module,
      Provider<Context> contextProvider) {
    return new UtilityModule_ProvideIsProdFactory(module, contextProvider);
  }

  public static boolean provideIsProd(UtilityModule instance, Context context) {
    // Unlike the other module factories, this one does not call checkNotNullFromProvides, since a
    // primitive result cannot be null.
    return instance.provideIsProd(context);
  }
}
