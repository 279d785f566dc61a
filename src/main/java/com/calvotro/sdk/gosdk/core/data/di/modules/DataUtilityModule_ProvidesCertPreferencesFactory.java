/*
 * Provides a SharedPreferences binding by passing a resolved Context to
 * DataUtilityModule.providesCertPreferences.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * This factory and the one for providesPreferences both return SharedPreferences. The module
 * method called here decides which preferences store the caller receives.
 */
public final class DataUtilityModule_ProvidesCertPreferencesFactory implements Factory<SharedPreferences> {
  private final DataUtilityModule module;

  private final Provider<Context> contextProvider;

  public DataUtilityModule_ProvidesCertPreferencesFactory(DataUtilityModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * The Context is resolved on each call before the module is consulted.
   */
  @Override
  public SharedPreferences get() {
    return providesCertPreferences(module, contextProvider.get());
  }

  public static DataUtilityModule_ProvidesCertPreferencesFactory create(DataUtilityModule module,
      Provider<Context> contextProvider) {
    return new DataUtilityModule_ProvidesCertPreferencesFactory(module, contextProvider);
  }

  /**
   * A null SharedPreferences from the module becomes a NullPointerException, so injected
   * preferences are never null.
   */
  public static SharedPreferences providesCertPreferences(DataUtilityModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providesCertPreferences(context));
  }
}
