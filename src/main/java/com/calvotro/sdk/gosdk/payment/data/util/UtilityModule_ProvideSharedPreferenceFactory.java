/*
 * Supplies SharedPreferences by resolving a Context on each get() and delegating to
 * UtilityModule.provideSharedPreference. The factory holds no preferences of its own and caches
 * nothing.
 */
package com.calvotro.sdk.gosdk.payment.data.util;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilityModule_ProvideSharedPreferenceFactory implements Factory<SharedPreferences> {
  private final UtilityModule module;

  /**
   * Queried at every get(), so the scope of the Context binding governs which Context the
   * preferences come from.
   */
  private final Provider<Context> contextProvider;

  public UtilityModule_ProvideSharedPreferenceFactory(UtilityModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreference(module, contextProvider.get());
  }

  public static UtilityModule_ProvideSharedPreferenceFactory create(UtilityModule module,
      Provider<Context> contextProvider) {
    return new UtilityModule_ProvideSharedPreferenceFactory(module, contextProvider);
  }

  public static SharedPreferences provideSharedPreference(UtilityModule instance, Context context) {
    // A null from the module causes a NullPointerException instead of handing out an unusable
    // preferences reference.
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPreference(context));
  }
}
