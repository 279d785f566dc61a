/*
 * Provides a SharedPreferences binding by resolving a Context and delegating to
 * DataUtilityModule.providesPreferences, with a null check on the result.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * This factory shares its SharedPreferences binding type with the cert preferences factory. Only
 * the module method it calls separates the two.
 */
public final class DataUtilityModule_ProvidesPreferencesFactory implements Factory<SharedPreferences> {
  private final DataUtilityModule module;

  private final Provider<Context> contextProvider;

  public DataUtilityModule_ProvidesPreferencesFactory(DataUtilityModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * The Context provider and the module method are both invoked on every call; nothing is stored
   * between calls.
   */
  @Override
  public SharedPreferences get() {
    return providesPreferences(module, contextProvider.get());
  }

  public static DataUtilityModule_ProvidesPreferencesFactory create(DataUtilityModule module,
      Provider<Context> contextProvider) {
    return new DataUtilityModule_ProvidesPreferencesFactory(module, contextProvider);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException if DataUtilityModule.providesPreferences
   * returns null.
   */
  public static SharedPreferences providesPreferences(DataUtilityModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providesPreferences(context));
  }
}
